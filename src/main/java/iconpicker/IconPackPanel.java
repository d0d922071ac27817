/*
 * Settings panel for choosing an icon pack and, for the white and line packs, an icon tint. It
 * builds three kinds of view. There is a five-cell colour row, a grid of built-in packs and a grid
 * of packs that other apps install. Every cell's click stores the choice in `prefs` and calls
 * `refresh`, which clears the icon cache, restarts the app-loading task and registers a listener.
 * Cells show a check mark when their package and XML name both match the stored preferences.
 */
package iconpicker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.m0_2;

import base.BackHandler;
import base.BaseFragment;
import app.colorpicker.ColorPickerDialog;
import app.drawer.AppRepository;
import app.drawer.IconPackLoader;
import app.drawer.LauncherUtils;
import app.model.ThemeInfo;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class IconPackPanel extends BaseFragment implements BackHandler {

	/**
	 * Colour row view. `createColorRow` builds a new row and returns it rather than assigning this
	 * field.
	 */
	public LinearLayout colorLayout;
	public RelativeLayout rootLayout;
	public RelativeLayout panelLayout;
	/**
	 * Preset tint strings, read by index 0 to 3 in `createColorRow`, so the list needs at least
	 * four entries before that runs. Each string is stored in prefs exactly as held here.
	 */
	public final ArrayList<String> colors = new ArrayList<>();

	/**
	 * Holds the last dialog opened from the "+" cell; each click replaces it with a new one.
	 */
	public ColorPickerDialog colorPicker;
	/**
	 * Source list for `getIconDrawables`, which reads `packageName` and `name` from each entry to
	 * look up its icon.
	 */
	public List<ThemeInfo> iconPacks;
	public IconRowView iconRow;

	/**
	 * Applies a pack choice and reloads icons. When both arguments are null, as the colour cells
	 * pass them, the stored pack is kept and only the reload runs. Every call adds another
	 * `DesktopEditListener` to the repository's listeners.
	 */
	public static void refresh (IconPackPanel panel, String buttonPressed, String packPrefs) {
		panel.panelLayout.setVisibility(View.VISIBLE);

		{ // Mark the icon pack as not loaded
			// Cleared before the new pack name is set, so code reading the loader sees it as not
			// yet loaded until the reload completes.
			IconPackLoader.loaded = false;
		}

		{
			// Both values must be present for the pack to change. A pack is identified by its
			// package name together with its appfilter XML name.
			if(buttonPressed != null && packPrefs != null) {
				IconPackLoader.packageName = buttonPressed;
				panel.prefs.setIconPackName(buttonPressed);
				panel.prefs.setIconpackXmlName(packPrefs);
			}
		}

		{
			// Cleared under the cache's own lock so no other thread using that lock reads or fills
			// it mid-clear. Afterwards, icons are looked up again through the newly selected pack.
			synchronized (androidx.activity.result.AppLocator.apps().iconCache) { androidx.activity.result.AppLocator.apps().iconCache.clear(); }
		}

		{
			final AppRepository repository = androidx.activity.result.AppLocator.apps();
			AsyncTask task = repository.loadTask;
			// Three cases apply. A running task is cancelled without interrupting and replaced,
			// and a pending task is left to run later. If the task is missing or finished, a new
			// one starts.
			if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
				if (repository.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
					repository.loadTask.cancel(false);
					repository.loadTask = repository.new AppLoadTask().execute();
				}
			} else {
				repository.loadTask = repository.new AppLoadTask().execute();
			}
		}

		AppRepository repository = androidx.activity.result.AppLocator.apps();
		// Added after the reload starts, so the listener goes into the repository's list with no
		// further wait.
		repository.appsListeners.add(new DesktopEditListener(panel));
	}

	@Override
	public final boolean isTranslucent() {
		return false;
	}

	@Override
	public final boolean onHomePressed() {

		// `lock` is read but unused. The press shows an interstitial ad and returns false.
		LauncherAct.LauncherLock lock = LauncherAct.lock;
		LauncherAct.activity.showInterstitialAd();
		return false;
	}

	/**
	 * Collects up to eight non-null icons in list order, skipping entries whose lookup returns
	 * null. For example, if entry 2 has no icon, entries 0, 1 and 3 to 8 fill the eight slots. A
	 * list with fewer usable icons gives a shorter result.
	 */
	public final List<Drawable> getIconDrawables() {
		List<Drawable> drawables = new ArrayList<>();
		for (int i=0, count=0; i<iconPacks.size() && count<8; i++) {
			Drawable drawable = androidx.activity.result.AppLocator.apps().getIcon(iconPacks.get(i).packageName, iconPacks.get(i).name);
			if (drawable != null) {
				drawables.add(drawable);
				count++;
			}
		}
		return drawables;
	}

	/**
	 * Builds five equal square cells across the screen less 10dp. Cells 0 to 3 are preset tints
	 * and cell 4 opens a colour picker. For example, with screenWidth 1080 and density 3: row
	 * 1050, cell 210, swatch 201.
	 */
	public final LinearLayout createColorRow() {

		int colorLayoutWidth = this.screenWidth - (this.density * 10);
		int colorSectionWidth = colorLayoutWidth / 5;
		int colorSectionMaxSize = colorSectionWidth - (3 * this.density);

		LinearLayout colorLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorLayoutWidth, colorSectionWidth);
		colorLayout.setLayoutParams(lp);
		colorLayout.setBackgroundColor(Color.TRANSPARENT);
		// Margins are set on the params object after it was attached; they still take effect
		// because the view holds that same object.
		lp.setMargins(this.density * 5, 0, 0, 0);
		// Tinting applies only to the white and line packs, so for any other pack the row takes no
		// space.
		if (this.prefs.getIconpackXmlName().equals("white_appfilter") || this.prefs.getIconpackXmlName().equals("line_appfilter")) {
			colorLayout.setVisibility(View.VISIBLE);
		} else {
			colorLayout.setVisibility(View.GONE);
		}

		int colorListSize = 4;
		for (int i = 0; i < 5; i++) {
			RelativeLayout colorSectionLayout = new RelativeLayout(this.context);
			RelativeLayout.LayoutParams colorSectionLP = new RelativeLayout.LayoutParams(colorSectionWidth,colorSectionWidth);
			colorSectionLayout.setLayoutParams(colorSectionLP);
			colorSectionLayout.setBackgroundColor(Color.TRANSPARENT);

			RelativeLayout color = new RelativeLayout(this.context);
			RelativeLayout.LayoutParams colorLP = new RelativeLayout.LayoutParams(colorSectionMaxSize,colorSectionMaxSize);
			colorLP.addRule(RelativeLayout.CENTER_IN_PARENT);

			color.setLayoutParams(colorLP);
			color.setBackgroundColor(Color.TRANSPARENT);
			colorSectionLayout.addView(color);
			if (i < colorListSize) {
				final int colorIndex = i;
				// The oval border width is density / 8 in integer division, so it is 0 when
				// density is below 8.
				LauncherUtils.setOvalBackground(color, this.colors.get(colorIndex), this.density / 8);

				color.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The white pack keeps its tint under its own preference keys. Every other
						// pack, which here means the line pack, uses the line-icon keys.
						if (prefs.getIconpackXmlName().equals("white_appfilter")){
							prefs.setColorSetOnWhiteIcon(Boolean.TRUE);
							prefs.setWhiteIconColor(colors.get(colorIndex));
						} else {
							prefs.putBoolean2(R.string.pref_key__is_color_set_on_line_icon, true);
							prefs.putString2(R.string.pref_key__line_icon_color, colors.get(colorIndex));
						}
						// Null arguments keep the current pack and only reload, so the new tint is
						// applied to freshly loaded icons.
						IconPackPanel.refresh(IconPackPanel.this, null, null);
					}
				});

			} else {
				int padding = 2 * this.density;

				ImageView plus = new ImageView(this.context);
				// -1 is MATCH_PARENT, so the "+" image fills the swatch less 2dp padding on each
				// side.
				RelativeLayout.LayoutParams plusLP = new RelativeLayout.LayoutParams(-1,-1);
				plus.setLayoutParams(plusLP);
				plus.setPadding(padding,padding,padding,padding);
				plusLP.addRule(RelativeLayout.CENTER_IN_PARENT);

				plus.setImageResource(R.drawable.add);
				// Tinted to contrast with the panel background in dark or light mode.
				if(prefs.isDarkMode()) {
					plus.setColorFilter(Color.WHITE);
				} else {
					plus.setColorFilter(Color.BLACK);
				}
				color.addView(plus);

				color.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						colorPicker = new ColorPickerDialog(IconPackPanel.this.context,
								new ColorPickerDialog.Listener() {

									@Override
									public void onColorSelected(int color) {
										// Masking with 0xFFFFFF drops alpha before formatting. For
										// example, 0xFF3366CC becomes "#3366CC", and substring(1)
										// stores "3366CC", matching the other colour prefs that
										// code reads back by prefixing "#".
										String colorStr = String.format("#%06X", (0xFFFFFF & color));
										// Like the preset cells: the white pack has its own keys, the line pack the line icon keys.
										if (prefs.getIconpackXmlName().equals("white_appfilter")) {
											prefs.setColorSetOnWhiteIcon(Boolean.TRUE);
											prefs.setWhiteIconColor(colorStr.substring(1));
										} else {
											prefs.putBoolean2(R.string.pref_key__is_color_set_on_line_icon, true);
											prefs.putString2(R.string.pref_key__line_icon_color, colorStr.substring(1));
										}
										IconPackPanel.refresh(IconPackPanel.this, null, null);
									}

									@Override
									public void onCancelled() {
									}
								});

						// The picker has no way to cancel; onCancelled leaves prefs unchanged.
						colorPicker.dialog.show();

					}
				});
			}

			colorLayout.addView(colorSectionLayout);

		}

		return colorLayout;

	}

	/**
	 * Lists installed third-party packs as a three-column grid. If none are found, it shows a
	 * message and a Play Store search link instead.
	 */
	public final RelativeLayout createIconPackList() {
		RelativeLayout iconPackListLayout = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams rLPs = new RelativeLayout.LayoutParams(this.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconPackListLayout.setBackgroundColor(Color.parseColor("#00000000"));
		iconPackListLayout.setLayoutParams(rLPs);

		List<IconOption> iconPackList = new ArrayList<IconOption>();

		Context context = this.context;
		HashMap<String, IconPackLoader> packages = new HashMap<>();
		PackageManager pm = context.getPackageManager();
		// Packs advertise themselves through any of these three theme intent actions. One app may
		// answer more than one, so results are merged and deduplicated below.
		List<ResolveInfo> adwPacks = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA);
		List<ResolveInfo> goPacks = pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), PackageManager.GET_META_DATA);
		List<ResolveInfo> teslaPacks = pm.queryIntentActivities(new Intent("com.teslacoilsw.launcher.THEME"), PackageManager.GET_META_DATA);
		List<ResolveInfo> packsAll = new ArrayList<>(adwPacks);
		packsAll.addAll(goPacks);
		packsAll.addAll(teslaPacks);

		for (ResolveInfo ri : packsAll) {

			IconPackLoader iconPack = new IconPackLoader();
			ApplicationInfo appInfo = null;
			try {
				appInfo = pm.getApplicationInfo(ri.activityInfo.packageName, PackageManager.GET_META_DATA);
				context.getPackageManager().getApplicationLabel(appInfo).toString();
				// Keys are "package##activity". The same app and activity found through two
				// actions collapse into one map entry, while two different activities of one app
				// stay separate.
				packages.put(ri.activityInfo.packageName + "##" + ri.activityInfo.name, iconPack);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// HashMap iteration order is unspecified, so the displayed order of installed packs can
		// differ between builds of the list.
		Iterator<Map.Entry<String, IconPackLoader>> itr = packages.entrySet().iterator();

		PackageManager packageManager = this.context.getPackageManager();
		while (itr.hasNext()) {
			String iconPackName = null;
			String entryKey = itr.next().getKey().toString();
			String[] split = entryKey.split("##");
			if (split.length >= 2) {
				ApplicationInfo applicationInfo = null;
				try {
					// A package that has vanished since the query falls back to the "(unknown)"
					// label below instead of aborting the list.
					applicationInfo = packageManager.getApplicationInfo(split[0].split("##")[0], 0);
				} catch (final PackageManager.NameNotFoundException e) {
				}
				iconPackName = ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)").toString();
				// Every installed pack is stored with XML name "appfilter.xml". Its check mark
				// therefore depends on the package name matching the stored one.
				this.addIconPack(iconPackList, iconPackName, split[0], "appfilter.xml", androidx.activity.result.AppLocator.apps().getIcon(split[0], split[1]));
			}
		}

		ScrollView packScrollView = new ScrollView(this.context);
		packScrollView.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		packScrollView.setPadding(0, 0, 0, 0);
		// Shifts the scroll view down 2dp inside its parent.
		packScrollView.setY(this.density * 2);
		packScrollView.setBackgroundColor(Color.TRANSPARENT);
		iconPackListLayout.addView(packScrollView);

		LinearLayout allPackSL = new LinearLayout(this.context);
		allPackSL.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		allPackSL.setOrientation(LinearLayout.VERTICAL);
		allPackSL.setBackgroundColor(Color.TRANSPARENT);
		packScrollView.addView(allPackSL);

		List<IconOption> iconOptions = iconPackList;

		int count = 0;
		// Icon side is a tenth of the screen; for example, 1080 gives 108 px.
		int size = this.screenWidth / 10;

		// one row per three packs
		for (int i = 0; i < (iconOptions.size() + 2) / 3; i++) {
			LinearLayout row = new LinearLayout(this.context);
			row.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
			row.setBackgroundColor(Color.TRANSPARENT);
			row.setOrientation(LinearLayout.HORIZONTAL);
			allPackSL.addView(row);

			// Cell height is a fifth of the screen plus 2dp. For example, 1080 at density 3 gives
			// 216 + 6 = 222.
			int colSize = this.screenWidth / 3;
			int iconGap = this.screenWidth / 5;
			int iconTextSize = (iconGap + (this.density * 2));

			for (int j = 0; j < 3; j++) {
				// `count` runs across all rows and still advances past the list end, so the last
				// row's extra slots stay empty. For example, 7 packs give 3 rows, and the last row
				// holds one cell.
				if (count < iconOptions.size()) {

					String pack = iconOptions.get(count).packageName; // pack name
					String category = iconOptions.get(count).category; // app filter xml
					RelativeLayout dL = new RelativeLayout(this.context); // cell
					dL.setLayoutParams(new RelativeLayout.LayoutParams(colSize, iconTextSize));
					row.addView(dL);
					dL.setBackgroundColor(Color.TRANSPARENT);

					ImageView iconParent = new ImageView(this.context); // icon
					RelativeLayout.LayoutParams iLP = new RelativeLayout.LayoutParams(size, size);
					iconParent.setLayoutParams(iLP);
					iLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
					iLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					iconParent.setImageDrawable(iconOptions.get(count).icon);
					dL.addView(iconParent);

					TextView appNameTV = new TextView(this.context); // app name
					// The label is 70% of the icon height and placed just under the icon. For
					// example, with size 108 and density 3 it is 75 px tall, starting at 108 + 1.
					int gap = ((size) * 70 / 100);
					RelativeLayout.LayoutParams atLP = new RelativeLayout.LayoutParams(colSize, gap);
					atLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
					atLP.setMargins(0, size + (this.density / 2), 0, 0);
					appNameTV.setLayoutParams(atLP);
					appNameTV.setText(iconOptions.get(count).label);
					appNameTV.setGravity(Gravity.CENTER);
					dL.addView(appNameTV);
					LauncherUtils.styleText(appNameTV, 11, this.fontSize,
							this.textColor, this.typeface, Typeface.NORMAL);

					ImageView check = new ImageView(this.context); // check mark
					int checkSize = (size / 2);
					RelativeLayout.LayoutParams chLP = new RelativeLayout.LayoutParams(checkSize, checkSize);
					chLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// The check sits half an icon below the icon's bottom, overlapping the lower
					// part of the label. For example, with size 108 it is 54 px wide, placed at
					// 108 + 54 + 1 = 163.
					chLP.setMargins(0, size + checkSize + (this.density / 2), 0, 0);
					check.setLayoutParams(chLP);
					check.setImageResource(R.drawable.right_check);
					// `textColor` is held without "#", so it is prefixed before parsing.
					check.setColorFilter(Color.parseColor("#" + this.textColor));
					// Both package and XML name must match, because built-in packs share a package
					// and differ only by XML name.
					if (pack.equals(prefs.getIconPackName()) && category.equals(prefs.getIconpackXmlName())) {
						check.setVisibility(View.VISIBLE);
					} else {
						check.setVisibility(View.INVISIBLE);
					}
					dL.addView(check);

					dL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// `pack` and `category` are captured per cell, so each click stores
							// that cell's own identity.
							IconPackPanel.refresh(IconPackPanel.this, pack, category);
						}
					});
				}
				count++;
			}
		}

		// With no installed packs, the scroll area holds two text lines instead of a grid.
		if (iconOptions.size() == 0) {
			TextView infoTV = new TextView(this.context);
			RelativeLayout.LayoutParams iLP = new RelativeLayout.LayoutParams(this.screenWidth,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			infoTV.setLayoutParams(iLP);
			int padding = (this.screenWidth / 15);
			infoTV.setPadding(padding, padding, padding, 0);
			// The text is set from a resource string through a helper.
			m0_2.setTextFromResource(this.context, R.string.no_iconpack, infoTV);
			infoTV.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					10.0f, this.context.getResources().getDisplayMetrics()),
					0.8f);
			infoTV.setTextColor(Color.parseColor("#" + this.textColor));
			infoTV.setBackgroundColor(Color.TRANSPARENT);
			infoTV.setEllipsize(TextUtils.TruncateAt.END);
			infoTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			allPackSL.addView(infoTV);
			LauncherUtils.styleText(infoTV, 12, this.fontSize,
					this.textColor, this.typeface, Typeface.NORMAL);
			infoTV.setMaxLines(Integer.MAX_VALUE);

			TextView searchPlayStoreTV = new TextView(this.context);
			searchPlayStoreTV.setLayoutParams(iLP);
			int paddingH = (this.screenWidth / 25);
			int paddingV = (this.screenWidth / 15);
			searchPlayStoreTV.setPadding(paddingV, paddingH, paddingV, 0);
			searchPlayStoreTV.setText(this.context.getResources().getString(R.string.icon_pack));
			searchPlayStoreTV.setBackgroundColor(Color.TRANSPARENT);
			searchPlayStoreTV.setEllipsize(TextUtils.TruncateAt.END);
			searchPlayStoreTV.setMaxLines(1);
			// Underlined and bold so it reads as a link. Tapping it opens a Play Store search for
			// icon packs.
			searchPlayStoreTV.setPaintFlags(searchPlayStoreTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			searchPlayStoreTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			allPackSL.addView(searchPlayStoreTV);
			LauncherUtils.styleText(searchPlayStoreTV, 12, this.fontSize,
					this.textColor, this.typeface, Typeface.BOLD);
			searchPlayStoreTV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A device with nothing that can handle the VIEW intent only logs the
							// error.
							try {
								IconPackPanel.this.context
										.startActivity(new Intent("android.intent.action.VIEW",
												Uri.parse("https://play.google.com/store/search?q=icon%20pack&c=apps")));
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}

					});

		}

		return iconPackListLayout;
	}

	/**
	 * Shows the three built-in choices: default, white and system. The default and white packs
	 * share the launcher's package and differ by XML name. The system entry uses the "SYSTEM##"
	 * marker as its package name.
	 */
	public final RelativeLayout createIconPackRow() {
		List<IconOption> iconPackList = new ArrayList<IconOption>();
		String iconPackLabel = null;
		String iconPackXmlName = null;
		String iconPackName = null;
		Drawable icon = null;

		iconPackXmlName = "ios_appfilter";
		iconPackName = "com.alvaria.ioslauncher";
		iconPackLabel = this.context.getResources().getString(R.string.default_icon);
		icon = this.context.getResources().getDrawable(R.drawable.ic_icon_pack_ios);
		this.addIconPack(iconPackList, iconPackLabel, iconPackName, iconPackXmlName, icon);

		iconPackXmlName = "white_appfilter";
		iconPackName = "com.alvaria.ioslauncher";
		iconPackLabel = this.context.getResources().getString(R.string.white_icon);
		icon = this.context.getResources().getDrawable(R.drawable.ic_icon_pack_white);
		this.addIconPack(iconPackList, iconPackLabel, iconPackName, iconPackXmlName, icon);

		iconPackXmlName = "appfilter.xml";
		iconPackName = "SYSTEM##";
		iconPackLabel = this.context.getResources().getString(R.string.system_icon);
		icon = this.context.getResources().getDrawable(R.drawable.ic_default_icon_pack);
		this.addIconPack(iconPackList, iconPackLabel, iconPackName, iconPackXmlName, icon);

		RelativeLayout iconPackLayout = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams rLPs = new RelativeLayout.LayoutParams(
				this.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconPackLayout.setBackgroundColor(Color.TRANSPARENT);
		rLPs.setMargins(0, this.density * 3, 0, 0);
		iconPackLayout.setLayoutParams(rLPs);

		List<IconOption> iconOptions = iconPackList;

		int count = 0;
		int size = this.screenWidth / 10;

		// With three options this runs twice. `count` reaches 3 after the first row, so the second
		// row adds no cells.
		for(int i = 0; i < iconOptions.size() -1; i++) {
			LinearLayout rowLayout = new LinearLayout(this.context);
			rowLayout.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
			rowLayout.setBackgroundColor(Color.TRANSPARENT);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			iconPackLayout.addView(rowLayout);

			int colSize = this.screenWidth / 3;
			int iconGap = this.screenWidth/5;
			int iconTextSize = (iconGap + (this.density * 2));

			for (int j = 0; j < 3; j++) {
				if(count < iconOptions.size()) {
					String pack = iconOptions.get(count).packageName;
					String category = iconOptions.get(count).category;
					RelativeLayout dL = new RelativeLayout(this.context);
					dL.setLayoutParams(new RelativeLayout.LayoutParams(colSize, iconTextSize));
					rowLayout.addView(dL);
					dL.setBackgroundColor(Color.TRANSPARENT);

					ImageView iconParent = new ImageView(this.context);
					RelativeLayout.LayoutParams iLP = new RelativeLayout.LayoutParams(size, size);
					iconParent.setLayoutParams(iLP);
					iLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
					iLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					iconParent.setImageDrawable(iconOptions.get(count).icon);
					dL.addView(iconParent);

					TextView appNameTV = new TextView(this.context);
					int gap = ((size) * 70 / 100);
					RelativeLayout.LayoutParams atLP = new RelativeLayout.LayoutParams(colSize, gap);
					atLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
					atLP.setMargins(0, size + (this.density / 2), 0, 0);
					appNameTV.setLayoutParams(atLP);
					appNameTV.setText(iconOptions.get(count).label);
					appNameTV.setGravity(Gravity.CENTER);
					dL.addView(appNameTV);
					LauncherUtils.styleText(appNameTV, 11, this.fontSize,
							this.textColor, this.typeface, Typeface.NORMAL);

					ImageView check = new ImageView(this.context);
					int checkSize = (size / 2);
					RelativeLayout.LayoutParams chLP = new RelativeLayout.LayoutParams(checkSize, checkSize);
					chLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
					chLP.setMargins(0, size + checkSize + (this.density / 2), 0, 0);
					check.setLayoutParams(chLP);
					check.setImageResource(R.drawable.right_check);
					check.setColorFilter(Color.parseColor("#" + this.textColor));
					// Same selection test as the installed-pack grid: both stored values must
					// match this cell.
					if (pack.equals(prefs.getIconPackName()) && category.equals(prefs.getIconpackXmlName())) {
						check.setVisibility(View.VISIBLE);
					} else {
						check.setVisibility(View.INVISIBLE);
					}
					dL.addView(check);

					dL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IconPackPanel.refresh(IconPackPanel.this, pack, category);
						}
					});
				}
				count++;
			}
		}
		return iconPackLayout;
	}

	/**
	 * Appends one option. Labels and XML names are stored as given, with no deduplication.
	 */
	public final void addIconPack(List<IconOption> iconPackList, String iconPackLabel, String iconPackName, String iconPackXmlName, Drawable icon){
			IconOption option = new IconOption();
			option.label = iconPackLabel;
			option.packageName = iconPackName;
			option.category = iconPackXmlName;
			option.icon  = icon;

			iconPackList.add(option);
	}
}
