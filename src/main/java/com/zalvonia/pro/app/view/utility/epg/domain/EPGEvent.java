/*
 * Models one guide programme linked to its channel, with times and texts fixed by the constructor
 * and previous/next links that callers set afterwards to chain a channel's events; isCurrent
 * compares the time window with the system clock on each call.
 */
package com.zalvonia.pro.app.view.utility.epg.domain;

/**
 * One programme of a channel; start and end are epoch milliseconds.
 */
public class EPGEvent {

    private final EPGChannel channel;
    private final long start;
    private final long end;
    private final String title;
    private final String imageURL;
    private final String desc;
    /**
     * Both links stay null until their setters run, and nothing here keeps a pair of neighbouring
     * events pointing at each other consistently.
     */
    private EPGEvent previousEvent;
    private EPGEvent nextEvent;

    public EPGEvent(EPGChannel channel, long start, long end, String title, String imageURL, String desc) {
        this.channel = channel;
        this.start = start;
        this.end = end;
        this.title = title;
        this.imageURL = imageURL;
        this.desc = desc;
    }

    public EPGChannel getChannel() {
        return channel;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getTitle() {
        return title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDesc() {
        return desc;
    }

    public EPGEvent getPreviousEvent() {
        return previousEvent;
    }

    public void setPreviousEvent(EPGEvent previousEvent) {
        this.previousEvent = previousEvent;
    }

    public EPGEvent getNextEvent() {
        return nextEvent;
    }

    public void setNextEvent(EPGEvent nextEvent) {
        this.nextEvent = nextEvent;
    }

    /**
     * True while now lies in [start, end).
     */
    public boolean isCurrent() {
        // The window is half-open: with start 1000 and end 2000, a now of 1000 counts as current
        // and a now of 2000 does not, so at one instant two back-to-back events never both report
        // current, and an event whose end is not after its start is never current.
        long now = System.currentTimeMillis();
        return start <= now && now < end;
    }
}
