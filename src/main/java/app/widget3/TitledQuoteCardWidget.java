/*
 * Draws a quote card like the plain quote widget but with a localized header above the quote,
 * smaller text and wider arrows. The quote comes from BadgeCounts.quotes at currentIndex, which is
 * read from and saved to the same PrefsStore quote setting the plain widget uses. onTouch steps
 * the index back or forward with wrap-around when an arrow is tapped and calls invalidate. onDraw
 * then refills the text, wraps it at spaces, periods or commas, and draws the title, header and
 * arrows. The background and text colors come from a theme-dependent pair list chosen by the
 * config's bgColor index.
 */
package app.widget3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.home.ViewUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import badges.BadgeCounts;

public final class TitledQuoteCardWidget extends EditableIconView {

    public float touchDownX;
    public float touchDownY;
    /**
     * Only the gesture listener changes this flag; ACTION_UP hands it to the threshold check.
     */
    public boolean longPressed;

    public final TextPaint textPaint;
    public final Paint strokePaint;
    public final Path path;
    /**
     * Index 0 is the background color, index 1 the text and arrow color.
     */
    public String[] colorPair;
    public String currentTitle = "";
    /**
     * Consumed by the wrap loop and refilled at the start of each onDraw.
     */
    public String currentText = "";
    public String headerText = "";
    public int lineCount = 0;
    public int maxCharsPerLine = 0;
    public int colorIndex;
    public int currentIndex;
    public final PrefsStore settings;
    /**
     * One fortieth of the view size, the unit for all positions and hit zones; a 400-pixel view
     * gives 10-pixel units.
     */
    public final float unitWidth;
    public final float unitHeight;

