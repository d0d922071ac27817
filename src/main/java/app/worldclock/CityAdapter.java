/*
 * Lists time zones in the city picker and gives each row a CityClickListener for its position.
 * SearchTextWatcher swaps the list reference in zones when the search text changes. Rows are sized
 * from the screen width and height that CityListOpener passes in.
 */
package app.worldclock;

import worldclock.ZoneRegistry;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.drawer.LauncherUtils;

public final class CityAdapter extends RecyclerView.Adapter {

    public List<ZoneEntry> zones;
    public final Context context;
    public final ZoneRegistry zoneStore;
    public final int slotIndex;

    public final float widthByMenu;
    public final float heightByMenu;

    /**
     * i is the row width (the screen width from CityListOpener) and i2 the screen height, 6% of
     * which becomes the row height (2000 px gives 120). i3 is the registry slot that a pick
     * overwrites.
     */
    public CityAdapter(Context context, List list, ZoneRegistry zoneRegistry, int i, int i2, int i3) {
        this.context = context;
        this.widthByMenu = (float) i;
        this.heightByMenu = i2 * 0.06f;
        this.zones = list;
        this.zoneStore = zoneRegistry;
        this.slotIndex = i3;
    }

    @Override
    public final int getItemCount() {
        return this.zones.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CityViewHolder cityViewHolder = (CityViewHolder) viewHolder;
        // Uses the holder's adapter position instead of i. The row shows the zone id, and the
        // click listener keeps that position.
        int i2 = cityViewHolder.getAdapterPosition();
        String label = zones.get(i2).getZoneId();

        cityViewHolder.label.setText(label);
        final View.OnClickListener listener = new CityClickListener(this, i2);
        cityViewHolder.label.setOnClickListener(listener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = this.context;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams((int) widthByMenu, -2));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView label = new TextView(context);
        // This first child has zero height; the holder reads the second child, sized heightByMenu,
        // as its label.
        label.setLayoutParams(new LinearLayout.LayoutParams((int) widthByMenu, 0));
        label.setGravity( /* center_vertical */16);
        LauncherUtils.styleText(label, 0, 16, "FFFFFF", null, 0);
        // Left indent of 4% of the row width, for example 43 px for 1080.
        label.setPadding((int) (widthByMenu * 0.04), 0, 0, 0);
        linearLayout.addView(label, 0);


        TextView offset = new TextView(context);
        offset.setLayoutParams(new LinearLayout.LayoutParams((int) widthByMenu, (int) heightByMenu));
        offset.setGravity( /* center_vertical */16);
        LauncherUtils.styleText(offset, 0, 16, "FFFFFF", null, 0);
        offset.setPadding(0, 0, 0, 0);
        linearLayout.addView(offset, 1);

        return new CityViewHolder(linearLayout);
    }

    public static final class CityViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;

        public CityViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            linearLayout.getChildAt(0);
            // Child 1 is the row sized by heightByMenu; child 0 is not kept.
            label = (TextView) linearLayout.getChildAt(1);
        }

    }
}
