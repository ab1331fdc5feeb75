/*
 * Draws a three-hour guide grid by hand and turns taps into channel or event callbacks. setEPGData
 * stores the rows and anchors windowStart half an hour before the current time. onMeasure sizes
 * the view to the rows, and onDraw paints the time bar, each row's name box, the event boxes
 * clipped to the window and the now line. A GestureDetector feeds single taps to onTap, which
 * reverses the time-to-x mapping that timeToX uses for drawing. One Paint serves every draw step,
 * so each step sets its own color first.
 */
package com.zalvonia.pro.app.view.utility.epg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.v3api.tools.Time;
import com.zalvonia.pro.app.view.utility.epg.domain.EPGChannel;
import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The guide grid: a time bar on top, then one row per channel with its name on the left and its
 * events as boxes along the time axis, from half an hour before now to two and a half hours after.
 * A red line marks now. Its height grows with the rows, so a ScrollView scrolls it vertically.
 */
public class EPG extends View {

    public interface EPGClickListener {
        void onChannelClicked(int position, EPGChannel epgChannel);

        void onEventClicked(int channelPosition, int programPosition, EPGEvent epgEvent);
    }

    private static final long HALF_HOUR = 30 * 60 * 1000L;
    private static final long SPAN = 6 * HALF_HOUR;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final SimpleDateFormat timeFormat;
    private final int rowHeight, channelWidth, timeBarHeight, padding;
    private final int textColor, eventColor, currentColor, selectedColor;
    private List<EPGChannel> channels = new ArrayList<>();
    private EPGClickListener clickListener;
    private EPGEvent selectedEvent;
    /**
     * The left edge of the time window; it moves only in setEPGData, so the grid does not scroll
     * by itself as time passes.
     */
    private long windowStart = System.currentTimeMillis() - HALF_HOUR;

    public EPG(Context context) {
        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and turned into pixels: at density 2 a row is 112 px and the name
        // column 280 px.
        float density = getResources().getDisplayMetrics().density;
        rowHeight = (int) (56 * density);
        channelWidth = (int) (140 * density);
        timeBarHeight = (int) (28 * density);
        padding = (int) (6 * density);
        paint.setTextSize(14 * density);
        textColor = ContextCompat.getColor(context, R.color.textColor);
        eventColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        currentColor = ContextCompat.getColor(context, R.color.colorPrimary);
        selectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        timeFormat = new SimpleDateFormat(Time.INSTANCE.getUserEpgTimeFormat(context), Locale.getDefault());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setEPGClickListener(EPGClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows these rows and moves the time window to the current time.
     */
    public void setEPGData(List<EPGChannel> channels) {
        this.channels = channels;
        windowStart = System.currentTimeMillis() - HALF_HOUR;
        // requestLayout because the height depends on the row count, invalidate to repaint.
        requestLayout();
        invalidate();
    }

    public void setSelectedEvent(EPGEvent selectedEvent) {
        this.selectedEvent = selectedEvent;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asked for is the time bar plus one row per channel, e.g. 28 + 10 × 56 = 588
        // px at density 1, which resolveSize caps at an AT_MOST limit or replaces with an EXACTLY
        // value.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(timeBarHeight + channels.size() * rowHeight, heightMeasureSpec));
    }

    private float timeToX(long time) {
        // Maps time linearly onto the area right of the name column: at density 1 and 1080 px
        // width, windowStart + 90 min lands at 140 + 0.5 × 940 = 610.
        return channelWidth + (time - windowStart) * (getWidth() - channelWidth) / (float) SPAN;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long windowEnd = windowStart + SPAN;
        paint.setColor(textColor);
        // Ticks fall on multiples of half an hour since the epoch, after windowStart: with
        // windowStart at 10:10 UTC they run from 10:30 to 13:00, six in all.
        for (long t = (windowStart / HALF_HOUR + 1) * HALF_HOUR; t < windowEnd; t += HALF_HOUR) {
            canvas.drawText(timeFormat.format(t), timeToX(t) + padding, timeBarHeight - padding, paint);
            canvas.drawRect(timeToX(t), timeBarHeight / 2f, timeToX(t) + 1, timeBarHeight, paint);
        }
        for (int i = 0; i < channels.size(); i++) {
            int top = timeBarHeight + i * rowHeight;
            int bottom = top + rowHeight - 2;
            // Reset for each row because drawText leaves the paint in the text color.
            paint.setColor(eventColor);
            canvas.drawRect(0, top, channelWidth - 2, bottom, paint);
            drawText(canvas, channels.get(i).getName(), 0, top, channelWidth - 2, bottom);
            for (EPGEvent event : channels.get(i).getEvents()) {
                // Events wholly outside the window are skipped; the rest are clipped to it, so one
                // that began before windowStart starts at the name column.
                if (event.getEnd() <= windowStart || event.getStart() >= windowEnd) {
                    continue;
                }
                float left = timeToX(Math.max(event.getStart(), windowStart));
                float right = timeToX(Math.min(event.getEnd(), windowEnd)) - 2;
                // Selection wins over current, and it is compared by identity, so setSelectedEvent
                // must get the instance held in the row's list.
                paint.setColor(event == selectedEvent ? selectedColor : event.isCurrent() ? currentColor : eventColor);
                canvas.drawRect(left, top, right, bottom, paint);
                drawText(canvas, event.getTitle(), left, top, right, bottom);
            }
        }
        paint.setColor(Color.RED);
        // Taken at draw time, so the red line moves with each redraw while the window itself stays
        // put.
        float nowX = timeToX(System.currentTimeMillis());
        canvas.drawRect(nowX - 1, 0, nowX + 1, getHeight(), paint);
    }

    /**
     * Draws the text vertically centred in the box and cut at its edges.
     */
    private void drawText(Canvas canvas, String text, float left, float top, float right, float bottom) {
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        paint.setColor(textColor);
        // Since ascent is negative, this baseline centres the glyphs between top and bottom; a
        // null text draws nothing.
        canvas.drawText(text == null ? "" : text, left + padding,
                (top + bottom - paint.ascent() - paint.descent()) / 2, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * A tap on a channel name reports the channel; a tap on an event selects it and reports it.
     */
    private void onTap(float x, float y) {
        // Truncation toward zero turns a tap just above the first row into row 0, hence the
        // separate y check below.
        int row = (int) ((y - timeBarHeight) / rowHeight);
        if (y < timeBarHeight || row >= channels.size() || clickListener == null) {
            return;
        }
        EPGChannel channel = channels.get(row);
        if (x < channelWidth) {
            clickListener.onChannelClicked(row, channel);
            return;
        }
        // The reverse of timeToX, turning the tap's x back into a time.
        long time = windowStart + (long) ((x - channelWidth) * SPAN / (getWidth() - channelWidth));
        List<EPGEvent> events = channel.getEvents();
        for (int j = 0; j < events.size(); j++) {
            // Intervals are half-open, so a tap exactly on a boundary picks the event starting
            // there; a tap in a gap reports nothing.
            if (events.get(j).getStart() <= time && time < events.get(j).getEnd()) {
                setSelectedEvent(events.get(j));
                clickListener.onEventClicked(row, j, events.get(j));
                return;
            }
        }
    }
}
