/*
 * Holds one guide channel's identity fields, fixed once by the constructor, together with a
 * mutable list of its EPGEvent programmes that callers fill through addEvent.
 */
package com.zalvonia.pro.app.view.utility.epg.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the guide: a live channel and its events in time order.
 */
public class EPGChannel {

    private final String imageURL;
    private final String name;
    private final int channelID;
    private final String streamID;
    private final String num;
    private final String epgChannelId;
    /**
     * Starts empty and only addEvent appends to it; nothing here sorts the list or drops
     * duplicates, so its order is the order in which callers add events.
     */
    private final List<EPGEvent> events = new ArrayList<>();

    public EPGChannel(String imageURL, String name, int channelID, String streamID, String num, String epgChannelId) {
        this.imageURL = imageURL;
        this.name = name;
        this.channelID = channelID;
        this.streamID = streamID;
        this.num = num;
        this.epgChannelId = epgChannelId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getStreamID() {
        return streamID;
    }

    public String getNum() {
        return num;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    /**
     * Returns the channel's own list, not a copy, so any change made through it changes the
     * channel.
     */
    public List<EPGEvent> getEvents() {
        return events;
    }

    public void addEvent(EPGEvent event) {
        events.add(event);
    }
}
