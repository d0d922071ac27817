/*
 * Draws a square launcher widget that shows one entry of the shared BadgeCounts.quotes list. It
 * shows the entry's icon from QuoteManager, its text wrapped over several lines, its title near
 * the bottom, and two chevrons that step through the list. The selected position is restored from
 * PrefsStore in the constructor, written back on each chevron step, and used to re-read title and
 * text on every draw. onTouch compares the down point of a tap with the chevron boxes, and the
 * inner GestureListener supplies the long-press flag that the tap threshold check also receives.
 * The colour pair is chosen from WidgetConfig.bgColor, and onItemChanged chooses it again.
 */
package app.widget3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;

import com.alvaria.ioslauncher.LauncherAct;

import model.WidgetConfig;

import badges.BadgeCounts;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;
import launcher.quote.QuoteManager;

public final class CompactSwitcherWidget extends EditableIconView
{
    public final TextPaint textPaint;
    /**
     * Layout works on a 40 by 40 grid of the view: a width of 400 gives a unitWidth of 10, so on a
     * 400-high view 34 * unitHeight is y = 340.
     */
    public final float unitWidth;
    public final float unitHeight;
    public final Path path;
    public final Paint strokePaint;
    public QuoteManager iconLoader;
    public PrefsStore prefs;

    /**
     * Pair of colour strings taken from getPossibleColorList; in this widget element 0 fills the
     * rounded background and element 1 colours the text and the chevron strokes.
     */
    public String[] colorScheme;
    public int colorIndex;
    /**
     * Set true by GestureListener on a long press and false on a single tap up, then passed to
     * LauncherUtils.isWithinThreshold when the finger lifts.
     */
    public boolean longPressed;
    
    public Drawable icon;
    public String currentTitle = "";
    public String currentText = "";
    /**
     * Position in BadgeCounts.quotes of the entry shown; the chevron taps keep it in 0..size-1 by
     * wrapping at both ends.
     */
    public int selectedIndex;
    /**
     * Point of the last ACTION_DOWN; on ACTION_UP this point, not the lift point, decides which
     * chevron was tapped.
     */
    public float touchDownX, touchDownY;
    public int lineIndex = 0;
    /**
     * Character count a line must reach before the wrap loop looks back for a space, period or
     * comma; recomputed on every draw.
     */
    public int lineLimit = 0;

    public CompactSwitcherWidget(final Context context, final int gridX, final int gridY, final int gridSize, final WidgetConfig widgetConfig, final boolean flag)
    {
        super(context, gridX, gridY, gridSize, widgetConfig);
        prefs = AppLocator.prefs();
        unitWidth = this.width / 40.0f;
        unitHeight = this.height / 40.0f;
        path = new Path();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        strokePaint = new Paint(1);
	    
        // The stored sequence number is used directly as a list index, so title, text and icon
        // start on the entry chosen last.
        selectedIndex = prefs.getQuotesSeqNo();
        currentTitle = BadgeCounts.quotes.get(selectedIndex).title;
        currentText = BadgeCounts.quotes.get(selectedIndex).text;
        iconLoader = new QuoteManager(context, prefs);
        icon = iconLoader.getQuoteDrawable(currentTitle);

        // The gesture detector, and with it every update of longPressed, is installed only when
        // flag is false.
        if (!flag)
        {
            super.gestureDetector = new GestureDetector(context, new GestureListener());
        }
        // bgColor holds a number that picks a pair; a number outside 0..4 falls back to pair 0,
        // and a non-numeric value makes Integer.parseInt throw NumberFormatException.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        final List<String[]> possibleColorList = this.getPossibleColorList();
        if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size()) {
            colorScheme = possibleColorList.get(colorIndex);
        }
        else {
            colorScheme = possibleColorList.get(0);
        }
        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor(colorScheme[1]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLinearText(true);
        textPaint.setStrokeWidth(unitWidth);
    }

    /**
     * Builds five pairs for dark mode and five otherwise, in the order bgColor indexes them; the
     * list is rebuilt on each call, so the current dark-mode setting applies whenever the scheme
     * is chosen.
     */
    public List<String[]> getPossibleColorList() {
        final LinkedList list = new LinkedList();
        if (AppLocator.prefs().isDarkMode()) {
            list.add(new String[] { "#000000", "#ffffff" });
            list.add(new String[] { "#4d4d00", "#ffffff" });
            list.add(new String[] { "#660066", "#ffffff" });
            list.add(new String[] { "#990000", "#ffffff" });
            list.add(new String[] { "#660033", "#ffffff" });
        }
        else {
            list.add(new String[] { "#ffffff", "#000000" });
            list.add(new String[] { "#ff6633", "#ffffff" });
            list.add(new String[] { "#999966", "#ffffff" });
            list.add(new String[] { "#660033", "#ffffff" });
            list.add(new String[] { "#ffff66", "#000000" });
        }
        return list;
    }
    
