/*
 * Opens the full-screen city picker for one world-clock slot. onClick builds a SearchPanel and
 * fills it with every known zone id, sorted by id. It inflates the views and sizes them from the
 * screen, then wires the search field, clear and cancel controls, and the scroll and index-bar
 * listeners. Finally it attaches a CityAdapter that carries the slot, so a pick is written back
 * there. Sizes are percentages of panel.startIndex (screen width) and panel.endIndex (screen
 * height).
 */
package app.worldclock;

import android.content.Context;
import worldclock.ZoneRegistry;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import com.alvaria.ioslauncher.widget.customwidget.worldclock.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;

public final class CityListOpener implements View.OnClickListener {
	/**
	 * The slot in the world-clock registry that the picker will replace; ZoneMenuAdapter passes
	 * the row's adapter position.
	 */
	public final int position;

	public CityListOpener(int position) {
		this.position = position;
	}

	public final void onClick(View view) {
		SearchPanel panel = new SearchPanel();
		LauncherAct context = LauncherAct.instance;
		panel.context = context;
		panel.startIndex = LauncherUtils.getScreenWidth(context);
		panel.endIndex = LauncherUtils.getScreenHeight(context);
		HashMap zoneMap = ZoneMap.zoneNames;

		ArrayList zones;
		// Entries are built while holding the ZoneMap class lock, each labelled with the zone's
		// display name, then sorted by zone id.
		synchronized (ZoneMap.class) {
			new ArrayList();
			Set names = ZoneMap.zoneNames.keySet();
			Iterator iterator = names.iterator();
			zones = new ArrayList(names.size());

			while (iterator.hasNext()) {
				TimeZone timeZone = TimeZone.getTimeZone((String) iterator.next());
				zones.add(new ZoneEntry(timeZone, timeZone.getDisplayName()));
			}

			Collections.sort(zones, new ZoneNameComparator());
		}

		panel.entries = zones;
		panel.headerView = new ZoneRegistry(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		panel.divider = inflater.inflate(R.layout.city_list_layout, null);
		RelativeLayout base = (RelativeLayout) panel.divider.findViewById(R.id.base);
		RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(-1, -1);

		base.setLayoutParams(baseParams);
		base.setBackgroundColor( /* red */-65536);
		LinearLayout listLayout = (LinearLayout) panel.divider.findViewById(R.id.list_layout);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
		listLayout.setBackgroundColor( /* dark_gray */-12303292);
		LauncherAct launcher = LauncherAct.instance;
		int topInset = LauncherUtils.getStatusBarHeight(launcher);
		LauncherAct activity = LauncherAct.instance;
		listLayout.setPadding(0, topInset, 0, DisplayUtils.getNavigationBarHeight(activity));
		listLayout.setLayoutParams(listParams);
		LinearLayout headerLayout = (LinearLayout) panel.divider.findViewById(R.id.header_layout);
		headerLayout.setBackgroundColor( /* dark_gray */-12303292);
		TextView headerTitle = (TextView) panel.divider.findViewById(R.id.header_titleTV);
		// The title is one eighth of the screen width tall, for example 135 px for 1080.
		headerTitle.setLayoutParams(new LinearLayout.LayoutParams(-1, panel.startIndex / 8));
		headerTitle.setBackgroundColor( /* dark_gray */-12303292);
		LauncherUtils
				.styleText(headerTitle, 16, 0, "FFFFFF", null, 1);
		// The search row is 5% of the screen height, for example 100 px for 2000. The icon, clear
		// button and corner radius (40% of it, here 40 px) scale from it.
		int searchHeight = panel.endIndex * 5 / 100;
		LinearLayout searchLayout = (LinearLayout) panel.divider.findViewById(R.id.allAppsSearchLay);
		searchLayout.setLayoutParams(new LinearLayout.LayoutParams(panel.startIndex * 73 / 100, searchHeight));
		searchLayout.setX(panel.startIndex * 3 / 100.0F);
		LauncherUtils.setRoundedRectBackground(searchLayout, "A9A9A9",
				"A9A9A9", 0, (int) ((float) searchHeight * 0.4f));
		ImageView imageView = new ImageView(panel.context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(searchHeight, searchHeight);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageResource(R.drawable.search);
		imageView.setColorFilter(Color.parseColor("#FFFFFF"));
		// Icon inset of 1/18 of the row height, 5 px for a 100 px row.
		int padding = searchHeight / 18;
		imageView.setPadding(padding, padding, padding, padding);
		searchLayout.addView(imageView);

		LinearLayout.LayoutParams params;
		panel.searchInput = new EditText(panel.context);
		params = new LinearLayout.LayoutParams(panel.startIndex * 70 / 100, searchHeight);
		panel.searchInput.setLayoutParams(params);
		panel.searchInput.setHint(panel.context.getResources().getString(R.string.search));
		panel.searchInput.setHintTextColor(Color.parseColor("#FFFFFF"));
		panel.searchInput.setSingleLine(true);
		panel.searchInput.setFocusable(true);
		LauncherUtils.styleText(panel.searchInput, 13, 0, "444444", null, 1);
		searchLayout.addView(panel.searchInput);
		panel.searchInput.setBackgroundColor(0);
		panel.clearButton = new ImageView(panel.context);
		params = new LinearLayout.LayoutParams(searchHeight * 90 / 100, searchHeight * 90 / 100, 0.0F);
		panel.clearButton.setLayoutParams(params);
		panel.clearButton.setImageResource(R.drawable.cancel);
		// 4 is View.INVISIBLE. SearchTextWatcher shows the button once text is typed and sets it
		// GONE when the text is cleared.
		panel.clearButton.setVisibility(4);
		panel.clearButton.setColorFilter(Color.parseColor("#FFFFFF"));
		searchLayout.addView(panel.clearButton);
		TextView cancelView = (TextView) panel.divider.findViewById(R.id.cancelTV);
		cancelView.setLayoutParams(new LinearLayout.LayoutParams(panel.startIndex * 20 / 100, searchHeight));
		cancelView.setX(panel.startIndex * 4 / 100.0F);
		LauncherUtils.styleText(cancelView, 20, 0, "FFA500", null, 0);
		// Cancel closes the picker without changing the slot.
		cancelView.setOnClickListener(
				CloseClickListener.instance);
		final TextWatcher textWatcher = new SearchTextWatcher(panel);
		panel.clearButton.setOnClickListener(new n4.SearchClearListener(panel, 1));
		panel.searchInput.addTextChangedListener(textWatcher);
		panel.searchInput.setOnFocusChangeListener(new n4.SearchFocusListener(panel, 1));
		final View.OnTouchListener touchListener = new SearchTouchListener(panel);
		panel.searchInput.setOnTouchListener(touchListener);
		panel.recyclerView = (RecyclerView) panel.divider.findViewById(R.id.app_list_recycler_view);
		panel.recyclerView.setPadding((int) ((float) panel.startIndex * 0.04F), 0, 0, 0);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		Resources resources = context.getResources();
		Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.custom_divider, null);
		if (drawable != null) {
			itemDecoration.setDrawable(drawable);
		}

		panel.recyclerView.addItemDecoration(itemDecoration);
		// 1 is the vertical orientation constant of LinearLayoutManager.
		panel.layoutManager = new WrapContentLinearLayoutManager(context, 1);
		panel.layoutManager.setOrientation(1);
		panel.recyclerView.setLayoutManager(panel.layoutManager);
		final RecyclerView.OnScrollListener scrollListener = new ScrollListener(panel);
		// Dragging the list calls showKeyboard on the panel.
		panel.recyclerView.addOnScrollListener(scrollListener);
		panel.indexBar = (LinearLayout) panel.divider.findViewById(R.id.sideIndex);
		ArrayList entries = panel.entries;
		panel.keyIndex = new HashMap();
		panel.letters = new LinkedHashSet();
		Pattern digitPattern = Pattern.compile("[0-9]");

		// Builds the side index from the sorted entries. The key is the upper-cased first
		// character of the zone id, '.' for a null or empty id and '#' for a digit. letters keeps
		// keys in first-seen order, and keyIndex keeps the first position of each key; for ids
		// Africa/Abidjan at 0 and America/Bogota at 1, A maps to 0.
		for (int i = 0; entries != null && i < entries.size(); ++i) {
			ZoneEntry zone = (ZoneEntry) entries.get(i);
			String key;
			if (zone != null && !zone.getZoneId().isEmpty()) {
				key = zone.getZoneId().substring(0, 1).toUpperCase();
			} else {
				key = ".";
			}

			if (digitPattern.matcher(key).matches()) {
				key = "#";
			}

			panel.letters.add(key);
			if (!panel.keyIndex.containsKey(key)) {
				panel.keyIndex.put(key, i);
			}
		}

		// keys follows the same order as the letter views added below.
		panel.keys = (String[]) panel.letters.toArray(new String[panel.letters.size()]);
		panel.indexBar.removeAllViews();
		Iterator letterIterator = panel.letters.iterator();


		while (letterIterator.hasNext()) {
			TextView letterView = new TextView(panel.context);
			// Weight 1 gives every letter an equal share of the bar.
			params = new LinearLayout.LayoutParams(-2, -2, 1.0F);
			letterView.setLayoutParams(params);
			letterView.setText((String) letterIterator.next());
			letterView.setGravity(/* center */17);
			LauncherUtils.styleText(letterView, 11, 0, "FFA500", null, 0);
			letterView.setClickable(false);
			panel.indexBar.addView(letterView);
		}

		panel.indexBar.setOnTouchListener(new IndexTouchListener(panel, entries));
		// The adapter starts on the full entries. panel.startIndex and endIndex become its row
		// width and height base, and position becomes its slot.
		panel.adapter = new CityAdapter(context, panel.entries, panel.headerView, panel.startIndex, panel.endIndex, this.position);
		panel.recyclerView.setAdapter(panel.adapter);
		// Shows the panel under the tag WORLD_CLOCK_CHANGE_CITY.
		LauncherUtils.showPanel(panel.divider, "WORLD_CLOCK_CHANGE_CITY");
	}
}
