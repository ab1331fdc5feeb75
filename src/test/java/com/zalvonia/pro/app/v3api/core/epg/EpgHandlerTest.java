/*
 * Tests parsing of XMLTV times and EpgHandler.getEPGEvents, which turns programme records into a
 * linked list of EPGEvent objects. Fillers are inserted for a gap between programmes, after a
 * guide that has ended and before a guide that starts later. Programmes are built with start and
 * stop strings in the XMLTV "yyyyMMddHHmmss Z" form from millisecond times relative to now, so
 * results can be checked to the millisecond.
 */
package com.zalvonia.pro.app.v3api.core.epg;

import com.zalvonia.pro.app.miscelleneious.common.Utils;
import com.zalvonia.pro.app.model.pojo.XMLTVProgrammePojo;
import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class EpgHandlerTest {

    private static final long HOUR = 3600000L;
    /**
     * Now is cut to whole seconds because the XMLTV form has no milliseconds; 1583847000123 would
     * come back as 1583847000000 and break the equality checks.
     */
    private final long now = System.currentTimeMillis() / 1000 * 1000;

    private static XMLTVProgrammePojo programme(long start, long stop, String title) {
        // The pattern writes the default zone's offset with each time, so parsing gives back the
        // same instant in any zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        XMLTVProgrammePojo programme = new XMLTVProgrammePojo();
        programme.setStart(format.format(start));
        programme.setStop(format.format(stop));
        programme.setTitle(title);
        return programme;
    }

    /**
     * The test passes only if IllegalArgumentException is thrown, so both equalities must hold
     * before the unparseable third string throws; 14:30 at +0100 and 13:30 at +0000 are the same
     * instant.
     */
    @Test(expected = IllegalArgumentException.class)
    public void xmltvTimesParseWithTheirOffset() {
        assertEquals(1583847000000L, (long) Utils.epgTimeConverter("20200310143000 +0100"));
        assertEquals(1583847000000L, (long) Utils.epgTimeConverter("20200310133000 +0000"));
        Utils.epgTimeConverter("2020-03-10 14:30");
    }

    @Test
    public void aGapGetsAFillerAndAPastGuideGetsTrailingFillers() {
        // B follows A after an hour's gap and runs past now: one "No Information" event fills the gap.
        List<EPGEvent> events = EpgHandler.getEPGEvents(Arrays.asList(
                programme(now - 3 * HOUR, now - 2 * HOUR, "A"), programme(now - HOUR, now + HOUR, "B")));
        // The result is A, one filler and B, in that order.
        assertEquals(3, events.size());
        assertEquals("No Information", events.get(1).getTitle());
        // The filler runs from A's stop to B's start, exactly the one-hour gap.
        assertEquals(now - 2 * HOUR, events.get(1).getStart());
        assertEquals(now - HOUR, events.get(1).getEnd());
        assertEquals("B", events.get(2).getTitle());
        // Filler and B are linked both ways, as every neighbour pair is.
        assertSame(events.get(1), events.get(2).getPreviousEvent());
        assertSame(events.get(2), events.get(1).getNextEvent());

        // Adjoining programmes that all ended: no gap filler, then 50 two-hour fillers from the last stop.
        events = EpgHandler.getEPGEvents(Arrays.asList(
                programme(now - 3 * HOUR, now - 2 * HOUR, "A"), programme(now - 2 * HOUR, now - HOUR, "B")));
        // Two programmes and fifty trailing fillers.
        assertEquals(2 + 50, events.size());
        // The trailing fillers are titled "No information", with a lower-case i, unlike the gap
        // filler.
        assertEquals("No information", events.get(2).getTitle());
        assertEquals(now - HOUR, events.get(2).getStart());
        assertEquals(now + HOUR, events.get(2).getEnd());
        // Fifty two-hour blocks from the last stop end at now - 1 h + 50 × 2 h, that is now + 99
        // h, on index 51.
        assertEquals(now - HOUR + 100 * HOUR, events.get(51).getEnd());
        assertSame(events.get(1), events.get(2).getPreviousEvent());

        // A guide that starts in an hour: 50 blocks before it, the nearest from a day ago, in time order.
        events = EpgHandler.getEPGEvents(Collections.singletonList(programme(now + HOUR, now + 2 * HOUR, "C")));
        assertEquals(50 + 1, events.size());
        assertEquals("C", events.get(50).getTitle());
        // The block just before C ends at C's start, and C links back to it.
        assertEquals(now + HOUR, events.get(49).getEnd());
        assertSame(events.get(49), events.get(50).getPreviousEvent());
        // Consecutive leading blocks adjoin, so there is no gap among them.
        assertEquals(events.get(1).getStart(), events.get(0).getEnd());

        // Nothing, or a time that does not parse, gives no events.
        XMLTVProgrammePojo unreadable = programme(now, now + HOUR, "C");
        unreadable.setStart("yesterday");
        // A start that does not parse, an empty list and null all give null rather than an empty
        // list.
        assertNull(EpgHandler.getEPGEvents(Collections.singletonList(unreadable)));
        assertNull(EpgHandler.getEPGEvents(Collections.<XMLTVProgrammePojo>emptyList()));
        assertNull(EpgHandler.getEPGEvents(null));
    }
}