    @Override
    public final void onItemChanged(final WidgetConfig widgetConfig) {
        // Chooses the pair again with the same fallback to pair 0 as the constructor, but
        // recolours only the text paint; background and chevrons read colorScheme when next drawn.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        final List<String[]> possibleColorList = this.getPossibleColorList();
        if (possibleColorList != null && colorIndex >= 0 & colorIndex < possibleColorList.size()) {
            colorScheme = possibleColorList.get(colorIndex);
        }
        else {
            colorScheme = possibleColorList.get(0);
        }
        textPaint.setColor(Color.parseColor(colorScheme[1]));
    }
    
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The wrap loop below consumes currentText down to an empty string, so title and text are
        // read from the list again at the start of each draw.
        currentTitle = BadgeCounts.quotes.get(selectedIndex).title;
        currentText = BadgeCounts.quotes.get(selectedIndex).text;
        setTextOnCanvas(canvas);
        
        // Rounded background in element 0 of the pair, from padding to innerWidth and innerHeight.
        iconPaint.setColor(Color.parseColor(colorScheme[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, this.cornerRadius, this.cornerRadius, iconPaint);
        
        // Body text is one fourteenth of the view height, laid on a horizontal path at y = 10
        // units that starts to the right of the icon column.
        this.textPaint.setTextSize(this.height / 14.0f);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
		
		this.path.reset();
	    this.path.moveTo(this.innerWidth/4f + 3*this.unitWidth, 10 * this.unitHeight);
	    
	    this.path.lineTo(this.innerWidth - this.unitWidth , 10 * this.unitHeight);
	    
        // lineLimit is the count that fits on one line, minus 7. Example: if 40 characters fit,
        // lineLimit is 33, so a 40-character line that does not finish the text is cut back at a
        // break character, while a line where fewer than 33 fit is taken whole.
        this.lineLimit = this.textPaint.breakText(currentText,true,this.innerWidth - this.innerWidth/4f - 5 *this.unitWidth,null)-7;
        this.lineIndex = 0 ;
        // Wrap the text line by line, breaking full lines at a space, period or comma
        while(currentText.length() != 0)
        {
	        int breakIndex = this.textPaint.breakText(currentText, true, this.innerWidth - this.innerWidth/4f - 5 *this.unitWidth, null);
	        String s = currentText.substring( 0,breakIndex);
	        // Below the limit, or when the rest fits, the part that fits is drawn and consumed.
	        if(breakIndex < this.lineLimit || breakIndex == currentText.length())
	        {
	                canvas.drawTextOnPath(s, this.path, 0 ,  5.5f *unitHeight * this.lineIndex , this.textPaint);
	                lineIndex=lineIndex+1;
	                currentText = currentText.substring(breakIndex);
	        }
	        else
	        {
	                // Searches back from the last fitting character for a space, period or comma.
	                // The line ends before that character, and the character starts the next line.
	                // Example: if 9 characters of 'one two three' fit, the space at index 7 gives
	                // 'one two' and ' three'. If no break character is found at index 1 or later,
	                // the whole fitting part is drawn.
	                String tempcurrentText = currentText.substring(breakIndex);
                    for(int j=breakIndex-1;j>0;j--)
                    {
                        if(s.charAt(j)==' ' || s.charAt(j)=='.' || s.charAt(j)==',')
	                    {
                            s = currentText.substring(0,j);
                            tempcurrentText = currentText.substring(j);
                            break;
	                    }
	                }
                    canvas.drawTextOnPath(s, this.path, 0 , 5.5f * unitHeight * this.lineIndex , this.textPaint);
	                lineIndex=lineIndex+1;
                    currentText = tempcurrentText;
                }
        }
		
        // Title is larger and right-aligned, so it ends at the path's end, x = 35 units, on the
        // line y = 34 units.
        this.textPaint.setTextSize(this.height / 12.0f);
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
		
		
	    this.path.reset();
        this.path.moveTo(this.padding + 5 * this.unitWidth, 34 * this.unitHeight);
	    this.path.lineTo(35 *this.unitWidth, 34 * this.unitHeight);
	    
	    canvas.drawTextOnPath(currentTitle, this.path, 0, 0 , this.textPaint);
	    
	    if (this.icon != null) {
            // Icon box is 8 units wide, centred on innerWidth / 5, and runs from padding + 1.5 to
            // padding + 9.5 units down; the vertical bounds are measured with unitWidth as well.
            this.icon.setBounds((int)(this.innerWidth/5.0f - unitWidth * 4.0f),(int)(this.padding + 1.5f *this.unitWidth), (int)(this.innerWidth/5.0f + 4f * unitWidth ), (int)(this.padding + 9.5f * unitWidth));
            this.icon.draw(canvas);
        }
		
        // Chevrons are stroked a quarter unit wide in the pair's text colour.
        this.strokePaint.setColor(Color.parseColor(colorScheme[1]));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.unitWidth /4);
		
        this.path.reset();
        // Right chevron points right, from x = padding + 9 to padding + 10 units, between y = 30
        // and 34; onTouch tests the same rectangle as its tap box.
        this.path.moveTo(this.padding + 9*this.unitWidth, 30f *this.unitHeight);
        this.path.lineTo(this.padding + 10*this.unitWidth, 32f *this.unitHeight);
        this.path.lineTo(this.padding + 9*this.unitWidth, 34f *this.unitHeight);
        canvas.drawPath(this.path, this.strokePaint);
		
		this.path.reset();
        // Left chevron is mirrored, between padding + 3.5 and padding + 2.5 units, and matches the
        // left tap box in onTouch.
        this.path.moveTo(this.padding + 3.5f*this.unitWidth, 30f *this.unitHeight);
        this.path.lineTo(this.padding + 2.5f*this.unitWidth, 32f *this.unitHeight);
        this.path.lineTo(this.padding + 3.5f*this.unitWidth, 34f *this.unitHeight);
        canvas.drawPath(this.path, this.strokePaint);
		
		setRemoveIconOnCanvas(canvas);
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Chevron taps are handled only outside edit mode; in every case the base class onTouch
        // still runs and supplies the return value.
        if (!LauncherAct.instance.getItemOption().getInEditMode())
        {
            switch (motionEvent.getAction())
            {
                // ACTION_UP: the tap counts only if LauncherUtils.isWithinThreshold accepts the
                // down and up points together with the long-press flag.
                case 1:
                    if (LauncherUtils.isWithinThreshold(touchDownX, motionEvent.getX(), touchDownY, motionEvent.getY(), longPressed)) {
                        // Left arrow: previous quote
                        if (touchDownX > this.padding + 2.5f*unitWidth && touchDownX < this.padding + 3.5f*unitWidth && touchDownY > 30f * unitHeight && touchDownY < 34f * unitHeight) {
                            // Stepping left from index 0 wraps to the last entry; with 12 quotes,
                            // 0 becomes 11.
                            if (selectedIndex <= 0) {
                                selectedIndex = BadgeCounts.quotes.size() - 1;
                            }
                            else {
                                --selectedIndex;
                            }
                            currentTitle = BadgeCounts.quotes.get(selectedIndex).title;
                            currentText = BadgeCounts.quotes.get(selectedIndex).text;
                            icon = iconLoader.getQuoteDrawable(currentTitle);
                            // Saves the new index so a widget built later starts on it; invalidate
                            // then schedules onDraw to show the entry.
                            prefs.setQuotesSeqNo(selectedIndex);
                            this.invalidate();
                            return super.onTouch(view, motionEvent);
                        }
                        // Right arrow: next quote
                        if (touchDownX > this.padding + 9f*unitWidth && touchDownX < this.padding + 10f*unitWidth && touchDownY > 30f * unitHeight && touchDownY < 34f * unitHeight) {
                            // Stepping right from the last index wraps to 0; with 12 quotes, 11
                            // becomes 0.
                            if (selectedIndex >= BadgeCounts.quotes.size() - 1) {
                                selectedIndex = 0;
                            }
                            else {
                                ++selectedIndex;
                            }
                            currentTitle = BadgeCounts.quotes.get(selectedIndex).title;
                            currentText = BadgeCounts.quotes.get(selectedIndex).text;
                            icon = iconLoader.getQuoteDrawable(currentTitle);
                            prefs.setQuotesSeqNo(selectedIndex);
                            this.invalidate();
                        }
                        break;
                    }
                    break;
                // ACTION_DOWN only records where the touch began.
                case 0:
                    touchDownX = motionEvent.getX();
                    touchDownY = motionEvent.getY();
                    break;
            }
        }
        return super.onTouch(view, motionEvent);
    }
    
    /**
     * Keeps longPressed up to date for the gesture in progress, and onTouch passes it to the tap
     * threshold check.
     */
    public final class  GestureListener extends GestureDetector.SimpleOnGestureListener {
        
        @Override
        public final void onLongPress(final MotionEvent motionEvent) {
            CompactSwitcherWidget.this.longPressed = true;
            super.onLongPress(motionEvent);
        }
        
        @Override
        public final boolean onSingleTapUp(final MotionEvent motionEvent) {
            CompactSwitcherWidget.this.longPressed = false;
            return super.onSingleTapUp(motionEvent);
        }
    }
}
