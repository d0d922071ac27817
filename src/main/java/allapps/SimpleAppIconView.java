/*
 * Draws one row-style app entry: a rounded accent square with the icon at the left, the label
 * running rightwards beside it, and a red badge circle. Unlike AppIconView it keeps no app list,
 * sizes the square by iconSizePercent, and paints the square even when no icon is set. The icon,
 * label and badgeCount fields are public and read on every draw.
 */
package allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import app.home.ViewUtils;

import com.alvaria.ioslauncher.LauncherAct;

public final class SimpleAppIconView extends RelativeLayout {
    public final int badgeSize;
    public final int badgeX;
    public final int badgeY;
    public final int iconDrawSize;
    public final Path labelPath;
    public final float labelMaxWidth;
    public final Paint paint;
    public final TextPaint textPaint;
    public final float labelPathY;
    public final float labelPathX;
    public final int centerX;
    public final int centerY;
    public final int iconSize;
    public final Context context;
    public final AppIconConfig config;
    public int badgeCount = 0;
    public Drawable icon;
    public String label;
    public String accentColor;
    public RectF iconRect;

    public SimpleAppIconView(Context context, AppIconConfig appIconConfig, int n) {
        super(context);
        this.paint = new Paint(1);
        this.labelPath = new Path();
        this.context = context;
        this.config = appIconConfig;
        this.centerX = appIconConfig.width / 2;
        // centerY copies centerX, so the square is centred in a width-by-width box at the left
        // whatever the row height.
        this.centerY = this.centerX;
        this.iconRect = new RectF();
        LauncherAct.LauncherLock unused = LauncherAct.lock;
        this.accentColor = androidx.activity.result.AppLocator.prefs().getIconShapeColor();
        int width = appIconConfig.width;
        // Example with width 100, badgeSizePercent 100, labelHeightPercent 40 and iconSizePercent
        // 60: badgeSize 15, iconSize 85, labelHeight 40, badgeX 50 - 42 = 8, badgeY 50 - 20 = 30,
        // iconDrawSize 60.
        this.badgeSize = appIconConfig.badgeSizePercent * width / 100 * 15 / 100;
        this.iconSize = width - this.badgeSize;
        int labelHeight = appIconConfig.labelHeightPercent * width / 100;
        this.badgeX = this.centerY - this.iconSize / 2;
        this.badgeY = this.centerY - labelHeight / 2;
        int paddingLarge = this.iconSize / 10;
        int paddingSmall = this.iconSize / 40;
        this.iconDrawSize = width * appIconConfig.iconSizePercent / 100;
        this.textPaint = new TextPaint(1);
        this.textPaint.setColor(Color.parseColor("#" + appIconConfig.textColor));
        this.textPaint.setStrokeWidth(5.0f);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // The label baseline is 60 percent of labelHeight, 24.0 in the example, and the label
        // starts at three times badgeX plus iconSize, 109, right of the square.
        this.labelPathY = labelHeight * 60 / 100.0f;
        this.labelPathX = (float) (this.badgeX * 3 + this.iconSize);
        // The last constructor argument is both the x where the label path ends and the width the
        // label is ellipsized to.
        this.labelMaxWidth = n;
        this.textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(Color.parseColor("#" + this.accentColor));

        this.iconRect.set((float) this.centerX - (float) this.iconDrawSize / 2.0f, (float) this.centerY - (float) this.iconDrawSize / 2.0f, (float) this.centerX + (float) this.iconDrawSize / 2.0f, (float) this.centerY + (float) this.iconDrawSize / 2.0f);
        // The square is painted before the icon check, so an entry without an icon still shows the
        // accent shape; its corner radius is 0.2237 of the drawn size, about 13.4 for 60.
        canvas.drawRoundRect(this.iconRect, (float) this.iconDrawSize * 0.2237f, (float) this.iconDrawSize * 0.2237f, this.paint);
        if (this.icon != null) {
            this.icon.setBounds(this.centerX - this.iconDrawSize / 2, this.centerY - this.iconDrawSize / 2, this.centerX + this.iconDrawSize / 2, this.centerY + this.iconDrawSize / 2);
            this.icon.draw(canvas);
        }
        if (this.config.showLabel && this.label != null) {
            this.textPaint.setTypeface(this.config.typeface);
            // Alignment is reset to LEFT on every draw because the badge step below leaves CENTER
            // on the shared text paint.
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            this.textPaint.setTextSize(LauncherUtils.dpScale((Context) this.context, (float) 8.0f, this.config.textSize));
            this.labelPath.reset();
            this.labelPath.moveTo(this.labelPathX, this.labelPathY);
            this.labelPath.lineTo(this.labelMaxWidth, this.labelPathY);
            // The shortened label replaces the stored one, so later frames draw the truncated
            // text.
            this.label = (String) TextUtils.ellipsize((CharSequence) this.label, (TextPaint) this.textPaint, (float) this.labelMaxWidth, (TextUtils.TruncateAt) TextUtils.TruncateAt.END);
            canvas.drawTextOnPath(this.label, this.labelPath, 0.0f, 0.0f, this.textPaint);
        }
        if (this.badgeCount != 0) {
            // The paint turns opaque red here, which is why onDraw starts by restoring the accent
            // colour.
            this.paint.setColor(-65536);
            this.paint.setStyle(Paint.Style.FILL);
            // Here badgeSize / 2 is integer division, so 15 gives 7 rather than the 7.5
            // AppIconView uses; the example centre is (86, 37) with radius 15.
            canvas.drawCircle(this.badgeX + this.iconSize - this.badgeSize / 2, this.badgeSize / 2 + this.badgeY, this.badgeSize, this.paint);
            this.textPaint.setTextSize(LauncherUtils.dpScale((Context) this.context, (float) 9.0f, (float) 0.0f));
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.labelPath.reset();
            LayoutUtils.moveToOffset(this.badgeSize, 0.85f, this.badgeY, this.labelPath, (float) (this.badgeX + this.iconSize) - (float) this.badgeSize * 1.5f);
            ViewUtils.lineToScaled(this.badgeSize, 0.85f, this.badgeY, this.labelPath, this.badgeX + this.iconSize + this.badgeSize);
            canvas.drawTextOnPath((String) TextUtils.ellipsize((CharSequence) String.valueOf(this.badgeCount), (TextPaint) this.textPaint, (float) this.config.width, (TextUtils.TruncateAt) TextUtils.TruncateAt.END), this.labelPath, -5.0f, 0.0f, this.textPaint);
        }
    }

    public int getIconBadgeCount() {
        return this.badgeCount;
    }
}
