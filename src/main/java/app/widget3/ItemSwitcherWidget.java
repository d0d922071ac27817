/*
 * Draws a widget that shows one entry of BadgeCounts.quotes. Its icon from QuoteManager is centred
 * at the top, its text is wrapped in the middle, and its title is centred near the bottom between
 * two chevrons that move to the previous or next entry. The constructor restores the entry from
 * PrefsStore's sequence number, and each chevron tap stores the new number and invalidates, so
 * onDraw reads title and text again for that index. The colour pair comes from
 * WidgetConfig.bgColor, both at construction and in onItemChanged. The inner GestureListener
 * provides a long-press flag that goes to the tap threshold check.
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

public final class ItemSwitcherWidget extends EditableIconView
{
    public final TextPaint textPaint;
    /**
     * Positions are in fortieths of the view: a 360-wide view gives a unitWidth of 9, so the right
     * chevron spans x = 310.5 to 324.
     */
    public final float unitWidth;
    public final float unitHeight;
    public final Path path;
    public final Paint strokePaint;
    public final QuoteManager iconLoader;
    public final PrefsStore prefs;
    
    /**
     * Here element 0 of the pair colours the text and chevrons and element 1 fills the background,
     * the reverse of the order in CompactSwitcherWidget.
     */
    public String[] colorScheme;
    public int colorIndex;
    public boolean longPressed;
    
    public Drawable icon;
    public String currentTitle = "";
    public String currentText = "";
    /**
     * Index into BadgeCounts.quotes; the chevron taps wrap it into 0..size-1 and store it in
     * PrefsStore.
     */
    public int selectedIndex;
    public float touchDownX, touchDownY;
    public int lineIndex = 0;
    /**
     * Character count a line has to reach before the wrap loop looks back for a break character.
     */
    public int lineLimit = 0;

    public ItemSwitcherWidget(final Context context, final int gridX, final int gridY, final int gridSize, final WidgetConfig widgetConfig, final boolean flag)
    {
        super(context, gridX, gridY, gridSize, widgetConfig);
        prefs = AppLocator.prefs();
        unitWidth = this.width / 40.0f;
        unitHeight = this.height / 40.0f;
        path = new Path();
        strokePaint = new Paint(1);
        // Restores the entry chosen last, and loads its title, text and icon before the first
        // draw.
        selectedIndex = prefs.getQuotesSeqNo();
        currentTitle = BadgeCounts.quotes.get(selectedIndex).title;
        currentText = BadgeCounts.quotes.get(selectedIndex).text;
        iconLoader = new QuoteManager(context, prefs);
        icon = iconLoader.getQuoteDrawable(currentTitle);

        // longPressed is updated only when this detector is installed, which happens only when
        // flag is false.
        if (!flag)
        {
            super.gestureDetector = new GestureDetector(context, new GestureListener());
        }
        // A bgColor number outside 0..4 selects pair 0; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        final List<String[]> possibleColorList = this.getPossibleColorList();
        if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size()) {
            colorScheme = possibleColorList.get(colorIndex);
        }
        else {
            colorScheme = possibleColorList.get(0);
        }
        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor(colorScheme[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLinearText(true);
        textPaint.setStrokeWidth(unitWidth);
    }

    /**
     * Five pairs for dark mode and five otherwise, built anew on each call and indexed by the
     * number in bgColor.
     */
    public List<String[]> getPossibleColorList() {
        final LinkedList list = new LinkedList();
        if (AppLocator.prefs().isDarkMode()) {
            list.add(new String[] { "#ffffff", "#000000" });
            list.add(new String[] { "#ffffff", "#212F3C" });
            list.add(new String[] { "#ffffff", "#6E2C00" });
            list.add(new String[] { "#FFFFFF", "#800080" });
            list.add(new String[] { "#ffffff", "#0E6655" });
        }
        else {
            list.add(new String[] { "#ffffff", "#000000" });
            list.add(new String[] { "#ffffff", "#b35900" });
            list.add(new String[] { "#ffffff", "#999900" });
            list.add(new String[] { "#000000", "#cc99ff" });
            list.add(new String[] { "#000000", "#d98c8c" });
        }
        return (List<String[]>)list;
    }
    
    @Override
    public final void onItemChanged(final WidgetConfig widgetConfig) {
        // Chooses the pair the same way the constructor does, then resets every text paint
        // setting, including its colour from element 0.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        final List<String[]> possibleColorList = this.getPossibleColorList();
        if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size()) {
            colorScheme = possibleColorList.get(colorIndex);
        }
        else {
            colorScheme = possibleColorList.get(0);
        }
        this.textPaint.setColor(Color.parseColor(colorScheme[0]));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setLinearText(true);
        this.textPaint.setStrokeWidth(this.unitWidth);
    }
    
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The wrap loop shortens currentText until it is empty, so it is read again from the list
        // each time the widget draws.
        currentTitle = BadgeCounts.quotes.get(selectedIndex).title;
        currentText = BadgeCounts.quotes.get(selectedIndex).text;
        setTextOnCanvas(canvas);
        
        // Background is filled in element 1, with half the base corner radius.
        iconPaint.setColor(Color.parseColor(colorScheme[1]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, this.cornerRadius / 2.0f, this.cornerRadius / 2.0f, iconPaint);
        
        // Body text is one eighteenth of the height, centred on a path at y = 13 units from
        // padding + innerWidth/12 to innerWidth - innerWidth/12; each further line is 4.7 units
        // lower.
        this.textPaint.setTextSize(this.height / 18.0f);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
	    this.path.reset();
	    
	    this.path.moveTo(this.padding + this.innerWidth / 12f  , 13 * this.unitHeight);
	    this.path.lineTo(this.innerWidth - this.innerWidth / 12f  , 13 * this.unitHeight);
        // The fitting count minus 5. Example: if 30 characters fit, lineLimit is 25; a
        // 30-character line that does not finish the text is cut back at a break character, and a
        // line where only 24 fit is drawn whole.
        this.lineLimit = this.textPaint.breakText(currentText,true,this.innerWidth - this.innerWidth/6f - this.padding,null) - 5;
        this.lineIndex = 0 ;
        // Wrap the text line by line, breaking full lines at a space, period or comma
        while(currentText.length() != 0)
        {
            // Each pass measures the fitting prefix against the same width used for lineLimit,
            // then draws and drops one line.
            int breakIndex = this.textPaint.breakText(currentText, true, this.innerWidth - this.innerWidth/6f - this.padding, null);
	        String s = currentText.substring(0,breakIndex);
	        // A count below lineLimit, or one that takes the whole remainder, is drawn as it stands:
	        // the part that fits goes on this line and is consumed.
	        if(breakIndex < this.lineLimit || breakIndex == currentText.length())
	        {
	            canvas.drawTextOnPath(s, this.path, 0 ,  4.7f * unitHeight * this.lineIndex , this.textPaint);
	            lineIndex=lineIndex+1;
	            currentText = currentText.substring(breakIndex);
	        }
	        else
	        {
	            // Looks back from the last fitting character for a space, period or comma, and
	            // ends the line before it. Example: with 8 of 'a cat, sat' fitting, s is 'a cat,
	            // s'; the space at index 6 gives the line 'a cat,' and leaves ' sat'. If no such
	            // character is found at index 1 or later, all 8 are drawn.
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
	            canvas.drawTextOnPath(s, this.path, 0 ,  4.7f * unitHeight * this.lineIndex , this.textPaint);
	            lineIndex=lineIndex+1;
	            currentText = tempcurrentText;
	             
	        }
        }
         
        // Title is centred between padding + 5 units and width - padding - 5 units at y = 35.5
        // units, between the two chevrons.
        this.textPaint.setTextSize(this.height / 17.0f);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
	    this.path.reset();
        
        this.path.moveTo(this.padding + 5 * this.unitWidth, 35.5f * this.unitHeight);
	    this.path.lineTo(this.width - this.padding -  5 * this.unitWidth, 35.5f * this.unitHeight);
	    
        this.strokePaint.setColor(Color.parseColor(colorScheme[0]));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.unitWidth /6);
        
	    canvas.drawTextOnPath(currentTitle, this.path, 0, 0 , this.textPaint);
        if (this.icon != null) {
            // Icon box is 8 units wide, centred on innerWidth / 2, and runs from padding + 1 to
            // padding + 8 units down, measured with unitWidth.
            this.icon.setBounds((int)(this.innerWidth/2.0f - unitWidth * 4.0f),(int)(this.padding + this.unitWidth), (int)(this.innerWidth/2.0f  + 4 * this.unitWidth), (int)(this.padding +  8 * this.unitWidth));
            this.icon.draw(canvas);
        }
		
        // Chevrons are stroked in element 0, one third of a unit wide.
        this.strokePaint.setColor(Color.parseColor(colorScheme[0]));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.unitWidth /3);
		
		this.path.reset();
        // Right chevron, x from 34.5 to 36 units and y from 33 to 36; its tap box in onTouch is x
        // 34 to 36 over the same height.
        this.path.moveTo((34.5f )*this.unitWidth, (33f)*this.unitHeight);
        this.path.lineTo((36f)*this.unitWidth, (34.5f)*this.unitHeight);
        this.path.lineTo((34.5f )*this.unitWidth, (36f)*this.unitHeight);
        canvas.drawPath(this.path, this.strokePaint);

		this.path.reset();
        // Left chevron, x from 6 to 4.5 units; its tap box is x 4 to 6. Unlike
        // CompactSwitcherWidget, these coordinates are not offset by padding.
        this.path.moveTo((6f)*this.unitWidth, (33f)*this.unitHeight);
        this.path.lineTo((4.5f)*this.unitWidth, (34.5f )*this.unitHeight);
        this.path.lineTo((6f)*this.unitWidth, (36f)*this.unitHeight);
        canvas.drawPath(this.path, this.strokePaint);
		setRemoveIconOnCanvas(canvas);
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Taps change the entry only outside edit mode; the base class onTouch runs for every
        // event.
        if (!LauncherAct.instance.getItemOption().getInEditMode())
        {
            switch (motionEvent.getAction())
            {
                // ACTION_UP: LauncherUtils.isWithinThreshold has to accept the down and up points
                // and the long-press flag; the chevron hit test then uses the down point.
                case 1:
                    if (LauncherUtils.isWithinThreshold(touchDownX, motionEvent.getX(), touchDownY, motionEvent.getY(), longPressed)) {
                        // Right arrow: next quote
                        if (touchDownX > 34.0f * unitWidth && touchDownX < 36.0f * unitWidth && touchDownY > 33.0f * unitHeight && touchDownY < 36.0f * unitHeight) {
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
                            // Stores the index and redraws. This branch returns the base result at
                            // once; the left branch reaches the same base call after the switch.
                            prefs.setQuotesSeqNo(selectedIndex);
                            this.invalidate();
                            return super.onTouch(view, motionEvent);
                        }
                        // Left arrow: previous quote
                        if (touchDownX > 4.0f * unitWidth && touchDownX < 6.0f * unitWidth && touchDownY > 33.0f * unitHeight && touchDownY < 36.0f * unitHeight) {
                            // Stepping left from index 0 wraps to the last entry.
                            if (selectedIndex <= 0) {
                                selectedIndex = BadgeCounts.quotes.size() - 1;
                            }
                            else {
                                --selectedIndex;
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
                // ACTION_DOWN records only the starting point of the touch.
                case 0:
                    touchDownX = motionEvent.getX();
                    touchDownY = motionEvent.getY();
                    break;
            }
        }
        return super.onTouch(view, motionEvent);
    }
    
    /**
     * Sets longPressed for the current gesture, and onTouch passes it to the tap threshold check
     * on ACTION_UP.
     */
    public final class  GestureListener extends GestureDetector.SimpleOnGestureListener {
        
        @Override
        public final void onLongPress(final MotionEvent motionEvent) {
            ItemSwitcherWidget.this.longPressed = true;
            super.onLongPress(motionEvent);
        }
        
        @Override
        public final boolean onSingleTapUp(final MotionEvent motionEvent) {
            ItemSwitcherWidget.this.longPressed = false;
            return super.onSingleTapUp(motionEvent);
        }
    }
}
