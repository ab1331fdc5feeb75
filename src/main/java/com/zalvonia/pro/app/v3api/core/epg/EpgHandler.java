/*
 * Turns a list of XMLTV programmes into one linked timeline of EPG events on a single placeholder
 * channel. Start and stop strings become epoch milliseconds through Utils.epgTimeConverter. Each
 * event is added both to the channel and to the returned list, and is linked to the previous tail
 * as it is appended. Gaps between programmes get filler events. When the guide ends before now or
 * starts after now, fifty filler blocks are appended or prepended.
 */
package com.zalvonia.pro.app.v3api.core.epg;

import android.support.annotation.Nullable;

import com.google.common.collect.Maps;
import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.model.pojo.XMLTVProgrammePojo;
import com.zalvonia.pro.app.view.utility.epg.domain.EPGChannel;
import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EpgHandler {

    /**
     * Title for gap fillers and leading blocks; trailing blocks use the lower-case variant below.
     */
    private static final String NO_INFORMATION_MSG = "No Information";
    private static final String NO_INFORMATION_TRAILING_MSG = "No information";
    /**
     * Kept as a string and parsed with Long.parseLong where used; 7200000 ms is two hours, the
     * width of every trailing block and of each leading block after the first.
     */
    private static final String TWO_HOURS_IN_MILLIS = "7200000";
    /**
     * 86400000 ms is one day; the first leading block starts this long before the current time.
     */
    private static final String ONE_DAY_IN_MILLIS = "86400000";
    /**
     * Number of filler blocks at either end; 50 trailing two-hour blocks span 100 hours after the
     * last stop.
     */
    private static final int AMOUNT = 50;

    /**
     * Returns null for a null or empty list, and for any Throwable raised while converting times
     * or building events, so callers must handle null as well as a list.
     */
    @Nullable
    public static List<EPGEvent> getEPGEvents(List<XMLTVProgrammePojo> listEpg) {
        Map<EPGChannel, List<EPGEvent>> mapListEPGEvents = Maps.newLinkedHashMap();

        if (listEpg != null) {
            try {
                if (listEpg.size() == 0)
                    return null;

                // A single placeholder channel with null fields owns every event built below.
                EPGChannel channel = new EPGChannel(null, null, 0, null, null, null);
                List<EPGEvent> listEPGEvents = new ArrayList<>();
                mapListEPGEvents.put(channel, listEPGEvents);

                Long previousTimeStop = null;

                // Tail of the chain so far; each new event links after it and then replaces it.
                EPGEvent previousEPGEvent = null;

                for (int i = 0; i < listEpg.size(); i++) {

                    String strStart = listEpg.get(i).getStart();
                    String strStop = listEpg.get(i).getStop();
                    String strTitle = listEpg.get(i).getTitle();
                    String strDesc = listEpg.get(i).getDesc();

                    // Both times are compared against each other and the clock as epoch
                    // milliseconds; an exception from either conversion ends in the catch and a
                    // null result.
                    Long timeStart = Utils.epgTimeConverter(strStart);
                    Long timeStop = Utils.epgTimeConverter(strStop);

                    // A start after the previous stop gets a "No Information" block covering
                    // previousTimeStop to timeStart. A start at or before the previous stop is
                    // chained directly.
                    if (previousTimeStop == null || timeStart > previousTimeStop) {
                        // First programme: previousEPGEvent is still null here, so no links are
                        // set.
                        if (previousTimeStop == null) {
                            EPGEvent epgEvent = new EPGEvent(channel, timeStart, timeStop, strTitle, null, strDesc);

                            if (previousEPGEvent != null) {
                                epgEvent.setPreviousEvent(previousEPGEvent);
                                previousEPGEvent.setNextEvent(epgEvent);
                            }

                            channel.addEvent(epgEvent);
                            listEPGEvents.add(epgEvent);
                            previousEPGEvent = epgEvent;

                        } else {
                            // Gap example: a previous stop of 10:00 and a start of 10:30 give a
                            // 10:00 to 10:30 filler, linked between the previous event and the new
                            // programme.
                            EPGEvent epgEventEmpty = new EPGEvent(channel, previousTimeStop, timeStart, NO_INFORMATION_MSG, null, "");
                            if (previousEPGEvent != null) {
                                epgEventEmpty.setPreviousEvent(previousEPGEvent);
                                previousEPGEvent.setNextEvent(epgEventEmpty);
                            }

                            channel.addEvent(epgEventEmpty);
                            listEPGEvents.add(epgEventEmpty);

                            EPGEvent epgEvent = new EPGEvent(channel, timeStart, timeStop, strTitle, null, strDesc);

                            epgEvent.setPreviousEvent(epgEventEmpty);
                            epgEventEmpty.setNextEvent(epgEvent);
                            channel.addEvent(epgEvent);
                            listEPGEvents.add(epgEvent);

                            previousEPGEvent = epgEvent;
                        }
                    } else {
                        EPGEvent epgEvent = new EPGEvent(channel, timeStart, timeStop, strTitle, null, strDesc);

                        if (previousEPGEvent != null) {
                            epgEvent.setPreviousEvent(previousEPGEvent);
                            previousEPGEvent.setNextEvent(epgEvent);
                        }

                        channel.addEvent(epgEvent);
                        listEPGEvents.add(epgEvent);
                        previousEPGEvent = epgEvent;
                    }

                    // Set after the branch, so the next item's gap test uses this programme's stop
                    // even when it ends earlier than an overlapping predecessor.
                    previousTimeStop = timeStop;

                    // Read again for each item, so both filler checks compare against the clock at
                    // that iteration.
                    long currentTime = System.currentTimeMillis();

                    // Last item of list
                    if (i == (listEpg.size() - 1) && previousTimeStop < currentTime) {
                        long fillerStart;
                        // Trailing blocks begin at the last stop T: T to T+2h, then T+2h to T+4h,
                        // up to T+98h to T+100h, each linked after the current tail.
                        long fillerStop = timeStop;
                        for (int j = 0; j < AMOUNT; j++) {
                            if (j == 0) {
                                fillerStart = fillerStop;
                                fillerStop = fillerStop + Long.parseLong(TWO_HOURS_IN_MILLIS);

                            } else {
                                fillerStart = fillerStop;
                                fillerStop = fillerStop + Long.parseLong(TWO_HOURS_IN_MILLIS);
                            }

                            EPGEvent nEpgEvent = new EPGEvent(channel, fillerStart, fillerStop, NO_INFORMATION_TRAILING_MSG, null, "");
                            if (previousEPGEvent != null) {
                                nEpgEvent.setPreviousEvent(previousEPGEvent);
                                previousEPGEvent.setNextEvent(nEpgEvent);
                            }

                            channel.addEvent(nEpgEvent);
                            listEPGEvents.add(nEpgEvent);

                            previousEPGEvent = nEpgEvent;
                        }

                    }

                    // First item of list: the blocks go before it, the nearest from a day ago up to
                    // its start and each further one two hours earlier, chained in time order.
                    if (i == 0 && timeStart > currentTime) {
                        long fillerStart = timeStart;
                        long fillerStop;
                        // Begins at the first programme, still the tail when i is 0, and moves
                        // backwards as each filler becomes the new head.
                        EPGEvent nextEPGEvent = previousEPGEvent;
                        for (int j = 0; j < AMOUNT; j++) {
                            if (j == 0) {
                                // Example with now N and first start S: blocks cover N-1d to S,
                                // then N-1d-2h to N-1d, stepping back until the head covers
                                // N-1d-98h to N-1d-96h.
                                fillerStart = currentTime - Long.parseLong(ONE_DAY_IN_MILLIS);
                                fillerStop = timeStart;
                            } else {
                                fillerStop = fillerStart;
                                fillerStart = fillerStart - Long.parseLong(TWO_HOURS_IN_MILLIS);
                            }

                            EPGEvent nEpgEvent = new EPGEvent(channel, fillerStart, fillerStop, NO_INFORMATION_MSG, null, "");
                            nEpgEvent.setNextEvent(nextEPGEvent);
                            nextEPGEvent.setPreviousEvent(nEpgEvent);

                            // Inserting at index 0 in both the channel's list and the result keeps
                            // both in time order and in step with the links.
                            channel.getEvents().add(0, nEpgEvent);
                            listEPGEvents.add(0, nEpgEvent);

                            nextEPGEvent = nEpgEvent;
                        }
                    }
                }

                return listEPGEvents;
            } catch (Throwable e) {
                return null;
            }
        }

        return null;
    }
}
