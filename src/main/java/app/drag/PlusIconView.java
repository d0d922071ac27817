/*
 * Draws a rounded background with a centered plus sign. The view measures itself to the width and
 * height passed to the constructor.
 */
package app.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class PlusIconView extends View {
    public final RectF bounds;
    public Paint paint;
    public int height;
    public int width;
    public int centerX;
    public int centerY;
    public float lineHalfLength;


    public PlusIconView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        this.bounds = new RectF();
        this.paint = new Paint(1);
        centerX = width / 2;
        centerY = height / 2;
        // The center and arm length come from the constructor size, while the background uses
        // getWidth and getHeight. For 100x100 the center is (50, 50), the arms run from 20 to 80
        // on each axis, the stroke is 3 wide and the corner radius is 25.
        lineHalfLength = height * 0.3f;
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.bounds.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());

        // Draw background
        this.paint.setColor(Color.parseColor("#F2EEDD"));
        canvas.drawRoundRect(this.bounds, ((float) getWidth()) * 0.25f, ((float) getWidth()) * 0.25f, this.paint);

        // Draw plus icon lines
        this.paint.setColor(Color.parseColor("#79797A"));
        this.paint.setStrokeWidth(((float) this.width) * 0.03f);

        canvas.drawLine(centerX - lineHalfLength, (float) centerY, centerX + lineHalfLength, (float) centerY, this.paint);
        canvas.drawLine((float) centerX, centerY - lineHalfLength, (float) centerX, centerY + lineHalfLength, this.paint);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        setMeasuredDimension(width, height);
    }
}
