/*
 * Draws a launcher widget with four analog clocks in a two-by-two grid, each showing a zone from
 * ZoneRegistry with its city and UTC offset beneath. updateZones builds an hh, mm and ss formatter
 * for each zone, and onDraw passes each set to drawClockFace, which turns the formatted digits
 * into hand angles in the shared handAngles array. A tick loop started in onAttachedToWindow
 * invalidates the view each second until onDetachedFromWindow sets stopped. Until updateZones has
 * run, the formatters are null and the faces draw with whatever handAngles holds. A preview
 * instead sets a fixed 10:10:20 and schedules no zone load.
 */
package app.worldclock;

import worldclock.ZoneRegistry;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;
import listeners.Refreshable;
import com.alvaria.ioslauncher.LauncherAct;
import app.home.ViewUtils;
import launcher.editor.EditableIconView;
import launcher.editor.WorldClockPanel;
import model.WidgetConfig;
import app.drawer.LauncherUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import util.PaintUtils;

public final class WorldClockView2 extends EditableIconView implements Refreshable, View.OnClickListener {
    /**
     * Base size unit, width / 40. A 400-pixel widget gives 10, so tailLength is 7, counterLength 3
     * and the initial textSize 9.
     */
    public final int unit;
    /**
     * Six colors of the chosen theme; drawing parses slots with Color.parseColor, so each entry
     * must be a valid color string.
     */
    public String[] palette;

    /**
     * After updateZones this holds the last zone it assigned, which is the fourth.
     */
    public TimeZone timeZone;

    /**
     * Null until updateZones runs; drawClockFace falls back to handAngles whenever any formatter
     * of a set is null.
     */
    public SimpleDateFormat hoursFormat1;
    public SimpleDateFormat minutesFormat1;
    public SimpleDateFormat secondsFormat1;
    public String cityName1 = "";
    public String utcOffset1 = "";

    public SimpleDateFormat hoursFormat2;
    public SimpleDateFormat minutesFormat2;
    public SimpleDateFormat secondsFormat2;
    public String cityName2 = "";
    public String utcOffset2 = "";


    public SimpleDateFormat hoursFormat3;
    public SimpleDateFormat minutesFormat3;
    public SimpleDateFormat secondsFormat3;
    public String cityName3 = "";
    public String utcOffset3 = "";


