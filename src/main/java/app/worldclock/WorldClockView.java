/*
 * Draws four analog clocks side by side on a home-screen widget, one per zone in ZoneRegistry,
 * each with a city, a Today/Tomorrow/Yesterday label and a UTC offset beneath it. The constructor
 * picks a six-colour palette from the config's index. Unless the view is a placeholder with fixed
 * demo hands and cities, the constructor also posts ClockRefresher, which runs initZones after 350
 * ms. initZones builds per-zone second, minute and hour formatters, onDraw lays out the clocks,
 * and drawClock turns the formatters' current readings into hand angles. While the view is
 * attached, a self-reposting ticker invalidates it, and detaching sets a flag and removes that
 * ticker.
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


import app.drawer.LauncherUtils;
import app.home.ViewUtils;

import com.alvaria.ioslauncher.LauncherAct;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import launcher.editor.EditableIconView;
import launcher.editor.WorldClockPanel;

import model.WidgetConfig;

import listeners.Refreshable;
import util.PaintUtils;

public final class WorldClockView extends EditableIconView implements Refreshable, View.OnClickListener {
    public TimeZone timeZone;
    /**
     * Snapshot of ZoneRegistry.zones taken by initZones; only entries 0 to 3 are shown.
     */
    public ZoneEntry[] zones;
    /**
     * Written by each drawClock call that has formatters, so after a full onDraw they hold the
     * last clock's hour and minute.
     */
    public int hour;
    public int minute;
    public Date now;
    /**
     * Set to the same array as hsv in drawClock, so a write to either is seen through both.
     */
    public float[] angles;
    /**
     * Per-clock labels 0 to 3, filled by initZones or by the placeholder branch, and empty strings
     * before that.
     */
    public String cityName0 = "";
    public String cityName1 = "";
    public String cityName2 = "";
    public String cityName3 = "";
    public String utcOffset0 = "";
    public String utcOffset1 = "";
    public String utcOffset2 = "";
    public String utcOffset3 = "";
    /**
     * Per-clock formatters. They stay null in placeholder mode and until initZones runs, and while
     * null, drawClock keeps the current hsv angles.
     */
    public SimpleDateFormat hoursFormat0;
    public SimpleDateFormat hoursFormat1;
    public SimpleDateFormat hoursFormat2;
    public SimpleDateFormat hoursFormat3;
    public SimpleDateFormat minutesFormat0;
    public SimpleDateFormat minutesFormat1;
    public SimpleDateFormat minutesFormat2;
    public SimpleDateFormat minutesFormat3;
    public SimpleDateFormat secondsFormat0;
    public SimpleDateFormat secondsFormat1;
    public SimpleDateFormat secondsFormat2;
    public SimpleDateFormat secondsFormat3;
    /**
     * Hand angles in degrees: [0] second, [1] minute, [2] hour.
     */
    public final float[] hsv = new float[3];
    /**
     * Digits placed by drawClock's loop at the plain mark position; 10 and 11 have their own code.
     */
    public final int[] hourMarks = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 12};
    /**
     * Shared by every drawTextArc call and reset before each use.
     */
    public final Path textPath;
    public final Paint paint;
    /**
     * One fortieth of the widget width; every size below derives from it.
     */
    public final int unit;
    /**
     * Distance from the centre where the thick segment of the hour and minute hands starts, and
     * also the length of the second hand's tail.
     */
    public final int hourHandLength;
    /**
     * Used as the stroke width of the thick outer segment of the hour and minute hands.
     */
    public final int tailLength;
    public int textSize;
    /**
     * Six colours by role: [0] third clock's face; [1] other faces, third clock's hands and city
     * text; [2] second hand and inner hub ring; [3] background; [4] day and offset text; [5] hands
     * of the first, second and fourth clocks.
     */
    public String[] palette;
    /**
     * Index into getPossibleColorList, parsed from the config's bgColor string.
     */
    public int colorIndex;
    /**
     * Set by onDetachedFromWindow and checked first by the ticker, so a run that still fires stops
     * the loop.
     */
    public boolean detached = false;
    public Handler handler;
    /**
     * Self-reposting redraw task created in onAttachedToWindow and removed in
     * onDetachedFromWindow.
     */
    public Runnable ticker;

    public WorldClockView(Context context, int x, int y, int cellspan, WidgetConfig widgetConfig, boolean isPlaceHolder) {
        super(context,x, y,  cellspan, widgetConfig);

        // bgColor must be a decimal string; a non-numeric value throws NumberFormatException here.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);

        // Example: width 400 gives unit 10, hourHandLength 7, tailLength 3 and textSize 9.
        unit = width / 40;
        hourHandLength = (int) (unit * 0.7F);
        tailLength = (int) (unit * 0.3F);


        List<String[]> colorList =  getPossibleColorList();
        // An index outside the list, such as -1 or 7 with five palettes, falls back to the first
        // palette.
        if((colorList == null) || colorIndex < 0 || colorIndex >= colorList.size()) {
            palette = colorList.get(0);
        }else{
            palette = colorList.get(colorIndex);
        }


        textPath = new Path();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = (int) (unit * 0.9f);
        paint.setTextSize(textSize);

        // Placeholder preview with fixed angles (second 120, minute 60, hour 305 degrees) and
        // sample cities. It sets no click handler and loads no zones, and because its formatters
        // stay null, drawClock never overwrites these angles.
        if(isPlaceHolder) {
            hsv[0] = 120F;
            hsv[1] = hsv[0] * 0.5F;
            hsv[2] = 305F;

            cityName0 = "Chennai";
            utcOffset0 = "+05:30";
            cityName1 = "Tokyo";
            utcOffset1 = "+09:00";
            cityName2 = "Sydney";
            utcOffset2 = "+10:00";
            cityName3 = "Paris";
            utcOffset3 = "+01:00";
        }else{
            setOnClickListener(this);

            // A Handler on the current thread runs initZones and invalidate 350 ms later; until
            // then, hands sit at 0 degrees and labels are empty.
            int delay = 350;
            new Handler().postDelayed(new ClockRefresher(this), delay);
        }

    }

    /**
     * Builds five palettes of six colour strings, chosen by the app's dark-mode preference, as a
     * new list on every call; the roles of each index are listed at palette.
     */
    public List<String[]> getPossibleColorList(){
        List<String[]> list=new LinkedList<String[]>();
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            //DarkMode
            list.add(new String[]{"#343435","#FFFFFF","#fc9503","#1c1c1d","#8e8e92","#000000"});
            list.add(new String[]{"#143d59","#f4b41a","#3366ff","#222222","#ffffff","#143d59"});
            list.add(new String[]{"#00203F","#ADEFD1","#3366ff","#801a000d","#ffffff","#00203F"});
            list.add(new String[]{"#07553b","#ced46a","#3366ff","#cc1a000d","#ffffff","#07553b"});
            list.add(new String[]{"#3b1877","#da5a2a","#3366ff","#222222","#888888","#3b1877"});
        }else{
            //LightMode
            list.add(new String[]{"#FFFFFF","#222222","#fc9503","#bcbcbc","#ffffff","#ffffff"});
            list.add(new String[]{"#f4b41a","#143d59","#3366ff","#bcbcbc","#ffffff","#f4b41a"});
            list.add(new String[]{"#ADEFD1","#00203F","#3366ff","#80ffe6f2","#444444","#ADEFD1"});
            list.add(new String[]{"#ced46a","#07553b","#3366ff","#331a000d","#ffffff","#ced46a"});
            list.add(new String[]{"#da5a2a","#3b1877","#3366ff","#CCbcbcbc","#eeeeee","#da5a2a"});
        }

        return list;
    }

    /**
     * Does the same work as ClockRefresher: it re-reads ZoneRegistry.zones and redraws.
     */
    @Override
    public void onReset() {
        initZones();
        invalidate();
    }

    /**
     * Re-selects the palette from the new bgColor, with the same fallback as the constructor. It
     * does not call invalidate, so the new colours appear on the next redraw.
     */
    @Override
    public void onItemChanged(WidgetConfig widgetConfig) {

        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorList =  getPossibleColorList();
        if((colorList == null) || colorIndex < 0 || colorIndex >= colorList.size()) {
            palette = colorList.get(0);
        }else{
            palette = colorList.get(colorIndex);
        }

    }

    /**
     * Draws one clock centred at (cx, cy) with three text lines beneath it.
     */
    public final void drawClock(Canvas canvas, String colorFace, String colorHands, float cx, float cy,float radius,
                           DateFormat secondsFormat,DateFormat minutesFormat,DateFormat hoursFormat,
                           String city,String utcOffset) {

        // One Date per clock feeds all three fields and the day label, so a clock's hands and
        // label agree with each other.
        now = Calendar.getInstance().getTime();

        // Hand angles in degrees, derived from the zone's current time
        if (hoursFormat != null && minutesFormat != null && secondsFormat != null) {
            this.hour = Integer.parseInt(hoursFormat.format(this.now));
            this.minute = Integer.parseInt(minutesFormat.format(this.now));
            int second = Integer.parseInt(secondsFormat.format(this.now));

            // Example at 03:30:15: second 15 gives 90 degrees, minute 30*6 + 15*0.1 = 181.5, and
            // hour 3*30 + 30*0.5 = 105. The hh pattern yields 1 to 12, so 12 o'clock gives 360,
            // the same position as 0.
            hsv[0] = (float)(second * 6);
            hsv[1] = (float)(this.minute * 6) + (float)(second)*0.1F;
            hsv[2] = (float)(this.hour * 30) + (float)(this.minute) * 0.5F;
        }

        this.angles = this.hsv;


        // Radii as fractions of the face radius: minute hand 0.9, second hand 0.92, hour hand 0.52
        // and digit ring 0.78.
        int handRadius = (int) (radius * 0.9F);
        int hand2Radius = (int) (radius * 0.92F);
        int hand3Radius = (int) (radius * 0.52F);
        int hourMarkRadius = (int) (radius * 0.78F);

        // Reset on every call because the labels at the end leave the paint at unit*1.2, which
        // would otherwise size the next clock's digits.
        textSize = (int) (unit * 0.9f);
        paint.setTextSize(textSize);

        iconRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);


        paint.setColor(Color.parseColor(colorFace));
        paint.setStrokeWidth(2);
        // The face disc is drawn at 0.98 of the radius.
        canvas.drawCircle(cx, cy, radius * 0.98F, paint);

        paint.setStrokeWidth(10);
        paint.setColor(Color.parseColor(colorHands));


        for (int value : hourMarks) {
            // Digit angle is (value*30 - 90) degrees in radians: 3 gives 0, 6 gives pi/2 and 12
            // gives 3pi/2.
            double radian = (value * 30 - 90) * Math.PI / 180;
            float px = (int) androidx.activity.e_2.cosPoint(radian, hourMarkRadius, (double) cx);
            float py = (int) PaintUtils.polarX(radian, hourMarkRadius, (double) cy);

            // The baseline drops 0.35 of the text size to centre the digit on its mark, and
            // textSize also serves as the half-width of the text path.
            drawTextArc(canvas, paint, String.valueOf(value), (int) px, (int) (py + 0.35f * textSize), textSize);
        }

        // 10 and 11 are drawn with a small extra offset
        int value = 10;
        double radian = (value * 30 - 90) * Math.PI / 180;
        float px = (int) androidx.activity.e_2.cosPoint(radian, hourMarkRadius, (double) cx);
        float py = (int) PaintUtils.polarX(radian, hourMarkRadius, (double) cy);

        // With unit 10, this shifts 10 by 2 px right and 1 px down, on top of the 0.35*textSize
        // drop.
        drawTextArc(canvas, paint, String.valueOf(value), (int) (px + (unit * 0.2f)), (int) (0.35f * textSize + py + (unit * 0.2f) / 2.0f), textSize);

        value = 11;
        radian = (value * 30 - 90) * Math.PI / 180;
        px = (int) androidx.activity.e_2.cosPoint(radian, hourMarkRadius, (double) cx);
        py = (int) PaintUtils.polarX(radian, hourMarkRadius, (double) cy);

        drawTextArc(canvas, paint, String.valueOf(value), (int) (px + (unit * 0.2f)), (int) PaintUtils.scaledSum(textSize, 0.35f, py, (unit * 0.2f) / 2.0f), textSize);

        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(colorHands));
        // Hub ring of radius 0.18 unit, drawn in the hand colour.
        canvas.drawCircle(cx, cy, (unit * 0.18f), this.paint);

        // Each hand uses (180 - angle) degrees converted to radians; the hour hand takes
        // angles[2].
        radian = (180.0F - this.angles[2]) * Math.PI / 180;
        float x1 = (float) PaintUtils.polarX(radian, hand3Radius, (double) cx);
        float y1 = (float) androidx.activity.e_2.cosPoint(radian, hand3Radius, (double) cy);
        float tx1 = (float) PaintUtils.polarX(radian, hourHandLength, (double) cx);
        float ty1 = (float) androidx.activity.e_2.cosPoint(radian, hourHandLength, (double) cy);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(colorHands));
        paint.setStrokeWidth(tailLength);
        // The hour and minute hands are each two lines: a thick round-capped segment from
        // hourHandLength out to the tip, then a thin 3 px line from the centre to the tip.
        canvas.drawLine(tx1, ty1, x1, y1, paint);
        paint.setStrokeWidth(3);
        canvas.drawLine(cx, cy, x1, y1, paint);

        // The minute hand, from angles[1], has the same two-part shape with the longer handRadius.
        radian = (180.0F - this.angles[1]) * Math.PI / 180;
        float x2 = (float) PaintUtils.polarX(radian, handRadius, (double) cx);
        float y2 = (float) androidx.activity.e_2.cosPoint(radian, handRadius, (double) cy);
        float tx2 = (float) PaintUtils.polarX(radian, hourHandLength, (double) cx);
        float ty2 = (float) androidx.activity.e_2.cosPoint(radian, hourHandLength, (double) cy);
        paint.setStrokeWidth(tailLength);
        canvas.drawLine(tx2, ty2, x2, y2, paint);
        paint.setStrokeWidth(3);
        canvas.drawLine(cx, cy, x2, y2, paint);

        radian = (180.0F - this.angles[0]) * Math.PI / 180;
        float x3 = (float) PaintUtils.polarX(radian, hand2Radius, (double) cx);
        float y3 = (float) androidx.activity.e_2.cosPoint(radian, hand2Radius, (double) cy);
        // The second hand uses palette[2] instead of colorHands and has no thick segment.
        paint.setColor(Color.parseColor(palette[2]));
        paint.setStrokeWidth(3);
        canvas.drawLine(cx, cy, x3, y3, paint);
        // At second 0 the radian is pi, so sin is 0 and cos is -1, and the tail ends at (cx, cy +
        // hourHandLength), straight below the centre.
        float x3Tail = (float) (cx - Math.sin(radian) * (double) hourHandLength);
        float y3Tail = (float) (cy - Math.cos(radian) * (double) hourHandLength);
        canvas.drawLine(cx, cy, x3Tail, y3Tail, paint);

        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor(palette[2]));
        // Inner ring 2 px smaller than the hub ring, drawn over it in palette[2].
        canvas.drawCircle(cx, cy, (unit * 0.18f) - 2, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colorFace));
        // A dot of radius 1.2 in the face colour marks the exact centre.
        canvas.drawCircle(cx, cy, 1.2f, this.paint);


        paint.setStyle(Paint.Style.FILL);
        // Labels draw at unit*1.2, but their offsets below the face bottom use textSize
        // (unit*0.9): city at 2.1, day at 3.8 and offset at 5.5 sizes, i.e. 18.9, 34.2 and 49.5 px
        // with unit 10.
        paint.setTextSize(unit * 1.2f);
        paint.setColor(Color.parseColor(palette[1]));
        drawTextArc(canvas, paint, city, (int) cx, (int) (textSize * 2.1 + (double) (cy + radius)), (int) (radius));

        paint.setTextSize(unit * 1.2f);
        paint.setColor(Color.parseColor(palette[4]));
        String dayLabel = "Today";
        // Compares calendar days in this clock's zone and the device zone at the same instant;
        // with a null formatter, the label stays Today.
        if (hoursFormat != null) {
            Calendar zoneDay = Calendar.getInstance(hoursFormat.getTimeZone());
            zoneDay.setTime(now);
            Calendar localDay = Calendar.getInstance();
            localDay.setTime(now);
            // The key is year*1000 + day of year, and since the day of year never exceeds 366,
            // keys sort by date; for example, Y*1000+365 is below (Y+1)*1000+1. Any later day
            // gives Tomorrow and any earlier day gives Yesterday, however many days apart they
            // are.
            int zoneKey = zoneDay.get(Calendar.YEAR) * 1000 + zoneDay.get(Calendar.DAY_OF_YEAR);
            int localKey = localDay.get(Calendar.YEAR) * 1000 + localDay.get(Calendar.DAY_OF_YEAR);
            if (zoneKey > localKey) {
                dayLabel = "Tomorrow";
            } else if (zoneKey < localKey) {
                dayLabel = "Yesterday";
            }
        }
        drawTextArc(canvas, paint, dayLabel, (int) cx, (int) (textSize * 3.8 + (double) (cy + radius)), (int) (radius));

        drawTextArc(canvas, paint, utcOffset, (int) cx, (int) (textSize * 5.5 + (double) (cy + radius)), (int) (radius));
    }

    /**
     * Reads indexes 0 to 3, so the registry needs at least four entries. Each zone gets its own
     * ss, mm and hh formatters in the default locale set to that zone, plus a city label and a
     * formatted offset, and timeZone ends as the fourth zone's.
     */
    public void initZones(){
        zones = ZoneRegistry.zones.toArray(new ZoneEntry[0]);


        timeZone = zones[0].timeZone;
        secondsFormat0 = new SimpleDateFormat("ss", Locale.getDefault());
        secondsFormat0.setTimeZone(timeZone);

        minutesFormat0 = new SimpleDateFormat("mm", Locale.getDefault());
        minutesFormat0.setTimeZone(timeZone);

        hoursFormat0 = new SimpleDateFormat("hh", Locale.getDefault());
        hoursFormat0.setTimeZone(timeZone);

        cityName0 = parseCity(zones[0].getZoneId());
        utcOffset0 = zones[0].formatOffset();


        timeZone = zones[1].timeZone;
        secondsFormat1 = new SimpleDateFormat("ss", Locale.getDefault());
        secondsFormat1.setTimeZone(timeZone);

        minutesFormat1 = new SimpleDateFormat("mm", Locale.getDefault());
        minutesFormat1.setTimeZone(timeZone);

        hoursFormat1 = new SimpleDateFormat("hh", Locale.getDefault());
        hoursFormat1.setTimeZone(timeZone);

        cityName1 = parseCity(zones[1].getZoneId());
        utcOffset1 = zones[1].formatOffset();

        timeZone = zones[2].timeZone;
        secondsFormat2 = new SimpleDateFormat("ss", Locale.getDefault());
        secondsFormat2.setTimeZone(timeZone);

        minutesFormat2 = new SimpleDateFormat("mm", Locale.getDefault());
        minutesFormat2.setTimeZone(timeZone);

        hoursFormat2 = new SimpleDateFormat("hh", Locale.getDefault());
        hoursFormat2.setTimeZone(timeZone);

        cityName2 = parseCity(zones[2].getZoneId());
        utcOffset2 = zones[2].formatOffset();

        timeZone = zones[3].timeZone;
        secondsFormat3 = new SimpleDateFormat("ss", Locale.getDefault());
        secondsFormat3.setTimeZone(timeZone);

        minutesFormat3 = new SimpleDateFormat("mm", Locale.getDefault());
        minutesFormat3.setTimeZone(timeZone);

        hoursFormat3 = new SimpleDateFormat("hh", Locale.getDefault());
        hoursFormat3.setTimeZone(timeZone);

        cityName3 = parseCity(zones[3].getZoneId());
        utcOffset3 = zones[3].formatOffset();
    }

    /**
     * Splits on slash and returns the last segment: Asia/Tokyo gives Tokyo, and
     * America/Argentina/Cordoba gives Cordoba, with underscores kept. An id whose second segment
     * is empty, such as A//B, is returned whole.
     */
    public final String parseCity(String zoneId){
        String[] tz = zoneId.split("/");
        if(tz[1].equalsIgnoreCase("")){
            return zoneId;
        }else{
            return tz[tz.length - 1];
        }

    }

    /**
     * Draws along a straight horizontal path from cx - radius to cx + radius at y, so with centre
     * alignment the text is centred on cx with baseline y. The paint keeps CENTER alignment
     * afterwards.
     */
    public final void drawTextArc(Canvas canvas, Paint paint, String text, int cx, int y, int radius) {
        paint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        textPath.moveTo((float) (cx - radius), (float) y);
        textPath.lineTo((float) (cx + radius), (float) y);
        canvas.drawTextOnPath(text, textPath, 0f, 0f, paint);
    }

    @Override
    public void onAttachedToWindow() {
        // Cleared before the ticker starts so a re-attached view ticks again.
        this.detached = false;
        super.onAttachedToWindow();
        // The Handler replaces any earlier one, and the ticker below runs once at once, drawing
        // and queuing its next run.
        handler = new Handler();
        // Redraw about once per second until the view is detached
        (this.ticker = new Runnable() {
            @Override
            public final void run() {

                WorldClockView place = WorldClockView.this;
                // The loop ends once onDetachedFromWindow has run.
                if (place.detached) {
                    return;
                }

                place.invalidate();
                long uptimeMillis;
                long nowMs = uptimeMillis = SystemClock.uptimeMillis();
                // postAtTime expects an uptime-based time, which matches SystemClock.uptimeMillis.
                long nextTick = ViewUtils.computeOffset(uptimeMillis, 1000L, 1000L, nowMs);
                place.handler.postAtTime(place.ticker, nextTick);
            }
        }).run();
    }

    /**
     * Outside edit mode, a tap opens the WorldClockPanel editor through LauncherUtils.showPanel
     * under the tag WORLD_CLOCK_EDIT_MODE; in edit mode, this method does nothing.
     */
    @Override
    public final void onClick(View view) {
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            View panelView = new WorldClockPanel().createView(LauncherAct.instance);
            String tag = "WORLD_CLOCK_EDIT_MODE";
            LauncherUtils.showPanel(panelView, tag);
        }
    }


    /**
     * removeCallbacks drops the queued ticker, and the flag stops any run that still fires.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.handler.removeCallbacks(this.ticker);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        setTextOnCanvas(canvas);

        // The background is drawn after setTextOnCanvas and before the remove icon and the clocks,
        // so the clocks paint over it.
        iconPaint.setColor(Color.parseColor(palette[3]));
        iconRect.set(padding,padding,innerWidth,innerHeight);
        canvas.drawRoundRect(iconRect,cornerRadius,cornerRadius,iconPaint);

        setRemoveIconOnCanvas(canvas);

        // Four clocks side by side
        float gap = (0.048f * innerWidth);
        // Four blocks with five gaps fill the inner width, and faceSize is each clock's radius.
        // Example with innerWidth 500 and padding 20: gap 24, blockSize 90 and radius 45, giving
        // centres at x 89, 203, 317 and 431, and y 93.5.
        float blockSize = (innerWidth - 5f * gap - padding) /4;
        float faceSize = blockSize / 2;
        float clockPadY = 1.1f * faceSize + gap;

        drawClock(canvas, palette[1], palette[5], padding + (gap + faceSize), padding + clockPadY, faceSize, secondsFormat0, minutesFormat0, hoursFormat0, cityName0, utcOffset0);
        drawClock(canvas, palette[1], palette[5], padding + (3*faceSize + 2*gap), padding + clockPadY, faceSize, secondsFormat1, minutesFormat1, hoursFormat1, cityName1, utcOffset1);
        // The third clock swaps the scheme, with face palette[0] and hands palette[1].
        drawClock(canvas, palette[0], palette[1], padding + (5*faceSize + 3*gap), padding + clockPadY, faceSize, secondsFormat2, minutesFormat2, hoursFormat2, cityName2, utcOffset2);
        drawClock(canvas, palette[1], palette[5], padding + (7*faceSize + gap*4), padding + clockPadY, faceSize, secondsFormat3, minutesFormat3, hoursFormat3, cityName3, utcOffset3);
    }
}
