/*
 * Shows a list of apps as icon cells, turns a tap into an app launch and turns a long press into a
 * drag of a home-screen item. onCreateViewHolder builds each cell with a thin divider line.
 * onBindViewHolder fills in the icon, label and badge count, then stores the app's label, package
 * and activity as view tags. The click handlers read those tags back from the touched view. The
 * tags are the only link between bind and the handlers, so a cell must be bound before it can
 * launch or drag anything. Badge numbers come from the shared BadgeCounts map, keyed by package
 * name.
 */
package allapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import badges.BadgeCounts;
import com.alvaria.ioslauncher.AppIconView;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import app.drawer.AppInfo;
import app.drawer.DragOverlay;
import model.WidgetConfig;

import java.util.List;

public final class AppIconAdapter2
        extends RecyclerView.Adapter<AppIconAdapter2.AppViewHolder> {

    public final Context context;
    /**
     * Backing list for the cells. getItemCount reads its size directly, so it must be non-null
     * before the list lays out.
     */
    public List<AppInfo> apps;
    /**
     * Cell width in pixels, also used to size each cell's divider line.
     */
    public final int itemSize;
    public final AppIconConfig screen;

    public AppIconAdapter2(
            Context context,
            List<AppInfo> apps,
            int itemSize,
            AppIconConfig screen) {

        this.context = context;
        this.apps = apps;
        this.itemSize = itemSize;
        this.screen = screen;
    }

    /**
     * Holds one cell. The cell view is its own click and long-click listener target, so itemView
     * and icon are the same object.
     */
    public final class AppViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public SimpleAppIconView icon;

        public AppViewHolder(SimpleAppIconView itemView) {
            super(itemView);

            icon = itemView;
            icon.setOnLongClickListener(this);
            icon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            final String appName =
                    (String) v.getTag(R.string.TAG_APP_NAME);
            final String packageName =
                    (String) v.getTag(R.string.TAG_APP_PACKAGE_NAME);
            final String activityName =
                    (String) v.getTag(R.string.TAG_APP_ACTIVITY_NAME);

            final Context ctx = context;

            // Tries the exact activity stored on the cell first. FLAG_ACTIVITY_NEW_TASK lets the
            // start succeed from a non-activity context.
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(
                        new ComponentName(packageName, activityName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } catch (Exception e) {

                // If the explicit start throws, falls back to the package's default launch intent.
                // Any failure here is dropped, including a package with no launch intent, so the
                // tap then does nothing.
                try {
                    Intent fallback = ctx.getPackageManager()
                            .getLaunchIntentForPackage(packageName);
                    fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(fallback);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {

            final int iconSize = androidx.activity.result.AppLocator.prefs().getCellWidth();

            int[] pos =
                    LauncherAct.instance.getItemOption()
                            .getActionDownLocation();

            // Shifts the touch point up and left by half an icon so the drag image sits centred
            // under the finger: a touch at (300, 500) with 120-pixel cells gives (240, 440).
            pos[0] -= iconSize / 2;
            pos[1] -= iconSize / 2;

            final String appName =
                    (String) v.getTag(R.string.TAG_APP_NAME);
            final String packageName =
                    (String) v.getTag(R.string.TAG_APP_PACKAGE_NAME);
            final String activityName =
                    (String) v.getTag(R.string.TAG_APP_ACTIVITY_NAME);

            androidx.activity.result.AppLocator.apps().getIcon(packageName, activityName);

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(packageName, activityName);

            // Builds a 1x1 home item for the same activity in the current icon shape colour. This
            // config is handed to DragOverlay together with the drag image.
            WidgetConfig widgetConfig =
                    WidgetConfig.create(
                            intent,
                            appName,
                            androidx.activity.result.AppLocator.prefs().getIconShapeColor());

            widgetConfig.locationType = 5;
            widgetConfig.spanX = 1;
            widgetConfig.spanY = 1;

            // Renders a copy of the icon without a label to serve as the drag view.
            AppIconView.IconBuilder iconBuilder =
                    new AppIconView.IconBuilder(context);

            androidx.activity.result.AppLocator.prefs().getCellPadding();

            iconBuilder.setIconSize(androidx.activity.result.AppLocator.prefs().getCellContentWidth());
            iconBuilder.view.showLabel = false;
            iconBuilder.bind(widgetConfig);

            View dragView = iconBuilder.view;

            dragView.setLayoutParams(
                    new RelativeLayout.LayoutParams(iconSize, iconSize));

            dragView.setX(
                    LauncherAct.instance
                            .getItemOption()
                            .getActionDownLocation()[0]);
            dragView.setY(
                    LauncherAct.instance
                            .getItemOption()
                            .getActionDownLocation()[1]);

            Bitmap dragBitmap =
                    Bitmap.createBitmap(
                            iconSize,
                            iconSize,
                            Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(dragBitmap);
            // The drag view was never attached to a window, so it is laid out by hand to iconSize
            // square before being drawn into the bitmap. Without this layout it would have no size
            // to draw.
            dragView.layout(0, 0, iconSize, iconSize);
            dragView.draw(canvas);

            DragOverlay.startDrag(
                    dragView,
                    dragBitmap,
                    widgetConfig,
                    pos);

            // Returning true consumes the long press, so onClick does not also launch the app.
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SimpleAppIconView iconView =
                new SimpleAppIconView(context, screen, itemSize);

        // Cell height is 62 percent of the config height (200 gives 124), and its width is
        // itemSize.
        iconView.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        itemSize,
                        screen.height * 62 / 100));

        // Offsets the cell right by one and a half pixels per column, so 4 columns give 6.0.
        iconView.setX((screen.columns * 3) / 2f);
        iconView.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout line = new RelativeLayout(context);

        // The divider is 85 percent of the cell width and 1 pixel tall, pinned bottom-right:
        // itemSize 100 gives an 85-pixel line.
        RelativeLayout.LayoutParams lineParams =
                new RelativeLayout.LayoutParams(
                        itemSize * 85 / 100, 1);

        line.setLayoutParams(lineParams);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        line.setBackgroundColor(Color.parseColor("#80FFFFFF"));

        iconView.addView(line);

        return new AppViewHolder(iconView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int pos) {

        // Uses the holder's live position instead of the argument. It skips binding when that
        // position is NO_POSITION (-1) or past the end of a list that has shrunk.
        pos = holder.getAdapterPosition();
        if (apps == null || pos < 0 || pos >= apps.size())
            return;

        holder.icon.icon =
                androidx.activity.result.AppLocator.apps()
                        .getIcon(
                                apps.get(pos).packageName,
                                apps.get(pos).className);

        holder.icon.invalidate();

        holder.icon.label = apps.get(pos).label;
        holder.icon.invalidate();

        // An app missing from the badge map, or any app while the map is null, counts as zero.
        int count = 0;
        if (BadgeCounts.counts != null &&
                BadgeCounts.counts.get(apps.get(pos).packageName) != null) {
            count =
                    (Integer) BadgeCounts.counts.get(apps.get(pos).packageName);
        }

        // A zero count only touches the view if it still shows an old badge; that clears the badge
        // without redrawing cells that never had one.
        if (count == 0) {
            if (holder.icon.getIconBadgeCount() > 0) {
                holder.icon.badgeCount = count;
                holder.icon.invalidate();
            }
        } else {
            holder.icon.badgeCount = count;
            holder.icon.invalidate();
        }

        // onClick and onLongClick read these tags back, so they must be set on every bind.
        // Otherwise a recycled cell would act for its previous app.
        holder.itemView.setTag(
                R.string.TAG_APP_NAME,
                apps.get(pos).label);
        holder.itemView.setTag(
                R.string.TAG_APP_PACKAGE_NAME,
                apps.get(pos).packageName);
        holder.itemView.setTag(
                R.string.TAG_APP_ACTIVITY_NAME,
                apps.get(pos).className);
    }
}
