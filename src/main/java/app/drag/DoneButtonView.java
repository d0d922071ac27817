/*
 * Draws a rounded background with the localized done string centered on it. The fixed width and
 * height given to the constructor are used both for measuring and for the background shape.
 */
package app.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import com.alvaria.ioslauncher.R;

public final class DoneButtonView extends View {
    public final RectF bounds;
    public Context context;
    public Paint paint;
    public TextPaint textPaint;
    public int height;
    public int width;
    public final Rect textBounds;

    public DoneButtonView(Context context, int width, int height) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        this.bounds = new RectF();
        this.paint = new Paint(1);
        this.textPaint = new TextPaint(1);
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        this.textBounds = new Rect();
        setWillNotDraw(false);
        // This is only a starting value: onDraw overwrites textBounds with the clip bounds and
        // then with the measured text bounds.
        this.textBounds.set(0, 0, width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.bounds.set(0.0f, 0.0f, (float) this.width, (float) this.height);

        // Draw background
        this.paint.setColor(Color.parseColor("#F2EEDD"));
        // The corner radius is a quarter of the width, for example 25 px on a 100 px-wide button.
        canvas.drawRoundRect(this.bounds, ((float) this.width) * 0.25f, ((float) this.width) * 0.25f, this.paint);

        // Draw text
        this.textPaint.setTextSize(((float) this.height) * 0.6f);
        this.textPaint.setColor(Color.parseColor("#79797A"));

        String text = this.context.getString(R.string.done);
        // The clip rect's size is taken as the area to center in, before textBounds is reused for
        // the text's own bounds.
        canvas.getClipBounds(this.textBounds);
        float height = (float) this.textBounds.height();
        float width = (float) this.textBounds.width();

        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);

        // Centers the ink bounds of the text. With a 200x100 clip and text bounds left 2, right
        // 82, top -30 and bottom 6, startX is 100 - 40 = 60 and the text is drawn at x 58. startY
        // is 50 + 18 - 6 = 62, so the glyphs span y 32 to 68 around the middle.
        float startX = (width / 2.0f) - (((float) this.textBounds.width()) / 2.0f);
        float startY = (height / 2.0f) + (((float) this.textBounds.height()) / 2.0f) - ((float) this.textBounds.bottom);

        canvas.drawText(text, startX - ((float) this.textBounds.left), startY, this.textPaint);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        setMeasuredDimension(this.width, this.height);
    }
}
