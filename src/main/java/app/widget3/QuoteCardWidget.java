/*
 * Draws a quote card on the home screen: a rounded background, the current quote word-wrapped onto
 * a horizontal path, its title after a tilde, and two chevron arrows at the left and right edges.
 * currentIndex picks the quote from BadgeCounts.quotes. It is read from PrefsStore at construction
 * and written back after each step, so a newly built widget resumes there. onTouch turns a tap on
 * an arrow into a step back or forward with wrap-around and calls invalidate, and onDraw then
 * rebuilds the text from the new index. The widget config's bgColor chooses a color pair from a
 * list that depends on the theme.
 */
package app.widget3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.home.ViewUtils;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import badges.BadgeCounts;

public final class QuoteCardWidget extends EditableIconView {

    /**
     * Touch-down position, recorded on ACTION_DOWN. ACTION_UP uses this position, not the up
     * position, to decide which arrow was hit.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Set by the gesture listener on a long press and cleared on a single tap, then passed to the
     * threshold check on ACTION_UP.
     */
    public boolean longPressed;

    public final TextPaint textPaint;
    public final Paint strokePaint;
    public final Path path;
    /**
     * Pair taken from getPossibleColorList: index 0 is the card background, index 1 the text and
     * arrow color.
     */
    public String[] colorPair;
    public String currentTitle = "";
    /**
     * Working copy that the wrap loop in onDraw consumes until it is empty; onDraw refills it from
     * the quote list before each pass.
     */
    public String currentText = "";
    public int lineCount = 0;
    public int maxCharsPerLine = 0;
    public int colorIndex;
    public int currentIndex;
    public PrefsStore settings;
    /**
     * One fortieth of the view's width and height. Text positions, arrow shapes and hit zones are
     * all measured in these units; for a 400 by 400 view each unit is 10 pixels.
     */
    public final float unitWidth;
    public final float unitHeight;

    public QuoteCardWidget(Context context, int page, int x, int y, WidgetConfig widgetConf, boolean isReadOnly) {
        super(context, page, x, y, widgetConf);
        this.settings = androidx.activity.result.AppLocator.prefs();
        this.unitWidth = width / 40f;
        this.unitHeight = height / 40f;
        this.path = new Path();
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stored number is used directly as an index into the quote list.
        this.currentIndex = settings.getQuotesSeqNo();
        this.currentTitle = BadgeCounts.quotes.get(currentIndex).title;
        this.currentText = BadgeCounts.quotes.get(currentIndex).text;
        // Read-only instances get no gesture listener, so nothing here ever sets longPressed for
        // them.
        if (!isReadOnly) {
            gestureDetector = new GestureDetector(context, new quoteGestureListener());
        }
        // bgColor holds a list index, not a color. A non-numeric value makes parseInt throw, and
        // an index outside 0 to 4 falls back to the first pair.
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
    }