    public SimpleDateFormat hoursFormat4;
    public SimpleDateFormat minutesFormat4;
    public SimpleDateFormat secondsFormat4;
    public String cityName4 = "";
    public String utcOffset4 = "";
    /**
     * Degrees clockwise from twelve: index 0 seconds, 1 minutes, 2 hours. One array is reused by
     * all four faces, so afterwards it holds the values of the last face drawn.
     */
    public final float[] handAngles = new float[3];
    /**
     * Aliases handAngles after each drawClockFace call.
     */
    public float[] angles;
    public int second;
    public int minute;
    /**
     * 10 and 11 are left out because drawClockFace draws them separately with a small offset.
     */
    public final int[] numerals = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 12};
    public Date now;
    public final int tailLength;
    public final int counterLength;
    public int textSize;
    public final Path textPath;
    public final Paint paint;

    /**
     * Array snapshot of ZoneRegistry.zones taken by updateZones; indexes 0 to 3 feed the four
     * faces.
     */
    public ZoneEntry[] zones;

    public int colorIndex;
    public Handler tickHandler;
    public Runnable tickRunnable;
    /**
     * Set on detach so the tick runnable stops reposting itself; cleared again on attach.
     */
    public boolean stopped = false;

    public WorldClockView2(Context context, int width, int height, int cornerRadius, WidgetConfig factory, boolean isPreviewer) {
        super(context, width, height, cornerRadius, factory);
        colorIndex = Integer.parseInt(factory.bgColor);
        unit = width / 40;

        tailLength = (int) (0.7f * unit);
        counterLength = (int) (0.3f * unit);
        List<String[]> themeList = getPossibleColorList();
        // Out-of-range theme indexes fall back to the first theme. A non-numeric bgColor throws
        // NumberFormatException.
        if (themeList != null && colorIndex >= 0 && colorIndex < themeList.size()) {
            palette = themeList.get(colorIndex);
        } else {
            palette = themeList.get(0);
        }

        textPath = new Path();
        paint = new Paint(1);
        textSize = (int) (0.9f * unit);
        paint.setTextSize(textSize);


        // The preview shows fixed hands at 10:10:20 with sample cities; its formatters stay null,
        // so drawClockFace uses these angles as given.
        if (isPreviewer) {
            handAngles[0] = 6 * 20;
            handAngles[1] = (6 * 10);
            // 30 * 10 + 10 * 0.5 = 305 degrees, placing the hour hand a sixth of the way from 10
            // to 11.
            handAngles[2] = (30 * 10) + (10 * 0.5f);

            cityName1 = "Chennai";
            utcOffset1 = "+05:30";
            cityName2 = "Tokyo";
            utcOffset2 = "+09:00";
            cityName3 = "Sydney";
            utcOffset3 = "+10:00";
            cityName4 = "Paris";
            utcOffset4 = "+01:00";
        } else {
            // Loads the real zones 350 ms later through ClockRefreshTask; faces drawn before then
            // use handAngles, which are still all zero.
            Handler handler = new Handler();
            handler.postDelayed(new ClockRefreshTask(this), 350);
        }

        this.setOnClickListener(this);
    }

    /**
     * Each set holds five themes of six colors, and the stored bgColor selects by position.
     * Reordering entries changes saved widgets. Slots 0, 1 and 5 are ring and tick colors, 2 is
     * the seconds hand and 3 is the background.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        // The theme set depends on the dark mode preference at call time, so a saved index picks a
        // different palette in each mode.
        if (AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#343435", "#FFFFFF", "#fc9503", "#1c1c1d", "#8e8e92", "#000000"});
            colorList.add(new String[]{"#143d59", "#f4b41a", "#3366ff", "#222222", "#ffffff", "#143d59"});
            colorList.add(new String[]{"#00203F", "#ADEFD1", "#3366ff", "#801a000d", "#ffffff", "#00203F"});
            colorList.add(new String[]{"#07553b", "#ced46a", "#3366ff", "#cc1a000d", "#ffffff", "#07553b"});
            colorList.add(new String[]{"#3b1877", "#da5a2a", "#3366ff", "#222222", "#888888", "#3b1877"});
        } else {
            colorList.add(new String[]{"#FFFFFF", "#222222", "#fc9503", "#bcbcbc", "#ffffff", "#ffffff"});
            colorList.add(new String[]{"#f4b41a", "#143d59", "#3366ff", "#bcbcbc", "#ffffff", "#f4b41a"});
            colorList.add(new String[]{"#ADEFD1", "#00203F", "#3366ff", "#80ffe6f2", "#444444", "#ADEFD1"});
            colorList.add(new String[]{"#ced46a", "#07553b", "#3366ff", "#331a000d", "#ffffff", "#ced46a"});
            colorList.add(new String[]{"#da5a2a", "#3b1877", "#3366ff", "#CCbcbcbc", "#eeeeee", "#da5a2a"});
        }
        return colorList;
    }

    @Override
    public final void onReset() {
        updateZones();
        invalidate();
    }

    @Override
    public final void onItemChanged(WidgetConfig ic) {
        // Reselects the palette with the same fallback as the constructor but does not invalidate;
        // the new colors appear on the next draw, such as the next tick while attached.
        colorIndex = Integer.parseInt(ic.bgColor);
        List<String[]> temp = getPossibleColorList();
        if (temp != null && colorIndex >= 0 && colorIndex < temp.size()) {
            palette = temp.get(colorIndex);
        } else {
            palette = temp.get(0);
        }
    }

    /**
     * Draws one face centered at (cx, cy): a filled disc, the numerals, the hub, the hour, minute
     * and seconds hands, a center dot and a city and offset label below. Hand angles come from the
     * three formatters applied to the current time, or from handAngles as they stand when any
     * formatter is null.
     */
    public final void drawClockFace(Canvas canvas, String ringColor, String tickColor, float cx, float cy, float radius, DateFormat secondsFormatter, DateFormat minuteFormatter, DateFormat hourFormatter, String city, String offset) {
        Date now = Calendar.getInstance().getTime();
        this.now = now;
        if (secondsFormatter == null || minuteFormatter == null || hourFormatter == null) {
            angles = handAngles;
        } else {
            second = Integer.parseInt(secondsFormatter.format(now));
            minute = Integer.parseInt(minuteFormatter.format(this.now));
            int hour = Integer.parseInt(hourFormatter.format(this.now));

            // Example at 3:20:30: seconds 6 * 30 = 180, minutes 6 * 20 + 3 = 123, hours 30 * 3 +
            // 10 = 100 degrees. The hh pattern yields 01 to 12, so 12 o'clock gives 360, the same
            // position as 0.
            handAngles[0] = (6 * second);
            handAngles[1] = (6 * minute) + (second * 0.1f);
            handAngles[2] = (30 * hour) + (minute * 0.5f);

            angles = handAngles;
        }

        // Lengths are fractions of radius. With radius 71, the minute hand is 63, the seconds hand
        // 65, the hour hand 36, and the numerals sit on a circle of 55.
        int largeHandLength = (int) (radius * .90f);
        int seconds_hand_length = (int) (radius * .92f);

        int small_hand_length = (int) (radius * 0.52f);

        int numeralsRadius = (int) (radius * 0.78f);
        // Overrides the constructor's 0.9 * unit text size for the numerals on every face.
        textSize = (int) (1.7f * unit);
        paint.setTextSize(textSize);
        // iconRect is shared with onDraw, which resets it before drawing the background.
        iconRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(ringColor));

        paint.setStrokeWidth(2);
        canvas.drawCircle(cx, cy, radius * .98f, paint);

        paint.setStrokeWidth(10);
        paint.setColor(Color.parseColor(tickColor));

        for (int numeral : numerals) {
            // Numeral n sits at n * 30 - 90 degrees, so 3 lands at 0 and 12 at 270.
            double rads = Math.PI * (numeral * 30 - 90) / 180.0;

            float num_x = (int) e_2.cosPoint(rads, numeralsRadius, cx);
            float num_y = (int) PaintUtils.polarX(rads, numeralsRadius, cy);

            String numText = numeral + "";
            // Adding 0.35 * textSize moves the baseline down so the digits sit roughly centered on
            // the computed point.
            drawCurvedText(canvas, paint, numText, (int) num_x, (int) (num_y + (textSize * 0.35f)), textSize);
        }

        // 10 and 11 (at 210 and 240 degrees) are shifted slightly right and down
        {
            double rads = 3.6651914291880923;

            float num_x = (int) e_2.cosPoint(rads, numeralsRadius, cx);
            float num_y = (int) PaintUtils.polarX(rads, numeralsRadius, cy);

            // The nudge is 0.2 * unit to the right and 0.1 * unit down; with unit 10 that is 2 and
            // 1 pixels.
            num_x += (unit * 0.2f);

            String numText = 10 + "";
            drawCurvedText(canvas, paint, numText, (int) num_x, (int) (num_y + (textSize * 0.35f) + (unit * 0.2f) / 2f), textSize);

        }
        {
            double rads = 4.1887902047863905;

            float num_x = (int) e_2.cosPoint(rads, numeralsRadius, cx);
            float num_y = (int) PaintUtils.polarX(rads, numeralsRadius, cy);
            num_x += (unit * 0.2f);

            String numText = 11 + "";
            drawCurvedText(canvas, paint, numText, (int) num_x, (int) PaintUtils.scaledSum(textSize, 0.35f, num_y, (unit * 0.2f) / 2f), textSize);
        }

        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(tickColor));
        // Outline of the hub, radius 0.18 * unit; the seconds-colored ring drawn later sits 2
        // pixels inside it.
        canvas.drawCircle(cx, cy, (unit * 0.18f), paint);

        // Each clock angle is turned into 180 minus the angle, in radians, before going to the
        // same polar helpers for tip and tail.
        double small_hand_rads = (180f - angles[2]) * (Math.PI) / 180.0;  //hrs
        float handX = (float) PaintUtils.polarX(small_hand_rads, small_hand_length, cx);
        float handY = (float) e_2.cosPoint(small_hand_rads, small_hand_length, cy);

        float tail_handX = (float) PaintUtils.polarX(small_hand_rads, tailLength, cx);
        float tail_handY = (float) e_2.cosPoint(small_hand_rads, tailLength, cy);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(tickColor));
        paint.setStrokeWidth(counterLength);

        // The hour and minute hands are each two strokes: a thick one, counterLength wide, from
        // the tailLength point to the tip, then a 3-pixel one from the center to the tip.
        canvas.drawLine(tail_handX, tail_handY, handX, handY, paint);
        paint.setStrokeWidth(3f);
        canvas.drawLine(cx, cy, handX, handY, paint);

        //minutes main hand
        double large_hand_rads = (180f - angles[1]) * (Math.PI) / 180.0;  //mins

        handX = (float) PaintUtils.polarX(large_hand_rads, largeHandLength, cx);
        handY = (float) e_2.cosPoint(large_hand_rads, largeHandLength, cy);
        tail_handX = (float) PaintUtils.polarX(large_hand_rads, tailLength, cx);
        tail_handY = (float) e_2.cosPoint(large_hand_rads, tailLength, cy);
        paint.setStrokeWidth(counterLength);

        canvas.drawLine(tail_handX, tail_handY, handX, handY, paint);
        paint.setStrokeWidth(3f);
        canvas.drawLine(cx, cy, handX, handY, paint);

        //seconds hand
        double seconds_hand_rads = (180f - angles[0]) * (Math.PI) / 180.0;  //secs
        handX = (float) PaintUtils.polarX(seconds_hand_rads, seconds_hand_length, cx);
        handY = (float) e_2.cosPoint(seconds_hand_rads, seconds_hand_length, cy);

        paint.setColor(Color.parseColor(palette[2]));
        paint.setStrokeWidth(3);

        canvas.drawLine(cx, cy, handX, handY, paint);
        // Here the tail is computed inline. Since sin(180 - a) = sin a and cos(180 - a) = -cos a,
        // the point is tailLength from the center on the side opposite the angle; at 0 degrees it
        // lies straight below the center.
        tail_handX = (float) (cx - Math.sin(seconds_hand_rads) * tailLength);
        tail_handY = (float) (cy - Math.cos(seconds_hand_rads) * tailLength);


        canvas.drawLine(cx, cy, tail_handX, tail_handY, paint);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(Color.parseColor(palette[2]));
        canvas.drawCircle(cx, cy, (unit * 0.18f) - (2f), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(ringColor));
        // A small dot in the ring color covers the center where the hands meet.
        canvas.drawCircle(cx, cy, 1.2f, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(unit * 1.8f);
        paint.setColor(Color.parseColor(tickColor));
        // Text alignment is still CENTER from drawCurvedText, so the label is centered under the
        // face, one text height below its bottom edge.
        canvas.drawText(city + " " + offset, cx, cy + radius + paint.getTextSize(), paint);


    }

    /**
     * Requires ZoneRegistry.zones to hold at least four entries; with fewer, it throws
     * ArrayIndexOutOfBoundsException at the first missing index. Each call builds new formatters,
     * and the hh pattern gives a 12-hour value for the hour hand.
     */
    public final void updateZones() {
        zones = ZoneRegistry.zones.toArray(new ZoneEntry[0]);

        timeZone = zones[0].timeZone;
        secondsFormat1 = new SimpleDateFormat("ss", Locale.getDefault());
        secondsFormat1.setTimeZone(timeZone);
        minutesFormat1 = new SimpleDateFormat("mm", Locale.getDefault());
        minutesFormat1.setTimeZone(timeZone);
        hoursFormat1 = new SimpleDateFormat("hh", Locale.getDefault());
        hoursFormat1.setTimeZone(timeZone);
        cityName1 = extractCityName(zones[0].getZoneId());
        utcOffset1 = zones[0].formatOffset();

        timeZone = zones[1].timeZone;
        secondsFormat2 = new SimpleDateFormat("ss", Locale.getDefault());
        secondsFormat2.setTimeZone(timeZone);
        minutesFormat2 = new SimpleDateFormat("mm", Locale.getDefault());
        minutesFormat2.setTimeZone(timeZone);
        hoursFormat2 = new SimpleDateFormat("hh", Locale.getDefault());
        hoursFormat2.setTimeZone(timeZone);
        cityName2 = extractCityName(zones[1].getZoneId());
        utcOffset2 = zones[1].formatOffset();

        timeZone = zones[2].timeZone;
        secondsFormat3 = new SimpleDateFormat("ss", Locale.getDefault());
        secondsFormat3.setTimeZone(timeZone);
        minutesFormat3 = new SimpleDateFormat("mm", Locale.getDefault());
        minutesFormat3.setTimeZone(timeZone);
        hoursFormat3 = new SimpleDateFormat("hh", Locale.getDefault());
        hoursFormat3.setTimeZone(timeZone);
        cityName3 = extractCityName(zones[2].getZoneId());
        utcOffset3 = zones[2].formatOffset();

        timeZone = zones[3].timeZone;
        secondsFormat4 = new SimpleDateFormat("ss", Locale.getDefault());
        secondsFormat4.setTimeZone(timeZone);
        minutesFormat4 = new SimpleDateFormat("mm", Locale.getDefault());
        minutesFormat4.setTimeZone(timeZone);
        hoursFormat4 = new SimpleDateFormat("hh", Locale.getDefault());
        hoursFormat4.setTimeZone(timeZone);
        cityName4 = extractCityName(zones[3].getZoneId());
        utcOffset4 = zones[3].formatOffset();
    }

    /**
     * Returns the last path segment. "America/New_York" gives "New_York",
     * "America/Argentina/Buenos_Aires" gives "Buenos_Aires", and "UTC" stays "UTC". An empty second
     * segment, as in "a//b", returns the whole id.
     */
    public final String extractCityName(String zoneId) {
        String[] parts = zoneId.split("/");
        if (parts.length >= 2) {
            String city = parts[1];
            if (city.equalsIgnoreCase("")) return zoneId;
            return parts[parts.length - 1];
        } else {
            return zoneId;
        }
    }

    /**
     * The path is a straight horizontal segment from x - width to x + width at y. With CENTER
     * alignment, the text is centered on x with its baseline on y. CENTER stays set on the passed
     * paint for later drawing.
     */
    public final void drawCurvedText(Canvas canvasOnCircle, Paint paint, String text, int circleCenterX, int circleCenterY, int width) {
        paint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        textPath.moveTo(circleCenterX - width, circleCenterY);
        textPath.lineTo(circleCenterX + width, circleCenterY);
        canvasOnCircle.drawTextOnPath(text, textPath, 0, 0, paint);

    }

    @Override
    public final void onAttachedToWindow() {
        stopped = false;
        super.onAttachedToWindow();
        // Each attach makes a new Handler and runnable. The first run happens synchronously here,
        // so the view is invalidated at once.
        tickHandler = new Handler();
        // redraws and reschedules itself on each whole second until detached
        tickRunnable = new Runnable() {
            public void run() {
                if (!stopped) {
                    invalidate();
                    long now = SystemClock.uptimeMillis();
                    long next = ViewUtils.computeOffset(now, 1000, 1000, now);
                    tickHandler.postAtTime(tickRunnable, next);
                }
            }
        };
        tickRunnable.run();
    }

    @Override
    public final void onClick(View view) {
        // Opens the world clock editor panel only when the launcher is not already in edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            WorldClockPanel editorPanel = new WorldClockPanel();
            LauncherUtils.showPanel(editorPanel.createView(LauncherAct.instance), "WORLD_CLOCK_EDIT_MODE");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick already posted still runs once, sees stopped and does not repost.
        stopped = true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // The rounded background in palette slot 3 is drawn after setTextOnCanvas and before the
        // faces, so the faces paint over it.
        iconPaint.setColor(Color.parseColor(palette[3]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        setRemoveIconOnCanvas(canvas);

        // This local padding, 8 percent of innerWidth, shadows the field, while this.padding is
        // the view inset. Example: innerWidth 400 and this.padding 20 give local padding 32,
        // radius (400 - 96 - 20) / 2 * 0.5 = 71, nearOffset 103 and farOffset 277. The centers
        // then land near (123, 123), (297, 130), (123, 297) and (297, 297).
        float padding = (innerWidth * 0.08f);
        float radius = ((innerWidth - padding * 3) - this.padding) / 2f;
        radius *= 0.5f;
        float nearOffset = padding + radius;
        float farOffset = 3f * radius + 2f * padding;
        // Diagonal faces 1 and 4 use slots 1 and 5 for disc and ticks, faces 2 and 3 use slots 0
        // and 1, giving a checkerboard of two color pairs.
        drawClockFace(canvas, palette[1], palette[5], this.padding + nearOffset, this.padding + nearOffset, radius, secondsFormat1, minutesFormat1, hoursFormat1, cityName1, utcOffset1);
        // The second face sits a little lower than the first, at 1.1 * radius + padding instead of
        // radius + padding.
        drawClockFace(canvas, palette[0], palette[1], this.padding + farOffset, this.padding + (1.1f * radius + padding),
                radius,
                secondsFormat2, minutesFormat2, hoursFormat2, cityName2, utcOffset2);
        drawClockFace(canvas, palette[0], palette[1], this.padding + nearOffset, this.padding + farOffset,
                radius,
                secondsFormat3, minutesFormat3, hoursFormat3, cityName3, utcOffset3);
        drawClockFace(canvas, palette[1], palette[5], this.padding + farOffset, this.padding + farOffset,
                radius,
                secondsFormat4, minutesFormat4, hoursFormat4, cityName4, utcOffset4);

    }
}
