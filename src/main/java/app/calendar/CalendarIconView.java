/*
 * Draws a month calendar as a launcher icon: a rounded background, a title along a path,
 * single-letter weekday headers starting on Monday, and a grid of day numbers with today's cell
 * outlined. The constructor derives layout units from the inner size, picks a four-color palette
 * by the numeric bgColor index and records today's day of month, while onItemChanged picks the
 * palette again when the config changes. Each onDraw rebuilds the 38-cell monthList from the
 * shared calendar field and draws every cell through drawTextInRect. Tapping opens the calendar
 * app unless the launcher is in edit mode, and non-preview icons schedule a CalendarRefresher 350
 * ms after creation.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable2;
import app.home.LayoutUtils;

public final class CalendarIconView extends EditableIconView implements Refreshable2, View.OnClickListener {
	public Context context;
	public String[] colors;
	/**
	 * unit is one thirtieth of innerWidth and scales the text, the stroke and the today box;
	 * columnWidth is one ninth of the width, rowHeight one tenth of the height, and headerY puts
	 * the weekday baseline at 32% of the height.
	 */
	public int unit, colorIndex, daysInfMonth, gridLeft, columnWidth, rowHeight, headerY, firstMday, cellCount;
	public Paint mPaint, myPaint;
	public Date date;
	/**
	 * Shared by the constructor and onDraw; onDraw moves its day of month to the first and then
	 * the last day, which leaves the month and year it holds unchanged.
	 */
	public Calendar calendar;
	public DateFormat monthFormat;
	public SimpleDateFormat weekdayFormat;
	/**
	 * Today's day of month with no leading zero, such as "7"; drawTextInRect compares trimmed
	 * cells against it to decide which cell gets the box.
	 */
	public String day;
	public Path path;
	public DateFormat dateFormat;
	public String monthTitle = "";
	public String dayLabelSun = "";
	public String dayLabelMon = "";
	public String dayLabelTue = "";
	public String dayLabelWed = "";
	public String dayLabelThu = "";
	public String dayLabelFri = "";
	public String dayLabelSat = "";
	/**
	 * Holds the grid cells as two-character strings, cleared and refilled on every draw.
	 */
	public ArrayList monthList;

	public CalendarIconView(Context context, int margin, int padding, int size, WidgetConfig innerIcon, boolean isPreview) {
		super(context, margin, padding, size, innerIcon);


		this.context = context;
		// bgColor must be a numeric string, or parseInt throws; an index outside the palette
		// list falls back to the first palette.
		int index = Integer.parseInt(innerIcon.bgColor);
		// Example: an innerWidth of 300 gives unit 10 and columnWidth 33; an innerHeight of 300
		// gives rowHeight 30 and headerY 96.
		unit = (int) (innerWidth / 30.0f);

		columnWidth = (int)(innerWidth/9.0f);

		rowHeight = (int)(innerHeight /10.0f);
		headerY = (int)(innerHeight * 3.2/ 10.0f);

		List<String[]> possibleColorList = getPossibleColorList();
		if (possibleColorList == null || index < 0 || index >= possibleColorList.size()) {
			colors = possibleColorList.get(0);
		} else colors = possibleColorList.get(index);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		myPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		// The highlight stroke takes the border entry, colors[3], so the today box matches the
		// title color.
		myPaint.setColor(Color.parseColor(colors[3]));
		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setStrokeWidth(unit / 4.0f);
		date = new Date();
		calendar = Calendar.getInstance();
		monthFormat = new SimpleDateFormat("d", Locale.ENGLISH);
		weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
		// Recorded once, so the highlighted day changes only if this field is assigned again.
		day  = monthFormat.format(calendar.getTime());
		path = new Path();
		dateFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
		monthList=new ArrayList();
		dayLabelSun = "S";
		dayLabelMon = "M";
		dayLabelTue = "T";
		dayLabelWed = "W";
		dayLabelThu = "T";
		dayLabelFri = "F";
		dayLabelSat = "S";
		// Previews show a fixed title and highlight day 15, and get neither a click listener nor a
		// scheduled refresh.
		if (isPreview) {
			monthTitle = "DECEMBER";
			day = "15";
		} else {
			setOnClickListener(this);
			onClear();
		}
	}

	/**
	 * Entries are background, date, day name, border. The order of entries is what bgColor
	 * indexes, so reordering changes saved choices.
	 */
	public List<String[]> getPossibleColorList() {
		List<String[]> possibleColorList = new LinkedList<>();
		if (AppLocator.prefs().isDarkMode()) {
			//background, date, day name, borders
			possibleColorList.add(new String[]{"#000000", "#ffffff", "#f2f2f2","#ff0000"});
			possibleColorList.add(new String[]{"#4f0e6b", "#ffffff", "#888888","#ff0000"});
			possibleColorList.add(new String[]{"#805c53", "#000000", "#ffffff","#00ffff"});
			possibleColorList.add(new String[]{"#39424d", "#ffffff", "#000000","#ff0000"});
			possibleColorList.add(new String[]{"#353573", "#ffffff", "#888888","#ff0000"});
		} else {
			//background, date, day name, borders
			possibleColorList.add(new String[]{"#ffffff", "#000000", "#000000","#ff0000"});
			possibleColorList.add(new String[]{"#b19cba", "#000000", "#888888","#ff0000"});
			possibleColorList.add(new String[]{"#ffc2b3", "#000000", "#ffffff","#00ffff"});
			possibleColorList.add(new String[]{"#afbecf", "#ffffff", "#000000","#ff0000"});
			possibleColorList.add(new String[]{"#8080ff", "#ffffff", "#000000","#ff0000"});
		}
		return possibleColorList;
	}

	@Override
	public final void onItemChanged(WidgetConfig config) {
		// Follows the same parse and fallback rule as the constructor, so a non-numeric bgColor
		// throws here as well.
		colorIndex = Integer.parseInt(config.bgColor);
		List<String[]> possibleColorList = getPossibleColorList();
		if (possibleColorList == null || colorIndex < 0 || colorIndex >= possibleColorList.size()) {
			colors = possibleColorList.get(0);
		} else colors = possibleColorList.get(colorIndex);
		// Only the stroke paint caches a color; the other palette entries are read from colors
		// during each draw.
		myPaint.setColor(Color.parseColor(colors[3]));
	}

	public final void drawTextInRect(Canvas canvas,String mDay, int posX, int posY, Paint pe){
        // Grid cells pad single digits with a leading space, so trimming " 7" to "7" lets it match
        // day.
        if (day.equalsIgnoreCase(mDay.trim())) {
            // The box is asymmetric around the baseline because the digits sit above it: with unit
            // 10 and a baseline of (100, 126) it spans x 83.2 to 117.5 and y 103.2 to 133.3.
            canvas.drawRect(posX - unit * 1.68f, posY - unit * 2.28f, unit * 1.75f + posX, unit * 0.73f + posY, myPaint);
        }
		 canvas.drawText(mDay, posX, posY, pe);
	}

	@Override
	public final void onClick(View v) {
		// Taps are ignored while the launcher is editing, so edit gestures do not also launch the
		// calendar.
		if (!LauncherAct.instance.getItemOption().getInEditMode()) {
			LauncherUtils.openCalendarApp(context);
		}
	}

	@Override
	public final void onClear() {
		// A Handler built with no arguments posts to the calling thread's Looper, so the refresher
		// runs on the thread that created this view.
		new Handler().postDelayed(new CalendarRefresher(this), 350);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		setTextOnCanvas(canvas);

		// background
		iconPaint.setColor(Color.parseColor(colors[0]));// background color
		iconRect.set(padding, padding, innerWidth, innerHeight);
		canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        //MONTH
        myPaint.setTextSize(innerWidth/10.0f);
        mPaint.setColor(Color.parseColor(colors[3]));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(unit*2);
        mPaint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        // The title runs along a horizontal line at a quarter of the height, and the vOffset of
        // minus half a unit lifts it above that line.
        path.moveTo(padding + unit*2, (innerHeight /4.0f));
        path.lineTo(innerWidth , (innerHeight/4.0f));
        canvas.drawTextOnPath(monthTitle, path, 0.0f, (- unit / 2.0f), mPaint);
        //DAYS
		mPaint.setColor(Color.parseColor(colors[2]));
		mPaint.setTextAlign(Paint.Align.CENTER);

		gridLeft = (int)(padding + unit * 3);

        // Headers start on Monday; Saturday and Sunday sit at 5.1 and 6.1 columns while their date
        // cells use 5 and 6, so those two labels are shifted right by a tenth of a column.
        canvas.drawText(dayLabelMon, gridLeft, headerY, mPaint);
        canvas.drawText(dayLabelTue, gridLeft+columnWidth, headerY, mPaint);
        canvas.drawText(dayLabelWed,gridLeft+columnWidth*2,headerY, mPaint);
        canvas.drawText(dayLabelThu, gridLeft+columnWidth*3,headerY, mPaint);
        canvas.drawText(dayLabelFri, gridLeft+columnWidth*4,headerY, mPaint);
        canvas.drawText(dayLabelSat, gridLeft+ columnWidth*5.1f,headerY, mPaint);
        canvas.drawText(dayLabelSun, gridLeft+columnWidth*6.1f,headerY, mPaint);


		//*************** week day and first date of month **********

		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Setting the first of the month first lets the weekday name give the number of blank
		// leading cells.
		Date monthFirstDay = calendar.getTime();
		String dateMonth = weekdayFormat.format(monthFirstDay);
		// Monday maps to 1 through Sunday to 7; the English locale of weekdayFormat keeps the
		// compared names fixed, and 3 stays only if no name matches.
		firstMday = 3;
		Log.d("monthFirstDay", "monthFirstDay:- " + dateMonth);
		if(dateMonth.equals("Mon")){
			firstMday = 1;
		}else if(dateMonth.equals("Tue")){
			firstMday = 2;
		}else if(dateMonth.equals("Wed")){
			firstMday = 3;
		}else if(dateMonth.equals("Thu")){
			firstMday = 4;
		}else if(dateMonth.equals("Fri")){
			firstMday = 5;
		}else if(dateMonth.equals("Sat")){
			firstMday = 6;
		}else if(dateMonth.equals("Sun")){
			firstMday = 7;
		}

		// ******** number of days in month and create day array ***********

		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date lastDOfMonth = calendar.getTime();
		// Moving to the last day and reading it back gives the month length, for example 28 in a
		// non-leap February.
		daysInfMonth = Integer.parseInt(dateFormat.format(lastDOfMonth));

		monthList.clear();
		cellCount = 0;

		// firstMday minus one blanks fill the days before the 1st: a month starting on Wednesday
		// gets two blanks, so the 1st lands in the third column under "W".
		for (int i = 1; i < firstMday; i++) {
			monthList.add(cellCount,  "  ");
			cellCount++;
		}
		for (int i = 1; i <= daysInfMonth; i++) {
			// Padding single digits to two characters keeps every cell the same width; the trim in
			// drawTextInRect undoes it for the match.
			if (i > 0 && i < 10) {
				monthList.add(cellCount,  " " + i);

			} else {
				monthList.add(cellCount, String.valueOf(i));
			}
			cellCount++;
		}

		// The worst case, a 31-day month starting on Sunday, fills 6 + 31 = 37 cells, so padding
		// to 38 always leaves every index that the grid below reads.
		for (int i = cellCount; i < 38; i++) {
			monthList.add(cellCount,  "  ");

			cellCount++;
		}

		//draw Number


        LayoutUtils.setTypefaceStyle(mPaint, Typeface.BOLD);
        mPaint.setColor(Color.parseColor(colors[1]));


        // Cell n is drawn in column n % 7 of row n / 7 + 1, each row rowHeight below the last;
        // with the example numbers the first row's baseline is at 126 and the sixth row's at 276.
        drawTextInRect(canvas, (String) monthList.get(0), gridLeft, headerY + rowHeight, mPaint);
        drawTextInRect(canvas, (String) monthList.get(1), gridLeft+columnWidth, headerY + rowHeight, mPaint);
        drawTextInRect(canvas, (String) monthList.get(2), gridLeft+columnWidth*2, headerY + rowHeight, mPaint);
        drawTextInRect(canvas, (String) monthList.get(3), gridLeft+columnWidth*3, headerY + rowHeight, mPaint);
        drawTextInRect(canvas, (String) monthList.get(4), gridLeft+columnWidth*4, headerY + rowHeight, mPaint);
        drawTextInRect(canvas, (String) monthList.get(5), gridLeft+columnWidth*5, headerY + rowHeight, mPaint);
        drawTextInRect(canvas, (String) monthList.get(6), gridLeft+columnWidth*6, headerY + rowHeight, mPaint);

        drawTextInRect(canvas, (String) monthList.get(7), gridLeft, headerY + rowHeight*2, mPaint);
        drawTextInRect(canvas, (String) monthList.get(8), gridLeft+columnWidth, headerY + rowHeight*2, mPaint);
        drawTextInRect(canvas, (String) monthList.get(9), gridLeft+columnWidth*2, headerY + rowHeight*2, mPaint);
        drawTextInRect(canvas, (String) monthList.get(10), gridLeft+columnWidth*3, headerY + rowHeight*2, mPaint);
        drawTextInRect(canvas, (String) monthList.get(11), gridLeft+columnWidth*4, headerY + rowHeight*2, mPaint);
        drawTextInRect(canvas, (String) monthList.get(12), gridLeft+columnWidth*5, headerY + rowHeight*2, mPaint);
        drawTextInRect(canvas, (String) monthList.get(13), gridLeft+columnWidth*6, headerY + rowHeight*2, mPaint);

        drawTextInRect(canvas, (String) monthList.get(14), gridLeft, headerY + rowHeight*3, mPaint);
        drawTextInRect(canvas, (String) monthList.get(15), gridLeft+columnWidth, headerY + rowHeight*3, mPaint);
        drawTextInRect(canvas, (String) monthList.get(16), gridLeft+columnWidth*2, headerY + rowHeight*3, mPaint);
        drawTextInRect(canvas, (String) monthList.get(17), gridLeft+columnWidth*3, headerY + rowHeight*3, mPaint);
        drawTextInRect(canvas, (String) monthList.get(18), gridLeft+columnWidth*4, headerY + rowHeight*3, mPaint);
        drawTextInRect(canvas, (String) monthList.get(19), gridLeft+columnWidth*5, headerY + rowHeight*3, mPaint);
        drawTextInRect(canvas, (String) monthList.get(20), gridLeft+columnWidth*6, headerY + rowHeight*3, mPaint);

        drawTextInRect(canvas, (String) monthList.get(21), gridLeft, headerY + rowHeight*4, mPaint);
        drawTextInRect(canvas, (String) monthList.get(22), gridLeft+columnWidth, headerY + rowHeight*4, mPaint);
        drawTextInRect(canvas, (String) monthList.get(23), gridLeft+columnWidth*2, headerY + rowHeight*4, mPaint);
        drawTextInRect(canvas, (String) monthList.get(24), gridLeft+columnWidth*3, headerY + rowHeight*4, mPaint);
        drawTextInRect(canvas, (String) monthList.get(25), gridLeft+columnWidth*4, headerY + rowHeight*4, mPaint);
        drawTextInRect(canvas, (String) monthList.get(26), gridLeft+columnWidth*5, headerY + rowHeight*4, mPaint);
        drawTextInRect(canvas, (String) monthList.get(27), gridLeft+columnWidth*6, headerY + rowHeight*4, mPaint);

        drawTextInRect(canvas, (String) monthList.get(28), gridLeft, headerY + rowHeight*5, mPaint);
        drawTextInRect(canvas, (String) monthList.get(29), gridLeft+columnWidth, headerY + rowHeight*5, mPaint);
        drawTextInRect(canvas, (String) monthList.get(30), gridLeft+columnWidth*2, headerY + rowHeight*5, mPaint);
        drawTextInRect(canvas, (String) monthList.get(31), gridLeft+columnWidth*3, headerY + rowHeight*5, mPaint);
        drawTextInRect(canvas, (String) monthList.get(32), gridLeft+columnWidth*4, headerY + rowHeight*5, mPaint);
        drawTextInRect(canvas, (String) monthList.get(33), gridLeft+columnWidth*5, headerY + rowHeight*5, mPaint);
        drawTextInRect(canvas, (String) monthList.get(34), gridLeft+columnWidth*6, headerY + rowHeight*5, mPaint);

        drawTextInRect(canvas, (String) monthList.get(35), gridLeft, headerY + rowHeight*6, mPaint);
        drawTextInRect(canvas, (String) monthList.get(36), gridLeft+columnWidth, headerY + rowHeight*6, mPaint);
        // The sixth row draws only three cells, which covers index 37, the last one monthList
        // always holds.
        drawTextInRect(canvas, (String) monthList.get(37), gridLeft+columnWidth*2, headerY + rowHeight*6, mPaint);

        // mPaint is reused for the title and headers on the next draw, so the bold style is
        // dropped here so it does not carry over.
        mPaint.setTypeface(Typeface.create(mPaint.getTypeface(), Typeface.NORMAL));

		// Drawn last so it paints over the calendar on the canvas.
		setRemoveIconOnCanvas(canvas);
	}
}
