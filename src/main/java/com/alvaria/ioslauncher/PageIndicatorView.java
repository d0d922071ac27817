/*
 * Draws one dot per pager page, with the current page in white, and lets the user drag across the
 * dots to jump between pages. onDraw recomputes the pill bounds startX and endX from the view
 * width and the page count. onTouch hit-tests against those values, so touches use the layout of
 * the last draw. Any touch-down stops parent paging, and a press inside the pill also stops
 * desktop paging and shows dark gray dots under a translucent pill until release restores both.
 */
package com.alvaria.ioslauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import androidx.viewpager.widget.ViewPager;

import app.drawer.DisplayUtils;

public final class PageIndicatorView extends View implements ViewPager.OnPageChangeListener, OnTouchListener {

    public Paint paint;
    public ViewPager viewPager;
    public int pageCount;
    public int dotSpacing;
    public int dotRadius;
    public int height;
    public int indicatorWidth;
    public int centerY;
    public int dotX;
    public int dotPadding;
    public int dotHalfStep;
    public float touchDownX;
    public float startX;
    public float endX;
    public boolean moved = false;
    public boolean pressed = false;

    /**
     * Sizes derive from dotRadius: radius 4 gives spacing 12, padding 18 and a half step of
     * (8+12)/2 = 10, and the centre line sits at half the given height.
     */
    public PageIndicatorView(Context context, int height, int dotRadius) {
        super(context);
        this.height = height;
        this.dotRadius = dotRadius;
        dotSpacing = dotRadius*3;
        dotPadding = (int)(dotRadius*4.5f);
        centerY = (height / 2);
        dotX = dotSpacing;
        dotHalfStep = ((dotRadius*2)+dotSpacing)/2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        setOnTouchListener(this);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(viewPager==null)
            return;
        // Without an adapter, pageCount keeps its last value.
        if(viewPager.getAdapter()!=null)
            pageCount = viewPager.getAdapter().getCount();
        // The width covers the dots, the gaps between them and padding on both sides. For example,
        // 3 pages at radius 4 give 24 + 24 + 36 = 84 px, so startX is half the view width minus
        // 42.
        indicatorWidth = pageCount*(dotRadius*2)+(pageCount-1)*dotSpacing+dotPadding*2;
        startX = (getWidth()/2)-(indicatorWidth/2);
        endX = (getWidth()/2)+(indicatorWidth/2);
        paint.setStrokeWidth(4f);
        // The first dot's centre lies one radius past the left padding. Each later dot moves one
        // step of 2·radius + spacing, which is 20 px at radius 4.
        dotX = (int) (startX+dotPadding+dotRadius);
        for (int i = 0; i < pageCount; i++) {
            if (i != viewPager.getCurrentItem()) {
                if(pressed)
                    paint.setColor(Color.DKGRAY);
                else
                    paint.setColor(Color.LTGRAY);
            } else {
                paint.setColor(Color.WHITE);
            }
            canvas.drawCircle(dotX, centerY, dotRadius, paint);
            dotX = dotX+2*dotRadius+dotSpacing;
        }
        // The pill is drawn after the dots, so its translucent fill lies over them; its corner
        // radius is half the indicator width.
        if(pressed) {
            paint.setColor(Color.parseColor("#80FFFFFF"));
            canvas.drawRoundRect(startX,0,endX,height,indicatorWidth/2,indicatorWidth/2,paint);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // Any down event stops the parent pager from paging. Only a down inside the pill
                // also stops the desktop pager and starts a press.
                LauncherAct.instance.getParentDesktop().setPagingEnabled(false);
                if(event.getX()>startX && event.getX()<endX) {
                    LauncherAct.instance.desktop.setPagingEnabled(false);
                    pressed = true;
                    moved = false;
                    invalidate();
                    touchDownX = event.getX();
                    event.getY();
                }
            break;
            case MotionEvent.ACTION_MOVE:
                // moved latches once the finger travels more than one dot diameter from the down
                // point, and it stays set until a down inside the pill resets it.
                if(moved || (Math.abs(event.getX()-touchDownX)>(dotRadius*2))) {
                    moved = true;
                }
                if(moved) {
                    // Jump to the page whose dot lies under the finger.
                    int startDot = (int) (startX+dotPadding+dotRadius);
                    int endDot = (int) (endX-dotPadding-dotRadius);
                    // Each window is one step wide and starts dotHalfStep before a dot's
                    // centre. At radius 4 the first window runs from startDot-10 to startDot+10, and
                    // windows step 20 px per page.
                    int dot = startDot-dotHalfStep;
                    int page = 0;
                    while(dot<=endDot+dotHalfStep) {
                        // Each window is one step wide. The page changes without animation, and
                        // the haptic and redraw happen only when the page under the finger differs
                        // from the current one.
                        if (event.getX() > dot && event.getX()<dot+dotSpacing+2*dotRadius) {
                            if(viewPager.getCurrentItem() != page) {
                                viewPager.setCurrentItem(page, false);
                                DisplayUtils.performHaptic(this);
                                invalidate();
                            }
                            break;
                        }
                        dot = dot+dotSpacing+2*dotRadius;
                        page++;
                    }
                }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing or cancelling clears the pressed look and turns paging back on for both pagers.
                pressed = false;
                invalidate();
                LauncherAct.instance.getParentDesktop().setPagingEnabled(true);
                LauncherAct.instance.desktop.setPagingEnabled(true);
            break;
        }
        // Returning true consumes every event, including downs outside the pill.
        return true;
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageSelected(int state) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws on each scroll step so that the white dot follows the pager's current item.
        invalidate();
    }
    /**
     * Sets the view pager which this view will indicate
     */
    public void setViewPager(ViewPager viewPager) {
        // Passing null removes this view from the current pager's listeners. A non-null pager is
        // stored and this view added as its page-change listener.
        if(viewPager==null && this.viewPager!=null) {
            this.viewPager.removeOnPageChangeListener(this);
            this.viewPager = null;
        } else {
            if(this.viewPager!=null)
                this.viewPager.removeOnPageChangeListener(this);
            this.viewPager = viewPager;
            if(viewPager!=null)
                this.viewPager.addOnPageChangeListener(this);
        }
        // Redrawn in every case, so with the pager cleared, onDraw returns early and draws
        // nothing.
        invalidate();
    }
}
