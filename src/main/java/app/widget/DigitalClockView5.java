/*
 * Draws a digital clock widget: a coloured rounded rectangle holding the hour:minute text, either
 * an "A" or a drawn stem-and-disc glyph, and a stroked M outline. All positions come from
 * strokeUnit, relative to the midpoint of the inner width and to centerY. Colours come from the
 * palette picked by bgColor. Outside the drawer, the constructor and onReset post a
 * TimeTextUpdater after 350 ms, and a click opens alarms unless edit mode is on. In the drawer,
 * fixed preview text is shown.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable;
import app.home.LayoutUtils;

public final class DigitalClockView5 extends EditableIconView implements Refreshable, View.OnClickListener {
    public int colorIndex;
    /**
     * Entry 0 fills the background; entry 1 colours all the text and glyphs.
     */
    public String[] colors;
    /**
     * One fortieth of the width; every offset and size in onDraw is a multiple of it.
     */
    public final int strokeUnit;
    public final Paint paint;
    public final Path path;
    /**
     * Vertical centre that serves as the baseline reference for every element.
     */
    public final int centerY;
    public String hourText = "";
    public String minuteText = "";
    /**
     * Only the exact value "AM" draws the letter A; any other value, including an empty string,
     * draws the stem-and-disc glyph.
     */
    public String amPmText = "";
    public final Calendar calendar;
    public final Context context;

    public String hourPattern;

    public DigitalClockView5(Context context, int left, int top, int size, WidgetConfig widgetSize, boolean isDrawer) {
        super(context, left, top, size, widgetSize);
        this.context = context;
        // Throws NumberFormatException if bgColor is not an integer; an out-of-range value falls
        // back to palette 0.
        colorIndex = Integer.parseInt(widgetSize.bgColor);

        // With a width of 200 and a height of 100, strokeUnit is 5 and centerY is 50.
        strokeUnit = width / 40;
        centerY = height / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        calendar = Calendar.getInstance();

        List<String[]> colorList = getPossibleColorList();
        // An index outside 0–4 selects the first palette.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
        // Drawer previews show static text and get no click listener and no updater.
        if (isDrawer) {
            hourText = "09";
            minuteText = "10";
            amPmText = "AM";
        } else {
            setOnClickListener(this);
            new android.os.Handler().postDelayed(new TimeTextUpdater(this), 350);
        }
    }

    /**
     * Each set holds five background/foreground pairs, so valid bgColor values are 0–4.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{
                    "#ad451f",
                    "#000000"
            });
            colorList.add(new String[]{
                    "#2a1155",
                    "#bcbcbc"
            });
            colorList.add(new String[]{
                    "#727722",
                    "#000000"
            });
            colorList.add(new String[]{
                    "#064731",
                    "#bcbcbc"
            });
            colorList.add(new String[]{
                    "#1d955f",
                    "#444444",
            });
        } else {
            colorList.add(new String[]{
                    "#e89a7d",
                    "#FFFFFF"
            });
            colorList.add(new String[]{
                    "#692bd4",
                    "#FFFFFF"
            });
            colorList.add(new String[]{
                    "#ced46a",
                    "#FFFFFF"
            });
            colorList.add(new String[]{
                    "#07553b",
                    "#FFFFFF"
            });
            colorList.add(new String[]{
                    "#ADEFD1",
                    "#444444",
            });
        }
        return colorList;
    }


    @Override
    public final void onItemChanged(WidgetConfig widgetSize) {
        // Reapplies the palette index with the same fallback; the new colours appear on the next
        // draw.
        colorIndex = Integer.parseInt(widgetSize.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        // Palette background inside the padded rounded rectangle.
        backgroundPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, backgroundPaint);

        // Reset on every frame because the previous frame leaves the paint in stroke style.
        paint.setStyle(Paint.Style.FILL);
        // Style 0 is restored here because the AM branch switches the shared paint to style 1, and
        // that setting would otherwise carry into the next frame's time text.
        LayoutUtils.setTypefaceStyle(paint, 0);
        paint.setColor(Color.parseColor(colors[1]));
        // A text size of 7 units, which is 35 px when strokeUnit is 5.
        paint.setTextSize(strokeUnit * 7f);
        paint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(padding + strokeUnit * 2, centerY);
        // The path runs from 2 units inside the padding to 4 units past the inner midpoint; centre
        // alignment puts the text at the path's midpoint.
        path.lineTo(innerWidth / 2f + strokeUnit * 4, centerY);
        // The vertical offset of 2.5 units lowers the baseline below centerY so the digits sit
        // roughly centred on it.
        canvas.drawTextOnPath(hourText + ":" + minuteText, path, 0, strokeUnit * 2.5f, paint);

        if (amPmText.equals("AM")) {
            LayoutUtils.setTypefaceStyle(paint, 1);
            path.reset();
            // A short path from 6 to 9 units past the midpoint holds the single letter.
            path.moveTo(innerWidth / 2f + strokeUnit * 6, centerY);
            path.lineTo(innerWidth / 2f + strokeUnit * 9, centerY);
            canvas.drawTextOnPath("A", path, 0, strokeUnit * 2.5f, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            // A filled disc of radius 1.5 units at 8 units past the midpoint, spanning from 2
            // units above centerY to 1 unit below it.
            canvas.drawCircle(innerWidth / 2f + strokeUnit * 8, centerY - strokeUnit / 2f, strokeUnit * 3 / 2f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeUnit * 3 / 2f);
            // A vertical stroke 1.5 units wide at 6.5 units, running from 2 units above centerY to
            // 2.5 units below it; with the disc in its upper part, this forms the glyph.
            canvas.drawLine(innerWidth / 2f + strokeUnit * 6.5f, centerY - strokeUnit * 2, innerWidth / 2f + strokeUnit * 6.5f, centerY + strokeUnit * 2.5f, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        // A thin quarter-unit stroke is used for the M outline.
        paint.setStrokeWidth(strokeUnit / 4f);
        path.reset();
        // The outline goes up the left leg at 11 units, down to the middle vertex at 13 units, up
        // to 15 units and down the right leg.
        path.moveTo(innerWidth / 2f + strokeUnit * 11, centerY + strokeUnit * 2.5f);
        path.lineTo(innerWidth / 2f + strokeUnit * 11, centerY - strokeUnit * 2f);
        path.lineTo(innerWidth / 2f + strokeUnit * 13, centerY - strokeUnit / 2f);
        path.lineTo(innerWidth / 2f + strokeUnit * 15, centerY - strokeUnit * 2f);
        path.lineTo(innerWidth / 2f + strokeUnit * 15, centerY + strokeUnit * 2.5f);
        // Closing the path adds a bottom edge that joins the two legs.
        path.close();
        canvas.drawPath(path, paint);


        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onClick(View v) {
        // Opens alarms unless edit mode is on.
        if (com.alvaria.ioslauncher.LauncherAct.instance.getItemOption().getInEditMode()) return;
        LauncherUtils.openAlarms(context);
    }


    @Override
    public void onReset() {
        // Reposts the one-shot updater 350 ms later.
        new android.os.Handler().postDelayed(new TimeTextUpdater(this), 350);
    }
}
