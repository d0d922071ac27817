/*
 * Shows AppGroup entries as square FolderPreviewView tiles, each about half the given width. Each
 * bind puts a group's title, app list and position into a recycled tile, reloads its icons and
 * gives it a fresh touch listener.
 */
package allapps;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.AppGroup;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.List;

public final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final String gridType;
    public final AppIconConfig config;
    public final int itemSize;
    public List<AppGroup> items;

    public GridAdapter(Context context, List<AppGroup> list, int n, AppIconConfig appIconConfig) {
        this.context = context;
        this.items = list;
        this.gridType = "GRID_TYPE";
        this.config = appIconConfig;
        // Half the width minus half the launcher margin, for example 1080 / 2 - 40 / 2 = 520.
        this.itemSize = n / 2 - LauncherAct.margin / 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {
        int pos = holder.getAdapterPosition();
        if (this.items != null && pos >= 0 && pos < this.items.size()) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            gridViewHolder.gridView.setLabel(this.items.get(pos).title);
            gridViewHolder.gridView.apps = this.items.get(pos).apps;
            // Icons are reloaded from the new app list before invalidate, so the redraw shows this
            // group rather than the one the tile last held.
            gridViewHolder.gridView.loadIcons();
            gridViewHolder.gridView.invalidate();
            gridViewHolder.gridView.index = pos;
            // A new IconTouchListener replaces the one from the tile's previous binding.
            gridViewHolder.gridView.setOnTouchListener(new IconTouchListener(gridViewHolder.gridView, gridViewHolder.gridView.context));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Tiles start from the first group's apps, so items must hold at least one group when a
        // holder is created.
        FolderPreviewView gridView = new FolderPreviewView(this.context, this.config, this.gridType, this.itemSize, this.items.get(0).apps, LauncherAct.margin / 2);
        gridView.setBackgroundColor(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.itemSize, this.itemSize);
        gridView.setLayoutParams(layoutParams);
        layoutParams.addRule(14);
        return new GridViewHolder(gridView);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public final class GridViewHolder extends RecyclerView.ViewHolder {
        public FolderPreviewView gridView;

       public GridViewHolder(FolderPreviewView folderPreviewView) {
               super(folderPreviewView);
           this.gridView = folderPreviewView;
       }
    }
}
