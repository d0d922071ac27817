/*
 * Binds a list of AppInfo entries to square AppIconView tiles, launching the app on tap and
 * starting a drag on long press. Binding copies icon, label and badge count into the tile and
 * stores label, package, activity and position as view tags. The click handlers read those tags
 * back rather than the list, so a tile acts on whatever it was last bound to. Badge counts come
 * from the static map in BadgeCounts, keyed by package name.
 */
package allapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.AppInfo;
import app.drawer.DragOverlay;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import model.WidgetConfig;
import badges.BadgeCounts;

import java.util.List;

public final class AppIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<AppInfo> apps;
    public final AppIconConfig config;

    public AppIconAdapter(Context context, List<AppInfo> list, AppIconConfig appIconConfig) {
        this.context = context;
        this.apps = list;
        this.config = appIconConfig;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {
        // Uses the holder's adapter position rather than the passed index. The guard skips binding
        // when the list is null or the position is stale, for example -1 while the item is being
        // removed.
        int pos = holder.getAdapterPosition();
        if (this.apps != null && pos >= 0 && pos < this.apps.size()) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            appViewHolder.iconView.icon = androidx.activity.result.AppLocator.apps().getIcon(this.apps.get(pos).packageName, this.apps.get(pos).className);
            appViewHolder.iconView.invalidate();
            appViewHolder.iconView.label = this.apps.get(pos).label;
            appViewHolder.iconView.invalidate();
            // A missing map, or a package absent from it, counts as zero.
            int badge = 0;
            if (BadgeCounts.counts != null) {
                if (BadgeCounts.counts.get(this.apps.get(pos).packageName) != null) {
                    badge = (Integer) BadgeCounts.counts.get(this.apps.get(pos).packageName);
                }
            }
            // A zero count is written only when the recycled tile still shows a positive count, so
            // a badge left over from an earlier binding is cleared without redrawing tiles that
            // never had one.
            if (badge == 0) {
                if (appViewHolder.iconView.getIconBadgeCount() > 0) {
                    appViewHolder.iconView.badgeCount = badge;
                    appViewHolder.iconView.invalidate();
                }
            } else {
                appViewHolder.iconView.badgeCount = badge;
                appViewHolder.iconView.invalidate();
            }
            // The click handlers take label, package and activity from these tags, so a tile must
            // be bound before it is tapped.
            holder.itemView.setTag(R.string.TAG_APP_NAME, (Object) this.apps.get(pos).label);
            holder.itemView.setTag(R.string.TAG_APP_PACKAGE_NAME, (Object) this.apps.get(pos).packageName);
            holder.itemView.setTag(R.string.TAG_APP_ACTIVITY_NAME, (Object) this.apps.get(pos).className);
            holder.itemView.setTag(R.string.TAG_POSITION, (Object) pos);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AppIconView appIconView = new AppIconView(this.context, this.config, this.apps);
        // Tiles are square, width by width in pixels; a background, even the fully transparent
        // colour 0, makes the layout run its onDraw.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.config.width, this.config.width);
        appIconView.setBackgroundColor(0);
        appIconView.setLayoutParams(layoutParams);
        return new AppViewHolder(appIconView);
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public AppIconView iconView;

       public AppViewHolder(AppIconView view) {
               super(view);
           this.iconView = view;
           view.setOnClickListener(this);
           view.setOnLongClickListener(this);
       }

        @Override
        public final void onClick(View view) {
            String label = (String) view.getTag(R.string.TAG_APP_NAME);
            String pkgName = (String) view.getTag(R.string.TAG_APP_PACKAGE_NAME);
            String activName = (String) view.getTag(R.string.TAG_APP_ACTIVITY_NAME);

            // Any open badge dialog is emptied and hidden before the launch.
            if (BadgeCounts.dialogLayout != null) {
                BadgeCounts.dialogLayout.removeAllViews();
                BadgeCounts.dialogLayout.setVisibility(View.GONE);
            }

            // launch app
            Context context = AppIconAdapter.this.context;
            try {
                // First tries an explicit launcher intent for the tagged activity;
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(pkgName, activName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // If that fails, falls back to the package's default launch intent; a null intent
                // or a second failure is caught, and the tap does nothing.
                try {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public final boolean onLongClick(View view) {
            String label = (String) view.getTag(R.string.TAG_APP_NAME);
            String pkgName = (String) view.getTag(R.string.TAG_APP_PACKAGE_NAME);
            String activName = (String) view.getTag(R.string.TAG_APP_ACTIVITY_NAME);
            // Offsets the action-down point by half a cell so the drag image is centred under the
            // finger, for example a 120 pixel cell touched at (300, 500) starts at (240, 440).
            int size = androidx.activity.result.AppLocator.prefs().getCellWidth();
            int[] arr = LauncherAct.instance.getItemOption().getActionDownLocation();
            arr[0] -= size / 2;
            arr[1] -= size / 2;
            androidx.activity.result.AppLocator.apps().getIcon(pkgName, activName);
            android.content.Intent intent = new android.content.Intent("android.intent.action.MAIN");
            intent.setFlags(0x10000000);
            intent.setClassName(pkgName, activName);
            // Wraps the app as a one-by-one WidgetConfig built from the explicit intent, the label
            // and the current icon shape colour.
            WidgetConfig config = WidgetConfig.create(intent, label, androidx.activity.result.AppLocator.prefs().getIconShapeColor());
            config.locationType = 5;
            config.spanX = 1;
            config.spanY = 1;
            // render a drag copy of the icon and hand it to the drag overlay
            com.alvaria.ioslauncher.AppIconView.IconBuilder builder = new com.alvaria.ioslauncher.AppIconView.IconBuilder(AppIconAdapter.this.context);
            androidx.activity.result.AppLocator.prefs().getCellPadding();
            builder.setIconSize(androidx.activity.result.AppLocator.prefs().getCellContentWidth());
            builder.view.showLabel = false;
            builder.bind(config);
            View dragView = builder.view;
            dragView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
            dragView.setX(LauncherAct.instance.getItemOption().getActionDownLocation()[0]);
            dragView.setY(LauncherAct.instance.getItemOption().getActionDownLocation()[1]);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The copy is never attached to a window, so it must be laid out to the cell size
            // before drawing; otherwise it would paint into the bitmap with zero width and height.
            dragView.layout(0, 0, size, size);
            dragView.draw(canvas);
            // Hands the view, its bitmap, the config and the centred start point to the drag
            // overlay, then pops the back stack to leave this screen; returning true consumes the
            // long press.
            DragOverlay.startDrag(dragView, bitmap, config, arr);
            LauncherAct.instance.popBackStack();
            return true;
        }
    }
}
