/*
 * Draws a page indicator for a ViewPager that it listens to, as a row of dots (mode 0) or as one
 * sliding line (mode 1). setViewPager registers this view as a page-change listener, and
 * onPageScrolled stores the position and offset that the line mode draws from. onLayout sets the
 * dot size from the view height, so drawing depends on layout having run. Animation comes from
 * onDraw calling invalidate until its scale values reach their limits.
 */
package app.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.drawer.DisplayUtils;


public final class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    /**
     * Paint(1) sets ANTI_ALIAS_FLAG; stroke width only affects the line drawn in mode 1.
     */
    public Paint activePaint;
    public float activeScale;
    public float dotSize;
    public float dotSpacing;
    public Paint inactivePaint;
    public float inactiveScale;
    public int lastPage;
    public int mode;
    public float positionOffset;
    public int position;
    /**
     * Index of the dot whose fade-out is still stepping, or -1 when none is.
     */
    public int selectedIndex;
    public ViewPager viewPager;

    /**
     * accentColor must be hex digits without '#': it is prefixed with "#" for the active paint and
     * with "#80" for the inactive one, and Color.parseColor throws IllegalArgumentException if the
     * result is not a valid color.
     */
    public PageIndicatorView(Context context, String accentColor) {
        super(context, null);
        this.inactivePaint = new Paint(1);
        this.activePaint = new Paint(1);
        this.mode = 0;
        this.selectedIndex = -1;
        this.activeScale = 1.0f;
        this.inactiveScale = 1.5f;
        setWillNotDraw(false);
        this.dotSpacing = DisplayUtils.dpToPx(4.0f);
        this.inactivePaint.setColor(Color.parseColor("#80FFFFFF"));
        this.inactivePaint.setStrokeWidth(DisplayUtils.dpToPx(4.0f));
        this.inactivePaint.setAntiAlias(true);
        this.activePaint.setColor(-1);
        this.activePaint.setStrokeWidth(DisplayUtils.dpToPx(4.0f));
        this.activePaint.setAntiAlias(true);
        // the white defaults above are replaced by the accent color
        setWillNotDraw(false);
        this.dotSpacing = DisplayUtils.dpToPx(4.0f);
        this.inactivePaint.setColor(Color.parseColor("#80" + accentColor));
        this.inactivePaint.setStrokeWidth(DisplayUtils.dpToPx(4.0f));
        this.inactivePaint.setAntiAlias(true);
        this.activePaint.setColor(Color.parseColor("#" + accentColor));
        this.activePaint.setStrokeWidth(DisplayUtils.dpToPx(4.0f));
        this.activePaint.setAntiAlias(true);
    }

    public final void setViewPager(ViewPager value) {
        ViewPager current;
        // Passing null detaches from the current pager; passing a pager removes this listener from
        // any previous one first, so passing the same pager twice does not register it twice.
        if (value == null && (current = this.viewPager) != null) {
            current.removeOnPageChangeListener(this);
            this.viewPager = null;
        } else {
            if (this.viewPager != null) {
                this.viewPager.removeOnPageChangeListener(this);
            }
            this.viewPager = value;
            if (value != null) {
                value.addOnPageChangeListener(this);
            }
        }
        invalidate();
    }

    public final void setMode(int value) {
        this.mode = value;
        invalidate();
    }

    @Override // android.view.View
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch without passing it to onTouchEvent or any listener.
        return true;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        int i2 = this.mode;
        if (i2 == 0) {
            // Each dot occupies dotSize + 2 * dotSpacing, so the row is shifted left by half its
            // total width to centre it; with width 200, dotSize 10, spacing 4 and 3 pages, each
            // slot is 18, the row 54, and the shift 100 - 27 = 73.
            canvas.translate((getWidth() / 2) - (((this.dotSpacing * 2.0f) + this.dotSize) * count / 2.0f), 0.0f);
            // A page change resets activeScale so the new current dot starts its step from 1.0.
            if (this.lastPage != this.viewPager.getCurrentItem()) {
                this.activeScale = 1.0f;
                this.lastPage = this.viewPager.getCurrentItem();
            }
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    if (i == this.viewPager.getCurrentItem()) {
                        if (this.selectedIndex == -1) {
                            this.selectedIndex = i;
                        }
                        float clamp = DisplayUtils.clamp(this.activeScale + 0.05f, 1.0f, 1.5f);
                        this.activeScale = clamp;
                        // Dot centres are slot * i + dotSize / 2 + dotSpacing; in the example
                        // above they fall at 9, 27 and 45 after the shift.
                        canvas.drawCircle((this.dotSpacing * 2.0f + this.dotSize) * i + ((this.dotSize / 2.0f) + this.dotSpacing), getHeight() / 2, this.dotSize / 2.0f, this.activePaint);
                        // activeScale rises by 0.05 per frame within 1.0..1.5, and another frame
                        // is requested until it reaches 1.5.
                        if (clamp != 1.5f) {
                            invalidate();
                        }
                    } else if (i != this.viewPager.getCurrentItem() && i == this.selectedIndex) {
                        float clamp2 = DisplayUtils.clamp(this.inactiveScale - 0.05f, 1.0f, 1.5f);
                        this.inactiveScale = clamp2;
                        canvas.drawCircle((this.dotSpacing * 2.0f + this.dotSize) * i + ((this.dotSize / 2.0f) + this.dotSpacing), getHeight() / 2, this.dotSize / 2.0f, this.inactivePaint);
                        if (clamp2 != 1.0f) {
                            invalidate();
                        } else {
                            // Once the previous dot's scale has stepped down to 1.0, the step is
                            // finished and the state is reset for the next page change.
                            this.selectedIndex = -1;
                            this.inactiveScale = 1.5f;
                        }
                    } else {
                        canvas.drawCircle((this.dotSpacing * 2.0f + this.dotSize) * i + ((this.dotSize / 2.0f) + this.dotSpacing), getHeight() / 2, this.dotSize / 2.0f, this.inactivePaint);
                    }
                }
            } else {
                invalidate();
            }
        } else if (i2 == 1) {
            // The line spans one page's share of the width and moves with the scroll offset; with
            // width 300 and 3 pages it is 100 wide, and at position 1 with offset 0.5 it runs from
            // 150 to 250.
            float width = getWidth() / count;
            float f = (this.position + this.positionOffset) * width;
            canvas.drawLine(f, getHeight() / 2, f + width, getHeight() / 2, this.inactivePaint);
            // Redrawing continues while the pager is between pages.
            if (this.positionOffset != 0.0f) {
                invalidate();
            }
        }
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Integer division of the height by 2 sets the dot diameter, so an odd height rounds down.
        this.dotSize = getHeight() / 2;
        super.onLayout(changed, l, t, r, b);
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int arg) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int pos, float posOffset, int positionOffsetPixels) {
        // Only the line mode reads these values; each scroll step triggers a redraw.
        this.positionOffset = posOffset;
        this.position = pos;
        invalidate();
    }
}
