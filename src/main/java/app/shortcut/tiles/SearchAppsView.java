/*
 * Draws a home-screen tile with a rounded search bar above three app tiles, and turns short taps
 * on those areas into app launches or LauncherUtils actions. Horizontal positions follow a grid of
 * iconUnit, one fortieth of the view width, while the tiles' bottom edge follows the view height.
 * The palette is chosen by the integer in the config's bgColor, in the constructor and again in
 * onItemChanged, and onDraw reads it on every pass. The store icon is read from a bundled asset
 * and the other icons from drawable resources; onDraw skips any icon that is null.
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
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import model.WidgetConfig;
import launcher.editor.EditableIconView;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Uses the fields inherited from EditableIconView: the sizes (width, height, padding, innerWidth,
 * innerHeight), backgroundPaint, iconRect, cornerRadius, dragging and gestureDetector.
 */
public final class SearchAppsView extends EditableIconView {

    public final CornerPathEffect roundEffect;
    public final Path iconPath;
    public final Paint fillPaint;
    public final int iconUnit;
    public boolean longPressed;
    public String[] colorPalette;
    public Drawable playIcon, assistantIcon;
    public final Drawable incognitoIcon;
    public int colorIndex,iconHalfSize;
    public final CornerPathEffect smallRoundEffect;
    public final TextPaint textPaint;

    /**
     * Position of the last ACTION_DOWN; ACTION_UP uses it to choose the target.
     */
    public float downX10, downY10;
    public Context context;

