/*
 * Draws one category folder tile: a rounded background square, the folder label ellipsized along
 * the bottom, and up to seven app icons set at fixed angles around the centre, each on a rounded
 * backing square. The constructor picks colours from dark mode and the icon pack, derives geometry
 * from size and padding, and loads icons when an app list is given. onDraw sets angle for each
 * slot before calling drawIcon, which reads angle, radius and iconBoxSize and calls
 * drawRoundedIcon. launchApp starts one of the folder's apps by index, and touches go to
 * IconTouchListener.
 */
package allapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;

import app.drawer.AppInfo;
import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;

import badges.BadgeCounts;

import java.util.List;
import util.PaintUtils;

public final class FolderPreviewView extends RelativeLayout {
    public static Bitmap cachedBitmap;

    public final Context context;

    /**
     * The inset of the background square from the tile's edges. The label baseline is also lifted
     * by 20% of it.
     */
    public final int padding;

    /**
     * Side length of the tile in px; icon and label geometry scale from it.
     */
    public final float size;

    public final float labelSpacing;

    public final float labelMaxWidth;

    public final RectF bounds;

    public int index;

    public boolean initialized;

    public Rect textBounds;

    public Rect textBoundsEllipsis;

    public Paint paint;

    public int iconDiameter;

    /**
     * Hex colour with no '#'; drawIcon prepends '#' when parsing it.
     */
    public String iconBgColor;

    public String backgroundColor;

    public final TextPaint textPaint;

    public String label;

    public List<AppInfo> apps;

    public final AppIconConfig settings;

    /**
     * Set by onDraw for each slot just before drawIcon reads it.
     */
    public double angle;

    /**
     * Reused from one drawIcon call to the next, and recomputed only while apps is non-null.
     */
    public int radius;

    public float iconSizeF;

    public float borderWidth;

    public int iconBoxSize;

    public int iconSize;

    public final String layoutType;

    /**
     * Equal to boundsBottom, both size − padding, so the background is a square.
     */
    public float boundsRight;

    public float boundsBottom;

    public float cornerRadius;

    public final Path path;

    public String labelText;

    public final float pathEndX;

    /**
     * The label path runs level at y = 1.25 × settings.width, from x 0 to half the size; width 80
     * puts it at y 100.
     */
    public final float pathY;

    public Drawable firstIcon;

    public Drawable secondIcon;

    public Drawable thirdIcon;

    public Drawable fourthIcon;

    public Drawable fifthIcon;

    public Drawable sixthIcon;

    public Drawable seventhIcon;

    /**
     * The label starts as "Social" until setLabel changes it. Icons are loaded at once only when
     * apps is non-null.
     */
    public FolderPreviewView(Context context, AppIconConfig settings, String layoutType, int size, List<AppInfo> apps, int padding) {
        super(context);
        this.size = (float) size;

        this.index = 0;
        this.initialized = false;

        this.textBounds = new Rect();
        this.textBoundsEllipsis = new Rect();
        new Paint(1);
        this.iconBgColor = "000000";
        this.paint = new Paint(1);
        this.path = new Path();
        this.context = context;
        this.settings = settings;
        this.layoutType = layoutType;
        this.apps = apps;
        this.padding = padding;
        this.label = "Social";
        int width = settings.width;
        int icon = width - settings.badgeSizePercent * width / 100 * 15 / 100;
        int labelHeight = settings.labelHeightPercent * width / 100;
        int paddingWidth = icon / 2;
        int paddingHeight = labelHeight / 2;
        this.labelMaxWidth = width * 3;
        this.labelSpacing = this.size / 10.0f;

        TextPaint textPaint = new TextPaint(1);
        this.textPaint = textPaint;


        this.textPaint.setTextSize(DisplayUtils.getTextSize());
        // Colour -1 is opaque white, 0xFFFFFFFF.
        this.textPaint.setColor(-1);

        // Line and white icon packs draw their icons over the theme colour
        if (!AppLocator.prefs().getIconPackName().equals("line_appfilter")) {

            if (!AppLocator.prefs().getIconPackName().equals("white_appfilter")) {

                if (AppLocator.prefs().isDarkMode()) {
                    iconBgColor = "606b6b6b";

                } else {
                    iconBgColor = "80FFFFFF";

                }

            } else {

                iconBgColor = LauncherAct.instance.wallpaperConfig.getAccentColor();
            }
        } else {
            iconBgColor = LauncherAct.instance.wallpaperConfig.getAccentColor();
        }
        // The tile background depends only on dark mode, not on the icon pack.
        if (AppLocator.prefs().isDarkMode()) {
            backgroundColor = "606b6b6b";

        } else {
            backgroundColor = "80FFFFFF";

        }

        this.pathY = settings.width * 1.25f;
        this.pathEndX = size / 2.0f;
        this.bounds = new RectF();
        // Example: size 200 and padding 10 give a square from 10 to 190 with a corner radius of
        // 28.5.
        float f = (float) (size - padding);
        this.boundsRight = f;
        this.boundsBottom = f;
        if (this.boundsRight >= this.boundsBottom) {
            this.cornerRadius = f * 0.15f;
        } else {
            this.cornerRadius = f * 0.15f;
        }
        if (apps != null) {
            loadIcons();
        }
        setOnTouchListener(new IconTouchListener(this, context));
    }

