/*
 * Preview card for the chosen icon pack, drawn as a rounded open-bottom frame over a light gray
 * fill with up to two rows of icons. All sizes scale from the view width and the `size` given at
 * construction. `setIcons` swaps the icon list and re-reads the pack preference, so the outline
 * setting follows pack changes.
 */
package iconpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.activity.e_2;

import app.drawer.PrefsStore;

import java.util.List;

public final class IconRowView extends RelativeLayout {
    public String color;
    public List<Drawable> icons;
    public Paint strokePaint;
    public Path path;
    public CornerPathEffect pathEffect;
	public RectF rect;
	public float iconSize;
	/**
	 * Black backdrop drawn behind each icon when `showOutline` is set, so white icons stay
	 * visible.
	 */
	public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public boolean showOutline;

    public IconRowView(Context context, String color, int size, List<Drawable> icons) {
        super(context);
        this.color = color;
        this.icons  = icons;
        // Icons are 13% of `size`; for example, a size of 600 gives 78 px.
        this.iconSize = size*0.13f;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
		// The corner radius is size/10 in integer division, applied to every corner of the frame
		// path.
		pathEffect = new CornerPathEffect(size/10); 
		rect = new RectF();
		// Only the white pack gets the dark backdrop behind its icons.
		if(PrefsStore.instance.getIconpackXmlName().equals("white_appfilter")){
				showOutline = true;
		} else{
			showOutline = false;
		}
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Frame unit is 1/60 of the width. For example, width 600 gives 10: the stroke is 30 wide
        // on a line inset 20, and the fill is inset 30.
        int boxThickness = width/60;
        if (width == 0 || height == 0) {
            return;
        }

        strokePaint.setStyle(Paint.Style.STROKE);

        // `color` is held without "#", so one is added before parsing.
        strokePaint.setColor(Color.parseColor(e_2.newBuilder("#").append(color).toString()));

        path.reset();

        strokePaint.setPathEffect(pathEffect);
        strokePaint.setStrokeWidth(boxThickness * 3);

        
		// The path starts and ends at the bottom edge, leaving the frame open at the bottom.
		path.moveTo(boxThickness*2, height);
		path.lineTo(boxThickness*2, boxThickness*2);
		path.lineTo(width-boxThickness*2, boxThickness*2);
		path.lineTo(width-boxThickness*2, height);
		canvas.drawPath(path, strokePaint);
		
		path.reset();

		// Inner light gray fill
		path.moveTo(3*boxThickness, height);
		path.lineTo(3*boxThickness, 3*boxThickness);
		path.lineTo(width-3*boxThickness, 3*boxThickness);
		path.lineTo(width-3*boxThickness, height);
		// Filling the open path closes it implicitly, producing a gray rectangle inside the
		// stroked frame.
		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setColor(Color.LTGRAY);

		canvas.drawPath(path, strokePaint);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		outlinePaint.setColor(Color.parseColor("#000000"));
		// The backdrop is inset 2 px on each side of the icon square.
		rect.set(2,2,iconSize-2,iconSize-2);

		// draw the icon pack icons
        final float gap = ((width - 6*boxThickness) - (iconSize * 4)) / 5f;
        final float startX = 3*boxThickness + gap;
        final float startY = 1.5f * startX;

        int iconIndex = 0;
        // 4 columns in first row
		for (int i = 0; i < 4; i++) {
			// Reads positions 0 to 3 whenever the list is non-empty, so a non-empty list needs at
			// least four entries.
			if(icons!=null && icons.size() > 0) {
				if(icons.get(i)!=null) {
					canvas.save();
					canvas.translate(startX + i * iconSize + i * gap, startY);
					if(showOutline){
						// A corner radius of 0.2237 × iconSize rounds the backdrop's corners in
						// proportion to the icon size.
						canvas.drawRoundRect(rect,0.2237f*iconSize,0.2237f*iconSize,outlinePaint);
					}
					// Bounds are set before each draw, so one shared drawable keeps this size
					// wherever else it is drawn.
					icons.get(i).setBounds(0, 0, (int) this.iconSize, (int) this.iconSize);
					icons.get(i).draw(canvas);
					canvas.restore();
				}
			}
		}

        // remaining icons in second row
        float startY2 = startY + iconSize + gap;
        float startX2 = startX;
        iconIndex = 0;
        // `iconIndex` counts only drawn icons, so null entries leave no hole in this row.
        for (int i = 4; icons != null && i < icons.size(); i++) {
			if(icons.get(i)!=null) {
				canvas.save();
				canvas.translate(startX2 + iconIndex * iconSize + iconIndex * gap, startY2);
				if(showOutline){
						canvas.drawRoundRect(rect,0.2237f*iconSize,0.2237f*iconSize,outlinePaint);
					}
				icons.get(i).setBounds(0, 0, (int) this.iconSize, (int) this.iconSize);
				icons.get(i).draw(canvas);
				canvas.restore();
				iconIndex++;
			}
        }

    }

    public void setIcons(List<Drawable> icons) {
        this.icons = icons;
			// The pack may have changed since construction, so the outline flag is read again
			// here. `invalidate` then redraws the card.
			if(PrefsStore.instance.getIconpackXmlName().equals("white_appfilter")){
				showOutline = true;
		} else{
			showOutline = false;
		}
        invalidate();
    }
}
