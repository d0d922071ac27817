/*
 * Draws a dock-style tile on a 40-unit grid derived from the view width: a rounded background, a
 * search bar with one asset icon, and a row of three rounded tiles, each with an asset icon. The
 * two color strings come from getPossibleColorList, indexed by the config's bgColor. The
 * constructor makes that pick first and onItemChanged repeats it, and the next onDraw uses the
 * result. Outside edit mode, on non-drag instances, TapListener keeps isLongPressed current,
 * ACTION_DOWN records the press point, and ACTION_UP launches whatever target region holds that
 * point.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public final class DockWidget extends EditableIconView {
   /**
    * Grid step, width / 40 in integer pixels. Every coordinate in onDraw and onTouch is a multiple
    * of it, so a 400 or 415 px wide view both give 10 px units.
    */
   public final int unitSize;
   /**
    * Half the side of each icon's square bounds, 3 units, so every icon is drawn 6 units wide.
    */
   public int iconRadius;
   /**
    * Point of the last ACTION_DOWN in view coordinates. ACTION_UP picks its target from this
    * point, not from where the finger lifted.
    */
   public float downX8;
   public float downY8;
   /**
    * Set by TapListener and handed to the threshold check on ACTION_UP.
    */
   public boolean isLongPressed;
   /**
    * Pair from getPossibleColorList: index 0 fills the background, index 1 fills the search bar
    * and the three tiles.
    */
   public String[] colors;
   public int colorIndex;
   /**
    * Any of these stays null when its asset is not loaded, and onDraw skips null icons.
    */
   public Drawable chromeIcon,gmailIcon,playStoreIcon,googleSearchIcon;
   public final RectF arcBounds;
   public final Paint strokePaint;
   public final Path path;
   /**
    * Tile corner rounding, 2 units, slightly tighter than the 2.5-unit cornerEffect used for the
    * search bar.
    */
   public final CornerPathEffect dashEffect;
   public final CornerPathEffect cornerEffect;
   public final Context context;

   /**
    * isDragView marks the copy shown while dragging. That copy gets no gesture detector and no
    * touch listener, and onTouch never uses the detector for it because dragging is set from the
    * same flag.
    */
   public DockWidget(Context context, int columnCount, int rowCount, int baseItemWidth, WidgetConfig ApkMetaInfo, boolean isDragView) {
      super(context, columnCount, rowCount, baseItemWidth, ApkMetaInfo);
      this.context = context;
      dragging = isDragView;
      unitSize = width / 40;
      strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      path = new Path();
      cornerEffect = new CornerPathEffect((float) unitSize * 2.5f);
      dashEffect = new CornerPathEffect((float) unitSize * 2f);
      arcBounds = new RectF();
      iconRadius = unitSize*3;

      // All four loads share one try block, so an IOException on one asset also leaves every icon
      // after it null. For example, a failure on the second leaves the last three unset.
      try {
         chromeIcon = loadAssetIcon(context, "iosicon/com_android_chrome.png");
         gmailIcon = loadAssetIcon(context, "iosicon/com_google_android_gm.png");
         playStoreIcon = loadAssetIcon(context, "iosicon/com_android_vending.png");
         googleSearchIcon = loadAssetIcon(context, "iosicon/com_google_android_googlequicksearchbox.png");

      } catch (IOException ioException) {
         ioException.printStackTrace();
      }

      if (!isDragView) {
         gestureDetector = new GestureDetector(context, new TapListener());
         setOnTouchListener(this);
      }
      // bgColor must parse as an int, or NumberFormatException leaves the constructor. An index
      // outside the list, such as 7 with five entries or -1, falls back to entry 0.
      colorIndex = Integer.parseInt(ApkMetaInfo.bgColor);
      List<String[]> colorList = this.getPossibleColorList();
      if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) {
         this.colors = colorList.get(0);
      } else {
         this.colors = colorList.get(colorIndex);
      }
   }

   /**
    * Decodes one image from the app's assets. Try-with-resources closes the stream whether
    * decoding succeeds or not, and an IOException from open propagates to the constructor's catch.
    */
   private static Drawable loadAssetIcon(Context context, String assetPath) throws IOException {
      try (InputStream in = context.getResources().getAssets().open(assetPath)) {
         return Drawable.createFromStream(in, null);
      }
   }

   /**
    * Builds a new list of five background/foreground pairs on each call. Which set is returned
    * depends on the dark-mode preference at call time, so a theme change shows up only after the
    * constructor or onItemChanged runs again.
    */
   public List<String[]> getPossibleColorList() {
       List<String[]> colorList = new LinkedList<String[]>();
       if (AppLocator.prefs().isDarkMode()) {
           colorList.add(new String[]{"#9999ff", "#80000000"});
           colorList.add(new String[]{"#b8b894", "#80000000"});
           colorList.add(new String[]{"#b36b00", "#cc444444"});
           colorList.add(new String[]{"#cc0000", "#80444444"});
           colorList.add(new String[]{"#444444", "#888888"});
       } else {
           colorList.add(new String[]{"#ccccff", "#9999ff"});
           colorList.add(new String[]{"#d6d6c2", "#b8b894"});
           colorList.add(new String[]{"#ffd699", "#ffad33"});
           colorList.add(new String[]{"#ffb3b3", "#ff6666"});
           colorList.add(new String[]{"#E2E5DE", "#ffffff"});
       }
      return colorList;
   }

   @Override
   public void onItemChanged(WidgetConfig ApkMetaInfo) {
      // Same selection and fallback as the constructor. This method itself requests no redraw, so
      // the new pair appears on the next onDraw.
      colorIndex = Integer.parseInt(ApkMetaInfo.bgColor);
      List<String[]> colorList = this.getPossibleColorList();
      if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) {
         this.colors = colorList.get(0);
      } else {
         this.colors = colorList.get(colorIndex);
      }
   }

   @Override
   public void onDraw(Canvas canvas) {
      // Layers are painted back to front: background, search bar, search icon, tiles, tile icons,
      // and the remove icon last so it sits on top.
      super.onDraw(canvas);

      setTextOnCanvas(canvas);

      // Draw background
      iconPaint.setColor(Color.parseColor(colors[0]));
      iconRect.set(padding, padding, innerWidth, innerHeight);
      canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

      // strokePaint is shared by every section, so each section sets its own effect, style and
      // color before drawing. Otherwise the previous section's settings would carry over.
      strokePaint.setPathEffect(cornerEffect);
      strokePaint.setStyle(Paint.Style.FILL);

      // Draw search bar
      strokePaint.setColor(Color.parseColor(colors[1]));
      path.reset();
      // The path starts in the middle of the top edge so that, once closed, all four corners are
      // joins rounded by cornerEffect. It spans 2u+padding to width-2u-padding across and
      // u+padding to 9u down: with u=10 and padding 0, that is 20..380 by 10..90.
      path.moveTo(unitSize * 20, unitSize + padding);
      path.lineTo(width - unitSize * 2 - padding, unitSize + padding);
      path.lineTo(width - unitSize * 2 - padding, unitSize * 9);
      path.lineTo(unitSize * 2 + padding, unitSize * 9);
      path.lineTo(unitSize * 2 + padding, unitSize + padding);
      path.close();
      canvas.drawPath(path, strokePaint);

      strokePaint.setPathEffect(null);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(unitSize);
      if (googleSearchIcon != null) {
         // Centers the icon at (8u, 4u+padding) with a side of 2*iconRadius. With u=10 and padding
         // 0, the bounds are 50,10,110,70.
         googleSearchIcon.setBounds((unitSize*8)-iconRadius, (int)((unitSize*4 + padding)-iconRadius), (unitSize*8)+iconRadius, (int)((unitSize*4 + padding)+iconRadius));
         googleSearchIcon.draw(canvas);
      }

      // Draw App intents
      strokePaint.setStyle(Paint.Style.FILL);
      strokePaint.setPathEffect(dashEffect);
      strokePaint.setColor(Color.parseColor(colors[1]));
      // offsetX takes 5u, 16u and 27u; the next value, 38u, exceeds 36u, so exactly three tiles
      // are drawn. Each spans offsetX..offsetX+9u by 10u..18u and starts 5u into its top edge so
      // every corner gets rounded. With u=10, the tiles are 50..140, 160..250 and 270..360 across,
      // and 100..180 down.
      for (float offsetX = unitSize * 5; offsetX <= unitSize * 36; offsetX = offsetX + unitSize * 11) {
         path.reset();
         path.moveTo(unitSize * 5 + offsetX, unitSize * 10);
         path.lineTo(unitSize * 9 + offsetX, unitSize * 10);
         path.lineTo(unitSize * 9 + offsetX, unitSize * 18);
         path.lineTo(offsetX, unitSize * 18);
         path.lineTo(offsetX, unitSize * 10);
         path.close();
         canvas.drawPath(path, strokePaint);
      }

      strokePaint.setPathEffect(null);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(unitSize);
      arcBounds.set(unitSize * 8, unitSize * 12, unitSize * 11, unitSize * 15);

      if (chromeIcon != null) {
         // 9.5u, 20.5u and 31.5u are the tile centers (offset plus 4.5u), and 14u is their
         // vertical center.
         float iconX = (unitSize*9.5f);
         chromeIcon.setBounds((int) (iconX - (float) iconRadius), (unitSize*14) - iconRadius, (int) (iconX + (float) iconRadius), (unitSize*14) + iconRadius);
         chromeIcon.draw(canvas);
      }
      if (playStoreIcon != null) {
         float iconX = (unitSize*20.5f);
         playStoreIcon.setBounds((int) (iconX - (float) iconRadius), (unitSize*14) - iconRadius, (int) (iconX + (float) iconRadius), (unitSize*14) + iconRadius);
         playStoreIcon.draw(canvas);
      }
      if (gmailIcon != null) {
         float iconX = (unitSize*31.5f);
         gmailIcon.setBounds((int) (iconX - (float) iconRadius), (unitSize*14) - iconRadius, (int) (iconX + (float) iconRadius), (unitSize*14) + iconRadius);
         gmailIcon.draw(canvas);
      }

      setRemoveIconOnCanvas(canvas);
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      // Taps act only outside edit mode and on non-drag instances. In every case the event still
      // goes on to super.onTouch at the end.
      if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
         // Feeding the detector first lets TapListener update isLongPressed for this event before
         // the ACTION_UP branch reads it.
         gestureDetector.onTouchEvent(event);
         switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
               downX8 = event.getX();
               downY8 = event.getY();
               break;
            case MotionEvent.ACTION_UP:
               float currentUpX = event.getX();
               float currentUpY = event.getY();

               // Acts only if LauncherUtils.isWithinThreshold accepts the down and up points and
               // the long-press flag. Regions are tested in order on the down point, and the first
               // match wins.
               if(LauncherUtils.isWithinThreshold(downX8,currentUpX,downY8,currentUpY,isLongPressed)){
                  // Tested first and covers the top half of the view. With height 200 and u=10,
                  // that is y 0..100, ending where the tiles begin at 10u.
                  if(downX8>0 && downX8<width && downY8>0 && downY8<height/2.0f){
                     try {
                        // First tries an explicit launcher intent for the package. If that throws,
                        // it falls back to the package manager's launch intent, and a second
                        // failure is ignored, including the null intent returned for a package
                        // that is not installed.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(new ComponentName("com.google.android.googlequicksearchbox",null));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                     } catch (Exception e) {
                        try {
                           Intent i = (context).getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
                           i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           context.startActivity(i);
                        } catch (Exception ef){
                        }
                     }
                  } else if(downX8>unitSize*5 && downX8<unitSize*14 && downY8>unitSize*10 && downY8<unitSize*18){
                     // Left tile region, 5u..14u by 10u..18u, matching the first tile drawn in
                     // onDraw.
                     LauncherUtils.openWebBrowser(context);
                  }else if(downX8>unitSize*16 && downX8<unitSize*25 && downY8>unitSize*10 && downY8<unitSize*18){
                     // Middle tile region, 16u..25u, using the same two-step launch as the
                     // top-half branch.
                     try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(new ComponentName("com.android.vending",null));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                     } catch (Exception e) {
                        try {
                           Intent i = (context).getPackageManager().getLaunchIntentForPackage("com.android.vending");
                           i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           context.startActivity(i);
                        } catch (Exception ef){
                        }
                     }
                  }else if(downX8>unitSize*27 && downX8<unitSize*36 && downY8>unitSize*10 && downY8<unitSize*18){
                     // Right tile region, 27u..36u, using the same two-step launch.
                     try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(new ComponentName("com.google.android.gm",null));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                     } catch (Exception e) {
                        try {
                           Intent i = (context).getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
                           i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           context.startActivity(i);
                        } catch (Exception ef){
                        }
                     }
                  }
               }
         }
      }
      return super.onTouch(v, event);
   }

   /**
    * GestureDetector calls onLongPress while the finger is still down and onSingleTapUp on a quick
    * release. So the flag is true only when the current gesture became a long press, and it stays
    * true through that gesture's ACTION_UP.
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
