/*
 * A launcher widget view that shows one entry of the shared BadgeCounts.quotes list on a rounded
 * two-color card with previous and next arrows. The selected position is read from and written
 * back to PrefsStore. onTouch moves it when a tap lands on an arrow and calls invalidate. onDraw
 * then rereads title and body, wraps the body into lines along a horizontal path, and draws the
 * title and header. All geometry sits on a 40 by 40 grid of unitWidth by unitHeight.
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

import androidx.activity.result.AppLocator;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;

import model.WidgetConfig;
import badges.BadgeCounts;
import launcher.editor.EditableIconView;
import launcher.quote.Quote;

public final class QuoteWidget extends EditableIconView
{

	/**
	 * Index into getPossibleColorList, parsed from the item's bgColor.
	 */
	public int colorIndex;
	/**
	 * Element 0 colors the text and arrows; element 1 fills the card background.
	 */
	public String[] colorPair;

	public String quotesLabel;
	public String title;
	public String body;

	/**
	 * One fortieth of the view size; every drawn and touch coordinate is a multiple of these
	 * units.
	 */
	public final float unitWidth;
	public final float unitHeight;

	/**
	 * Position in BadgeCounts.quotes; persisted so the same quote returns after recreation.
	 */
	public int selectedIndex;
	public int lineIndex;
	public int maxCharsPerLine;

	/**
	 * Set by TapListener and passed to the tap threshold check in onTouch.
	 */
	public boolean longPressed;
	public float touchDownX;
	public float touchDownY;

	public final TextPaint textPaint;
	public final Path path;
	public final Paint arrowPaint;
	public final PrefsStore prefs;

	public QuoteWidget(final Context context, final int width, final int height, final int padding, final WidgetConfig item, final boolean drag)
	{
		super(context, width, height, padding, item);

		this.prefs = AppLocator.prefs();
		this.title = "";
		this.body = "";
		this.quotesLabel = context.getResources().getString(R.string.quotes);
		this.lineIndex = 0;
		this.maxCharsPerLine = 0;

		this.unitWidth = this.width/40.0f;
		this.unitHeight = this.height/40.0f;
		this.path = new Path();
		this.arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.selectedIndex = this.prefs.getQuotesSeqNo();
		this.title = ((Quote) BadgeCounts.quotes.get(this.selectedIndex)).title;
		this.body = ((Quote) BadgeCounts.quotes.get(this.selectedIndex)).text;

		// Only a non-drag instance gets a gesture detector, so the drag copy never updates
		// longPressed.
		if (!drag) gestureDetector = new GestureDetector(context, new TapListener());

		// bgColor must be a decimal integer string or parseInt throws. An in-range value picks
		// that pair, and anything else falls back to pair 0.
		colorIndex = Integer.parseInt(item.bgColor);
		List<String[]> possibleColorList = getPossibleColorList();
		if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size())
		{
			colorPair = possibleColorList.get(colorIndex);
		}
		else
		{
			colorPair = possibleColorList.get(0);
		}

		this.textPaint = new TextPaint();
		this.textPaint.setColor(Color.parseColor(colorPair[0]));
		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setLinearText(true);
		this.textPaint.setStrokeWidth(unitWidth);
		// 위젯 헤더 제목이 남는 공간을 초과하면 줄임표
		this.quotesLabel = (String) TextUtils.ellipsize(quotesLabel, textPaint, (this.width/2f), TextUtils.TruncateAt.END);
	}

	/**
	 * Every call builds a fresh list of exactly five pairs, chosen by the dark-mode preference, so
	 * valid indexes are 0 to 4.
	 */
	public List<String[]> getPossibleColorList(){
		List<String[]> possibleColorList = new LinkedList<String[]>();
		if(AppLocator.prefs().isDarkMode()){
			possibleColorList.add( new String[]{"#ffffff", "#000000"});
			possibleColorList.add( new String[]{"#00FFFF", "#454545"});
			possibleColorList.add( new String[]{"#F7F9F9", "#808000"});
			possibleColorList.add( new String[]{"#FFFF00", "#000080"});
			possibleColorList.add( new String[]{"#FFFFFF", "#943126"});
		}
		else{
			possibleColorList.add( new String[]{"#ffffff", "#000000"});
			possibleColorList.add( new String[]{"#000000", "#80bfff"});
			possibleColorList.add( new String[]{"#000000", "#ffcc99"});
			possibleColorList.add( new String[]{"#ffffff", "#800040"});
			possibleColorList.add( new String[]{"#000000", "#4dff4d"});
		}
		return possibleColorList;
	}

	@Override
	public final void onItemChanged(final WidgetConfig widgetItem) {
		// Repeats the constructor's pair selection and paint setup so a changed configuration
		// recolors the text on the next draw.
		colorIndex = Integer.parseInt(widgetItem.bgColor);
		List<String[]> possibleColorList = getPossibleColorList();
		if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size())
		{
			colorPair = possibleColorList.get(colorIndex);
		}
		else
		{
			colorPair = possibleColorList.get(0);
		}

		this.textPaint.setColor(Color.parseColor(colorPair[0]));
		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setLinearText(true);
		this.textPaint.setStrokeWidth(unitWidth);
	}

	@Override
	public final void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		// Reread each frame because the wrapping loop below consumes body down to an empty string.
		this.title = ((Quote) BadgeCounts.quotes.get(this.selectedIndex)).title;
		this.body = ((Quote) BadgeCounts.quotes.get(this.selectedIndex)).text;

		setTextOnCanvas(canvas);

		iconPaint.setColor(Color.parseColor(colorPair[1]));
		this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
		canvas.drawRoundRect(this.iconRect, this.cornerRadius/ 2f, this.cornerRadius/2f, iconPaint);

		arrowPaint.setColor(Color.parseColor(colorPair[0]));
		arrowPaint.setStyle(Paint.Style.STROKE);
		arrowPaint.setStrokeWidth(unitWidth/4f);

		this.path.reset();
		// Right-pointing arrow spanning x 35–36 and y 5–7 units, matching the next hit box in
		// onTouch.
		this.path.moveTo(unitWidth*35, unitHeight*5);
		this.path.lineTo(unitWidth*36, unitHeight*6);
		this.path.lineTo(unitWidth*35, unitHeight*7);
		canvas.drawPath(this.path, arrowPaint);

		this.path.reset();
		// Left-pointing arrow spanning x 30–31 and y 5–7 units, matching the previous hit box.
		this.path.moveTo(unitWidth*31, unitHeight*5);
		this.path.lineTo(unitWidth*30, unitHeight*6);
		this.path.lineTo(unitWidth*31, unitHeight*7);
		canvas.drawPath(this.path, arrowPaint);

		textPaint.setTextSize(this.height/20f);
		textPaint.setTextAlign(Paint.Align.CENTER);
    

		this.path.reset();
		// Baseline at y 14 units, inset 2 units per side. Each body line is pushed down by 4 units
		// times lineIndex through the vertical offset.
		this.path.moveTo(this.padding +unitWidth*2, unitHeight*14);
		this.path.lineTo(this.innerWidth-unitWidth*2, unitHeight*14);

		// A full-width line's character count minus 7. A measured line shorter than this, or one
		// holding the whole body, is drawn without a separator search.
		maxCharsPerLine = textPaint.breakText(body, true, innerWidth-unitWidth*3, null)-7;
		lineIndex = 0;

		String substr="";
		while(body.length() != 0){
			// Counts how many leading characters of the remaining body fit in the inner width
			// minus 3 units.
			int textCount = textPaint.breakText(body, true, innerWidth-unitWidth*3, null);
			String line = body.substring(0, textCount);
			if(textCount <maxCharsPerLine || textCount == body.length()) {
				substr = line;
				canvas.drawTextOnPath(substr, path, 0f, lineIndex*4*unitHeight, textPaint);
				++lineIndex;
				body = body.substring(textCount);
			}
			else{
				// Example: if 40 characters fit, indexes 39 down to 1 are scanned for a space,
				// period or comma. A hit at 34 draws characters 0–33, and the next line starts at
				// that separator. Index 0 is never checked, and with no hit the whole measured
				// line is drawn.
				--textCount;
				substr = "";
				boolean drawn = false;
				// Break the line at the last space, period or comma.
				while(textCount>0 && !drawn){
					if(line.charAt(textCount) == ' ' || line.charAt(textCount) == '.' || line.charAt(textCount) == ','){
						drawn = true;
						substr = body.substring(0, textCount);
						body = body.substring(textCount);
					}
					else
						--textCount;
				}
				if(!drawn){
					substr = line;
					body = body.substring(line.length());
				}
				canvas.drawTextOnPath(substr, path, 0f, lineIndex*4*unitHeight, textPaint);
				++lineIndex;
			}

		}
		// The title sits on a new path at y 35 units, inset 5 units per side.
		textPaint.setTextSize(this.height/15f);
		textPaint.setTextAlign(Paint.Align.CENTER);

		this.path.reset();
		this.path.moveTo(this.padding +unitWidth*5, unitHeight*35);
		this.path.lineTo(this.innerWidth-unitWidth*5, unitHeight*35);
		canvas.drawTextOnPath(this.title, this.path, 0f, 0f, textPaint);

		textPaint.setTextSize(this.height/12f);
		textPaint.setTextAlign(Paint.Align.LEFT);
		// Left-aligned on the title path but lifted 28 units, so the header label lands near y 7
		// units.
		canvas.drawTextOnPath(this.quotesLabel, this.path, 0f, -1*28*unitHeight, textPaint);

		// Drawn last so the remove control sits above everything else.
		setRemoveIconOnCanvas(canvas);
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event){
		// Arrow taps are handled only outside edit mode; the event is passed to the superclass
		// either way.
		if(!LauncherAct.instance.getItemOption().getInEditMode()) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = event.getX();
					touchDownY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float touchUpX = event.getX();
					float touchUpY = event.getY();

					// The hit boxes below are tested against the down position, not the up
					// position.
					if(LauncherUtils.isWithinThreshold(this.touchDownX, touchUpX, this.touchDownY, touchUpY, longPressed)){
						if(this.touchDownX > 30*unitWidth && this.touchDownX < 31*unitWidth && this.touchDownY > unitHeight*5 && this.touchDownY < unitHeight*7){
							// Wraps backwards; with five quotes, index 0 becomes 4.
							if(selectedIndex <= 0)
								this.selectedIndex = BadgeCounts.quotes.size()-1;
							else
								--this.selectedIndex;
							this.title = ((Quote) BadgeCounts.quotes.get(this.selectedIndex)).title;
							this.body = ((Quote) BadgeCounts.quotes.get(this.selectedIndex)).text;
							// Persisting before invalidate means the next draw and any recreated
							// view use the same quote.
							this.prefs.setQuotesSeqNo(this.selectedIndex);
							invalidate();
						}
						else if(this.touchDownX > 35*unitWidth && this.touchDownX < 36*unitWidth && this.touchDownY > unitHeight*5 && this.touchDownY < unitHeight*7){
							// Wraps forwards; with five quotes, index 4 becomes 0.
							if(selectedIndex >= BadgeCounts.quotes.size()-1)
								this.selectedIndex = 0;
							else
								++this.selectedIndex;
							this.title = ((Quote) BadgeCounts.quotes.get(this.selectedIndex)).title;
							this.body = ((Quote) BadgeCounts.quotes.get(this.selectedIndex)).text;
							this.prefs.setQuotesSeqNo(this.selectedIndex);
							invalidate();
						}
					}

					break;
			}
		}
		return super.onTouch(view, event);
	}

	/**
	 * Tracks whether the current gesture was a long press, which onTouch passes to its threshold
	 * check.
	 */
	public final class TapListener extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public final void onLongPress(MotionEvent e)
		{
			longPressed = true;
			super.onLongPress(e);
		}

		@Override
		public final boolean onSingleTapUp(MotionEvent e)
		{
			// A single tap clears the flag left over from an earlier long press.
			longPressed = false;
			return super.onSingleTapUp(e);
		}

	}


}
