/*
 * Draws a home-screen widget that puts a month grid beside an analog clock on a rounded
 * background, and sends taps to an alarm or calendar app. The constructor picks a four-color
 * palette from the item's bgColor index and sets up paints and English date formats. In preview
 * mode it then fills in fixed sample values; otherwise it posts a DateRefresher2 and builds a
 * gesture detector. While the view is attached, a self-reposting tick invalidates it, so each
 * onDraw paints the background and then calls drawCalendar. drawCalendar rebuilds the 38 grid
 * labels, draws them through drawDayCell and places the hands from getSecondsInDegree. The
 * palette, the paints, the calendar and the label list are shared fields that these methods
 * overwrite on every pass.
 */
package app.calendar;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alvaria.ioslauncher.LauncherAct;

import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import model.WidgetConfig;
import launcher.editor.EditableIconView;
import listeners.Refreshable2;

import java.util.Date;
import util.PaintUtils;

public final class CalendarWidget2 extends EditableIconView implements Refreshable2
{
	public final android.content.Context context;
	public final Paint textPaint;
	public final Paint accentPaint;
	public Date today;
	/**
	 * drawCalendar moves this calendar's day-of-month to the 1st and then to the last day.
	 * getSecondsInDegree replaces it with a fresh instance at the end of each draw, so the next
	 * draw starts again from the current date.
	 */
	public java.util.Calendar calendar;
	public java.text.DateFormat dayFormat;
	public java.text.DateFormat lastDayFormat;
	public final java.text.SimpleDateFormat weekdayFormat;
	/**
	 * Holds four hex colors. [0] is the background and pin fill; [1] is the text, hour and minute
	 * hands and pin ring; [2] is the second hand and inner ring; [3] is the today highlight and
	 * the clock numerals.
	 */
	public String[] colorPalette;
	public int colorIndex;
	public float touchX;
	public float touchY;
	/**
	 * Gives the Monday-based column of the month's first day, from 1 for Monday to 7 for Sunday.
	 * The number of leading blank cells is one less than this value.
	 */
	public int firstWeekday;
	public int daysInMonth;
	public String todayDay;
	/**
	 * Next free index in cellLabels while the grid is built; once padding is done it ends at 38.
	 */
	public int cellCount;
	public int gridOriginY;
	public int gridOriginX;
	/**
	 * Base length for spacing, text size and clock radii, equal to a thirtieth of innerWidth. For
	 * innerWidth 300 it is 10, so the second hand reaches 40 px from the center.
	 */
	public final int unitSize;
	/**
	 * Raw list of String labels, one per grid cell. Each label is two characters: a space-padded
	 * day number or two spaces.
	 */
	public final java.util.ArrayList cellLabels;
	public String monthName;
	public String labelSunday;
	public String labelSaturday;
	public String labelFriday;
	public String labelThursday;
	public String labelWednesday;
	public String labelTuesday;
	public String labelMonday;
	public java.text.DateFormat hourFormat;
	public java.text.DateFormat minuteFormat;
	public java.text.DateFormat secondFormat;
	public int columnWidth;
	public int cellHeight;
	/**
	 * Set by CalendarGestureListener and passed to LauncherUtils.isWithinThreshold when the finger
	 * lifts.
	 */
	public boolean longPressed;
	/**
	 * Checked by the tick runnable, so a tick that runs after detach does not post itself again.
	 */
	public boolean detached;
	/**
	 * Hand positions in degrees: [0] second, [1] minute, [2] hour; getSecondsInDegree returns this
	 * same array.
	 */
	public final float[] handAngles;
	public float[] handDegrees;
	public int hourValue;
	public int minuteValue;
	public double handAngle;
	public float handStartX;
	public float handStartY;
	public float handEndX;
	public float handEndY;
	public android.os.Handler handler;
	public Runnable tickRunnable;
	public final android.graphics.Path arcPath;
	/**
	 * With preferenceActivity true, the constructor builds a static preview. It sets dragging so
	 * onTouch ignores input, uses a fixed month, day and hand angles, and creates no refresher or
	 * gesture detector.
	 */
	public CalendarWidget2(final android.content.Context mContext, final int X, final int Y, final int panelCenterIndex, final WidgetConfig pref, final boolean preferenceActivity)
	{
		super(mContext, X, Y, panelCenterIndex, pref);
		monthName = "";
		labelSunday = "";
		labelSaturday = "";
		labelFriday = "";
		labelThursday = "";
		labelWednesday = "";
		labelTuesday = "";
		labelMonday = "";
		detached = false;
		this.handAngles = new float[3];
		this.context = mContext;
		this.dragging = preferenceActivity;
		// Integer.parseInt throws NumberFormatException on a non-numeric bgColor. A numeric
		// value outside the list falls back to palette 0.
		this.colorIndex = Integer.parseInt(pref.bgColor);
		// Example: with innerWidth 300 and innerHeight 400, unitSize is 10, columnWidth 37,
		// cellHeight 50 and gridOriginY 140.
		this.unitSize = (int)(innerWidth / 30.0f);
		this.columnWidth = (int)(innerWidth / 8.0f);
		this.cellHeight = (int)(innerHeight / 8.0f);
		this.gridOriginY = (int)(this.innerHeight * 7.0f / 20.0f);
		// The list is rebuilt on each call, so the choice between the dark and light sets follows
		// the dark-mode setting at this moment.
		final java.util.List<String[]> colorList = this.getPossibleColorList();
		if (colorList != null && this.colorIndex >= 0 && this.colorIndex < colorList.size())
		{
			this.colorPalette = colorList.get(this.colorIndex);
		}
		else
		{
			this.colorPalette = colorList.get(0);
		}
		// Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths text and circle edges.
		this.textPaint = new Paint(1);
		(this.accentPaint = new Paint(1)).setStyle(Paint.Style.FILL);
		this.accentPaint.setColor(Color.parseColor(this.colorPalette[3]));
		this.today = new Date();
		this.calendar = java.util.Calendar.getInstance();
		// The English locale keeps "EEE" output as "Mon" through "Sun", which drawCalendar
		// compares against literal strings. Under another locale none would match and firstWeekday
		// would keep its default of 3.
		final java.util.Locale lang = java.util.Locale.ENGLISH;
		this.dayFormat = new java.text.SimpleDateFormat("d", lang);
		this.weekdayFormat = new java.text.SimpleDateFormat("EEE", lang);
		// The "d" pattern gives the day without a leading zero, such as "5". drawDayCell compares
		// this against trimmed cell labels.
		this.todayDay = this.dayFormat.format(this.calendar.getTime());
		this.arcPath = new android.graphics.Path();
		// drawCalendar formats the last day of the month with this pattern and parses the result
		// back to an int; that value is always 28 to 31.
		this.lastDayFormat = new java.text.SimpleDateFormat("dd", lang);
		this.cellLabels = new java.util.ArrayList();
		// These single-letter headers are drawn Monday first; the two S and the two T labels
		// differ only by their column.
		this.labelSunday = "S";
		this.labelMonday = "M";
		this.labelTuesday = "T";
		this.labelWednesday = "W";
		this.labelThursday = "T";
		this.labelFriday = "F";
		this.labelSaturday = "S";
		if (preferenceActivity)
		{
			// fixed sample values for the preview
			this.monthName = "DECEMBER";
			// Preview hands: second at 120°, minute at 60°, hour at 305°; getSecondsInDegree
			// leaves these in place when the time formats are null.
			this.handAngles[0] = 120.0f;
			this.handAngles[1] = 60.0f;
			this.handAngles[2] = 305.0f;
			this.todayDay = "15";
		}
		else
		{
			// This Handler is local and not kept, so nothing in this class removes the posted
			// DateRefresher2; onClear posts one the same way.
			final android.os.Handler handler = new android.os.Handler();
			final DateRefresher2 runnable = new DateRefresher2(this);
			final long delayMillis = 350L;
			handler.postDelayed(runnable, delayMillis);
			// The detector exists only outside preview. onTouch uses it only when dragging is
			// false, and the constructor sets dragging true for the preview.
			this.gestureDetector = new android.view.GestureDetector(mContext, new CalendarGestureListener());
		}
	}
	/**
	 * Returns five palettes in the same order for dark and light mode, so a stored index keeps its
	 * place across a theme switch. Each entry is background, text, second-hand color, accent.
	 */
	public java.util.List<String[]> getPossibleColorList()
	{
		final java.util.List<String[]> colorList = new java.util.LinkedList<String[]>();
		if (androidx.activity.result.AppLocator.prefs().isDarkMode())
		{
			colorList.add(new String[] { "#222222", "#cccccc", "#FFA500", "#ff0000" });
			colorList.add(new String[] { "#661400", "#888888", "#e62e00", "#00ffff" });
			colorList.add(new String[] { "#303f50", "#cccccc", "#ffffff", "#99ff0000" });
			colorList.add(new String[] { "#330080", "#cccccc", "#ffffff", "#80ff0000" });
			colorList.add(new String[]{ "#0d592a", "#cccccc", "#f2f2f2", "#ff0000" });
		}
		else
		{
			colorList.add(new String[] { "#ffffff", "#000000", "#FFA500", "#ff0000" });
			colorList.add(new String[] { "#ffc2b3", "#000000", "#e62e00", "#00ffff" });
			colorList.add(new String[] { "#afbecf", "#000000", "#ffffff", "#ff0000" });
			colorList.add(new String[] { "#8080ff", "#000000", "#ffffff", "#ff0000" });
			colorList.add(new String[] { "#8fefb4", "#000000", "#f2f2f2", "#ff0000" });
		}
		return colorList;
	}
	/**
	 * Reads the current time through the hour, minute and second formats and turns it into
	 * degrees. Each second moves the minute hand 0.1° and each minute moves the hour hand 0.5°.
	 * Example at 3:15:30 with hour 3: second 30·6=180°, minute 3+90=93°, hour 7.5+90=97.5°. If any
	 * format is null, calendar is still refreshed but the array keeps its earlier values.
	 */
	public float[] getSecondsInDegree()
	{
		this.calendar = java.util.Calendar.getInstance();
		final java.util.Date curDate = this.calendar.getTime();
		if (this.hourFormat != null && this.minuteFormat != null && this.secondFormat != null)
		{
			this.hourValue = Integer.parseInt(this.hourFormat.format(curDate));
			this.minuteValue = Integer.parseInt(this.minuteFormat.format(curDate));
			final int secondValue = Integer.parseInt(this.secondFormat.format(curDate));
			final int hourVal = this.hourValue;
			final int m = this.minuteValue;
			// Writes into the shared array and returns it, so drawCalendar's handDegrees is this
			// same object.
			this.handAngles[0] = secondValue * 6;
			this.handAngles[1] = secondValue * 0.1f + m * 6;
			this.handAngles[2] = m * 0.5f + hourVal * 30;
		}
		return this.handAngles;
	}
	@Override
	public final void onItemChanged(final WidgetConfig pref)
	{
		// Runs the same palette choice as the constructor. Only accentPaint needs a new color
		// here, because every other color is read from colorPalette on each draw.
		this.colorIndex = Integer.parseInt(pref.bgColor);
		final java.util.List<String[]> colorList = this.getPossibleColorList();
		if (colorList != null && this.colorIndex >= 0 && this.colorIndex < colorList.size())
		{
			this.colorPalette = colorList.get(this.colorIndex);
		}
		else
		{
			this.colorPalette = colorList.get(0);
		}
		this.accentPaint.setColor(Color.parseColor(this.colorPalette[3]));
	}
	/**
	 * Draws in order the month title, the weekday header, the 38 day cells, the three hands, the
	 * center pin and the four numerals. textPaint is shared across all of these, so each section
	 * sets the color, style, stroke and alignment it needs before drawing.
	 */
	public final void drawCalendar(final android.graphics.Canvas canvas)
	{
		this.textPaint.setColor(Color.parseColor(this.colorPalette[1]));
		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setTextSize(this.innerWidth / 28.0f);
		this.textPaint.setTextAlign(Paint.Align.LEFT);
		this.arcPath.reset();
		// The month name follows a horizontal path at a quarter of innerHeight, from padding plus
		// one unit to innerWidth minus two units.
		final float x0 = this.padding + this.unitSize;
		float y = this.innerHeight / 4.0f;
		this.arcPath.moveTo(x0, y);
		final float x1 = this.innerWidth - this.unitSize * 2;
		y = this.innerHeight / 4.0f;
		this.arcPath.lineTo(x1, y);
		canvas.drawTextOnPath(this.monthName, this.arcPath, 0.0f, 0.0f, this.textPaint);
		this.textPaint.setColor(Color.parseColor(this.colorPalette[1]));
		// Header x offsets are 0, 0.65, 1.3, 1.95, 2.6, 3.3 and 3.95 columnWidth from gridOriginX.
		// Example: padding 0 and unitSize 10 give gridOriginX 12, so with columnWidth 37 Tuesday's
		// letter starts at 36.05.
		this.gridOriginX = (int)(this.padding + this.unitSize * 1.25);
		canvas.drawText(this.labelMonday, this.gridOriginX, this.gridOriginY, this.textPaint);
		final String labelTuesday = this.labelTuesday;
		int x2 = this.gridOriginX;
		float n = this.columnWidth * 0.65f;
		final float originY = this.gridOriginY;
		final Paint textPaint = this.textPaint;
		final float n2 = originY;
		final float x3 = n + x2;
		canvas.drawText(labelTuesday, x3, n2, textPaint);
		final String labelWednesday = this.labelWednesday;
		x2 = this.gridOriginX;
		n = this.columnWidth * 1.3f;
		final float originY2 = this.gridOriginY;
		final Paint textPaint2 = this.textPaint;
		final float n3 = originY2;
		final float x4 = n + x2;
		canvas.drawText(labelWednesday, x4, n3, textPaint2);
		final String labelThursday = this.labelThursday;
		x2 = this.gridOriginX;
		n = this.columnWidth * 1.95f;
		final float originY3 = this.gridOriginY;
		final Paint textPaint3 = this.textPaint;
		final float n4 = originY3;
		final float x5 = n + x2;
		canvas.drawText(labelThursday, x5, n4, textPaint3);
		final String labelFriday = this.labelFriday;
		x2 = this.gridOriginX;
		n = this.columnWidth * 2.6f;
		final float originY4 = this.gridOriginY;
		final Paint textPaint4 = this.textPaint;
		final float n5 = originY4;
		final float x6 = n + x2;
		canvas.drawText(labelFriday, x6, n5, textPaint4);
		final String labelSaturday = this.labelSaturday;
		x2 = this.gridOriginX;
		n = this.columnWidth * 3.3f;
		final float originY5 = this.gridOriginY;
		final Paint textPaint5 = this.textPaint;
		final float n6 = originY5;
		final float x7 = n + x2;
		canvas.drawText(labelSaturday, x7, n6, textPaint5);
		final String labelSunday = this.labelSunday;
		x2 = this.gridOriginX;
		n = this.columnWidth * 3.95f;
		final float originY6 = this.gridOriginY;
		final Paint textPaint6 = this.textPaint;
		final float n7 = originY6;
		final float x8 = n + x2;
		canvas.drawText(labelSunday, x8, n7, textPaint6);
		// Field 5 is Calendar.DAY_OF_MONTH; moving to the 1st lets the weekday of the month's
		// first day be read.
		this.calendar.set(5, 1);
		final Date startOfTheWeekDate = this.calendar.getTime();
		final String monthFirstDay = this.weekdayFormat.format(startOfTheWeekDate);
		// The value 3 remains only when the weekday text matches none of the seven names below.
		this.firstWeekday = 3;
		Log.d("monthFirstDay", "monthFirstDay:- " + monthFirstDay);
		if (monthFirstDay.equals("Mon"))
		{
			this.firstWeekday = 1;
		}
		else if (monthFirstDay.equals("Tue"))
		{
			this.firstWeekday = 2;
		}
		else if (monthFirstDay.equals("Wed"))
		{
			this.firstWeekday = 3;
		}
		else if (monthFirstDay.equals("Thu"))
		{
			this.firstWeekday = 4;
		}
		else if (monthFirstDay.equals("Fri"))
		{
			this.firstWeekday = 5;
		}
		else if (monthFirstDay.equals("Sat"))
		{
			this.firstWeekday = 6;
		}
		else if (monthFirstDay.equals("Sun"))
		{
			this.firstWeekday = 7;
		}
		// getActualMaximum(DAY_OF_MONTH) gives the length of the calendar's current month, which
		// sets the number of day labels.
		this.calendar.set(5, this.calendar.getActualMaximum(5));
		final Date lastDateOfMonth = this.calendar.getTime();
		this.daysInMonth = Integer.parseInt(this.lastDayFormat.format(lastDateOfMonth));
		// The list and counter reset on every draw, so the grid always follows the month currently
		// in calendar.
		this.cellLabels.clear();
		this.cellCount = 0;
		// leading blanks before the first weekday, then the days, then blanks up to 38 cells
		for (int j = 1; j < this.firstWeekday; ++j)
		{
			this.cellLabels.add(this.cellCount, "  ");
			++this.cellCount;
		}
		// Example: a 31-day month starting Wednesday gets 2 blanks, days in cells 2 to 32, then 5
		// trailing blanks. The largest case, a Sunday start with 31 days, fills 6+31=37 cells, so
		// the list always ends at exactly 38 and the get(0) to get(37) calls below stay in range.
		for (int i = 1; i <= this.daysInMonth; ++i)
		{
			// Single-digit days get a leading space so every left-aligned label is two characters
			// wide, like the two-space blanks; i is always positive here.
			if (i > 0 && i < 10)
			{
				this.cellLabels.add(this.cellCount, " " + i);
			}
			else
			{
				this.cellLabels.add(this.cellCount, String.valueOf(i));
			}
			++this.cellCount;
		}
		// The loop starts at the current cellCount, so it adds only the cells that are still
		// missing.
		for (int k = this.cellCount; k < 38; ++k)
		{
			this.cellLabels.add(this.cellCount, "  ");
			++this.cellCount;
		}
		this.textPaint.setTextAlign(Paint.Align.LEFT);
		// The cells are drawn row by row, seven per row, at columnWidth offsets 0, 0.65, 1.3,
		// 1.95, 2.6, 3.25 and 3.9. Rows sit 0.8, 1.6, 2.4, 3.2, 4.0 and 4.8 cellHeight below
		// gridOriginY, which gives y 180 to 380 for innerHeight 400. The sixth row has only cells
		// 35 to 37, and cell 37 is always blank because at most 37 cells are used.
		final String day1Str = (String)this.cellLabels.get(0);
		final int x9 = this.gridOriginX;
		final int y2 = (int)(this.gridOriginY + this.cellHeight * 0.8f);
		final Paint textPaint7 = this.textPaint;
		this.drawDayCell(canvas, day1Str, x9, y2, textPaint7);
		final String day2Str = (String)this.cellLabels.get(1);
		int x10 = this.gridOriginX;
		float n8 = this.columnWidth * 0.65f;
		final int y3 = (int)(this.gridOriginY + this.cellHeight * 0.8f);
		final Paint textPaint8 = this.textPaint;
		this.drawDayCell(canvas, day2Str, (int)(n8 + x10), y3, textPaint8);
		final String day3Str = (String)this.cellLabels.get(2);
		x10 = this.gridOriginX;
		n8 = this.columnWidth * 1.3f;
		final int y4 = (int)(this.gridOriginY + this.cellHeight * 0.8f);
		final Paint textPaint9 = this.textPaint;
		this.drawDayCell(canvas, day3Str, (int)(n8 + x10), y4, textPaint9);
		final String day4Str = (String)this.cellLabels.get(3);
		x10 = this.gridOriginX;
		n8 = this.columnWidth * 1.95f;
		final int y5 = (int)(this.gridOriginY + this.cellHeight * 0.8f);
		final Paint textPaint10 = this.textPaint;
		this.drawDayCell(canvas, day4Str, (int)(n8 + x10), y5, textPaint10);
		final String day5Str = (String)this.cellLabels.get(4);
		x10 = this.gridOriginX;
		n8 = this.columnWidth * 2.6f;
		final int y6 = (int)(this.gridOriginY + this.cellHeight * 0.8f);
		final Paint textPaint11 = this.textPaint;
		this.drawDayCell(canvas, day5Str, (int)(n8 + x10), y6, textPaint11);
		final String day6Str = (String)this.cellLabels.get(5);
		x10 = this.gridOriginX;
		n8 = this.columnWidth * 3.25f;
		final int y7 = (int)(this.gridOriginY + this.cellHeight * 0.8f);
		final Paint textPaint12 = this.textPaint;
		this.drawDayCell(canvas, day6Str, (int)(n8 + x10), y7, textPaint12);
		final String day7Str = (String)this.cellLabels.get(6);
		x10 = this.gridOriginX;
		n8 = this.columnWidth * 3.9f;
		final int y8 = (int)(this.gridOriginY + this.cellHeight * 0.8f);
		final Paint textPaint13 = this.textPaint;
		this.drawDayCell(canvas, day7Str, (int)(n8 + x10), y8, textPaint13);
		final String day8Str = (String)this.cellLabels.get(7);
		final int x11 = this.gridOriginX;
		final int y9 = (int)(this.gridOriginY + this.cellHeight * 1.6f);
		final Paint textPaint14 = this.textPaint;
		this.drawDayCell(canvas, day8Str, x11, y9, textPaint14);
		final String day9Str = (String)this.cellLabels.get(8);
		int x12 = this.gridOriginX;
		float n9 = this.columnWidth * 0.65f;
		final int y10 = (int)(this.gridOriginY + this.cellHeight * 1.6f);
		final Paint textPaint15 = this.textPaint;
		this.drawDayCell(canvas, day9Str, (int)(n9 + x12), y10, textPaint15);
		final String day10Str = (String)this.cellLabels.get(9);
		x12 = this.gridOriginX;
		n9 = this.columnWidth * 1.3f;
		final int y11 = (int)(this.gridOriginY + this.cellHeight * 1.6f);
		final Paint textPaint16 = this.textPaint;
		this.drawDayCell(canvas, day10Str, (int)(n9 + x12), y11, textPaint16);
		final String day11Str = (String)this.cellLabels.get(10);
		x12 = this.gridOriginX;
		n9 = this.columnWidth * 1.95f;
		final int y12 = (int)(this.gridOriginY + this.cellHeight * 1.6f);
		final Paint textPaint17 = this.textPaint;
		this.drawDayCell(canvas, day11Str, (int)(n9 + x12), y12, textPaint17);
		final String day12Str = (String)this.cellLabels.get(11);
		x12 = this.gridOriginX;
		n9 = this.columnWidth * 2.6f;
		final int y13 = (int)(this.gridOriginY + this.cellHeight * 1.6f);
		final Paint textPaint18 = this.textPaint;
		this.drawDayCell(canvas, day12Str, (int)(n9 + x12), y13, textPaint18);
		final String day13Str = (String)this.cellLabels.get(12);
		x12 = this.gridOriginX;
		n9 = this.columnWidth * 3.25f;
		final int y14 = (int)(this.gridOriginY + this.cellHeight * 1.6f);
		final Paint textPaint19 = this.textPaint;
		this.drawDayCell(canvas, day13Str, (int)(n9 + x12), y14, textPaint19);
		final String day14Str = (String)this.cellLabels.get(13);
		x12 = this.gridOriginX;
		n9 = this.columnWidth * 3.9f;
		final int y15 = (int)(this.gridOriginY + this.cellHeight * 1.6f);
		final Paint textPaint20 = this.textPaint;
		this.drawDayCell(canvas, day14Str, (int)(n9 + x12), y15, textPaint20);
		final String day15Str = (String)this.cellLabels.get(14);
		final int x13 = this.gridOriginX;
		final int y16 = (int)(this.gridOriginY + this.cellHeight * 2.4f);
		final Paint textPaint21 = this.textPaint;
		this.drawDayCell(canvas, day15Str, x13, y16, textPaint21);
		final String day16Str = (String)this.cellLabels.get(15);
		int x14 = this.gridOriginX;
		float n10 = this.columnWidth * 0.65f;
		final int y17 = (int)(this.gridOriginY + this.cellHeight * 2.4f);
		final Paint textPaint22 = this.textPaint;
		this.drawDayCell(canvas, day16Str, (int)(n10 + x14), y17, textPaint22);
		final String day17Str = (String)this.cellLabels.get(16);
		x14 = this.gridOriginX;
		n10 = this.columnWidth * 1.3f;
		final int y18 = (int)(this.gridOriginY + this.cellHeight * 2.4f);
		final Paint textPaint23 = this.textPaint;
		this.drawDayCell(canvas, day17Str, (int)(n10 + x14), y18, textPaint23);
		final String day18Str = (String)this.cellLabels.get(17);
		x14 = this.gridOriginX;
		n10 = this.columnWidth * 1.95f;
		final int y19 = (int)(this.gridOriginY + this.cellHeight * 2.4f);
		final Paint textPaint24 = this.textPaint;
		this.drawDayCell(canvas, day18Str, (int)(n10 + x14), y19, textPaint24);
		final String day19Str = (String)this.cellLabels.get(18);
		x14 = this.gridOriginX;
		n10 = this.columnWidth * 2.6f;
		final int y20 = (int)(this.gridOriginY + this.cellHeight * 2.4f);
		final Paint textPaint25 = this.textPaint;
		this.drawDayCell(canvas, day19Str, (int)(n10 + x14), y20, textPaint25);
		final String day20Str = (String)this.cellLabels.get(19);
		x14 = this.gridOriginX;
		n10 = this.columnWidth * 3.25f;
		final int y21 = (int)(this.gridOriginY + this.cellHeight * 2.4f);
		final Paint textPaint26 = this.textPaint;
		this.drawDayCell(canvas, day20Str, (int)(n10 + x14), y21, textPaint26);
		final String day21Str = (String)this.cellLabels.get(20);
		x14 = this.gridOriginX;
		n10 = this.columnWidth * 3.9f;
		final int y22 = (int)(this.gridOriginY + this.cellHeight * 2.4f);
		final Paint textPaint27 = this.textPaint;
		this.drawDayCell(canvas, day21Str, (int)(n10 + x14), y22, textPaint27);
		final String day22Str = (String)this.cellLabels.get(21);
		final int x15 = this.gridOriginX;
		// The fourth row uses a double multiply and then truncates; for cellHeight 50 it lands at
		// gridOriginY+160.
		final double n11 = cellHeight * 3.2;
		final int n12 = gridOriginY;
		final int y23 = (int)(n11 + n12);
		final Paint textPaint28 = this.textPaint;
		this.drawDayCell(canvas, day22Str, x15, y23, textPaint28);
		final String day23Str = (String)this.cellLabels.get(22);
		int x16 = this.gridOriginX;
		float n13 = this.columnWidth * 0.65f;
		final double n14 = cellHeight * 3.2;
		final int n15 = gridOriginY;
		final int y24 = (int)(n14 + n15);
		final Paint textPaint29 = this.textPaint;
		this.drawDayCell(canvas, day23Str, (int)(n13 + x16), y24, textPaint29);
		final String day24Str = (String)this.cellLabels.get(23);
		x16 = this.gridOriginX;
		n13 = this.columnWidth * 1.3f;
		final double n16 = cellHeight * 3.2;
		final int n17 = gridOriginY;
		final int y25 = (int)(n16 + n17);
		final Paint textPaint30 = this.textPaint;
		this.drawDayCell(canvas, day24Str, (int)(n13 + x16), y25, textPaint30);
		final String day25Str = (String)this.cellLabels.get(24);
		x16 = this.gridOriginX;
		n13 = this.columnWidth * 1.95f;
		final double n18 = cellHeight * 3.2;
		final int n19 = gridOriginY;
		final int y26 = (int)(n18 + n19);
		final Paint textPaint31 = this.textPaint;
		this.drawDayCell(canvas, day25Str, (int)(n13 + x16), y26, textPaint31);
		final String day26Str = (String)this.cellLabels.get(25);
		x16 = this.gridOriginX;
		n13 = this.columnWidth * 2.6f;
		final double n20 = cellHeight * 3.2;
		final int n21 = gridOriginY;
		final int y27 = (int)(n20 + n21);
		final Paint textPaint32 = this.textPaint;
		this.drawDayCell(canvas, day26Str, (int)(n13 + x16), y27, textPaint32);
		final String day27Str = (String)this.cellLabels.get(26);
		x16 = this.gridOriginX;
		n13 = this.columnWidth * 3.25f;
		final double n22 = cellHeight * 3.2;
		final int n23 = gridOriginY;
		final int y28 = (int)(n22 + n23);
		final Paint textPaint33 = this.textPaint;
		this.drawDayCell(canvas, day27Str, (int)(n13 + x16), y28, textPaint33);
		final String day28Str = (String)this.cellLabels.get(27);
		x16 = this.gridOriginX;
		n13 = this.columnWidth * 3.9f;
		final double n24 = cellHeight * 3.2;
		final int n25 = gridOriginY;
		final int y29 = (int)(n24 + n25);
		final Paint textPaint34 = this.textPaint;
		this.drawDayCell(canvas, day28Str, (int)(n13 + x16), y29, textPaint34);
		final String day29Str = (String)this.cellLabels.get(28);
		final int x17 = this.gridOriginX;
		// The fifth row uses an integer multiply, so no truncation happens here.
		final int y30 = this.gridOriginY + this.cellHeight * 4;
		final Paint textPaint35 = this.textPaint;
		this.drawDayCell(canvas, day29Str, x17, y30, textPaint35);
		final String day30Str = (String)this.cellLabels.get(29);
		int x18 = this.gridOriginX;
		float n26 = this.columnWidth * 0.65f;
		final int y31 = this.gridOriginY + this.cellHeight * 4;
		final Paint textPaint36 = this.textPaint;
		this.drawDayCell(canvas, day30Str, (int)(n26 + x18), y31, textPaint36);
		final String day31Str = (String)this.cellLabels.get(30);
		x18 = this.gridOriginX;
		n26 = this.columnWidth * 1.3f;
		final int y32 = this.gridOriginY + this.cellHeight * 4;
		final Paint textPaint37 = this.textPaint;
		this.drawDayCell(canvas, day31Str, (int)(n26 + x18), y32, textPaint37);
		final String day32Str = (String)this.cellLabels.get(31);
		x18 = this.gridOriginX;
		n26 = this.columnWidth * 1.95f;
		final int y33 = this.gridOriginY + this.cellHeight * 4;
		final Paint textPaint38 = this.textPaint;
		this.drawDayCell(canvas, day32Str, (int)(n26 + x18), y33, textPaint38);
		final String day33Str = (String)this.cellLabels.get(32);
		x18 = this.gridOriginX;
		n26 = this.columnWidth * 2.6f;
		final int y34 = this.gridOriginY + this.cellHeight * 4;
		final Paint textPaint39 = this.textPaint;
		this.drawDayCell(canvas, day33Str, (int)(n26 + x18), y34, textPaint39);
		final String day34Str = (String)this.cellLabels.get(33);
		x18 = this.gridOriginX;
		n26 = this.columnWidth * 3.25f;
		final int y35 = this.gridOriginY + this.cellHeight * 4;
		final Paint textPaint40 = this.textPaint;
		this.drawDayCell(canvas, day34Str, (int)(n26 + x18), y35, textPaint40);
		final String day35Str = (String)this.cellLabels.get(34);
		x18 = this.gridOriginX;
		n26 = this.columnWidth * 3.9f;
		final int y36 = this.gridOriginY + this.cellHeight * 4;
		final Paint textPaint41 = this.textPaint;
		this.drawDayCell(canvas, day35Str, (int)(n26 + x18), y36, textPaint41);
		final String day36Str = (String)this.cellLabels.get(35);
		final int x19 = this.gridOriginX;
		final int y37 = (int)(this.gridOriginY + this.cellHeight * 4.8f);
		final Paint textPaint42 = this.textPaint;
		this.drawDayCell(canvas, day36Str, x19, y37, textPaint42);
		final String day37Str = (String)this.cellLabels.get(36);
		int x20 = this.gridOriginX;
		float n27 = this.columnWidth * 0.65f;
		final int y38 = (int)(this.gridOriginY + this.cellHeight * 4.8f);
		final Paint textPaint43 = this.textPaint;
		this.drawDayCell(canvas, day37Str, (int)(n27 + x20), y38, textPaint43);
		final String day38Str = (String)this.cellLabels.get(37);
		x20 = this.gridOriginX;
		n27 = this.columnWidth * 1.3f;
		final int y39 = (int)(this.gridOriginY + this.cellHeight * 4.8f);
		final Paint textPaint44 = this.textPaint;
		this.drawDayCell(canvas, day38Str, (int)(n27 + x20), y39, textPaint44);
		// Refreshing the angles here also replaces this.calendar with a fresh instance, which
		// undoes the day-of-month changes made above.
		this.handDegrees = this.getSecondsInDegree();
		this.textPaint.setStyle(Paint.Style.STROKE);
		this.textPaint.setStrokeWidth(this.unitSize / 6.0f);
		// Each hand angle is turned into radians of (180 − θ) before being passed to the polar
		// helpers. The hour hand is drawn as an 8-px segment from radius unitSize to 3 unitSize,
		// plus a 3-px line from the pin point to its tip.
		this.handAngle = (180.0f - this.handDegrees[2]) * 3.141592653589793 / 180.0;
		// The clock center is this solveLinear result for x and viewHeight/2 for y. It is the same
		// point where the pin circles are drawn, and it is recomputed with the same arguments at
		// each use.
		final double cx = WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth);
		this.handEndX = (float)PaintUtils.polarX(this.handAngle, this.unitSize * 3, cx);
		this.handEndY = (float)androidx.activity.e_2.cosPoint(this.handAngle, this.unitSize * 3, this.viewHeight / 2.0f);
		this.handStartX = (float)PaintUtils.polarX(this.handAngle, this.unitSize, WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth));
		this.handStartY = (float)androidx.activity.e_2.cosPoint(this.handAngle, this.unitSize, this.viewHeight / 2.0f);
		this.textPaint.setStrokeCap(Paint.Cap.ROUND);
		this.textPaint.setColor(Color.parseColor(this.colorPalette[1]));
		this.textPaint.setStrokeWidth(8.0f);
		canvas.drawLine(this.handStartX, this.handStartY, this.handEndX, this.handEndY, this.textPaint);
		this.textPaint.setStrokeWidth(3.0f);
		canvas.drawLine(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth), this.viewHeight / 2.0f, this.handEndX, this.handEndY, this.textPaint);
		// The minute hand uses the same two-stroke form as the hour hand but is 3.5 units long.
		this.handAngle = (180.0f - this.handDegrees[1]) * 3.141592653589793 / 180.0;
		final double cx2 = WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth);
		this.handEndX = (float)PaintUtils.polarX(this.handAngle, this.unitSize * 3.5f, cx2);
		this.handEndY = (float)androidx.activity.e_2.cosPoint(this.handAngle, this.unitSize * 3.5f, this.viewHeight / 2.0f);
		this.handStartX = (float)PaintUtils.polarX(this.handAngle, this.unitSize, WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth));
		this.handStartY = (float)androidx.activity.e_2.cosPoint(this.handAngle, this.unitSize, this.viewHeight / 2.0f);
		this.textPaint.setStrokeWidth(8.0f);
		canvas.drawLine(this.handStartX, this.handStartY, this.handEndX, this.handEndY, this.textPaint);
		this.textPaint.setStrokeWidth(3.0f);
		canvas.drawLine(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth), this.viewHeight / 2.0f, this.handEndX, this.handEndY, this.textPaint);
		// The second hand is a single 4-px line in palette[2], four units long, with a tail added
		// below.
		this.handAngle = (180.0f - this.handDegrees[0]) * 3.141592653589793 / 180.0;
		final double cx3 = WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth);
		this.handEndX = (float)PaintUtils.polarX(this.handAngle, this.unitSize * 4, cx3);
		this.handEndY = (float)androidx.activity.e_2.cosPoint(this.handAngle, this.unitSize * 4, this.viewHeight / 2.0f);
		this.textPaint.setColor(Color.parseColor(this.colorPalette[2]));
		this.textPaint.setStrokeWidth(4.0f);
		canvas.drawLine(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth), this.viewHeight / 2.0f, this.handEndX, this.handEndY, this.textPaint);
		// short tail on the opposite side of the center
		this.handStartX = (float)(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth) - Math.sin(this.handAngle) * this.unitSize);
		// Because handAngle is π − θ, sin(handAngle) = sin θ and cos(handAngle) = −cos θ. The tail
		// therefore ends at (cx − u·sin θ, cy + u·cos θ); at θ = 0 it ends one unit straight below
		// the center.
		this.handStartY = (float)(this.viewHeight / 2.0f - Math.cos(this.handAngle) * this.unitSize);
		canvas.drawLine(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth), this.viewHeight / 2.0f, this.handStartX, this.handStartY, this.textPaint);
		// The pin is drawn over the hand roots. It is a palette[0] fill of radius 0.4 unit, a
		// palette[1] ring of width unit/4, and a palette[2] inner ring of radius 0.3 unit.
		this.textPaint.setStrokeCap(Paint.Cap.BUTT);
		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setColor(Color.parseColor(this.colorPalette[0]));
		canvas.drawCircle(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth), this.viewHeight / 2.0f, this.unitSize * 0.4f, this.textPaint);
		this.textPaint.setStyle(Paint.Style.STROKE);
		this.textPaint.setColor(Color.parseColor(this.colorPalette[1]));
		this.textPaint.setStrokeWidth(this.unitSize / 4.0f);
		canvas.drawCircle(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth), this.viewHeight / 2.0f, this.unitSize * 0.4f, this.textPaint);
		this.textPaint.setColor(Color.parseColor(this.colorPalette[2]));
		this.textPaint.setStrokeWidth(this.unitSize / 6.0f);
		canvas.drawCircle(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth), this.viewHeight / 2.0f, this.unitSize * 0.3f, this.textPaint);
		// The numerals use palette[3] and are centered on a four-unit horizontal path through the
		// center. A vertical offset of −4.3 units puts XII above it and +5 units puts VI below. IX
		// and III sit on one-unit paths 4 to 5 units left and right of the center, lowered by half
		// a unit.
		this.textPaint.setColor(Color.parseColor(this.colorPalette[3]));
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.arcPath.reset();
		this.arcPath.moveTo(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth) - this.unitSize * 2, this.viewHeight / 2.0f);
		this.arcPath.lineTo(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth) + this.unitSize * 2, this.viewHeight / 2.0f);
		canvas.drawTextOnPath("X I I", this.arcPath, 0.0f, -this.unitSize * 4.3f, this.textPaint);
		canvas.drawTextOnPath(" V I ", this.arcPath, 0.0f, this.unitSize * 5, this.textPaint);
		this.arcPath.reset();
		this.arcPath.moveTo(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth) - this.unitSize * 5, this.viewHeight / 2.0f);
		this.arcPath.lineTo(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth) - this.unitSize * 4, this.viewHeight / 2.0f);
		canvas.drawTextOnPath(" I X ", this.arcPath, 0.0f, this.unitSize / 2.0f, this.textPaint);
		this.arcPath.reset();
		this.arcPath.moveTo(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth) + this.unitSize * 4, this.viewHeight / 2.0f);
		this.arcPath.lineTo(WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth) + this.unitSize * 5, this.viewHeight / 2.0f);
		canvas.drawTextOnPath("I I I", this.arcPath, 0.0f, this.unitSize / 2.0f, this.textPaint);
	}
	/**
	 * Today's label is matched after trimming, so " 5" matches todayDay "5", while blanks trim to
	 * "" and match only an empty todayDay. The accent circle is drawn before the text so the
	 * number stays on top. Example: with unitSize 10, a cell at (50,180) gets a circle at
	 * (56,176.7) with radius 7.5.
	 */
	public final void drawDayCell(final android.graphics.Canvas canvas, final String string, final int x, final int y, final Paint paint) {
		// highlight today's date
		if(this.todayDay.equalsIgnoreCase(string.trim()))
		{
			canvas.drawCircle(this.unitSize*0.6f + x, y - this.unitSize/3f, this.unitSize*3/4f, this.accentPaint);
		}
		canvas.drawText(string, x, y, paint);
	}

	@Override
	public final void onAttachedToWindow()
	{
		// The flag is cleared before anything else so a view that is attached again ticks again
		// after an earlier detach.
		this.detached = false;
		super.onAttachedToWindow();
		// Each attach creates a new Handler and runnable; onDetachedFromWindow removes callbacks
		// from this handler only.
		this.handler = new Handler();
		final long n = 1000L;
		this.tickRunnable = new Runnable()
		{
			@Override
			public final void run()
			{
				if (CalendarWidget2.this.detached)
				{
					return;
				}
				// Each tick invalidates the view, so onDraw runs and reads the clock again.
				CalendarWidget2.this.invalidate();
				final long uptimeMillis = SystemClock.uptimeMillis();
				final long delay = n;
				// The next run time comes from ViewUtils.computeOffset, called with the current
				// uptime and 1000 ms passed as both delay arguments.
				final long computeOffset = ViewUtils.computeOffset(uptimeMillis, delay, delay, uptimeMillis);
				CalendarWidget2.this.handler.postAtTime(CalendarWidget2.this.tickRunnable, computeOffset);
			}
		};
		// Calling run() directly gives the first redraw at once, without waiting one interval.
		this.tickRunnable.run();
	}
	/**
	 * The pending tick is removed, and the flag stops any tick already running from reposting.
	 */
	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		this.detached = true;
		this.handler.removeCallbacks(this.tickRunnable);
	}
	@Override
	public final void onDraw(final android.graphics.Canvas canvas)
	{
		// The remove icon is drawn last so it sits above the background, the grid and the clock.
		super.onDraw(canvas);
		this.setTextOnCanvas(canvas);
		this.iconPaint.setColor(Color.parseColor(this.colorPalette[0]));
		// The background round rect uses palette[0] and spans from padding to innerWidth and
		// innerHeight.
		this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
		canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
		this.accentPaint.setTextSize(this.innerWidth / 10.0f);
		this.drawCalendar(canvas);
		this.setRemoveIconOnCanvas(canvas);
	}
	@Override
	public final boolean onTouch(final android.view.View view, final android.view.MotionEvent motionEvent)
	{
		// Input is handled only outside edit mode and while not dragging. The detector is fed
		// first, so longPressed reflects the current gesture before the lift is checked.
		if (!LauncherAct.instance.getItemOption().getInEditMode() && !this.dragging)
		{
			this.gestureDetector.onTouchEvent(motionEvent);
			switch (motionEvent.getAction())
			{
			// Case 0 is ACTION_DOWN, which stores the starting point; case 1 is ACTION_UP, which
			// compares it with the lift point.
			case 0:
			{
				this.touchX = motionEvent.getX();
				this.touchY = motionEvent.getY();
				break;
			}
			case 1:
			{
				final float currentTouchX = motionEvent.getX();
				final float currentTouchY = motionEvent.getY();
				if (LauncherUtils.isWithinThreshold(this.touchX, currentTouchX, this.touchY, currentTouchY, this.longPressed))
				{
					// Both regions test the ACTION_DOWN point, not the lift point, and both
					// require y between 0 and innerHeight. The alarm region runs from five units
					// left of the center x to innerWidth, and it is checked first, so it wins
					// where the two regions overlap.
					if (this.touchX > WidgetUtils.solveLinear(this.innerWidth, 20.0f, 100.0f, this.innerWidth) - this.unitSize * 5 && this.touchX < this.innerWidth && this.touchY > 0.0f && this.touchY < this.innerHeight)
					{
						LauncherUtils.openAlarms(this.context);
					}
					else if (this.touchX > this.unitSize * 2 && this.touchX < WidgetUtils.solveLinear(20.0f, this.innerWidth, 100.0f, this.innerWidth) - this.unitSize * 5 && this.touchY > 0.0f && this.touchY < this.innerHeight)
					{
						LauncherUtils.openCalendarApp(this.context);
					}
				}
				break;
			}
			}
		}
		// The base class always gets the event and decides the return value, including in edit
		// mode and during drags.
		return super.onTouch(view, motionEvent);
	}
	@Override
	public final void onClear()
	{
		// Posts a DateRefresher2 after 350 ms on a new local Handler, the same way the
		// constructor's live branch does.
		final android.os.Handler handler = new android.os.Handler();
		final DateRefresher2 runnable = new DateRefresher2(this);
		final long delayMillis = 350L;
		handler.postDelayed(runnable, delayMillis);
	}


	/**
	 * Tracks whether the current gesture was a long press. A later single tap clears the flag so
	 * the next tap can open an app.
	 */
	public final class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public final void onLongPress(final MotionEvent motionEvent)
		{
			CalendarWidget2.this.longPressed = true;
			super.onLongPress(motionEvent);
		}
		@Override
		public final boolean onSingleTapUp(final MotionEvent motionEvent)
		{
			CalendarWidget2.this.longPressed = false;
			return super.onSingleTapUp(motionEvent);
		}
	}
}
