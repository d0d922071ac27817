/*
 * Draws a launcher widget with four analog clocks in a row, each showing the time in one of the
 * first four entries of ZoneRegistry.zones, with that zone's city name and UTC offset below it.
 * loadZones builds second, minute and hour formatters plus labels for each zone. onDraw lays out
 * the four faces and calls drawClock for each; drawClock reads the current time through that
 * zone's formatters, turns it into hand angles and paints the face, numerals, hands and labels. A
 * frame task started on attach invalidates the view and reposts itself until detach, and a preview
 * instance shows fixed angles and sample cities instead. Colors come from a five-color palette
 * picked by the config's bgColor index, and a tap opens the world clock edit panel.
 */
package app.worldclock;

import worldclock.ZoneRegistry;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;

import listeners.Refreshable;
import com.alvaria.ioslauncher.LauncherAct;
import app.drawer.LauncherUtils;
import model.WidgetConfig;
import app.home.ViewUtils;
import launcher.editor.EditableIconView;
import launcher.editor.WorldClockPanel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import util.PaintUtils;

/**
 * The four clocks share one set of drawing fields (handAngles, now, second, minute, textSize,
 * paint), so every drawClock call overwrites what the previous face left there.
 */
public final class WorldClockView3 extends EditableIconView implements Refreshable, View.OnClickListener {
    public final Paint paint;
    public int colorIndex;
    public String[] palette;
    public Handler handler;
    public Runnable frameTask;
    /**
     * Set to the same array as handAngles by drawClock; it is null until the first face is drawn.
     */
    public float[] angles;
    public final Path textPath;
    /**
     * Degrees clockwise from 12 for the second, minute and hour hands, in that order. The one
     * array serves all four faces, so in preview mode the fixed values show on every face.
     */
    public final float[] handAngles = new float[3];
    public ZoneEntry[] zones;
    /**
     * Scratch value while loadZones configures formatters; after it runs it holds the fourth zone.
     */
    public TimeZone zone;
    /**
     * Null until loadZones runs; while null, drawClock leaves handAngles as they are, so hands
     * stay at 0° before the first load in a non-preview view.
     */
    public SimpleDateFormat secFormat0, secFormat1, secFormat2, secFormat3;
    public SimpleDateFormat minFormat0, minFormat1, minFormat2, minFormat3;
    public SimpleDateFormat hourFormat0, hourFormat1, hourFormat2, hourFormat3;
    /**
     * Empty defaults make the label lines draw nothing until zones are loaded.
     */
    public String cityName0 = "", cityName1 = "", cityName2 = "", cityName3 = "";
    public String offset0 = "", offset1 = "", offset2 = "", offset3 = "";
    public int textSize;
    /**
     * Base measure for all sizes, from integer division of the width: a width of 400 gives unit
     * 10, tailLength 4, handWidth 3 and textSize 9.
     */
    public final int unit;
    public final int tailLength;
    public final int handWidth;
    public int second, minute;
    /**
     * 10 and 11 are left out because drawClock draws them separately with a small offset.
     */
    public final int[] markerHours = {1, 2, 3, 4, 5, 6, 7, 8, 9, 12};
    public Date now;
    public boolean detached = false;

    public WorldClockView3(Context context, int viewWidth, int viewHeight, int iconSize, WidgetConfig widgetConfig, boolean isPreview) {
        super(context, viewWidth, viewHeight, iconSize, widgetConfig);
        // Integer.parseInt throws NumberFormatException if bgColor is not a decimal integer.
        // colorIndex is not set here, so it stays 0 until onItemChanged runs.
        int paletteIndex = Integer.parseInt(widgetConfig.bgColor);
        this.unit = this.width / 40;
        this.tailLength = (int) (this.unit * 0.4f);
        this.handWidth = (int) (this.unit * 0.3f);
        List<String[]> possibleColorList = getPossibleColorList();
        // An out-of-range index falls back to the first palette; with five palettes, index 7 or -1
        // uses palette 0.
        if (possibleColorList == null || paletteIndex < 0 || paletteIndex >= possibleColorList.size()) {
            this.palette = possibleColorList.get(0);
        } else {
            this.palette = possibleColorList.get(paletteIndex);
        }
        this.textPath = new Path();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textSize = (int) (this.unit * 0.9f);
        this.paint.setTextSize(this.textSize);
        // A preview never loads zones, so its formatters stay null and drawClock keeps these fixed
        // angles for all four faces.
        if (isPreview) {
            this.handAngles[0] = 120;
            this.handAngles[1] = 60;
            this.handAngles[2] = 305;
            this.cityName0 = "Chennai";
            this.offset0 = "+05:30";

            this.cityName1 = "Tokyo";
            this.offset1 = "+09:00";

            this.cityName2 = "Sydney";
            this.offset2 = "+10:00";

            this.cityName3 = "Paris";
            this.offset3 = "+01:00";

        } else {
            // The Handler binds to the constructing thread's looper; for about 350 ms the faces
            // draw with empty labels and hands at 0° until RefreshTask loads the zones.
            new Handler().postDelayed(new RefreshTask(this), 350L);
        }
        setOnClickListener(this);
    }