    public SearchAppsView(Context context0, int parentW0, int parentH0, int parentT0, WidgetConfig config0, boolean dragged0) {
        super(context0, parentW0, parentH0, parentT0, config0);
        this.context=context0;
        boolean dragged = dragged0;
        dragging = dragged;
        // Grid step, width / 40 by integer division; for example 10 px for a 400 px view.
        iconUnit = width / 40;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPath = new Path();
        roundEffect = new CornerPathEffect(2.5f * iconUnit);
        smallRoundEffect = new CornerPathEffect(2*iconUnit);
        RectF rectF = new RectF();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        incognitoIcon =  context0.getResources().getDrawable(R.drawable.ic_incognito);
        assistantIcon =  context0.getResources().getDrawable(R.drawable.ic_google_assistent);
        iconHalfSize = 3*iconUnit;
        // Reads the PNG from assets inside try-with-resources, so the stream is always closed. On
        // an IOException playIcon stays null and onDraw leaves that icon out.
        try (InputStream playStream = context0.getResources().getAssets().open("iosicon/" + "com_android_vending" + ".png")) {
            playIcon = Drawable.createFromStream(playStream, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!dragged) {
            gestureDetector = new GestureDetector(context0, new GestureListener());
        }
        // bgColor holds a palette index; an index outside 0..4 falls back to the first palette.
        colorIndex = Integer.parseInt(config0.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()){
           colorPalette = colors.get(colorIndex);
        }else{
           colorPalette = colors.get(0);
        }
    }

    /**
     * Rebuilt on each call from the current dark-mode preference, so an index's palette changes
     * with the mode. Within each mode, every entry shares the same third, text colour.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#b32400","#80ffc2b3","#000000"});
            list.add(new String[]{"#550080","#80dd99ff","#000000"});
            list.add(new String[]{"#66a3ff","#99b3d1ff","#000000"});
            list.add(new String[]{"#00b359","#9999ffcc","#000000"});
            list.add(new String[]{"#444444","#888888","#000000"});
        }else {
            list.add(new String[]{"#ffc2b3","#e62e00","#444444"});
            list.add(new String[]{"#dd99ff","#c44dff","#444444"});
            list.add(new String[]{"#b3d1ff","#66a3ff","#444444"});
            list.add(new String[]{"#99ffcc","#00cc66","#444444"});
            list.add(new String[]{"#E2E5DE","#ffffff","#444444"});
        }
        return list;
    }

    @Override
    public final void onItemChanged(WidgetConfig item) {
        // Re-resolves the palette on a config change, with the same range check and fallback as
        // the constructor.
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
        backgroundPaint.setColor(Color.parseColor(colorPalette[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, backgroundPaint);

        fillPaint.setPathEffect(roundEffect);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(colorPalette[1]));
        iconPath.reset();
        // Starts partway along the top edge so CornerPathEffect rounds all four corners. The bar
        // runs from 2 units plus padding on each side and from 1 unit plus padding down to 9
        // units.
        iconPath.moveTo(20*iconUnit, iconUnit+padding);
        iconPath.lineTo(width-2*iconUnit-padding,iconUnit+padding);
        iconPath.lineTo(width-2*iconUnit-padding,9*iconUnit);
        iconPath.lineTo(2*iconUnit+padding,9*iconUnit);
        iconPath.lineTo(2*iconUnit+padding,iconUnit+padding);
        iconPath.close();
        canvas.drawPath(iconPath,fillPaint);

        fillPaint.setPathEffect(null);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(iconUnit);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        textPaint.setTextSize(2*iconUnit);
        iconPath.reset();
        // Hint baseline at 6 units, starting 5 units plus padding in; the half-unit vOffset moves
        // the text down below that line.
        iconPath.moveTo(5*iconUnit + padding, 6*iconUnit);
        iconPath.lineTo(width-2*padding, 6*iconUnit);
        canvas.drawTextOnPath("Search...", iconPath, 0 , iconUnit/(float)2, textPaint);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setPathEffect(smallRoundEffect);
        fillPaint.setColor(Color.parseColor(colorPalette[1]));
        // Three tiles: x takes 5, 16 and 27 units, and the next value, 38, fails the 36-unit
        // bound. Each tile is 9 units wide, from 10.5 units down to 2.5 units above the bottom;
        // with iconUnit 10 that is 50..140, 160..250 and 270..360 px across.
        for(float x=5*iconUnit;x<=36*iconUnit;x+=11*iconUnit){
            iconPath.reset();
            iconPath.moveTo(x + 5*iconUnit,10.5f*iconUnit);
            iconPath.lineTo(x + 9*iconUnit,10.5f*iconUnit);
            iconPath.lineTo(x + 9*iconUnit,height-2.5f*iconUnit);
            iconPath.lineTo(x, height-2.5f*iconUnit);
            iconPath.lineTo(x, 10.5f*iconUnit);
            iconPath.close();
            canvas.drawPath(iconPath, fillPaint);
        }

        fillPaint.setPathEffect(null);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(iconUnit/(float)2);

        // Labels are 1.5 units high and centred; each path spans its tile's 9 units, so the text
        // is centred on its tile.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(3*iconUnit/(float)2);
        iconPath.reset();
        iconPath.moveTo(5*iconUnit, 17.5f*iconUnit);
        iconPath.lineTo(14*iconUnit, 17.5f*iconUnit);
        canvas.drawTextOnPath(getContext().getString(R.string.play_store), iconPath, 0 , 0, textPaint);
        if(playIcon != null){
            float cx=iconUnit*10.5f;
            float cy=iconUnit*14.5f;
            // The right and bottom bounds are pulled in by 2 units, giving a 4-unit square from
            // cx-3 to cx+1 units; with iconUnit 10 that is 75,115 to 115,155.
            playIcon.setBounds((int) (cx-iconHalfSize), (int) (cy-iconHalfSize), (int) (cx+iconHalfSize-2*iconUnit),(int)(cy+iconHalfSize-2*iconUnit));
            playIcon.draw(canvas);
        }
        if(assistantIcon != null){
            float cx=iconUnit*21.5f;
            float cy=iconUnit*14.5f;
            assistantIcon.setBounds((int) (cx-iconHalfSize), (int) (cy-iconHalfSize), (int) (cx+iconHalfSize-2*iconUnit),(int)(cy+iconHalfSize-2*iconUnit));
            assistantIcon.draw(canvas);
        }

        iconPath.reset();
        iconPath.moveTo(16*iconUnit, 17.5f*iconUnit);
        iconPath.lineTo(25*iconUnit, 17.5f*iconUnit);
        // Cut at the end with an ellipsis at 8 units, so a long label stays inside its 9-unit
        // path.
        canvas.drawTextOnPath((String) TextUtils.ellipsize(getContext().getString(R.string.voice_search), textPaint, 8*iconUnit, TextUtils.TruncateAt.END), iconPath, 0 , 0, textPaint);
        if(incognitoIcon != null){
            float cx=iconUnit*31.5f;
            float cy=iconUnit*13.5f;
            // A full 6-unit square centred at (31.5, 13.5) units, tinted black whatever the
            // palette.
            incognitoIcon.setBounds((int) (cx-iconHalfSize), (int) (cy-iconHalfSize), (int) (cx+iconHalfSize),(int)(cy+iconHalfSize));
            DrawableCompat.setTint(DrawableCompat.wrap(incognitoIcon),Color.BLACK);
            incognitoIcon.draw(canvas);
        }
        iconPath.reset();
        iconPath.moveTo(27*iconUnit, 17.5f*iconUnit);
        iconPath.lineTo(36*iconUnit, 17.5f*iconUnit);
        canvas.drawTextOnPath(getContext().getString(R.string.incognito), iconPath, 0 , 0, textPaint);

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Launches are skipped in edit mode and while dragging, but super.onTouch still receives
        // every event.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            // Feeding the detector first means a quick tap has already cleared longPressed by
            // ACTION_UP, while after a long press the flag is still set when isWithinThreshold
            // reads it.
            this.gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX10 = event.getX();
                    downY10 = event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    float upX = event.getX();
                    float upY = event.getY();
                    if (LauncherUtils.isWithinThreshold(downX10, upX, downY10, upY, longPressed)){
                        // Tap regions follow the drawn app tiles and search bar
                        if(downX10 >5*iconUnit && downX10 <13*iconUnit && downY10>10*iconUnit && downY10<18*iconUnit){
                            // Left tile, 5 to 13 units across. An explicit launcher intent is
                            // tried first, and NEW_TASK allows starting from a non-Activity
                            // context; any exception moves to the fallback.
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setComponent(new ComponentName("com.android.vending", null));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                try{
                                    // If the package manager has no launch intent, the null result
                                    // makes setFlags throw and the catch leaves the tap without
                                    // effect.
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }catch(Exception ex){
                                    // app could not be launched
                                }
                            }
                        }else if(downX10 >16*iconUnit && downX10 <24*iconUnit && downY10>10*iconUnit && downY10<18*iconUnit){
                            // Middle tile region, 16 to 24 units across; the action itself is
                            // handled by LauncherUtils.
                            LauncherUtils.openVoiceCommand(this.context);
                        }else if(downX10 >27*iconUnit && downX10 <35*iconUnit && downY10>10*iconUnit && downY10<18*iconUnit){
                            // Right tile region, 27 to 35 units across.
                            LauncherUtils.openPrivateTab(this.context);
                        }else if(downX10 >2*iconUnit && downX10 <width-2*iconUnit && downY10>iconUnit && downY10<9*iconUnit){
                            // Search bar region, tested last. Its 1 to 9 unit band does not
                            // overlap the tiles' 10 to 18 band, so the order of the checks does
                            // not change which target is chosen.
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setComponent(new ComponentName("com.google.android.googlequicksearchbox", null));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                try{
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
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
        // Returns the base handler's result whether or not anything was launched.
        return super.onTouch(view, event);
    }

    /**
     * Only tracks long presses for isWithinThreshold; both callbacks leave their return value to
     * the default implementation.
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
