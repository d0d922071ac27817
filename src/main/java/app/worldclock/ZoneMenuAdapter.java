/*
 * Shows the configured world clocks, one row per ZoneEntry with a place name, its formatted offset
 * and a menu icon. Tapping the name opens the city picker for that row's position, which
 * CityClickListener later overwrites in the registry. Tapping the icon goes to ZoneEditListener
 * with the adapter's listener.
 */
package app.worldclock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.ioslauncher.R;

import app.drawer.LauncherUtils;

public final class ZoneMenuAdapter extends RecyclerView.Adapter {
    public ZoneEntry[] zones;
    /**
     * Holds the entry most recently bound, overwritten on each bind.
     */
    public ZoneEntry zone;
    public final Context context;
    public ZoneMenuItemListener listener;
    /**
     * The width from which row padding is taken.
     */
    public int parentWidth;

    @Override
    public final int getItemCount() {
        // A null array counts as no rows.
        ZoneEntry[] zones = this.zones;
        if(zones == null) {
            return 0;
        }
        return zones.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder zoneViewHolder, int i) {

        ZoneViewHolder holder = (ZoneViewHolder) zoneViewHolder;
        int pos = holder.getAdapterPosition();
        zone = zones[i];
        zone.formatOffset();
        // Ids are split on '/', and parts[1] must exist, so each id needs at least one '/'. An
        // empty second segment shows the whole id and offset. Otherwise the last segment is shown,
        // so America/Argentina/Buenos_Aires shows Buenos_Aires followed by the offset.
        String[] parts = zone.getZoneId().split("/");
        String cityName = parts[1];
        if(cityName.equalsIgnoreCase("")) {
            holder.label.setText(zone.getZoneId() + " " + zone.formatOffset());
        } else {
            holder.label.setText(app.calendar.WidgetUtils.concatStrings(parts[parts.length - 1], " ").append(zone.formatOffset()).toString());
        }

        // The adapter position becomes the slot the picker will replace.
        final View.OnClickListener listener = new CityListOpener(pos);
        holder.label.setOnClickListener(listener);
    }

    public ZoneMenuAdapter(Context context, ZoneEntry[] cities, int parentWidth) {
        this.context = context;
        this.zones = cities;
        this.parentWidth = parentWidth;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Context context = this.context;
        // pad is 2% of parentWidth, for example 21 px for 1080, and the icon is 6 by 4 pads (126
        // by 84).
        int pad = (parentWidth * 2) / 100;
        LinearLayout linearLayout = new LinearLayout(context);
        ViewGroup.MarginLayoutParams margins = new LinearLayout.LayoutParams(-1, -2);
        linearLayout.setLayoutParams(margins);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(16);
        // margins is the params object just given to the row, so setting margins afterwards still
        // reaches it.
        margins.setMargins(pad, pad, pad, pad);
        linearLayout.setElevation(50f);

        TextView label = new TextView(context);
        label.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1f));
        label.setGravity(16);
        label.setPadding(pad, pad / 2, pad, pad / 2);
        LauncherUtils.styleText(label, 18, 0, "a67236", null, 1);
        linearLayout.addView(label);


        ImageView option = new ImageView(context);
        option.setLayoutParams(new LinearLayout.LayoutParams(pad * 6, pad * 4));
        option.setColorFilter(Color.GRAY);
        option.setImageResource(R.drawable.ic_menu);
        linearLayout.addView(option);

        return new ZoneViewHolder(linearLayout, listener);
    }
    public final class ZoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView label;

        /**
         * listener is read when the holder is created, so setting the adapter's listener later
         * does not reach holders already made. Child 0 is the label and child 1 the menu icon.
         */
        public ZoneViewHolder(LinearLayout linearLayout, ZoneMenuItemListener listener) {
            super(linearLayout);
            label = (TextView) linearLayout.getChildAt(0);
            ((ImageView) linearLayout.getChildAt(1)).setOnClickListener(new ZoneEditListener(this, listener));
        }

        @Override
        public final void onClick(View view) {

        }
    }

    public interface ZoneMenuItemListener {
    }
}