    /**
     * Builds a new list of five background/text pairs on each call, choosing the dark or light set
     * from the preference at call time.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#000000", "#ffffff"});
            colorList.add(new String[]{"#990000", "#000000"});
            colorList.add(new String[]{"#800080", "#FFFF00"});
            colorList.add(new String[]{"#008000", "#ffffff"});
            colorList.add(new String[]{"#4D5656", "#00FFFF"});
        } else {
            colorList.add(new String[]{"#ffffff", "#000000"});
            colorList.add(new String[]{"#669900", "#ffffff"});
            colorList.add(new String[]{"#00ffcc", "#000000"});
            colorList.add(new String[]{"#006666", "#ffffff"});
            colorList.add(new String[]{"#9900ff", "#ffffff"});
        }


        return colorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConf) {
        // Resolves the pair with the same fallback as the constructor. Only the text color is set
        // here, because onDraw reapplies the background and arrow colors from colorPair on every
        // draw.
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
        // Reset on each draw because the wrap loop below empties currentText; without this, a
        // second draw would show no quote.
        currentTitle = BadgeCounts.quotes.get(currentIndex).title;
        currentText = BadgeCounts.quotes.get(currentIndex).text;
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colorPair[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        // Quote text is one ninth of the view height. The first line sits at 9 units and each
        // later line is pushed down 5.5 units through the vertical offset, so the third line lands
        // at 9 + 11 = 20 units.
        textPaint.setTextSize(height / 9.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(padding + innerWidth / 12.0f, unitHeight * 9.0f);
        path.lineTo(innerWidth - innerWidth / 12.0f, unitHeight * 9.0f);
        // This is the number of characters that fit on one line, minus 7. A chunk shorter than
        // this, or one holding the whole rest, is drawn without a separator search. For example,
        // if 30 characters fit, chunks under 23 are drawn whole.
        maxCharsPerLine = textPaint.breakText(currentText, true, innerWidth - innerWidth / 6.0f - padding, null) - 7;
        lineCount = 0;
        // wrap the text into lines, breaking at a space, period or comma
        while (currentText.length() != 0) {
            // Counts the leading characters that fit in innerWidth minus a sixth of it minus
            // padding. For innerWidth 360 and padding 20, that width is 280 pixels.
            int i = textPaint.breakText(currentText, true, innerWidth - innerWidth / 6.0f - padding, null);
            String substring = currentText.substring(0, i);
            if (i < maxCharsPerLine || i == currentText.length()) {
                canvas.drawTextOnPath(substring, path, 0.0f, unitHeight * 5.5f * lineCount, textPaint);
                lineCount++;
                currentText = currentText.substring(i);
            } else {
                // Walks back from the chunk's last character looking for a space, period or comma.
                // The line ends just before it, and the separator stays at the front of the
                // remaining text, so the next line starts with it.
                while (true) {
                    int i2 = i - 1;
                    // If no separator is found down to index 1, the whole measured chunk becomes
                    // one line and is removed from the text.
                    if (i2 <= 0) {
                        currentText = currentText.substring(substring.length());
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

        // The title is smaller, at one thirteenth of the height, and sits on a full-width path 35
        // units from the top.
        textPaint.setTextSize(height / 13.0f);
        path.reset();
        path.moveTo(padding, unitHeight * 35.0f);
        path.lineTo(innerWidth, unitHeight * 35.0f);
        canvas.drawTextOnPath("~" + currentTitle, path, 0.0f, 0.0f, textPaint);

        //draw arrows
        strokePaint.setColor(Color.parseColor(colorPair[1]));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(unitWidth / 4.0f);
        // The right chevron starts 2 units left of innerWidth and 2 units above the middle, points
        // to innerWidth minus 1 unit at mid height, takes its lower point from
        // ViewUtils.lineToScaled, and closes through a notch at 1.5 units. The right hit zone in
        // onTouch spans the same 1 to 2 units.
        path.reset();
        path.moveTo(innerWidth - unitWidth * 2.0f, height / 2.0f - unitHeight * 2.0f);
        path.lineTo(innerWidth - unitWidth, height / 2.0f);
        ViewUtils.lineToScaled(unitHeight, 2.0f, height / 2.0f, path, innerWidth - unitWidth * 2.0f);
        path.lineTo(innerWidth - unitWidth * 1.5f, height / 2.0f);
        path.close();
        canvas.drawPath(path, strokePaint);

        // The left chevron mirrors the right one from the padding edge and points left.
        path.reset();
        path.moveTo(padding + unitWidth * 2.0f, height / 2.0f - unitHeight * 2.0f);
        path.lineTo(padding + unitWidth, height / 2.0f);
        ViewUtils.lineToScaled(unitHeight, 2.0f, height / 2.0f, path, padding + unitWidth * 2.0f);
        path.lineTo(padding + unitWidth * 1.5f, height / 2.0f);
        path.close();
        canvas.drawPath(path, strokePaint);

        // Drawn last so the remove icon lies above the card and text.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Arrow taps are ignored in edit mode, but every event still reaches the base class at the
        // end.
        if (!LauncherAct.launcher.getItemOption().getInEditMode()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = event.getX();
                    float upY = event.getY();

                    // A touch counts as a tap only if it passes the threshold check, which also
                    // receives the long-press flag.
                    if (LauncherUtils.isWithinThreshold(touchDownX, upX, touchDownY, upY, longPressed)) {
                        // Left arrow zone: x between padding plus 1 and 2 units, y within 2 units
                        // of the middle. With 10-pixel units, padding 20 and height 400, that is x
                        // from 30 to 40 and y from 180 to 220, bounds excluded.
                        if ((touchDownX > padding + unitWidth && touchDownX < padding + unitWidth * 2.0f) && (touchDownY > (height / 2.0f) - (unitHeight * 2.0f) && touchDownY < (height / 2.0f) + (unitHeight * 2.0f))) {
                            // From index 0 this wraps to the last quote.
                            if (currentIndex <= 0)
                                currentIndex = BadgeCounts.quotes.size() - 1;
                            else currentIndex -= 1;

                            currentTitle = BadgeCounts.quotes.get(currentIndex).title;
                            currentText = BadgeCounts.quotes.get(currentIndex).text;
                            // Persists the index so a newly built widget starts from it.
                            settings.setQuotesSeqNo(currentIndex);

                            invalidate();
                        } else if ((touchDownX > innerWidth - unitWidth * 2.0f && touchDownX < innerWidth - unitWidth) && (touchDownY > (height / 2.0f) - (unitHeight * 2.0f) && touchDownY < (height / 2.0f) + (unitHeight * 2.0f))) {
                            // From the last quote this wraps to index 0.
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
     * Records whether the current gesture was a long press so onTouch can pass that to the tap
     * check; a single tap clears the flag.
     */
    public final class quoteGestureListener extends GestureDetector.SimpleOnGestureListener {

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
