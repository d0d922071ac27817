/*
 * Draws a home-screen tile with a rounded search bar above two app tiles, and turns short taps on
 * those areas into app launches. Every shape and hit box sits on a grid of iconUnit, one fortieth
 * of the view width, so drawing and touch handling line up at any size. A three-colour palette is
 * chosen by the integer in the config's bgColor, first in the constructor and again in
 * onItemChanged, and onDraw reads it on every pass. onTouch passes each event to the gesture
 * detector and records the down point. On a short tap it launches the app whose drawn region
 * contains that point.
 */
package app.shortcut.tiles;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import model.WidgetConfig;
import launcher.editor.EditableIconView;

import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Uses the fields inherited from EditableIconView: the sizes (width, padding, innerWidth,
 * innerHeight), backgroundPaint, iconRect, cornerRadius, the dragging flag and gestureDetector.
 */
public final class GoogleAppsView extends EditableIconView {
    public final CornerPathEffect roundEffect;
    public final Path iconPath;
    public final Paint fillPaint;
    /**
     * Grid step in pixels, width / 40 by integer division, so a 400 px view gives 10 and a 419 px
     * view still gives 10; every coordinate below is a multiple of it.
     */
    public final int iconUnit;
    /**
     * GestureListener sets this on a long press and clears it on a single tap up; onTouch passes
     * it to isWithinThreshold on ACTION_UP.
     */
    public boolean longPressed;
    /**
     * Three colours: index 0 fills the background, 1 fills the search bar and app tiles, and 2
     * colours the text.
     */
    public String[] colorPalette;
    public final Drawable driveIcon,mapsIcon,photosIcon;
    /**
     * colorIndex is the parsed bgColor; iconHalfSize is half the edge of the square each tile icon
     * is drawn in.
     */
    public int colorIndex,iconHalfSize;
    public final CornerPathEffect smallRoundEffect;
    public final TextPaint textPaint;

    /**
     * Position of the last ACTION_DOWN; ACTION_UP uses it to pick the target and to compare
     * against the up position.
     */
    public float downX9, downY9;
    public Context context;

    public GoogleAppsView(Context context0, int parentW0, int parentH0, int parentT0, WidgetConfig config0, boolean dragged0) {
        super(context0, parentW0, parentH0, parentT0, config0);
        this.context=context0;
        boolean dragged = dragged0;
        // onTouch reads dragging. The detector is built only when not dragged, so the !dragging
        // guard there also keeps a null detector from being used.
        dragging = dragged;
        iconUnit = width / 40;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPath = new Path();
        // Corner radii: 2.5 units for the search bar and 2 units for the app tiles.
        roundEffect = new CornerPathEffect(2.5f * iconUnit);
        smallRoundEffect = new CornerPathEffect(2*iconUnit);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        driveIcon =  context0.getResources().getDrawable(R.drawable.ic_google_drive);
        mapsIcon =  context0.getResources().getDrawable(R.drawable.ic_location_black);
        photosIcon =  context0.getResources().getDrawable(R.drawable.ic_google_photo);
        // Icon squares are 6 units on a side, for example 60 px when iconUnit is 10.
        iconHalfSize = 3*iconUnit;
        if (!dragged) {
            gestureDetector = new GestureDetector(context0, new GestureListener());
        }
        // bgColor holds a palette index, not a colour; an index outside 0..4 falls back to the
        // first palette.
        colorIndex = Integer.parseInt(config0.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            colorPalette = colors.get(colorIndex);
        } else {
            colorPalette = colors.get(0);
        }
    }