    public TitledQuoteCardWidget(Context context, int page, int x, int y, WidgetConfig widgetConf, boolean isReadOnly) {
        super(context, page, x, y, widgetConf);
        headerText = context.getResources().getString(R.string.quotes);

        this.settings = androidx.activity.result.AppLocator.prefs();
        this.unitWidth = width / 40f;
        this.unitHeight = height / 40f;
        this.path = new Path();
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Shares this stored index with the other quote widget; it is used directly as a list
        // index.
        this.currentIndex = settings.getQuotesSeqNo();
        this.currentTitle = BadgeCounts.quotes.get(currentIndex).title;
        this.currentText = BadgeCounts.quotes.get(currentIndex).text;
        if (!isReadOnly) {
            gestureDetector = new GestureDetector(context, new TitledQuoteGestureListener());
        }
        // bgColor is parsed as an index; anything outside 0 to 4 falls back to the first pair, and
        // non-numeric text makes parseInt throw.
        colorIndex = Integer.parseInt(widgetConf.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            colorPair = colors.get(colorIndex);
        } else {
            colorPair = colors.get(0);
        }

        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor(colorPair[1]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLinearText(true);
        textPaint.setStrokeWidth(unitWidth);

        // Shortens the header with a trailing ellipsis to half the view width, measured by
        // textPaint as set up at this point; this happens once, not on each draw.
        headerText = (String) TextUtils.ellipsize(headerText, textPaint, (width / 2.0f), TextUtils.TruncateAt.END);
    }

    /**
     * Returns a fresh list of five background/text pairs, picking the dark or light set from the
     * preference at call time.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#000000", "#FFFFFF"});
            colorList.add(new String[]{"#145A32", "#FFFFFF"});

            colorList.add(new String[]{"#34495E", "#000000"});
            colorList.add(new String[]{"#7B241C", "#000000"});
            colorList.add(new String[]{"#454545", "#00FFFF"});
        } else {
            colorList.add(new String[]{"#ffffff", "#000000"});
            colorList.add(new String[]{"#808080", "#ffffff"});
            colorList.add(new String[]{"#ff0000", "#ffffff"});
            colorList.add(new String[]{"#004080", "#ffffff"});
            colorList.add(new String[]{"#ffcc66", "#000000"});
        }


        return colorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConf) {
        // Uses the same fallback as the constructor. Only the text color is refreshed here, since
        // onDraw reads colorPair again for the background and arrows.
        colorIndex = Integer.parseInt(widgetConf.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            colorPair = colors.get(colorIndex);
        } else {
            colorPair = colors.get(0);
        }
        textPaint.setColor(Color.parseColor(colorPair[1]));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Needed on every draw because the wrap loop below leaves currentText empty.
        currentTitle = BadgeCounts.quotes.get(currentIndex).title;
        currentText = BadgeCounts.quotes.get(currentIndex).text;
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colorPair[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        // The corners here use half the base corner radius.
        canvas.drawRoundRect(iconRect, cornerRadius / 2.0f, cornerRadius / 2.0f, iconPaint);

        textPaint.setTextSize(height / 18.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(padding + innerWidth / 12.0f, unitHeight * 10.0f);
        path.lineTo(innerWidth - innerWidth / 12.0f, unitHeight * 10.0f);
        // This is the characters that fit on one line, minus 5. Shorter chunks, and one holding the
        // whole rest, are drawn whole. For example, 40 fitting characters gives 35.
        maxCharsPerLine = textPaint.breakText(currentText, true, innerWidth - innerWidth / 6.0f - padding, null) - 5;
        lineCount = 0;
        // wrap the text into lines, breaking at a space, period or comma
        while (currentText.length() != 0) {
            // Characters that fit in innerWidth minus a sixth minus padding; for innerWidth 360
            // and padding 20 that is 280 pixels.
            int i = textPaint.breakText(currentText, true, innerWidth - innerWidth / 6.0f - padding, null);
            String substring = currentText.substring(0, i);
            if (i < maxCharsPerLine || i == currentText.length()) {
                canvas.drawTextOnPath(substring, path, 0.0f, unitHeight * 5.5f * lineCount, textPaint);
                lineCount++;
                currentText = currentText.substring(i);
            } else {
                // Saved before the loop because the loop decrements i. It is never below 1, so the
                // fallback cut always removes at least one character and the outer loop moves on.
                int breakAt = Math.max(i, 1);
                while (true) {
                    // Scans back from the chunk's last character for a separator. The separator is
                    // left at the front of the rest, so it begins the next line.
                    int i2 = i - 1;
                    if (i2 <= 0) {
                        // With no separator found, the whole measured chunk is drawn as one line.
                        substring = currentText.substring(0, breakAt);
                        currentText = currentText.substring(breakAt);
                        break;
                    } else if (substring.charAt(i2) == ' ' || substring.charAt(i2) == '.' || substring.charAt(i2) == ',') {
                        substring = currentText.substring(0, i2);
                        currentText = currentText.substring(i2);
                        break;
                    } else {
                        i = i2;
                    }
                }
                canvas.drawTextOnPath(substring, path, 0.0f, unitHeight * 5.5f * lineCount, textPaint);
                lineCount++;
            }
        }

        // The title uses one nineteenth of the height on a path 38 units down, lifted half a unit,
        // so its baseline is at 37.5 units.
        textPaint.setTextSize(height / 19.0f);
        path.reset();
        path.moveTo(padding, unitHeight * 38.0f);
        path.lineTo(innerWidth, unitHeight * 38.0f);
        canvas.drawTextOnPath("~" + currentTitle, path, 0.0f, -unitHeight / 2.0f, textPaint);

        // The header reuses the title's path but is lifted 32 units, giving a baseline at 6 units,
        // at one thirteenth of the height.
        textPaint.setTextSize(height / 13.0f);
        canvas.drawTextOnPath(headerText, path, 0.0f, -unitHeight * 32.0f, textPaint);

        //draw arrows
        strokePaint.setColor(Color.parseColor(colorPair[1]));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(unitWidth / 4.0f);
        // These chevrons span 1 to 3 units from each edge, with the notch at 2 units, so they are
        // wider than the other widget's arrows.
        path.reset();
        path.moveTo(innerWidth - unitWidth * 3.0f, height / 2.0f - unitHeight * 2.0f);
        path.lineTo(innerWidth - unitWidth, height / 2.0f);
        ViewUtils.lineToScaled(unitHeight, 2.0f, height / 2.0f, path, innerWidth - unitWidth * 3.0f);
        path.lineTo(innerWidth - unitWidth * 2.0f, height / 2.0f);
        path.close();
        canvas.drawPath(path, strokePaint);

        path.reset();
        path.moveTo(padding + unitWidth * 3.0f, height / 2.0f - unitHeight * 2.0f);
        path.lineTo(padding + unitWidth, height / 2.0f);
        ViewUtils.lineToScaled(unitHeight, 2.0f, height / 2.0f, path, padding + unitWidth * 3.0f);
        path.lineTo(padding + unitWidth * 2.0f, height / 2.0f);
        path.close();
        canvas.drawPath(path, strokePaint);

        // Drawn last so the remove icon stays on top.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Arrow handling is skipped in edit mode, and super.onTouch still gets every event.
        if (!LauncherAct.launcher.getItemOption().getInEditMode()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = event.getX();
                    float upY = event.getY();

                    if (LauncherUtils.isWithinThreshold(touchDownX, upX, touchDownY, upY, longPressed)) {
                        // Left arrow zone: x between padding plus 1 and 3 units, y within 2 units
                        // of mid height. With padding 20 and 10-pixel units, that is x from 30 to
                        // 50.
                        if ((touchDownX > padding + unitWidth && touchDownX < padding + unitWidth * 3.0f) && (touchDownY > (height / 2.0f) - (unitHeight * 2.0f) && touchDownY < (height / 2.0f) + (unitHeight * 2.0f))) {
                            // From the first quote this wraps to the last.
                            if (currentIndex <= 0)
                                currentIndex = BadgeCounts.quotes.size() - 1;
                            else currentIndex -= 1;

                            currentTitle = BadgeCounts.quotes.get(currentIndex).title;
                            currentText = BadgeCounts.quotes.get(currentIndex).text;
                            // Saving here lets a newly built widget of either quote type start at
                            // this quote.
                            settings.setQuotesSeqNo(currentIndex);

                            invalidate();
                        } else if ((touchDownX > innerWidth - unitWidth * 3.0f && touchDownX < innerWidth - unitWidth) && (touchDownY > (height / 2.0f) - (unitHeight * 2.0f) && touchDownY < (height / 2.0f) + (unitHeight * 2.0f))) {
                            // From the last quote this wraps to the first.
                            if (currentIndex >= BadgeCounts.quotes.size() - 1)
                                currentIndex = 0;
                            else currentIndex += 1;

                            currentTitle = BadgeCounts.quotes.get(currentIndex).title;
                            currentText = BadgeCounts.quotes.get(currentIndex).text;
                            settings.setQuotesSeqNo(currentIndex);
                            invalidate();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return super.onTouch(v, event);
    }

    /**
     * Sets longPressed on a long press and clears it on a single tap, for the threshold check in
     * onTouch.
     */
    public final class TitledQuoteGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }
}
