/*
 * Draws a search tile on a 40-unit grid over the width plus fractions of the height. The tile has
 * a rounded background, a search box with a small arc mark, an asset icon and localized text, and
 * a lower panel split by a line into a left and a right icon. Colors are a three-string entry of
 * getPossibleColorList chosen by the config's bgColor index; the constructor picks it first and
 * onItemChanged reselects it. When events reach onTouch outside edit mode on a non-drag instance,
 * the press point selects one of three LauncherUtils actions.
 */
package app.shortcut.tiles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import androidx.core.graphics.drawable.DrawableCompat;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public final class SearchWidget extends EditableIconView {
   /**
    * Stays null when the asset is not read, and onDraw then skips it.
    */
   public Drawable chromeIcon = null;
   /**
    * Grid step, width / 40 in integer pixels; doubleUnit and tripleUnit are fixed multiples used
    * as offsets and text size.
    */
   public final int unitSize;
   public final int doubleUnit;
   public final int tripleUnit;
   public final Drawable micIcon;
   public final Drawable incognitoIcon;
   /**
    * Center for the two lower icons. centerY is 75% of the height in integer math, so height 210
    * gives 157.
    */
   public final int centerX;
   public final  int centerY;
   public final RectF arcBounds;
   public final Paint strokePaint;
   public final Path path;
   public final CornerPathEffect cornerEffect;
   /**
    * Shared by two draw steps: onDraw sets 2.5 units for the search-box icon and 3 units for the
    * lower icons, so it holds 3 units between frames.
    */
   public int iconRadius;
   public boolean isLongPressed;
   /**
    * Index 0 fills the background, index 1 the search box and lower panel, and index 2 the text,
    * divider and icon tint.
    */
   public String[] selectedColors;
   public int colorIndex;
   public Context context;

   
   /**
    * Point of the last ACTION_DOWN, which decides the tapped region on ACTION_UP.
    */
   public float downX7;
   public float downY7;

   public SearchWidget(Context context, int columnCount, int rowCount, int baseItemWidth, WidgetConfig ApkMetaInfo, boolean isDragView) {
      super(context, columnCount, rowCount, baseItemWidth, ApkMetaInfo);
      this.context = context;
      dragging = isDragView;
      unitSize = width / 40;
      doubleUnit = unitSize * 2;
      tripleUnit = unitSize * 3;
      centerX = width / 2;
      centerY = height * 75 / 100;
      strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      path = new Path();
      cornerEffect = new CornerPathEffect((float) unitSize * 2.5f);
      arcBounds = new RectF();
      iconRadius = (int) ((float) unitSize * 2.5f);

      incognitoIcon = context.getResources().getDrawable(R.drawable.ic_incognito);
      micIcon = context.getResources().getDrawable(R.drawable.ic_mic);

      try (InputStream assetStream = context.getResources().getAssets().open("iosicon/com_android_chrome.png")) {
         chromeIcon = Drawable.createFromStream(assetStream, null);
      } catch (IOException ioException) {
         ioException.printStackTrace();
      }

      if (!isDragView) {
         // Drag copies get no detector, and onTouch skips it for them because dragging is set from
         // the same flag.
         gestureDetector = new GestureDetector(context, new SearchWidget.TapListener());
      }
      // A non-numeric bgColor throws NumberFormatException; an index outside the five entries
      // falls back to entry 0.
      colorIndex = Integer.parseInt(ApkMetaInfo.bgColor);
      List<String[]> colorList = this.getPossibleColorList();
      if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) {
         this.selectedColors = colorList.get(0);
      } else {
         this.selectedColors = colorList.get(colorIndex);
      }
   }

   /**
    * Returns a new list of five triples on each call, and which set it returns depends on the
    * dark-mode preference at call time.
    */
   public List<String[]> getPossibleColorList() {
       List<String[]> colorList = new LinkedList<String[]>();
       if (AppLocator.prefs().isDarkMode()) {
           colorList.add(new String[]{"#222222", "#444444", "#888888"});
           colorList.add(new String[]{"#80002a", "#cc222222", "#888888"});
           colorList.add(new String[]{"#b38600", "#cc444444", "#bcbcbc"});
           colorList.add(new String[]{"#2d8656", "#cc444444", "#2d8656"});
           colorList.add(new String[]{"#009999", "#cc444444", "#b3ffff"});
       } else {
           colorList.add(new String[]{"#E2E5DE", "#ffffff", "#262626"});
           colorList.add(new String[]{"#80002a", "#ccd9b38c", "#604020"});
           colorList.add(new String[]{"#ffe699", "#e6ac00", "#444444"});
           colorList.add(new String[]{"#b3e6ca", "#79d2a3", "#444444"});
           colorList.add(new String[]{"#b3ffff", "#00e6e6", "#003333"});
       }
      return colorList;
   }

   @Override
   public void onItemChanged(WidgetConfig ApkMetaInfo) {
      // Same selection as the constructor. It requests no redraw itself, so the new colors appear
      // on the next onDraw.
      colorIndex = Integer.parseInt(ApkMetaInfo.bgColor);
      List<String[]> colorList = this.getPossibleColorList();
      if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) {
         this.selectedColors = colorList.get(0);
      } else {
         this.selectedColors = colorList.get(colorIndex);
      }
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      setTextOnCanvas(canvas);

      iconPaint.setColor(Color.parseColor(selectedColors[0]));
      iconRect.set(padding, padding, innerWidth, innerHeight);
      canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

      strokePaint.setStyle(Paint.Style.FILL);
      // Draw bottom panel
      strokePaint.setPathEffect(cornerEffect);
      strokePaint.setColor(Color.parseColor(selectedColors[1]));
      path.reset();
      // Covers the lower 40% of the view inside the padding. The path stays open, yet FILL still
      // fills it as a closed shape, and only the two bottom corners, being joins, are rounded.
      path.moveTo(padding, height * 6 / 10f);
      path.lineTo(padding, height - padding);
      path.lineTo(width - padding, height - padding);
      path.lineTo(width - padding, height * 6 / 10f);
      canvas.drawPath(path, strokePaint);

      // Draw Search box
      strokePaint.setColor(Color.parseColor(selectedColors[1]));
      path.reset();
      // Starts mid-top so all four corners are rounded joins once closed. It spans
      // u+padding..width-u-padding by u+padding..9u.
      path.moveTo(unitSize * 20, unitSize + padding);
      path.lineTo(width - unitSize - padding, unitSize + padding);
      path.lineTo(width - unitSize - padding, unitSize * 9);
      path.lineTo(unitSize + padding, unitSize * 9);
      path.lineTo(unitSize + padding, unitSize + padding);
      path.close();
      canvas.drawPath(path, strokePaint);

      strokePaint.setPathEffect(null);

      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(unitSize);
      // A 3-unit square centered at (5u+padding, 3.75u+padding). With u=10 and padding 0, it is
      // 35,22.5,65,52.5.
      arcBounds.set(unitSize *7/2.0f+padding, unitSize/4.0f + doubleUnit + padding, unitSize * 13/2.0f + padding, unitSize*5 + unitSize/4.0f + padding);
      strokePaint.setColor(Color.parseColor("#ea4335"));
      // Negative sweeps run counter-clockwise from the start angle, so the three arcs cover 310
      // down to 157, 160 down to 67, and 70 down to -53 degrees.
      canvas.drawArc(arcBounds, 310, -153, false, strokePaint);

      strokePaint.setColor(Color.parseColor("#fbbc05"));
      canvas.drawArc(arcBounds, 160, -93, false, strokePaint);
      
      strokePaint.setColor(Color.parseColor("#34a853"));
      canvas.drawArc(arcBounds, 70, -123, false, strokePaint);

      strokePaint.setColor(Color.parseColor("#4285f4"));
      // Dot of radius u/4 at the exact center of arcBounds, stroked at width u.
      canvas.drawCircle(unitSize*5 + padding, unitSize*3/4.0f + tripleUnit + padding, unitSize/4.0f, strokePaint);

      if(chromeIcon!=null) {
         // Reset every frame because the lower-icon step further down leaves iconRadius at 3
         // units.
         iconRadius = (int) ((float) unitSize * 2.5f);
         // Centers the icon at (6.5u, 4u+padding) with a 5-unit side.
         chromeIcon.setBounds((int) (unitSize*13/2.0f- iconRadius ), (int) ((unitSize*4  + padding) - iconRadius), (int) ((unitSize*13/2.0f + (float) iconRadius)), (int) ((unitSize*4  + padding) + iconRadius));
         chromeIcon.draw(canvas);
      }

      // Draw Search text
      strokePaint.setColor(Color.parseColor(selectedColors[2]));
      strokePaint.setStyle(Paint.Style.FILL);
      strokePaint.setTextSize(tripleUnit);
      String desc = context.getResources().getString(R.string.search);
      strokePaint.setTextAlign(Paint.Align.LEFT);
      path.reset();
      // Baseline at 4.75u+padding, starting at 8.5u+padding, text left-aligned at size 3u.
      path.moveTo(unitSize*17/2.0f + padding, unitSize*4  + unitSize*3/4.0f + padding);
      path.lineTo(width-padding, unitSize*4  + unitSize*3/4.0f + padding);
      canvas.drawTextOnPath(desc, path, 0, 0, strokePaint);

      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(unitSize / 5f);
      // Divider at centerX from 0.7h-padding/2 to 0.9h-padding/2. Its top matches the top of the
      // lower touch regions.
      canvas.drawLine(centerX, height * 7 / 10.0f - (padding) / 2.0f, centerX, height * 9 / 10.0f - (padding) / 2.0f, strokePaint);

      //Draw Incognito Icon
      iconRadius = unitSize*3;
      if (incognitoIcon != null) {
         // width/4 is integer division. With width 400 and padding 20, the left icon sits at x 110
         // and the right one at 290.
         float incoX = width / 4 + ((padding) / 2.0f);
         incognitoIcon.setBounds((int) (incoX - (float) iconRadius), centerY - iconRadius, (int) (incoX + (float) iconRadius), centerY + iconRadius);
         // Tinted with the third color so the icon matches the text.
         DrawableCompat.setTint(DrawableCompat.wrap(incognitoIcon), Color.parseColor(selectedColors[2]));
         incognitoIcon.draw(canvas);
      }

      if (micIcon != null) {
         float micX = ((width*3) / 4 - ((padding) / 2.0f));
         micIcon.setBounds((int) (micX - iconRadius), centerY - iconRadius, (int) (micX + (float) iconRadius), centerY + iconRadius);
         DrawableCompat.setTint(DrawableCompat.wrap(micIcon), Color.parseColor(selectedColors[2]));
         micIcon.draw(canvas);
      }

      setRemoveIconOnCanvas(canvas);
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      // Gate and detector order are as in DockWidget; the event always reaches super.onTouch.
      if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
         gestureDetector.onTouchEvent(event);
         switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
               downX7 = event.getX();
               downY7 = event.getY();
               break;
            case MotionEvent.ACTION_UP:
               float currentUpX = event.getX();
               float currentUpY = event.getY();

               if(LauncherUtils.isWithinThreshold(downX7,currentUpX,downY7,currentUpY,isLongPressed)){
                  // Region matches the drawn search box, and it is tested before the lower panel.
                  if(downX7> unitSize + padding && downX7<(width - unitSize - padding) && downY7> unitSize + padding && downY7<unitSize*9){
                     LauncherUtils.openWebBrowser(context);
                  } else if(downX7>width/2.0f && downX7<width -padding && downY7>height*7/10.0f-(padding)/2.0f && downY7<height -padding){
                     LauncherUtils.openVoiceCommand(context);
                  }else if(downX7>+padding && downX7<width/2.0f && downY7>height*7/10.0f-(padding)/2.0f && downY7<height -padding){
                     LauncherUtils.openPrivateTab(context);
                  }
               }
         }

      }
      return super.onTouch(v, event);
   }

   /**
    * Same long-press tracking as DockWidget's TapListener, writing this widget's isLongPressed.
    */
   public final class TapListener extends GestureDetector.SimpleOnGestureListener {
      @Override
      public final void onLongPress(MotionEvent e) {
         isLongPressed = true;
         super.onLongPress(e);
      }
      @Override
      public final boolean onSingleTapUp(MotionEvent e) {
         isLongPressed = false;
         return super.onSingleTapUp(e);
      }
   }

}
