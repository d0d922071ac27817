/*
 * Draws a rounded panel that fills its own bounds and leaves edit mode when tapped. The fill color
 * is picked once, in the constructor, from the dark-mode preference, so a later theme change does
 * not repaint it.
 */
package app.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.alvaria.ioslauncher.LauncherAct;

public final class HoverHighlightView extends RelativeLayout implements View.OnClickListener {
    public RectF bounds;
    public Paint highlightPaint;

    public float touchX;
    public float touchY;

    public ScaleAnimation showAnimation;
    public ScaleAnimation hideAnimation;


    public HoverHighlightView(Context context) {
        super(context);
        this.bounds = new RectF();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded corners.
        this.highlightPaint = new Paint(1);

        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            this.highlightPaint.setColor(Color.parseColor("#A63b3b3b"));
        } else {
            this.highlightPaint.setColor(Color.parseColor("#E6BEBEBE"));
        }
        // Layouts skip onDraw by default, so without this the panel would never be painted.
        setWillNotDraw(false);

        setOnClickListener(this);

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * A tap anywhere on the panel leaves edit mode.
     */
    @Override
    public void onClick(View view) {
        LauncherAct.LauncherLock lock = LauncherAct.lock;
        LauncherAct launcherAct = LauncherAct.instance;
        launcherAct.exitEditMode();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.bounds.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        // Both corner radii are 12% of the width, e.g. 24 px for a 200 px wide view, so the
        // corners scale with the view.
        canvas.drawRoundRect(this.bounds, ((float) getWidth()) * 0.12f, ((float) getWidth()) * 0.12f, highlightPaint);

    }
}
