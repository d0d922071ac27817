/*
 * Draws an analog clock widget with a filled face, ringed tick marks, hour numerals with word
 * labels at the quarter positions, and hour, minute and second hands, redrawn once per second
 * while attached to a window. The constructor and onItemChanged both pick a four-color set from
 * getPossibleColorList, using the config's bgColor as an index and falling back to index 0.
 * onAttachedToWindow starts a self-reposting tick that invalidates the view, and
 * onDetachedFromWindow stops it. Each onDraw takes hand angles from getSecondsInDegree, which
 * updates them only when all three DateFormat fields are set and otherwise returns the stored
 * angles, such as the fixed preview ones.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;
import androidx.emoji2.text.l_2;
import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;

public final class AnalogClockView7 extends EditableIconView implements Refreshable, View.OnClickListener
{
	public final Context context;
	public final Paint paint;
	public final Path path;
	public final RectF arcRect;
	public final TextPaint textPaint;
	/**
	 * All sizes scale from unit, which is width/40; for width 400, unit is 10, center 200,
	 * tailLength 30 and cornerRadius 100.
	 */
	public final int unit, center, numberRadius, tailLength, minuteLength;
	public DateFormat hourFormat, minuteFormat, secondFormat;
	public Date now;
	/**
	 * Roles by index: 0 fills the face, 1 strokes the rings, ticks and hour and minute hands, 2
	 * colors the numeral and label text, 3 draws the second hand and the inner center ring.
	 */
	public String[] colors;
	public int radius, second, minute, hour;
	/**
	 * Index 0 holds the second hand, 1 the minute hand and 2 the hour hand, in degrees;
	 * listDegrees points at this same array after getSecondsInDegree returns it.
	 */
	public final float[] handDegrees = new float[3];
	public float[] listDegrees;
	public float pointX, pointY, handEndX, handEndY;
	public double handAngle;
	public int colorIndex;
	public static final int DEFAULT_INDEX;
	public final int hourNumbers[] = {1,2,3,4,5,6,7,8,9,10,11,12};
	public final Rect textBounds = new Rect();
	public Handler tickHandler;
	public Runnable tickRunnable;
	public boolean detached = false;
	public final int cornerRadius;

	static {
		DEFAULT_INDEX = 0;
	}

	public AnalogClockView7(Context context, int itemWidth, int itemHeight, int offset, WidgetConfig layoutParams ,boolean isPreview)
	{
		super(context, itemWidth, itemHeight, offset, layoutParams);
		this.context = context;
		// bgColor holds an index into getPossibleColorList, not a color; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		colorIndex = Integer.parseInt(layoutParams.bgColor);

		unit = width/40;
		center = width/2;
		numberRadius = (int)(0.30f * innerWidth);
		tailLength = 3*unit;
		cornerRadius = 10 * unit;
		minuteLength = (int)(0.36f * innerWidth);
		List<String[]> list = getPossibleColorList();
		if(list!=null && colorIndex>=0 && colorIndex<list.size()) {
			colors = list.get(colorIndex);
		}
		else
		{
			colors = list.get(DEFAULT_INDEX);
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
		new CornerPathEffect(cornerRadius);
		arcRect = new RectF();
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(3.3f * unit);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.parseColor(colors[2]));
		String temp = String.valueOf(second);
		// second is still 0 here, so these bounds are measured for "0" and used as the centering
		// offset for every numeral.
		textPaint.getTextBounds(temp, 0, temp.length(), textBounds);

		if (isPreview) {
			// Preview mode shows a fixed time (second 120°, minute 60°, hour 305°) and gets no
			// click listener or delayed task.
			handDegrees[0] = 120;
			handDegrees[1]=60;
			handDegrees[2]=305;
		}
		else {
			setOnClickListener(this);
			new Handler().postDelayed(new l_2(this, 1), 350);
		}
	}

	public List<String[]> getPossibleColorList()
	{
		// A new list is built on each call, and both themes yield five sets, so a stored index
		// picks the same slot after a theme switch.
		List<String[]> list = new LinkedList<>();
		if(AppLocator.prefs().isDarkMode())
		{
			list.add(new String[]{"#000000","#b0aeae","#949494", "#ff8c1a"});
			list.add(new String[]{"#808080","#494949","#1a1a1a", "#ff8c1a"});
			list.add(new String[]{"#023c7a", "#6583a3","#949494", "#ff8c1a"});
			list.add(new String[]{"#5c2b11", "#e67539", "#c2c2c2", "#ff8c1a"});
			list.add(new String[]{"#275c49", "#a2f2c0", "#c2c2c2", "#ff8c1a"});
		}
		else
		{
			list.add(new String[]{"#ffffff","#000000","#1a1a1a", "#ff8c1a"});
			list.add(new String[]{"#808080","#494949","#1a1a1a", "#ff8c1a"});
			list.add(new String[]{"#6583a3","#023c7a","#1d2630", "#ff8c1a"});
			list.add(new String[]{"#f7a7a1","#d10d02","#460a06", "#ff8c1a"});
			list.add(new String[]{"#a2f2c0","#338f55","#0a4320", "#ff8c1a"});
		}
		return list;
	}

	public float[] getSecondsInDegree()
	{
		now = Calendar.getInstance().getTime();
		if(hourFormat!=null && minuteFormat!=null && secondFormat!=null) {
			hour = Integer.parseInt(hourFormat.format(now));
			minute = Integer.parseInt(minuteFormat.format(now));
			second = Integer.parseInt(secondFormat.format(now));
			// Worked numbers: minute 15 and second 20 give index 1 = 92°; hour 3 and minute 30
			// give index 2 = 105°.
			handDegrees[0] = second*6;
			handDegrees[1] = (minute*6) + (second*0.1f);
			handDegrees[2] = (hour*30) + (minute*0.5f);
		}
		return handDegrees;
	}

	@Override
	public void onItemChanged(WidgetConfig layoutParams)
	{
		colorIndex = Integer.parseInt(layoutParams.bgColor);
		List<String[]> list = getPossibleColorList();
		if(list!=null && colorIndex>=0 && colorIndex<list.size()) {
			colors = list.get(colorIndex);
		}
		else
		{
			colors = list.get(DEFAULT_INDEX);
		}
		textPaint.setColor(Color.parseColor(colors[2]));
	}

	@Override
	public void onAttachedToWindow() {
		detached = false;
		super.onAttachedToWindow();
		tickHandler = new Handler();
		tickRunnable = new Runnable() {
			@Override public void run() {
				if (detached) return;
				invalidate();
				long now = SystemClock.uptimeMillis();
				// postAtTime takes an uptimeMillis time, so the next tick is computed on that same
				// clock.
				long nextTick = ViewUtils.computeOffset(now,  1000L,  1000L, now);
				tickHandler.postAtTime(tickRunnable, nextTick);
			}
		};
		// Running once right away draws immediately and schedules the first repeat; detached is
		// cleared first so this call is not skipped.
		tickRunnable.run();
	}

	@Override
	public void onClick(View v)
	{
		if(!LauncherAct.instance.getItemOption().getInEditMode())
		{LauncherUtils.openAlarms(context);}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		// Clearing pending callbacks stops the loop; the detached flag also stops a run that is
		// already executing from posting again.
		tickHandler.removeCallbacks(tickRunnable);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		setTextOnCanvas(canvas);
		iconPaint.setColor(Color.TRANSPARENT);
		iconRect.set(padding,padding,innerWidth,innerHeight);
		canvas.drawRoundRect(iconRect,iconRadius,iconRadius,iconPaint);
		setRemoveIconOnCanvas(canvas);
		listDegrees = getSecondsInDegree();

		//background
		paint.setColor(Color.parseColor(colors[0]));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(center, center, 0.44f * innerWidth, paint);

		radius = (int)(0.42f * innerWidth);
		arcRect.set(center-radius,center-radius,center+radius,center+radius);
		paint.setColor(Color.parseColor(colors[1]));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(unit/4f);
		canvas.drawArc(arcRect,0f,360f,false,paint);

		radius = (int)(0.40f * innerWidth);
		arcRect.set(center-radius,center-radius,center+radius,center+radius);
		paint.setStrokeWidth(3*unit/2f);
		// Sixty thin 0.5° sweeps every 6°, then twelve 2° sweeps every 30°; the thick stroke on
		// the middle radius turns each into a radial dash between the outer rings.
		for(int i=0; i<360; i=i+6) {
			canvas.drawArc(arcRect, i, 0.5f, false, paint);
		}
		for(int i=0; i<360; i=i+30) {
			canvas.drawArc(arcRect, i, 2, false, paint);
		}

		radius = (int)(0.42f * innerWidth - 3*unit/2);
		arcRect.set(center-radius,center-radius,center+radius,center+radius);
		paint.setStrokeWidth(unit/4f);
		canvas.drawArc(arcRect,0f,360f,false,paint);

		for(int hour : hourNumbers)
		{
			// Angle 0 points right, so hour 3 gives 0 and hour 12 gives 3π/2, where a negative
			// sine places the numeral above center on screen.
			handAngle = Math.PI/6 * (hour-3);
			pointX = (int)((center - 7*unit/10) + numberRadius * Math.cos(handAngle) - textBounds.width() / 2);
			pointY = (int)(center + numberRadius * Math.sin(handAngle) + textBounds.height() / 2);
			canvas.drawText(String.valueOf(hour), pointX, pointY, textPaint);
		}

		radius = (int)(0.28f * innerWidth);
		paint.setColor(Color.parseColor(colors[0]));
		paint.setStrokeWidth(4*unit);
		// Face-colored bars are painted over the 12, 6, 3 and 9 numerals so the word labels drawn
		// next stand in their place.
		canvas.drawLine(center-2*unit,center-numberRadius,center+4*unit,center-numberRadius,paint);
		canvas.drawLine(center-2*unit,center+numberRadius,center+4*unit,center+numberRadius,paint);
		canvas.drawLine(center+numberRadius,center-2*unit,center+numberRadius,center+4*unit,paint);
		canvas.drawLine(center-numberRadius,center-2*unit,center-numberRadius,center+4*unit,paint);

		path.reset();
		// The path runs upward, so "Twelve" and "Six" read vertically from bottom to top, while
		// the "Three" and "Nine" paths run left to right.
		path.moveTo(center+unit,center-numberRadius+8*unit);
		path.lineTo(center+unit,center-numberRadius-3*unit);
		canvas.drawTextOnPath("Twelve",path,0,0,textPaint);

		path.reset();
		path.moveTo(center+unit,center+numberRadius+5/2f*unit);
		path.lineTo(center+unit,center+numberRadius-3*unit);
		canvas.drawTextOnPath("Six",path,0,0,textPaint);

		path.reset();
		path.moveTo(center+numberRadius-6*unit,center+unit);
		path.lineTo(center+numberRadius+3/2f*unit,center+unit);
		canvas.drawTextOnPath("Three",path,0,0,textPaint);

		path.reset();
		path.moveTo(center-numberRadius-5/2f*unit,center+unit);
		path.lineTo(center-numberRadius + 6*unit,center+unit);
		canvas.drawTextOnPath("Nine",path,0,0,textPaint);

		// Each hand draws a thick segment between the tailLength point and the tip, then a thin
		// line from the center to the tip; the hour hand's tip sits at cornerRadius.
		handAngle = Math.PI * (180 - listDegrees[2])/180;
		handEndX = (float) PaintUtils.polarX(handAngle, cornerRadius, center);
		handEndY = (float) e_2.cosPoint(handAngle, cornerRadius, center);
		pointX = (float) PaintUtils.polarX(handAngle, tailLength, center);
		pointY = (float) e_2.cosPoint(handAngle, tailLength, center);

		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.parseColor(colors[1]));
		paint.setStrokeWidth(unit);
		canvas.drawLine(pointX, pointY, handEndX, handEndY, paint);

		paint.setStrokeWidth(3);
		canvas.drawLine(center, center, handEndX, handEndY, paint);

		// minute
		handAngle = Math.PI * (180 - listDegrees[1])/180;
		handEndX = (float) PaintUtils.polarX(handAngle, minuteLength, center);
		handEndY = (float) e_2.cosPoint(handAngle, minuteLength, center);
		pointX = (float) PaintUtils.polarX(handAngle, tailLength, center);
		pointY = (float) e_2.cosPoint(handAngle, tailLength, center);

		paint.setStrokeWidth(unit);
		canvas.drawLine(pointX, pointY, handEndX, handEndY, paint);

		paint.setStrokeWidth(3);
		canvas.drawLine(center, center, handEndX, handEndY, paint);

		// second
		handAngle = Math.PI * (180-listDegrees[0])/180;
		// radius still holds 0.28 of innerWidth from before the quarter bars, which sets the
		// second hand's length; reassigning radius in between would change it.
		handEndX = (float) PaintUtils.polarX(handAngle, radius, center);
		handEndY = (float) e_2.cosPoint(handAngle, radius, center);


		paint.setColor(Color.parseColor(colors[3]));
		paint.setStrokeWidth(4);
		canvas.drawLine(center, center, handEndX, handEndY, paint);

		pointX = (float) PaintUtils.polarX(handAngle, tailLength, center);
		pointY = (float) e_2.cosPoint(handAngle, tailLength, center);
		canvas.drawLine(center, center, pointX, pointY, paint);

		// The paint is shared with the next onDraw, whose tick arcs would otherwise get round caps
		// that lengthen each short dash.
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(center,center,0.75f*unit,paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor(colors[1]));
		paint.setStrokeWidth(unit);
		// A white dot, a ring in color 1 and a smaller ring in color 3 cover where the hands meet.
		canvas.drawCircle(center,center,0.75f*unit,paint);
		paint.setColor(Color.parseColor(colors[3]));
		paint.setStrokeWidth(unit/2f);
		canvas.drawCircle(center,center,0.5f*unit,paint);
	}
	@Override
	public void onReset()
	{
		// Repeats the constructor's delayed task so a reset view is set up the same way as a new
		// one.
		new Handler().postDelayed(new l_2(this, 1), 350);
	}
}
