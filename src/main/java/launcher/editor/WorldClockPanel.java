/*
 * Builds the world clock widget's settings sheet: a dimmed full-screen backdrop that dismisses on
 * tap, holding a rounded card with a header, a description and a list of cities. The list adapter
 * gets an array snapshot of ZoneRegistry.zones. The drag callback keeps that array and the
 * registry list in step by swapping the same two positions on each move, then saves the registry
 * as JSON. When a drag ends, the rows are bound again and the launcher listeners are reset.
 * createView must run before any drag, because the callback reads cityAdapter.
 */
package launcher.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import com.alvaria.ioslauncher.widget.customwidget.worldclock.WrapContentLinearLayoutManager;

import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;

import app.worldclock.WrapperException;
import app.worldclock.ZoneEntry;
import app.worldclock.ZoneMenuAdapter;
import worldclock.ZoneRegistry;

import java.util.Collections;

import org.json.JSONException;


public final class WorldClockPanel {
    public Context context;

    /**
     * Read in createView; every size in the sheet is a percentage of screenWidth.
     */
    public int screenWidth, screenHeight;

    /** Adapter that renders the list of cities. Assigned during createView. */
    public ZoneMenuAdapter cityAdapter;

    /**
     * Used by the ItemTouchHelper made in createView; it reads cityAdapter, so it only works after
     * that.
     */
    public ItemTouchHelper.Callback listener = new ItemTouchHelper.Callback() {
        /** Rows are dragged up and down; there is no swipe. */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        /** Swaps the two slots in the adapter's copy and in ZoneRegistry, and saves the new order. */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            int fromPos = from.getAdapterPosition();
            int toPos = to.getAdapterPosition();
            // For example, dragging row 0 over row 1 swaps entries 0 and 1 in both the array and
            // the list. A longer drag arrives as a series of such swaps.
            ZoneEntry moved = cityAdapter.zones[fromPos];
            cityAdapter.zones[fromPos] = cityAdapter.zones[toPos];
            cityAdapter.zones[toPos] = moved;
            // The swap is mirrored with the same positions, so the registry list keeps matching
            // the array index for index, as it did when the array was copied from it.
            Collections.swap(ZoneRegistry.zones, fromPos, toPos);
            try {
                // The order is saved after every single swap; a JSON failure is rethrown unchecked
                // as WrapperException.
                ZoneRegistry.save(ZoneRegistry.toJson().toString());
            } catch (JSONException e) {
                throw new WrapperException(e);
            }
            // Only the move is animated here; the full rebind waits until clearView.
            cityAdapter.notifyItemMoved(fromPos, toPos);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /** After the drop the rows are bound again, so each opens the picker for its new slot, and the clocks redraw. */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            cityAdapter.notifyDataSetChanged();
            LauncherAct.listeners.notifyReset();
        }
    };

    public final View createView(final Context context) {
        this.context = context;
        // For example, a width of 1080 gives a 972 px card, 54 px padding and a 108 px header
        // icon.
        screenWidth = LauncherUtils.getScreenWidth(context);
        screenHeight = LauncherUtils.getScreenHeight(context);

        RelativeLayout background = new RelativeLayout(context);
        RelativeLayout.LayoutParams bgBackground = new RelativeLayout.LayoutParams(-1, -1);
        // 13 is CENTER_IN_PARENT.
        bgBackground.addRule(13);
            background.setLayoutParams(bgBackground);
        // The margins are set on the params object already attached, so they still apply and keep
        // the backdrop inside the system bars.
        bgBackground.setMargins(0, LauncherUtils.getStatusBarHeight(LauncherAct.current),
                0, DisplayUtils.getNavigationBarHeight(context));
        // Translucent black backdrop; a tap on it dismisses the sheet through the shared listener.
        background.setBackgroundColor(Color.parseColor("#26000000"));
        background.setOnClickListener(DismissClickListener.instance);

        final LinearLayout container = new LinearLayout(context);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                (screenWidth*90)/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(containerLayoutParams);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        containerLayoutParams.setMargins(0, LauncherUtils.getStatusBarHeight(LauncherAct.current),
                0, DisplayUtils.getNavigationBarHeight(context));
        LauncherUtils.setRoundedRectBackground(container, "1c1a1f", "000000", 0, 50);
        // A clickable card consumes taps inside it, so they never reach the backdrop's dismiss
        // listener.
        container.setClickable(true);
        background.addView(container);

        // Five percent of the width; the header gets this above it and half of it below.
        int padding = (screenWidth*5)/100;

        LinearLayout headerLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams headerLayoutParams
                = new LinearLayout.LayoutParams(
                (screenWidth*82)/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayoutParams.setMargins(0, padding, 0, padding/2);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.setLayoutParams(headerLayoutParams);

        ImageView header = new ImageView(this.context);
        LinearLayout.LayoutParams headerParams
                = new LinearLayout.LayoutParams(
                (screenWidth*10)/100, (screenWidth*10)/100);
        header.setLayoutParams(headerParams);
        header.setImageResource(R.drawable.clock_filled_white);
        headerLayout.addView(header);

        LinearLayout textLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams textParams
                = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.setLayoutParams(textParams);
        headerLayout.addView(textLayout);


        TextView nameTV = new TextView(this.context);
        LinearLayout.LayoutParams nameTVParams
                = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameTV.setLayoutParams(nameTVParams);
        nameTV.setText("World Clock");
        nameTV.setGravity(Gravity.CENTER_VERTICAL);
        nameTV.setPadding(20,0,0,0);
        int f_text = 17;
        int f_padding = 0;
        LauncherUtils.styleText(nameTV, f_padding, f_text, "FFFFFF", null, Typeface.BOLD);
        textLayout.addView(nameTV);

        TextView packageNameTV = new TextView(this.context);
        LinearLayout.LayoutParams packageNameTVParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        packageNameTV.setLayoutParams(packageNameTVParams);
        packageNameTV.setText("clock");
        packageNameTV.setGravity(Gravity.CENTER_VERTICAL);
        packageNameTV.setPadding(20,0,0,0);
        f_text = 14;
        f_padding = 0;
        LauncherUtils.styleText(packageNameTV, f_padding, f_text, "7a787d", null, Typeface.NORMAL);
        textLayout.addView(packageNameTV);

        container.addView(headerLayout);

        TextView descriptionTV = new TextView(context);
        LinearLayout.LayoutParams descriptionTVParams = new LinearLayout.LayoutParams(
                ((screenWidth*80)/100), ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionTV.setLayoutParams(descriptionTVParams);
        String description = "View the time in multiple cities around the world.";
        descriptionTV.setText(description);
            descriptionTV.setGravity(Gravity.CENTER_VERTICAL);
        descriptionTV.setPadding(6,10,6,10);
        f_text = 14;
        f_padding = 0;
        LauncherUtils.styleText(descriptionTV, f_padding, f_text, "7a787d", null, Typeface.NORMAL);
        container.addView(descriptionTV);

        TextView citiesTV = new TextView(context);
        LinearLayout.LayoutParams citiesTVParams = new LinearLayout.LayoutParams(
                ((screenWidth*80)/100), ViewGroup.LayoutParams.WRAP_CONTENT);
        citiesTV.setLayoutParams(citiesTVParams);
        String cities = "CITIES";
        citiesTV.setText(cities);
            citiesTV.setGravity(Gravity.CENTER_VERTICAL);
        citiesTV.setPadding((screenWidth*4)/100,6,0,6);
        f_text = 14;
        f_padding = 0;
        LauncherUtils.styleText(citiesTV, f_padding, f_text, "7a787d", null, Typeface.NORMAL);
        container.addView(citiesTV);


        final RecyclerView recyclerView = new RecyclerView(this.context, null);

        LinearLayout.LayoutParams rvParams
                = new LinearLayout.LayoutParams((screenWidth*80)/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        rvParams.setMargins(0,0,0,(screenWidth*10)/100);
        LauncherUtils.setRoundedRectBackground(recyclerView, "2a282d", "000000", 0, 40);
        recyclerView.setLayoutParams(rvParams);
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this.context, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Snapshot of the registry order at build time; afterwards only drag swaps keep it in step
        // with the registry.
        final ZoneEntry[] entries = ZoneRegistry.zones.toArray(new ZoneEntry[0]);
        // Assigned before the touch helper is attached, so the callback never reads a null adapter
        // during a drag.
        cityAdapter = new ZoneMenuAdapter(this.context, entries, screenWidth);
        recyclerView.setAdapter(cityAdapter);
        // Gives the adapter a listener that holds this panel.
        cityAdapter.listener = new ClockEditorCallback(this);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(listener);
        // attach the touch helper to the city list, detaching it from any previous list first
        touchHelper.attachToRecyclerView(recyclerView);
        container.addView(recyclerView);

        // Returns the backdrop, the root that holds the card.
        return background;
    }
}
