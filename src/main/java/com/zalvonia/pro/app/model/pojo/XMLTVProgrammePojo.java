/*
 * Mutable holder for one programme. XMLTVPresenter.parse fills it from a programme element and its
 * children, LiveStreamDBHandler.addEPG stores it, and getEPG rebuilds it from the epg table.
 */
package com.zalvonia.pro.app.model.pojo;

/**
 * One XMLTV programme: start and stop as "yyyyMMddHHmmss Z", the channel's epg id, title and description.
 */
public class XMLTVProgrammePojo {
    /**
     * Raw XMLTV text such as "20200310143000 +0100"; Utils.epgTimeConverter turns it into epoch
     * millis.
     */
    private String start;
    private String stop;
    private String channel;
    private String title;
    /**
     * Null when the element had no desc child. addEPG then stores null, and getEPG reads null
     * back.
     */
    private String desc;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