    /**
     * Each palette holds five color strings, used by index: 0 for the widget background and centre
     * cap, 1 for the face, 2 for numerals, hour and minute hands and city label, 3 for the second
     * hand, and 4 for the offset label. The dark-mode preference picks between two sets of five,
     * so valid indexes are 0 to 4.
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> list = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#444444", "#000000", "#e8e8ea", "#cc0000", "#888888"});
            list.add(new String[]{"#444444", "#331b3f", "#e8e8ea", "#cc0000", "#888888"});
            list.add(new String[]{"#444444", "#e2dc9c", "#000000", "#cc0000", "#888888"});
            list.add(new String[]{"#444444", "#c74933", "#000000", "#cc0000", "#888888"});
            list.add(new String[]{"#143d59", "#f4b41a", "#888888", "#cc0000", "#eeeeee"});
        } else {
            list.add(new String[]{"#fef8f8", "#e8e8ea", "#000000", "#cc0000", "#888888"});
            list.add(new String[]{"#e9dbf0", "#331b3f", "#bcbcbc", "#cc0000", "#888888"});
            list.add(new String[]{"#fef8f8", "#f0edcc", "#000000", "#cc0000", "#888888"});
            list.add(new String[]{"#f5dbd6", "#e5a59a", "#000000", "#cc0000", "#888888"});
            list.add(new String[]{"#6eb1de", "#f4b41a", "#000000", "#cc0000", "#eeeeee"});
        }
        return list;
    }

    @Override
    public final void onReset() {
        loadZones();
        invalidate();
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Does not call invalidate; the new palette shows on the next draw, which the frame task
        // triggers.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList == null || this.colorIndex < 0 || this.colorIndex >= possibleColorList.size()) {
            this.palette = possibleColorList.get(0);
        } else {
            this.palette = possibleColorList.get(this.colorIndex);
        }
    }

    /**
     * Paints one face centred at (centerX, centerY). When all three formatters are present, it
     * first recomputes handAngles from the current time in that zone. It also sets iconRect to the
     * face's bounds and leaves paint with a bold typeface and a larger text size, which the next
     * call resets.
     */
    public final void drawClock(Canvas canvas, String faceColor, String numeralColor,
                   float centerX, float centerY, float radius,
                   DateFormat sdf, DateFormat minFormat, DateFormat hourFormat, String city, String offset) {
        // Each face reads the clock separately, so the four faces can land on slightly different
        // instants.
        Date date = this.now = Calendar.getInstance().getTime();
        if (sdf != null && minFormat != null && hourFormat != null) {
            second = Integer.parseInt(sdf.format(date));
            minute = Integer.parseInt(minFormat.format(now));
            int hour = Integer.parseInt(hourFormat.format(now));
            // At 03:15:30 the seconds give 30×6 = 180°, the minutes 3 + 90 = 93° and the hours 7.5
            // + 90 = 97.5°. "hh" yields 01 to 12, so twelve o'clock gives 360°, the same position
            // as 0°.
            handAngles[0] = second * 6f;
            handAngles[1] = second * 0.1f + minute * 6f;
            handAngles[2] = minute * 0.5f + hour * 30f;
        }
        this.angles = this.handAngles;
        int minuteR = (int) (radius * 0.90f);
        int secondR = (int) (radius * 0.92f);
        int hourR = (int) (radius * 0.52f);
        int numeralR = (int) (radius * 0.78f);

        // Reset because the label step at the end of the previous call left the paint at unit×1.4
        // and bold.
        textSize = (int) (unit * 0.9f);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT);
        float bottom = centerY + radius;
        // After onDraw, iconRect holds the bounds of the last face drawn.
        super.iconRect.set(centerX - radius, centerY - radius, centerX + radius, bottom);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(faceColor));
        paint.setStrokeWidth(2);
        canvas.drawCircle(centerX, centerY, radius * 0.99f, paint);
        paint.setStrokeWidth(10);
        paint.setColor(Color.parseColor(numeralColor));
        for (int m : markerHours) {
            // The angle steps 30° per hour, starting at -90° for hour 0: hour 3 gives 0 and hour
            // 12 gives 270°.
            double angle = (30 * m - 90) * Math.PI / 180.0;
            float rx = (int) e_2.cosPoint(angle, numeralR, centerX);
            float ry = (int) PaintUtils.polarX(angle, numeralR, centerY);
            String numStr = String.valueOf(m);
            // The baseline is lowered by 0.35×textSize so each digit sits around the computed
            // point rather than above it. The text path is textSize wide on each side of the
            // point.
            drawCurvedText(canvas, paint, numStr, (int) rx, (int) (textSize * 0.35f + ry), textSize);
        }

        // 10 and 11 sit at 210 and 240 degrees and are nudged right and down
        double cx = centerX;
        double cy = centerY;
        float rx10 = (int) e_2.cosPoint(3.6651914291880923, numeralR, cx);
        float ry10 = (int) PaintUtils.polarX(3.6651914291880923, numeralR, cy);
        // With unit 10 the shift is 2 px right and 1 px down for both numerals.
        float nudge = 0.2f * unit;
        float halfNudge = nudge / 2.0f;
        drawCurvedText(canvas, paint, String.valueOf(10), (int) (rx10 + nudge), (int) (textSize * 0.35f + ry10 + halfNudge), textSize);

        float rx11 = (int) e_2.cosPoint(4.1887902047863905, numeralR, cx);
        float ry11 = (int) PaintUtils.polarX(4.1887902047863905, numeralR, cy);
        drawCurvedText(canvas, paint, String.valueOf(11), (int) (rx11 + nudge), (int) PaintUtils.scaledSum(textSize, 0.35f, ry11, halfNudge), textSize);

        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // A thin ring at the centre is stroked before the hands and later covered by the filled
        // cap.
        paint.setColor(Color.parseColor(palette[0]));
        canvas.drawCircle(centerX, centerY, unit * 0.18f, paint);

        // The angle is converted from degrees clockwise from 12 to (180 − θ) in radians. The three
        // hands and the second-hand tail all use this same conversion.
        double hourAngle = (180f - angles[2]) * Math.PI / 180;
        float hourX = (float) PaintUtils.polarX(hourAngle, hourR, cx);
        float hourY = (float) e_2.cosPoint(hourAngle, hourR, cy);
        float hourTailX = (float) PaintUtils.polarX(hourAngle, this.tailLength, cx);
        float hourTailY = (float) e_2.cosPoint(hourAngle, this.tailLength, cy);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(handWidth);
        // The hour hand is drawn twice: a thin stroke of handWidth from the tailLength point to
        // the tip, then a stroke unit/2 wide from the centre to the tip.
        canvas.drawLine(hourTailX, hourTailY, hourX, hourY, paint);
        paint.setStrokeWidth(unit / 2f);
        canvas.drawLine(centerX, centerY, hourX, hourY, paint);

        double minuteAngle = (180f - angles[1]) * Math.PI / 180;
        float minuteX = (float) PaintUtils.polarX(minuteAngle, minuteR, cx);
        float minuteY = (float) e_2.cosPoint(minuteAngle, minuteR, cy);
        float minuteTailX = (float) PaintUtils.polarX(minuteAngle, this.tailLength, cx);
        float minuteTailY = (float) e_2.cosPoint(minuteAngle, this.tailLength, cy);
        paint.setStrokeWidth(handWidth);
        canvas.drawLine(minuteTailX, minuteTailY, minuteX, minuteY, paint);
        // The minute hand uses the same two strokes as the hour hand, with the wider one at unit/3
        // instead of unit/2.
        paint.setStrokeWidth(unit / 3f);
        canvas.drawLine(centerX, centerY, minuteX, minuteY, paint);

        double secondAngle = (180f - angles[0]) * Math.PI / 180;
        float secondX = (float) PaintUtils.polarX(secondAngle, secondR, cx);
        float secondY = (float) e_2.cosPoint(secondAngle, secondR, cy);
        paint.setColor(Color.parseColor(palette[3]));
        paint.setStrokeWidth(3);
        canvas.drawLine(centerX, centerY, secondX, secondY, paint);
        // Because sin(180°−θ) = sin θ and cos(180°−θ) = −cos θ, the tail ends at (cx − t·sin θ, cy
        // + t·cos θ). For θ = 0 that point is straight below the centre, opposite a hand pointing
        // at 12.
        float secondTailX = (float) (cx - Math.sin(secondAngle) * tailLength);
        float secondTailY = (float) (cy - Math.cos(secondAngle) * tailLength);
        canvas.drawLine(centerX, centerY, secondTailX, secondTailY, paint);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The cap is filled and stroked with a width of unit×0.5, so it spreads past its radius
        // and covers the roots of all three hands.
        paint.setStrokeWidth(unit * 0.5f);
        paint.setColor(Color.parseColor(palette[0]));
        canvas.drawCircle(centerX, centerY, unit * 0.18f - 2, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(unit * 1.4f);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStrokeWidth(unit * 2);
        paint.setColor(Color.parseColor(numeralColor));
        int textX = (int) centerX;
        int textHalfWidth = (int) radius;
        // Positions use the textSize field (unit×0.9), not the paint's 1.4×unit size. With unit
        // 10, the city baseline sits 28.8 px below the face and the offset 49.5 px below it, each
        // centred on a path as wide as the face.
        drawCurvedText(canvas, paint, city, textX, (int) (textSize * 3.2 + bottom), textHalfWidth);
        paint.setColor(Color.parseColor(palette[4]));
        drawCurvedText(canvas, paint, offset, textX, (int) (textSize * 5.5 + bottom), textHalfWidth);
    }

    /**
     * ZoneRegistry.zones must hold at least four entries, or this throws
     * ArrayIndexOutOfBoundsException; later entries are ignored. Face order follows registry
     * order.
     */
    public final void loadZones() {
        zones = ZoneRegistry.zones.toArray(new ZoneEntry[0]);
        zone = zones[0].timeZone;
        // "ss", "mm" and "hh" each give a two-digit number in this zone, 12-hour for hours, which
        // drawClock parses with Integer.parseInt.
        secFormat0 =  new SimpleDateFormat("ss", Locale.getDefault());
        secFormat0.setTimeZone(zone);
        minFormat0 = new SimpleDateFormat("mm", Locale.getDefault());
        minFormat0.setTimeZone(zone);
        hourFormat0 = new SimpleDateFormat("hh", Locale.getDefault());
        hourFormat0.setTimeZone(zone);
        cityName0 = cityFromId(zones[0].getZoneId());
        offset0 = zones[0].formatOffset();

        zone = zones[1].timeZone;
        secFormat1 =  new SimpleDateFormat("ss", Locale.getDefault());
        secFormat1.setTimeZone(zone);
        minFormat1 = new SimpleDateFormat("mm", Locale.getDefault());
        minFormat1.setTimeZone(zone);
        hourFormat1 = new SimpleDateFormat("hh", Locale.getDefault());
        hourFormat1.setTimeZone(zone);
        cityName1 = cityFromId(zones[1].getZoneId());
        offset1 = zones[1].formatOffset();

        zone = zones[2].timeZone;
        secFormat2 =  new SimpleDateFormat("ss", Locale.getDefault());
        secFormat2.setTimeZone(zone);
        minFormat2 = new SimpleDateFormat("mm", Locale.getDefault());
        minFormat2.setTimeZone(zone);
        hourFormat2 = new SimpleDateFormat("hh", Locale.getDefault());
        hourFormat2.setTimeZone(zone);
        cityName2 = cityFromId(zones[2].getZoneId());
        offset2 = zones[2].formatOffset();

        zone = zones[3].timeZone;
        secFormat3 =  new SimpleDateFormat("ss", Locale.getDefault());
        secFormat3.setTimeZone(zone);
        minFormat3 = new SimpleDateFormat("mm", Locale.getDefault());
        minFormat3.setTimeZone(zone);
        hourFormat3 = new SimpleDateFormat("hh", Locale.getDefault());
        hourFormat3.setTimeZone(zone);
        cityName3 = cityFromId(zones[3].getZoneId());
        offset3 = zones[3].formatOffset();
    }

    public final String cityFromId(String id) {
        // Takes the last segment of the id. "Asia/Tokyo" gives "Tokyo", and
        // "America/Argentina/Buenos_Aires" gives "Buenos_Aires". An id with no "/" throws.
        String[] parts = id.split("/");
        String city = parts[1];
        // An empty second segment returns the whole id: "Etc//X" splits into ["Etc", "", "X"].
        // "X/" splits into just ["X"] because trailing empty strings are dropped, so it throws.
        if (city.equalsIgnoreCase("")) {
            return id;
        } else {
            return parts[parts.length - 1];
        }
    }

    /**
     * Despite the name, the path is a straight horizontal line from xc − radius to xc + radius at
     * baseline yc; with centred alignment, the text is centred on xc.
     */
    public final void drawCurvedText(Canvas canvas, Paint p, String t, int xc, int yc, int radius) {
        p.setTextAlign(Paint.Align.CENTER);
        // One Path is reused for every label and numeral, so it must be reset before each one.
        this.textPath.reset();
        this.textPath.moveTo(xc - radius, yc);
        this.textPath.lineTo(xc + radius, yc);
        canvas.drawTextOnPath(t, this.textPath, 0, 0, p);
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared before the task starts, so a view that is detached and reattached runs its loop
        // again.
        this.detached = false;
        super.onAttachedToWindow();
        // A new Handler and task are made on each attach, bound to the current thread's looper.
        this.handler = new Handler();
        this.frameTask = new Runnable() {
            @Override
            public final void run() {
                // The pending post is removed on detach, and this flag ends the loop.
                if (WorldClockView3.this.detached) {
                    return;
                }
                WorldClockView3.this.invalidate();
                long uptimeMillis = SystemClock.uptimeMillis();
                // Each run schedules the next one at an absolute uptime given by
                // ViewUtils.computeOffset, from the current uptime and two 1000 ms arguments.
                WorldClockView3.this.handler.postAtTime(WorldClockView3.this.frameTask, ViewUtils.computeOffset(uptimeMillis, 1000L, 1000L, uptimeMillis));
            }
        };
        // Runs once at once: the first redraw and the first post both happen here.
        this.frameTask.run();
    }

    @Override
    public final void onClick(View view) {
        // The panel opens only when the launcher is not in edit mode; LauncherAct.instance must
        // already exist.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.showPanel(new WorldClockPanel().createView(LauncherAct.instance), "WORLD_CLOCK_EDIT_MODE");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        // Drops a queued frame task so the view stops being invalidated after it leaves the
        // window.
        this.handler.removeCallbacks(this.frameTask);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        this.iconPaint.setColor(Color.parseColor(this.palette[0]));
        // The background fills from padding to innerWidth and innerHeight, which serve as the
        // right and bottom edges. drawClock later overwrites iconRect.
        super.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, iconPaint);
        setRemoveIconOnCanvas(canvas);

        float availableWidth = this.innerWidth;
        float space = availableWidth * 0.03f;
        // Four faces with five gaps of 3% of the width. With innerWidth 400 and padding 10, space
        // is 12 and radius is (400 − 60 − 10)/8 = 41.25.
        float radius = (availableWidth - (space * 5f) - this.padding) / 4f / 2f;
        float x[] = new float[4];
        // Centre i lies at padding + (2i+1)·radius + (i+1)·space. With the numbers above this
        // gives 63.25, 157.75, 252.25 and 346.75, so the last face ends at 388.
        x[0] = this.padding + (space + radius);
        x[1] = this.padding + (radius * 3f + space * 2f);
        x[2] = this.padding + (5f * radius + 3f * space);
        x[3] = this.padding + (7f * radius + space * 4f);
        // All faces share one row, its centre two gaps plus one radius below the padding: 75.25 in
        // the example.
        float y = this.padding + (space * 2f + radius);
        drawClock(canvas, palette[1], palette[2], x[0], y, radius,
                secFormat0, minFormat0, hourFormat0, cityName0, offset0);
        drawClock(canvas, palette[1], palette[2], x[1], y, radius,
                secFormat1, minFormat1, hourFormat1, cityName1, offset1);
        drawClock(canvas, palette[1], palette[2], x[2], y, radius,
                secFormat2, minFormat2, hourFormat2, cityName2, offset2);
        drawClock(canvas, palette[1], palette[2], x[3], y, radius,
                secFormat3, minFormat3, hourFormat3, cityName3, offset3);
    }
}