    /**
     * Builds a new list on each call, and its five palettes depend on the dark-mode preference at
     * call time. The same index therefore maps to a different palette after the mode changes, and
     * the view picks that up only when the constructor or onItemChanged runs again. Eight-digit
     * entries carry alpha, because Color.parseColor reads them as #AARRGGBB.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#444444","#888888","#000000"});
            list.add(new String[]{"#b32400","#80ffc2b3","#330a00"});
            list.add(new String[]{"#550080","#80dd99ff","#33004d"});
            list.add(new String[]{"#66a3ff","#99b3d1ff","#003380"});
            list.add(new String[]{"#00b359","#9999ffcc","#004d26"});
        }else {
            list.add(new String[]{"#E2E5DE","#ffffff","#808080"});
            list.add(new String[]{"#ffc2b3","#e62e00","#330a00"});
            list.add(new String[]{"#dd99ff","#c44dff","#33004d"});
            list.add(new String[]{"#b3d1ff","#66a3ff","#0066ff"});
            list.add(new String[]{"#99ffcc","#00cc66","#004d26"});
        }
        return list;
    }

    @Override
    public final void onItemChanged(WidgetConfig item) {
        colorIndex = Integer.parseInt(item.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            colorPalette = colors.get(colorIndex);
        } else {
            colorPalette = colors.get(0);
        }
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // The background is painted first, so the bar, tiles, icons and labels are layered over
        // it.
        backgroundPaint.setColor(Color.parseColor(colorPalette[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, backgroundPaint);

        fillPaint.setPathEffect(roundEffect);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(colorPalette[1]));
        iconPath.reset();
        // Starts partway along the top edge, so all four corners are interior vertices of the path
        // and CornerPathEffect rounds each one. The bar sits 2 units plus padding in from each
        // side and runs from 1 unit plus padding down to 9 units.
        iconPath.moveTo(20*iconUnit, iconUnit+padding);
        iconPath.lineTo(width-2*iconUnit-padding,iconUnit+padding);
        iconPath.lineTo(width-2*iconUnit-padding,9*iconUnit);
        iconPath.lineTo(2*iconUnit+padding,9*iconUnit);
        iconPath.lineTo(2*iconUnit+padding,iconUnit+padding);
        iconPath.close();
        canvas.drawPath(iconPath,fillPaint);

        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(iconUnit*2.5f);
        textPaint.setTextAlign(Paint.Align.LEFT);

        iconPath.reset();
        // Baseline at 7 units, starting 14 units in, which leaves the left end of the bar free for
        // the icon; left alignment starts the hint text at that point.
        iconPath.moveTo(14*iconUnit, 7*iconUnit);
        iconPath.lineTo(width-padding-2*iconUnit, 7*iconUnit);
        canvas.drawTextOnPath(getContext().getString(R.string.search_in_drive), iconPath, 0 , 0, textPaint);

        if(driveIcon != null){
            // An 8-unit square 2 units plus padding from the left, spanning 1.8 to 9.8 units
            // vertically; with iconUnit 10 that is 20+p..100+p across and 18..98 down.
            driveIcon.setBounds((int) (iconUnit*2+padding), (int) (1.8f*iconUnit), (int) (iconUnit*10+padding), (int) (9.8f*iconUnit));
            DrawableCompat.wrap(driveIcon);
            driveIcon.draw(canvas);
        }


        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setPathEffect(smallRoundEffect);
        fillPaint.setColor(Color.parseColor(colorPalette[1]));
        // Two tiles: for a positive iconUnit, x takes 4 units and then 22 units, and the next
        // value, 40 units, fails the bound. Each tile is 15 units wide and spans 10.5 to 18 units
        // vertically, for example 40..190 and 220..370 px across with iconUnit 10. The path starts
        // on the top edge at x+11 units so that every corner is rounded.
        for(float x=4*iconUnit;x<=22*iconUnit;x+=18*iconUnit){
            iconPath.reset();
            iconPath.moveTo(x + 11*iconUnit,10.5f*iconUnit);
            iconPath.lineTo(x + 15*iconUnit,10.5f*iconUnit);
            iconPath.lineTo(x + 15*iconUnit,18*iconUnit);
            iconPath.lineTo(x, 18*iconUnit);
            iconPath.lineTo(x, 10.5f*iconUnit);
            iconPath.close();
            canvas.drawPath(iconPath, fillPaint);
        }

        fillPaint.setPathEffect(null);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(iconUnit);

        if(photosIcon != null){
            float cx=iconUnit*11.5f;
            float cy=iconUnit*13;
            // Centred at (11.5, 13) units in the left tile; with iconUnit 10 the bounds run from
            // 85,100 to 145,160.
            photosIcon.setBounds((int) (cx-iconHalfSize), (int) (cy-iconHalfSize), (int) (cx+iconHalfSize),(int)(cy+iconHalfSize));
            // Tinted black whatever the palette.
            DrawableCompat.setTint(DrawableCompat.wrap(photosIcon),Color.BLACK);
            photosIcon.draw(canvas);
        }
		
		LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        textPaint.setStyle(Paint.Style.FILL);
        // Labels are 1.5 units high and centred. Centre alignment places the text at the midpoint
        // of its path, here 11.75 units, close to the left icon's centre.
        textPaint.setTextSize(3*iconUnit/(float)2);
        textPaint.setTextAlign(Paint.Align.CENTER);
		
        iconPath.reset();
        iconPath.moveTo(3.5f*iconUnit, 17*iconUnit);
        iconPath.lineTo(20*iconUnit, 17*iconUnit);
        canvas.drawTextOnPath(getContext().getString(R.string.google_photo), iconPath, 0 , 0, textPaint);

        if(mapsIcon != null){
            float cx=iconUnit*29.5f;
            float cy=iconUnit*13;
            // The same 6-unit square as the left icon, centred in the right tile at (29.5, 13)
            // units.
            mapsIcon.setBounds((int) (cx-iconHalfSize), (int) (cy-iconHalfSize), (int) (cx+iconHalfSize),(int)(cy+iconHalfSize));
            DrawableCompat.setTint(DrawableCompat.wrap(mapsIcon),Color.BLACK);
            mapsIcon.draw(canvas);
        }

        // Styles the right label with the same colour, size and centre alignment as the left one;
        // its path from 21.5 to 38 units centres it at 29.75 units.
        textPaint.setTypeface(Typeface.create(fillPaint.getTypeface(), Typeface.BOLD));
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(3*iconUnit/(float)2);
        textPaint.setTextAlign(Paint.Align.CENTER);

        iconPath.reset();
        iconPath.moveTo(21.5f*iconUnit, 17*iconUnit);
        iconPath.lineTo(38*iconUnit, 17*iconUnit);
        canvas.drawTextOnPath(getContext().getString(R.string.google_maps), iconPath, 0 , 0, textPaint);

        // Called last, so anything setRemoveIconOnCanvas draws lands on top of the tile.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Launches are skipped in edit mode and while dragging, but super.onTouch still receives
        // every event.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            // The detector sees the event before the switch. On ACTION_UP a quick tap has
            // therefore already cleared longPressed through onSingleTapUp, while after a long
            // press the flag is still set when isWithinThreshold reads it.
            this.gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX9 = event.getX();
                    downY9 = event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    float upX = event.getX();
                    float upY = event.getY();
                    // Only the down position chooses the target; the up position only decides
                    // whether this was a click. The bar region (1..10 units down) and the tile
                    // regions (10..18) use strict bounds, so they never overlap.
                    if (LauncherUtils.isWithinThreshold(downX9, upX, downY9, upY, longPressed)){
                        // Tap regions follow the drawn search bar and app tiles
                        if(downX9 >2*iconUnit && downX9 <width-2*iconUnit && downY9>iconUnit+padding && downY9<10*iconUnit){
                            // First builds an explicit launcher intent for the package; any
                            // exception moves to the fallback. NEW_TASK lets startActivity run
                            // from a context that is not an Activity.
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setComponent(new ComponentName("com.google.android.apps.docs", null));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                try{
                                    // The fallback asks the package manager for the package's
                                    // launch intent. If the package has none, the null result
                                    // makes setFlags throw, the inner catch swallows it, and the
                                    // tap has no effect.
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.docs");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }catch(Exception ex){
                                    // app could not be launched
                                }
                            }
                        }else if(downX9 >4*iconUnit && downX9 <19*iconUnit && downY9>10*iconUnit && downY9<18*iconUnit){
                            // Left tile region, 4 to 19 units across like the drawn tile, but
                            // starting at 10 units rather than 10.5; it launches in the same two
                            // steps as the bar.
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setComponent(new ComponentName("com.google.android.apps.photos", null));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                try{
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.photos");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }catch(Exception ex){
                                    // app could not be launched
                                }
                            }
                        }else if(downX9 >22*iconUnit && downX9 <37*iconUnit && downY9>10*iconUnit && downY9<18*iconUnit){
                            // Right tile region, 22 to 37 units across, matching the second pass
                            // of the drawing loop.
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setComponent(new ComponentName("com.google.android.apps.maps", null));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                try{
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.maps");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }catch(Exception ex){
                                    // app could not be launched
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Returns whatever the base handler returns, so the result does not depend on whether an
        // app was launched.
        return super.onTouch(view, event);
    }

    /**
     * Only tracks long presses; both callbacks leave their return value to the default
     * implementation.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }
    }
}
