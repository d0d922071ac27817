/*
 * Builds a list of sections, each row a text heading above a nested list of that section's apps.
 * Every section is a map: its SECTION_ALPHABET entry is the heading text and its SECTION_LIST
 * entry is the List<AppInfo>. Bind reads both entries and hands the apps, cell size and screen
 * config to a fresh AppIconAdapter2 for the nested list. onCreateViewHolder adds the heading first
 * and the nested list second, and the holder finds both by that child order.
 */
package allapps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.ioslauncher.util.WrapContentGridLayoutManager;

import app.drawer.AppInfo;

import java.util.HashMap;
import java.util.List;

public final class SectionAdapter
        extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    public final Context context;
    public final Activity activity;

    /**
     * Must be set before getItemCount runs, which reads its size with no null check. A section
     * missing a key binds a null heading or a null app list.
     */
    public List<HashMap<String, Object>> sections;

    public final int itemSize;
    public final String textColorHex;
    public final AppIconConfig screen;

    public SectionAdapter(
            Context context,
            Activity activity,
            List<HashMap<String, Object>> sections,
            int itemSize,
            AppIconConfig screen) {

        this.context = context;
        this.activity = activity;
        this.sections = sections;
        this.itemSize = itemSize;
        // Heading colour without its leading '#', which is added back when the heading view is
        // built.
        this.textColorHex = "FFFFFF";
        this.screen = screen;
    }

    /* =========================
       ViewHolder
       ========================= */

    public final class SectionViewHolder
            extends RecyclerView.ViewHolder {

        public TextView title;
        public RecyclerView appList;

        /**
         * Depends on the child order from onCreateViewHolder, with the heading at index 0 and the
         * list at index 1. Reordering them breaks these casts.
         */
        public SectionViewHolder(LinearLayout root) {
            super(root);
            title = (TextView) root.getChildAt(0);
            appList = (RecyclerView) root.getChildAt(1);
        }
    }

    /* =========================
       Bind
       ========================= */

    @Override
    public void onBindViewHolder(
            SectionViewHolder holder,
            int position) {

        // Uses the live adapter position and returns early on NO_POSITION (-1) or an index past
        // the end.
        position = holder.getAdapterPosition();
        if (sections == null ||
                position < 0 ||
                position >= sections.size()) {
            return;
        }

        HashMap<String, Object> section =
                sections.get(position);

        List<AppInfo> apps =
                (List<AppInfo>) section.get("SECTION_LIST");

        String alphabet =
                (String) section.get("SECTION_ALPHABET");

        holder.title.setText(alphabet);
        holder.title.setTypeface(Typeface.DEFAULT);

        // A new nested adapter is made on every bind, so a recycled row always shows its current
        // section's apps, never those of the row it last held.
        AppIconAdapter2 appAdapter =
                new AppIconAdapter2(context, apps, itemSize, screen);

        holder.appList.setAdapter(appAdapter);
    }

    /* =========================
       Create View
       ========================= */

    @Override
    public SectionViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {

        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);

        // Heading height is badgeSizePercent of screen width, and heading width is iconSizePercent
        // of that height: width 1080 with 10 and 50 gives 108 by 54 pixels.
        int titleHeight =
                screen.width * screen.badgeSizePercent / 100;

        int titleWidth =
                titleHeight * screen.iconSizePercent / 100;

        TextView title = new TextView(context);

        LinearLayout.LayoutParams titleParams =
                new LinearLayout.LayoutParams(titleWidth, titleHeight);

        // Right margin is 17 percent of screen width, which is 183 pixels at 1080.
        titleParams.setMargins(
                0,
                0,
                screen.width * 17 / 100,
                0);

        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER);
        // Same column-based offset as the app cells in AppIconAdapter2, so headings line up with
        // the icons.
        title.setX((screen.columns * 3) / 2f);
        title.setTextColor(Color.parseColor("#" + textColorHex));
        title.setTypeface(Typeface.DEFAULT);
        title.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                15f);

        root.addView(title);

        RecyclerView list = new RecyclerView(context, null);
        list.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        root.addView(list);

        // A one-span grid laid out vertically, so the section's apps stack one per row.
        LinearLayoutManager layoutManager =
                new WrapContentGridLayoutManager(context, 1);
        layoutManager.setOrientation(
                LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);

        return new SectionViewHolder(root);
    }

    /* =========================
       Count
       ========================= */

    @Override
    public int getItemCount() {
        return sections.size();
    }
}