    /**
     * Closes the dialog layout (any open popup) first. index must be valid for folder.apps, or get throws before
     * the try is reached.
     */
    public static void launchApp(FolderPreviewView folder, int index) {
        if (BadgeCounts.dialogLayout != null) {
            BadgeCounts.dialogLayout.removeAllViews();
            BadgeCounts.dialogLayout.setVisibility(View.GONE);
        }
        String packageName = folder.apps.get(index).packageName;
        String className = folder.apps.get(index).className;
        String title = folder.apps.get(index).label;
        Context context = folder.context;
        try {
            // An explicit launcher intent for the stored component; NEW_TASK lets startActivity
            // run from a context that is not an Activity.
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setComponent(new ComponentName(packageName, className));
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            // After any failure it retries with the package's default launch intent. A null intent
            // or a second failure is swallowed, so nothing is launched and nothing is reported.
            try {
                Intent fallback = context.getPackageManager().getLaunchIntentForPackage(packageName);
                fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(fallback);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Fills a square of side diameter centred on (cx, cy) using the current paint colour. The
     * corner radius is 0.2237 × diameter, so a diameter of 88 gives about 19.7.
     */
    public final void drawRoundedIcon(Canvas canvas, int cx, int cy, int diameter) {
        this.bounds.set(((float) cx) - (((float) diameter) / 2.0f), ((float) cy) - (((float) diameter) / 2.0f), ((float) cx) + (((float) diameter) / 2.0f), ((float) cy) + (((float) diameter) / 2.0f));
        RectF rectF = this.bounds;
        float radius = ((float) diameter) * 0.2237f;
        canvas.drawRoundRect(rectF, radius, radius, this.paint);
    }

    public final Drawable loadIcon(AppInfo apps) {
        return AppLocator.apps().getIcon(apps.packageName, apps.className);
    }

    /**
     * Draws one slot: the backing colour is set, the centre comes from PaintUtils.polarX and
     * e_2.cosPoint with angle, radius and diameter, the backing square is drawn, and the drawable
     * is then fitted into the same square. Slots 0 to 3 use the larger layout and higher slots the
     * smaller one.
     */
    public final void drawIcon(Canvas canvas, Drawable drawable, int icon) {
        int cy;
        this.paint.setColor(Color.parseColor("#" + this.iconBgColor));

        // A null drawable in slot 3 or lower draws nothing at all.
        if (drawable == null || icon <= 3) {
            if (drawable != null) {

                // The diameter is half the tile size: 25% of 200 is 50, doubled to 100.
                int size = (int) ((this.size * 25.0f) / 100.0f);
                this.iconDiameter = size * 2;
                this.iconSize = this.iconDiameter;

                // radius and iconBoxSize are refreshed only when apps is set. Otherwise the last
                // values are reused, which are 0 before any refresh.
                // The scale is the app icon size (the cell's content width), not the cell width
                // of settings, which the search list uses.
                if (this.apps != null) {
                    // With an icon size of 100, radius is 80 and the icon box is 88.
                    int width = AppLocator.prefs().getCellContentWidth() * 4;
                    this.radius = (width * 20) / 100;
                    this.iconBoxSize = (width * 22) / 100;
                }

                int cx = (int) PaintUtils.polarX(this.angle, (double) this.radius, (double) this.iconDiameter);
                cy = (int) e_2.cosPoint(this.angle, (double) this.radius, (double) this.iconSize);
                drawRoundedIcon(canvas, cx, cy, this.iconBoxSize);

                int halfIcon = this.iconBoxSize / 2;
                drawable.setBounds(cx - halfIcon, cy - halfIcon, cx + halfIcon, cy + halfIcon);
                drawable.draw(canvas);
            }
        } else {

            // The diameter is 68.4% of the tile size: 34.2% of 200 is 68, doubled to 136.
            int size = (int) ((this.size * 34.2f) / 100.0f);
            this.iconDiameter = size * 2;
            this.iconSize = this.iconDiameter;

            if (this.apps != null) {
                int width = AppLocator.prefs().getCellContentWidth();
                // With an icon size of 100, radius is 33 and the icon box is 36.
                this.radius = (width * 33) / 100;
                this.iconBoxSize = (width * 36) / 100;
                // While apps is set, every draw through this branch reloads all icons from the
                // repository.
                loadIcons();
            }

            int cx = (int) PaintUtils.polarX(this.angle, (double) this.radius, (double) this.iconDiameter);
            cy = (int) e_2.cosPoint(this.angle, (double) this.radius, (double) this.iconSize);
            drawRoundedIcon(canvas, cx, cy, this.iconBoxSize);

            int halfIcon = this.iconBoxSize / 2;
            drawable.setBounds(cx - halfIcon, cy - halfIcon, cx + halfIcon, cy + halfIcon);
            drawable.draw(canvas);
        }
    }

    /**
     * Fills the seven icon fields from apps by position. An entry with a null label leaves its
     * field as it was, and positions past 6 are never stored.
     */
    public final void loadIcons() {

            for (int i = 0; i < this.apps.size(); i++) {
                if (this.apps.get(i).label != null) {
                    if (i == 0) {
                        this.firstIcon = loadIcon(this.apps.get(i));
                    } else if (i == 1) {
                        this.secondIcon = loadIcon(this.apps.get(i));
                    } else if (i == 2) {
                        this.thirdIcon = loadIcon(this.apps.get(i));
                    } else if (i == 3) {
                        this.fourthIcon = loadIcon(this.apps.get(i));
                    } else if (i == 4) {
                        this.fifthIcon = loadIcon(this.apps.get(i));
                    } else if (i == 5) {
                        this.sixthIcon = loadIcon(this.apps.get(i));
                    } else if (i == 6) {
                        this.seventhIcon = loadIcon(this.apps.get(i));
                    }

                    if (i == 7) {
                        break;
                    }
                }
            }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(Color.parseColor("#" + this.backgroundColor));
        this.bounds.set((float) this.padding, (float) this.padding, this.boundsRight, this.boundsBottom);
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint);
        String str = this.label;
        if (str != null) {
            this.textPaint.getTextBounds(str, 0, str.length(), this.textBounds);

            // A label wider than size − 16 px is ellipsized to that width, so a 200 px tile allows
            // 184 px.
            int maxWidth = (int) (this.size - 16.0f);
            if (this.textBounds.width() > maxWidth) {
                String truncatedLabel = this.label + "…";
                this.textPaint.getTextBounds(truncatedLabel, 0, truncatedLabel.length(), this.textBoundsEllipsis);
                int charWidth = this.textBoundsEllipsis.width() / truncatedLabel.length();
                int maxLabelWidth = this.textBoundsEllipsis.width();
                String shownLabel = TextUtils.ellipsize(this.label, this.textPaint, (float) maxWidth, TextUtils.TruncateAt.END).toString();
                this.textPaint.getTextBounds(shownLabel, 0, shownLabel.length(), this.textBoundsEllipsis);
                // The shown label is centred across the tile, with its baseline 0.2 × padding
                // above the view's bottom.
                canvas.drawText(shownLabel, (this.size - ((float) this.textBoundsEllipsis.width())) / 2.0f, ((float) getHeight()) - (((float) this.padding) * 0.2f), this.textPaint);
            } else {
                canvas.drawText(this.label, (this.size - ((float) this.textBounds.width())) / 2.0f, ((float) getHeight()) - (((float) this.padding) * 0.2f), this.textPaint);
            }
        }

            // Place up to seven icons around the centre, each at its own angle
            for (int i = 0; i < this.apps.size(); i++) {

                if (this.apps.get(i).label != null) {
                    // This default is replaced for every slot from 0 to 6 before drawing, and the
                    // loop stops at index 7.
                    this.angle = 1.7453292519943295d;
                    if (i == 7) {
                        break;

                    } else if (i == 0) {
                        // The angles are multiples of π/4: 5π/4, 3π/4 and −π/4 for the first three
                        // slots.
                        this.angle = 3.9269908169872414d;
                        drawIcon(canvas, this.firstIcon, 0);

                    } else if (i == 1) {
                        this.angle = 2.356194490192345d;
                        drawIcon(canvas, this.secondIcon, 1);
                    } else if (i == 2) {
                        this.angle = -0.7853981633974483d;
                        drawIcon(canvas, this.thirdIcon, 2);

                    } else if (i == 3) {

                        // With more than four apps, the fourth app is drawn as slot 4 at 5π/4;
                        // otherwise it is slot 3 at −7π/4.
                        if(this.apps.size()>4){
                            this.angle = 3.9269908169872414d;
                            drawIcon(canvas, this.fourthIcon, 4);
                        }else {
                            this.angle = -5.497787143782138d;
                            drawIcon(canvas, this.fourthIcon, 3);
                        }
                    }else if (i == 4) {
                        this.angle = 2.356194490192345d;
                        drawIcon(canvas, this.fifthIcon, 4);
                    } else if (i == 5) {
                        this.angle = -0.7853981633974483d;
                        drawIcon(canvas, this.sixthIcon, 5);
                    } else if (i == 6) {
                        this.angle = 0.7853981633974483d;
                        drawIcon(canvas, this.seventhIcon, 6);
                    }
                }
            }


        AppIconConfig appIconConfig = this.settings;
        // Drawn only when showLabel is on and labelText is set. LIST_TYPE is left-aligned at a
        // scaled 15, GRID_TYPE uses a scaled 12, and any other type keeps the current size.
        if (appIconConfig.showLabel && this.labelText != null) {
            this.textPaint.setTypeface(appIconConfig.typeface);
            if (this.layoutType.equals("LIST_TYPE")) {
                this.textPaint.setTextAlign(Paint.Align.LEFT);
                this.textPaint.setTextSize(LauncherUtils.dpScale(this.context, 15.0f, this.settings.textSize));
            } else if (this.layoutType.equals("GRID_TYPE")) {

                    this.textPaint.setTextSize(LauncherUtils.dpScale(this.context, 12.0f, this.settings.textSize));


            }
            this.path.reset();
            this.path.moveTo(0.0f, this.pathY);
            this.path.lineTo(this.pathEndX, this.pathY);

            // labelText is overwritten with its ellipsized form, so it can only get shorter from
            // one draw to the next.
            this.labelText = (String) TextUtils.ellipsize(this.labelText, this.textPaint, this.pathEndX, TextUtils.TruncateAt.END);

            canvas.drawTextOnPath(this.labelText, this.path, 0.0f, 0.0f, this.textPaint);
        }
    }

    public int getIconBadgeCount() {
        return 0;
    }

    /**
     * The new label shows up the next time the view draws.
     */
    public void setLabel(String label) {
        this.label = label;
    }
}
