package base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

/**
 * The button strip at the bottom of a dialog box: a hairline along its top edge and, for a
 * strip of two buttons (split), a second hairline between its halves.
 */
public class CitySearchPanel extends LinearLayout {

    public final int panelWidth;
    public final int panelHeight;
    public final boolean split;
    public final Paint linePaint;

    public CitySearchPanel(Context context, int width, int height, boolean split) {
        super(context);
        this.panelWidth = width;
        this.panelHeight = height;
        this.split = split;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#D0D0D0"));
        linePaint.setStrokeWidth(Math.max(1, width / 400f));
        // A LinearLayout draws nothing of its own unless told to.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, panelWidth, 0, linePaint);
        if (split) {
            canvas.drawLine(panelWidth / 2f, 0, panelWidth / 2f, panelHeight, linePaint);
        }
    }
}
