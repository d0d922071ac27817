/*
 * Base view for grid widgets that can be edited in place. Its size is the item's span times a cell
 * size, and it prepares paints, a corner radius and rectangles for subclasses to draw with. It
 * offers helpers that draw a remove badge and a label on a canvas. It handles its own touches: a
 * tap that starts inside the badge's hit square while edit mode is on removes the item from the
 * desktop, dock or widget grid, chosen by the item's location flags. The badge position and radius
 * the touch code tests are only set by setRemoveIconOnCanvas, so they stay zero until it has drawn
 * with removable set.
 */
package launcher.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import app.drawer.DisplayUtils;

import model.WidgetConfig;

import util.FlagUtils;

public abstract class EditableIconView extends View implements View.OnTouchListener {
    public String label;
    public int width;
    public int height;
    public float padding;
    public boolean labelVisible;
    public Paint iconPaint;
    public RectF iconRect;
    public TextPaint labelPaint;
    public Rect labelBounds;
    public Paint removePaint; // remove icon
    /**
     * Radius of the remove badge and half the side of its square hit area; zero until the badge is
     * drawn.
     */
    public float hitRadius;

    /**
     * Fifteen percent of the smaller inner side, set in the constructor.
     */
    public float cornerRadius;
    public float sourceSize;
    public float innerWidth;
    public float innerHeight;

    /**
     * Only when true does setRemoveIconOnCanvas draw the badge and set the hit area.
     */
    public boolean removable;

    public WidgetConfig item;

    public float removeCenterX;
    public float removeCenterY;

    /**
     * Position of the last ACTION_DOWN, compared with the up position to tell a tap from a drag.
     */
    public float downX;
    public float downY;

    public GestureDetector gestureDetector;
    public boolean dragging;

    // The names some subclasses read the members above under; set with them in the constructor.
    public float paddingf;
    public int viewHeight;
    public int widgetSize;
    public Paint backgroundPaint;
    public float iconRadius;
    public GestureDetector mGestureDetector;
    public int viewWidth;
    public float margin;
    public float rightEdge;
    public float bottomEdge;
    public float innerRight;
    public float innerBottom;
    public RectF backgroundRect;
    public RectF bounds;

    /**
     * f_size is the size of one grid cell. For example, spanX 2, f_size 100 and padding 20 give
     * width 200 and innerWidth 180.
     */
    public EditableIconView(Context context, int padding, int sourceSize, int f_size, WidgetConfig item) {
        super(context);
        setWillNotDraw(false);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBounds = new Rect();

        removePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelVisible = true;
        removable = false;

        this.padding = padding;
        this.sourceSize = sourceSize;
        this.item = item;

        this.width = this.item.spanX * f_size;
        this.height = this.item.spanY * f_size;

        label = item.label;


        labelPaint.setTextSize(DisplayUtils.getTextSize());
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setColor(Color.WHITE);
        iconRect = new RectF();
        innerWidth = width;
        innerWidth -= this.padding;
        innerHeight = height;
        innerHeight -= this.padding;

        // For example, an inner size of 180 by 80 gives a corner radius of 80 * 0.15 = 12.
        if (innerWidth >= innerHeight)
            cornerRadius = innerHeight * .15f;
        else
            cornerRadius = innerWidth * .15f;
        paddingf = this.padding;
        viewHeight = height;
        widgetSize = width;
        backgroundPaint = iconPaint;
        iconRadius = cornerRadius;
        viewWidth = width;
        margin = this.padding;
        rightEdge = innerWidth;
        bottomEdge = innerHeight;
        innerRight = innerWidth;
        innerBottom = innerHeight;
        backgroundRect = iconRect;
        bounds = iconRect;

        // Routes this view's touches to onTouch below.
        setOnTouchListener(this);
    }

