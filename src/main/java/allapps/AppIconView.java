/*
 * Draws one app tile straight onto its canvas: an accent-coloured rounded square holding the icon,
 * an optional label line, and a red badge circle with the count. The constructor fixes all
 * geometry from the AppIconConfig and takes an initial icon from the first list entry. The adapter
 * then overwrites icon, label and badgeCount and calls invalidate, and onDraw reads those fields
 * on every frame.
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

import app.drawer.AppInfo;
import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import app.home.ViewUtils;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.List;

public final class AppIconView extends RelativeLayout {
    public final int badgeSize;
    public final int badgeX;
    public final int badgeY;
    public final Path path;
    public final Paint paint;
    public final TextPaint textPaint;
    public final float textPathWidth;
    public final float textPathY;
    public final int centerX;
    public final int centerY;
    public final int iconSize;
    public final Context context;
    public final AppIconConfig config;
    public List<AppInfo> items;
    public int badgeCount = 0;
    public String label;
    public String accentColor;
    public RectF iconRect;
    public int iconDrawSize;
    public Drawable icon;

    public AppIconView(Context context, AppIconConfig appIconConfig, List<AppInfo> list) {
        super(context);
        this.paint = new Paint(1);
        this.path = new Path();
        this.context = context;
        this.config = appIconConfig;
        this.items = list;
        this.centerX = appIconConfig.width / 2;
        this.centerY = appIconConfig.height / 2;
        this.iconRect = new RectF();
        int n = appIconConfig.width;
        // Integer steps truncate in order; with width 200 and badgeSizePercent 100 the badge is
        // 200 * 15 / 100 = 30, leaving iconSize 170 and badgeX = 100 - 85 = 15.
        this.badgeSize = appIconConfig.badgeSizePercent * n / 100 * 15 / 100;
        this.iconSize = n - this.badgeSize;
        this.badgeX = this.centerX - this.iconSize / 2;
        // With height 200 and labelHeightPercent 20 this gives 100 - 40 / 2 = 80.
        this.badgeY = this.centerY - n * appIconConfig.labelHeightPercent / 100 / 2;
        this.textPaint = new TextPaint(1);
        this.textPaint.setColor(Color.parseColor("#" + appIconConfig.textColor));
        this.textPaint.setStrokeWidth(5.0f);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // The label baseline sits at 110 percent of the height, 220 for a 200 pixel tile.
        this.textPathY = (float) (appIconConfig.height * 110 / 100);
        this.textPathWidth = appIconConfig.width;
        LauncherAct.LauncherLock unused = LauncherAct.lock;
        this.accentColor = androidx.activity.result.AppLocator.prefs().getIconShapeColor();
        if (this.items != null) {
            // The drawn icon is 75 percent of the badge-percent share of width, 150 in the
            // example; it stays 0 when the list is null.
            this.iconDrawSize = appIconConfig.badgeSizePercent * n / 100 * 75 / 100;
            for (int i = 0; i < this.items.size(); ++i) {
                // Only index 0 can set the initial icon, and only when its label is non-null.
                if (this.items.get(i).label == null || i != 0)
                    continue;
                AppInfo appInfo = this.items.get(i);
                this.icon = androidx.activity.result.AppLocator.apps().getIcon(appInfo.packageName, appInfo.className);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The accent colour is set again on every draw because the badge step below leaves the
        // shared paint red.
        this.paint.setColor(Color.parseColor("#" + this.accentColor));
        int n = 0;
        while (n < this.items.size()) {
            // Every labelled entry repaints the same square and icon at the centre, so the tile
            // shows one icon whenever at least one entry has a label and an icon is set.
            if (this.items.get(n).label != null && this.icon != null) {
                this.iconRect.set((float)this.centerX - (float)this.iconDrawSize / 2.0f, (float)this.centerY - (float)this.iconDrawSize / 2.0f, (float)this.centerX + (float)this.iconDrawSize / 2.0f, (float)this.centerY + (float)this.iconDrawSize / 2.0f);
                // Corner radius is 0.2237 of the drawn size, about 33.6 for 150.
                canvas.drawRoundRect(this.iconRect, (float)this.iconDrawSize * 0.2237f, (float)this.iconDrawSize * 0.2237f, this.paint);
                this.icon.setBounds(this.centerX - this.iconDrawSize / 2, this.centerY - this.iconDrawSize / 2, this.centerX + this.iconDrawSize / 2, this.centerY + this.iconDrawSize / 2);
                this.icon.draw(canvas);
            }
            ++n;
        }
        if (this.config.showLabel && this.label != null) {
            this.textPaint.setTypeface(this.config.typeface);
            this.textPaint.setTextSize(LauncherUtils.dpScale(this.context, (float)8.0f, this.config.textSize));
            this.path.reset();
            this.path.moveTo(0.0f, this.textPathY);
            this.path.lineTo(this.textPathWidth, this.textPathY);
            // The ellipsized text is written back into label, so later frames reuse the shortened
            // string until the adapter binds a new one.
            this.label = (String)TextUtils.ellipsize((CharSequence)this.label, (TextPaint)this.textPaint, (float)this.textPathWidth, (TextUtils.TruncateAt)TextUtils.TruncateAt.END);
            canvas.drawTextOnPath(this.label, this.path, 0.0f, 0.0f, this.textPaint);
        }
        if (this.badgeCount != 0) {
            this.paint.setColor(-65536);
            this.paint.setStyle(Paint.Style.FILL);
            // The centre lies badgeSize / 2 in from the icon's right edge and down from badgeY,
            // with radius badgeSize: (170, 95) and radius 30 in the example.
            canvas.drawCircle((float)(this.badgeX + this.iconSize) - (float)this.badgeSize / 2.0f, (float)this.badgeY + (float)this.badgeSize / 2.0f, (float)this.badgeSize, this.paint);
            this.textPaint.setTextSize(LauncherUtils.dpScale(this.context, (float)9.0f, (float)0.0f));
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.path.reset();
            LayoutUtils.moveToOffset(this.badgeSize, 0.85f, this.badgeY, this.path, (float)(this.badgeX + this.iconSize) - (float)this.badgeSize * 1.5f);
            ViewUtils.lineToScaled(this.badgeSize, 0.85f, this.badgeY, this.path, this.badgeX + this.iconSize + this.badgeSize);
            canvas.drawTextOnPath((String)TextUtils.ellipsize((CharSequence)String.valueOf(this.badgeCount), (TextPaint)this.textPaint, (float)this.config.width, (TextUtils.TruncateAt)TextUtils.TruncateAt.END), this.path, -5.0f, 0.0f, this.textPaint);
        }
    }

    public int getIconBadgeCount() {
        return this.badgeCount;
    }
}