    @Override
    public final void onMeasure(final int widthSpec, final int heightSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getAction keeps pointer index bits, so events from a second finger fall into default and
        // return false.
        int action = event.getAction();
        float dx, dy;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                downX = event.getX();
                downY = event.getY();

                // touches on the remove icon are not consumed here
                if((downX > removeCenterX-hitRadius && downX < removeCenterX+hitRadius) && (downY > removeCenterY-hitRadius && downY < removeCenterY+hitRadius))
                {
                    return false;
                }

                LauncherAct.instance.getItemOption().getInEditMode();

                break;
            }
            case MotionEvent.ACTION_UP:
                dx = event.getX();
                dy = event.getY();
                // A tap means the finger moved at most 80 px on each axis. Down at (100,100) and
                // up at (150,170) is a tap; up at (190,100) is not.
                boolean is_tap = !(Math.abs(downX - dx) > 80 || Math.abs(downY - dy) > 80);

                if(is_tap)
                if((downX > removeCenterX-hitRadius && downX < removeCenterX+hitRadius) && (downY > removeCenterY-hitRadius && downY < removeCenterY+hitRadius))
                {
                    // Outside edit mode a tap on the badge area is still consumed but removes
                    // nothing.
                    if(LauncherAct.instance.getItemOption().getInEditMode())
                    {
                        // Flags are tested in the order 2 (desktop), 1 (dock), 4 (widget grid); if
                        // none match, the tap is consumed without any removal.
                        if (FlagUtils.hasFlag(item.locationType, 2)) {
                            LauncherAct.instance.desktop.removeItemAnimated(EditableIconView.this,
                                    item, true);
                        } else if (FlagUtils.hasFlag(item.locationType, 1)) {
                            LauncherAct.instance.dockView.removeDraggedView(EditableIconView.this,
                                    item, true);
                        }
                        else if (FlagUtils.hasFlag(item.locationType, 4)) {
                            LauncherAct.instance.widgetGrid.removeIconAnimated(EditableIconView.this,
                                    item, true);
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void setRemoveIconOnCanvas(Canvas canvas)
    {
        if (removable) {

            // For example, sourceSize 100 and padding 10 give hitRadius 19 and a badge centre of
            // (19.5, 19.5).
            hitRadius=sourceSize*0.19f;
            removeCenterX=hitRadius/2+padding;
            removeCenterY=hitRadius/2+padding;

            removePaint.setColor(Color.parseColor("#F2D0D0D0"));
            canvas.drawCircle(removeCenterX, removeCenterY, hitRadius, removePaint);

            // The minus stroke is a seventh of the radius thick and spans one radius across the
            // centre. Its y is padding + hitRadius * (1/3 + 1/5), which is about 20.1 in the
            // example above.
            removePaint.setStrokeWidth(hitRadius / 7);
            removePaint.setColor(Color.BLACK);
            canvas.drawLine(removeCenterX-hitRadius/2,
                    (hitRadius/3 + padding) + hitRadius/5,
                    removeCenterX+hitRadius/2,
                    (hitRadius/3 + padding) + hitRadius/5, removePaint);
        }
    }

    public void setTextOnCanvas(Canvas canvas)
    {
        // Nothing is drawn when the label is null or hidden.
        if(label != null && labelVisible) {
            // The label band is the bottom strip, from height - padding down to height.
            labelBounds.set(0, (int) (height - padding), width, height);
            final Paint.FontMetrics fm = labelPaint.getFontMetrics();
            // This offset moves the baseline so the text's vertical middle sits on the band's
            // centre line.
            final float offset = (fm.bottom - fm.top) / 2 - fm.bottom;
            final float baseLine = labelBounds.centerY() + offset;

            // Text wider than the view minus 10 px is cut and ends with an ellipsis.
            canvas.drawText(TextUtils.ellipsize(label, labelPaint, (float)getWidth()-10, TextUtils.TruncateAt.END)
                            .toString(), labelBounds.centerX(), baseLine, labelPaint);
        }
    }

    /**
     * Called by IconStyleClickListener after a new style is stored on the item, before the view is
     * invalidated.
     */
    public abstract void onItemChanged(WidgetConfig item);

    public void setLabel(String label) {
        this.label = label;

    }

    public String getLabel() {
        return label;
    }

}
