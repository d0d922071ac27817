/*
 * Builds the launcher's settings screen in code and removes overlays that sit on top of it.
 * buildSettingsView first picks hex theme colors from the dark-mode preference. It then creates
 * rootLayout with a header, an optional animated default-launcher prompt and a scrolling column of
 * grouped rows, each built by addSettingRow with createDivider lines between them. Those colors
 * are shared state that createSeparator and the row styling read, so buildSettingsView has to run
 * before createInfoOverlay. isTranslucent removes one attached overlay per call in a fixed order,
 * and openNotificationSettings detaches notificationRow before launching the system
 * notification-listener screen.
 */
package app.launcher.settings;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.e_2;
import androidx.fragment.app.m0_2;
import androidx.lifecycle.e0_2;


import app.drawer.LauncherUtils;
import app.drawer.TapCounter;

import base.BackHandler;
import base.BaseFragment;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

public final class SettingsPage extends BaseFragment implements BackHandler {
    /**
     * Assigned TapCounter.instance by buildSettingsView.
     */
    public TapCounter themeMode;
    /**
     * Six-digit hex colors without the leading '#', set by buildSettingsView from the dark-mode
     * preference; every use here prepends '#' before Color.parseColor. Until buildSettingsView
     * runs they are null, and parsing "#null" throws IllegalArgumentException.
     */
    public String headerColor, textColor, dividerColor;
    /**
     * rootLayout is the page root created by buildSettingsView; the other five are overlays that
     * isTranslucent (and, for notificationRow, openNotificationSettings) detach from rootLayout
     * and then set to null. infoOverlay is assigned by createInfoOverlay.
     */
    public RelativeLayout rootLayout, permissionRow, infoOverlay, notificationRow, bannerView, tipView;
    /**
     * Recomputed by buildSettingsView: true when the HOME intent resolves to a package other than
     * this app's. It decides whether the animated prompt or the empty bottom spacer is added.
     */
    public boolean showDefaultPrompt = true;

    /**
     * Always false, so this page never consumes Home.
     */
    @Override
    public final boolean onHomePressed() {return false;}

    /**
     * Sets rootLayout's background to transparent on every call, undoing the black that
     * createInfoOverlay sets. It then detaches at most one overlay, checking notificationRow,
     * permissionRow, bannerView, tipView and infoOverlay in that order. The removed field is
     * nulled, so the next call moves on to the next attached one. It returns true when something
     * was removed and false when none of the five is a child of rootLayout. Example: with tipView
     * and infoOverlay attached, the first call removes tipView, the second removes infoOverlay,
     * and the third returns false.
     */
    @Override
    public final boolean isTranslucent() {
        rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
        if (notificationRow != null && notificationRow.getParent() != null && notificationRow.getParent() == rootLayout) {
            rootLayout.removeView(notificationRow);
            notificationRow = null;
            return true;
        } else if (permissionRow != null && permissionRow.getParent() != null && permissionRow.getParent() == rootLayout) {
            rootLayout.removeView(permissionRow);
            permissionRow = null;
            return true;
        } else if (bannerView != null && bannerView.getParent() != null && bannerView.getParent() == rootLayout) {
            rootLayout.removeView(bannerView);
            bannerView = null;
            return true;
        } else if (tipView != null && tipView.getParent() != null && tipView.getParent() == rootLayout) {
            rootLayout.removeView(tipView);
            tipView = null;
            return true;
        } else if (infoOverlay != null && infoOverlay.getParent() != null && infoOverlay.getParent() == rootLayout) {
            rootLayout.removeView(infoOverlay);
            infoOverlay = null;
            return true;
        } else {
            return false;
        }
    }

    public final RelativeLayout createDivider() {
        RelativeLayout divider = new RelativeLayout(activity);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams((screenWidth * 80) / 100, 1);
        divider.setLayoutParams(dividerParams);
        dividerParams.addRule(12); // ALIGN_PARENT_BOTTOM
        divider.setX((screenWidth * 14) / 100f);
        divider.setBackgroundColor(Color.parseColor("#F0EFF5"));
        return divider;
    }

    /**
     * Builds a bar 3 px tall, as wide as the caller asks, in the theme dividerColor. dividerColor
     * must already be set by buildSettingsView; otherwise parseColor receives "#null" and throws.
     */
    public final RelativeLayout createSeparator(int width){
        RelativeLayout separator = new RelativeLayout(activity);
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(width, 3);
        separator.setLayoutParams(separatorParams);
        separator.setBackgroundColor(Color.parseColor("#" + dividerColor));
        return separator;
    }

    /**
     * Appends one horizontal row to parentView: an icon, a title and a trailing arrow, all
     * vertically centered. Height is 6% of screenHeight, and the icon and arrow are squares of
     * screenWidth/9. On a 1080 x 2340 screen that gives 140 px rows, 120 px icons and a 712 px
     * title (66% of 1080). The settingType string is the only row-specific value handed to that
     * row's SettingsClickListener.
     */
    public final void addSettingRow(LinearLayout parentView, String title, int iconRes, String settingType){
        int rowHeight = (screenHeight * 6) / 100;
        LinearLayout rowLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(screenWidth, rowHeight);
        rowLayout.setLayoutParams(rowParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        
        parentView.addView(rowLayout);
        
        int iconSize = screenWidth / 9;
        int padding = unitSize;
        
        ImageView iconView = new ImageView(activity);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconView.setLayoutParams(iconParams);
        // The margins are set after setLayoutParams, but the view holds this same params object,
        // so they still take effect at layout.
        iconParams.setMargins(padding,0,padding,0);
        // Padding on every side shrinks the drawn image inside the square; for example, a 120 px
        // box with a unitSize of 10 leaves a 100 px image.
        iconView.setPadding(padding,padding,padding,padding);
        iconView.setImageResource(iconRes);
        rowLayout.addView(iconView);
        
        TextView titleText = new TextView(activity);
        titleText.setLayoutParams(new RelativeLayout.LayoutParams((screenWidth * 66) / 100, -2));
        titleText.setText(title);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.addView(titleText);
        LauncherUtils.styleText(titleText, 16, fontSize, textColor, typeface, 0);
        
        ImageView arrowView = new ImageView(activity);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        arrowView.setLayoutParams(arrowParams);
        arrowParams.setMargins(0,0,0,0);
        arrowView.setPadding(padding,padding,padding,padding);
        // This is the same drawable the header back button uses; the header rotates it 180 degrees
        // so it points the other way.
        arrowView.setImageResource(R.drawable.setting_arrow);
        rowLayout.addView(arrowView);
        
        // Each row gets its own listener instance carrying this page and the row's key.
        rowLayout.setOnClickListener(new SettingsClickListener(this, settingType));
    }

    /**
     * Builds a full-screen black backdrop holding a centered white dialog of stacked text entries
     * with createSeparator bars between them. It stores the backdrop in infoOverlay and returns it
     * without attaching it. For a 1080 px screen: margin = 27, dialogWidth = 1080 - 180 = 900,
     * dialogMargin = 21 (21.6 truncated), and margin*3 = 81 is passed to setRoundedRectBackground.
     */
    public final RelativeLayout createInfoOverlay(){
        int margin = screenWidth/40;
        int dialogWidth = screenWidth - screenWidth/6;
        int dialogMargin = screenWidth*2/100;
        
        infoOverlay = new RelativeLayout(activity);
        infoOverlay.setLayoutParams(new RelativeLayout.LayoutParams(-1,-1));
        // Needs rootLayout from buildSettingsView; if it is null this line throws. rootLayout
        // turns black along with the overlay, and isTranslucent resets it to transparent.
        rootLayout.setBackgroundColor(Color.parseColor("#000000"));
        infoOverlay.setBackgroundColor(Color.parseColor("#000000"));
        
        // Backdrop swallows clicks
        infoOverlay.setOnClickListener(new DismissClickListener());
        
        // Info dialog content
        LinearLayout dialogLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(dialogWidth, -2);
        dialogParams.addRule(13); // CENTER_IN_PARENT
        dialogLayout.setLayoutParams(dialogParams);
        // Being clickable, the dialog consumes taps that land between its entries, so those taps
        // do not reach the backdrop's listener.
        dialogLayout.setClickable(true);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        LauncherUtils.setRoundedRectBackground(dialogLayout, "FFFFFF", "FFFFFF", 0, margin*3);
        infoOverlay.addView(dialogLayout);
        TextView firstLink = new TextView(activity);
        RelativeLayout.LayoutParams entryParams = new RelativeLayout.LayoutParams(-1, -2);
        entryParams.setMargins(dialogMargin, dialogMargin*2, dialogMargin, dialogMargin);
        firstLink.setLayoutParams(entryParams);
        entryParams.addRule(14); // CENTER_HORIZONTAL
        firstLink.setGravity(Gravity.CENTER_HORIZONTAL);
        firstLink.setText(e0_2.c("fu4Rz801qF7AnuUkOyJrhwVI471uiGO1nnsdXK+DzQjueB5jFKsroAbmVb5Jh7vmAbxjk/lewMQIJSgYZTrLQzVgFSsVCLoZMx4dqad49CA1O6KwkTZnX1PUKjW7zXtB8tDAwQ4mbXEtscPQsrQ3gnc6BRwHbrILypR0ZFLQhUs="));
        firstLink.setTextColor(Color.BLACK);
        dialogLayout.addView(firstLink);
        firstLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Any exception from building or starting the VIEW intent is printed and
                // swallowed, for example ActivityNotFoundException when no installed app handles
                // the URI. A failed tap leaves the page as it is.
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(e0_2.c("jc5ClPMBXLvK8WGcf0cqcM1DkgCed4Buinz71xJvs/5W7EpY4CXmiJ3ZO9KF++uqjzNoc0rOjce+1sKtgoZr/ktt0xXC+TNBDOOJqaWESlgIVaGvT7r9b9DiKMY0lMCc8g8YRU8fOEIFTdWLCeFOisQtGk9VmX6nV+BOuhVFhF4="))));
                }catch(Exception e){e.printStackTrace();}
            }
        });
        // Separator
        dialogLayout.addView(createSeparator(screenWidth));
        // This entry's handler passes e0_2.c the same encoded argument as the first entry's
        // handler.
        TextView secondLink = new TextView(activity);
        entryParams.setMargins(dialogMargin, dialogMargin, dialogMargin, dialogMargin);
        secondLink.setLayoutParams(entryParams);
        entryParams.addRule(14);
        secondLink.setGravity(Gravity.CENTER_HORIZONTAL);
        secondLink.setText(e0_2.c("SnUIsWkHa3X0sER4plxOtnlqQ8mGg7xR7/Rh9xwuls+iJSSalLJildnbk7vMuMT/ZcKLF9DaE4aBQT6sVXz2s8ThMCrWhblz3FR+8R62g0eVeoeUTGP0plZlU0CGQD7/3fNlQ+O9Qu6nYXhVOwnN4gGCspgYRmLq3Je2UfQrpng="));
        secondLink.setTextColor(Color.BLACK);
        dialogLayout.addView(secondLink);
        secondLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(e0_2.c("jc5ClPMBXLvK8WGcf0cqcM1DkgCed4Buinz71xJvs/5W7EpY4CXmiJ3ZO9KF++uqjzNoc0rOjce+1sKtgoZr/ktt0xXC+TNBDOOJqaWESlgIVaGvT7r9b9DiKMY0lMCc8g8YRU8fOEIFTdWLCeFOisQtGk9VmX6nV+BOuhVFhF4="))));
                }catch(Exception e){e.printStackTrace();}
            }
        });
        // Separator
        dialogLayout.addView(createSeparator(screenWidth));
        // Package name link
        TextView packageLink = new TextView(activity);
        // The package-name entry has a literal label prefix joined to an e0_2.c result.
        entryParams.setMargins(dialogMargin, dialogMargin, dialogMargin, dialogMargin);
        packageLink.setLayoutParams(entryParams);
        entryParams.addRule(14);
        packageLink.setGravity(Gravity.CENTER_HORIZONTAL);
        int configMode = LauncherUtils.DEFAULT_VALUE;
        packageLink.setText("App Package Name : " + e0_2.c("GBGrAhWTFWdXaz01McAhXRdPtjFM5JEfB398r6X84QWB9EOtPDTLeEOAmqFx8ZW9Qv/iwD41EI1ktPyEmnoFeGgHsRuBjWsfmoJOZvAL9VaXLpcSzK5W7OfD/M2DBYep8eGFXsdDrYA/Y95bM7BQlr1qGmsL45yXqaxjqtE9ZU4="));
        packageLink.setTextColor(Color.BLACK);
        dialogLayout.addView(packageLink);
        packageLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(e0_2.c("iC0i0Qc25Su4mflChkc4PGenve/oTEX1EDdVHahK7XOUjpXzjswAUpmcQrAl3sWI6gtlUm3xz71FJA2aFw7LzqxYgcqrPT2v0GO+YXZ6Z16sr595DrKLR9XAW1p+buOT/4TfC7gC074ax5kWF5dTd5tgYuAd+BvfpQTmZhfyfbU="))));
                }catch(Exception e){e.printStackTrace();}
            }
        });
        // Separator
        dialogLayout.addView(createSeparator(screenWidth));
        // This handler reuses the package-name entry's encoded argument; the fifth and sixth
        // entries each have their own.
        TextView fourthLink = new TextView(activity);
        entryParams.setMargins(dialogMargin, dialogMargin, dialogMargin, dialogMargin);
        fourthLink.setLayoutParams(entryParams);
        entryParams.addRule(14);
        fourthLink.setGravity(Gravity.CENTER_HORIZONTAL);
        fourthLink.setText(e0_2.c("Uvp2Rp2Fo5fHlWMciFHr4XwGKIvFRVBSixuRtRL65A8CZIEvXe9kyTDU5rOruhfAovvMw9qhZ8D54n2akzTFdVzNuAU/QfJxJqcFKQo0hBcr+WGrsK474dwgfLaVRnxpxaqnhL/H5mA2P+jnRMtzyI4GOmyRPy/V/jhHP1WLF4g="));
        fourthLink.setTextColor(Color.BLACK);
        dialogLayout.addView(fourthLink);
        fourthLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(e0_2.c("iC0i0Qc25Su4mflChkc4PGenve/oTEX1EDdVHahK7XOUjpXzjswAUpmcQrAl3sWI6gtlUm3xz71FJA2aFw7LzqxYgcqrPT2v0GO+YXZ6Z16sr595DrKLR9XAW1p+buOT/4TfC7gC074ax5kWF5dTd5tgYuAd+BvfpQTmZhfyfbU="))));
                }catch(Exception e){e.printStackTrace();}
            }
        });
        // Separator
        dialogLayout.addView(createSeparator(screenWidth));
        TextView fifthLink = new TextView(activity);
        entryParams.setMargins(dialogMargin, dialogMargin, dialogMargin, dialogMargin);
        fifthLink.setLayoutParams(entryParams);
        entryParams.addRule(14);
        fifthLink.setGravity(Gravity.CENTER_HORIZONTAL);
        fifthLink.setText(e0_2.c("St0CD8WTnNxA4rHsXba8W2N4Cpli3E7cxVOkJQZgp0Da+5qSYdJWZpsv5LBD3EgsRYCr6mF/6MQP2d86yP7PgIqGq7eEdABXMD3WX9vOqpnqHdwPbVC88UQrXvgp/2c5UbTVKXSUtubzCNlKrsi7iDGced0mKNAD3YfDZUWGVRg="));
        fifthLink.setTextColor(Color.BLACK);
        dialogLayout.addView(fifthLink);
        fifthLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(e0_2.c("jAbV6QzChngj/K/Kb+zlRF3p6SlJI4sTA4JXcBGbLBTUvOmbLVHZKMi9FHzX8rM80DV3U+EA2IBZXACA1fOARCaRr3zP4+ZxgdW/GWJURJJtW29hvzyjclo/+zpdhqxlCxx4wACjOzHLMEs/xdVzPT+Xas/B9MYfhPsgX+q//8c="))));
                }catch(Exception e){e.printStackTrace();}
            }
        });
        // Separator
        dialogLayout.addView(createSeparator(screenWidth));
        TextView sixthLink = new TextView(activity);
        entryParams.setMargins(dialogMargin, dialogMargin, dialogMargin, dialogMargin);
        sixthLink.setLayoutParams(entryParams);
        entryParams.addRule(14);
        sixthLink.setGravity(Gravity.CENTER_HORIZONTAL);
        sixthLink.setText(e0_2.c("TlbzBd5Yd96yi2icsA7z8CriyZP6e8QyX/miZ6c2TZeCi9wjKBhxBPdqoo85RfYojmtSSkxmzSYczkBNKBsKqBbMUH5Wh5svqvHv5WsTpE1088D+0iQ95tK1AC1U9PtWyZzAojp60a0LuD0fRwOD4oIjp6kSTFrve2NmWxSdJOs="));
        sixthLink.setTextColor(Color.BLACK);
        dialogLayout.addView(sixthLink);
        sixthLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(e0_2.c("NnIUJEF7eePRIO9CQ3Uz3o4EuMEW79XNHf2jCp7bx6xl3xROeixgMrzcwCZpbaSyDA2VN8AQnAhgbZon6ypdH/EaV3l0Ly6y0dPNx6cELA1ihTwEwKKXb60lOs0DPFSVYBp0AjVkAQdUmbF9EDdUxx9eV84znhxZ9PAy+IDLZ5M="))));
                }catch(Exception e){e.printStackTrace();}
            }
        });
        // Separator
        dialogLayout.addView(createSeparator(screenWidth));
        // Unlike the link entries, this note has PlaceholderClickListener, so a tap on it is
        // consumed and nothing happens.
        TextView noteText = new TextView(activity);
        entryParams.setMargins(dialogMargin, dialogMargin, dialogMargin, dialogMargin);
        noteText.setLayoutParams(entryParams);
        entryParams.addRule(14);
        noteText.setGravity(Gravity.CENTER_HORIZONTAL);
        noteText.setText(e0_2.c("ATEk/YnlrtrJLvzXo2kxCeNxx5hVGBk+n1nSaMmNcBq4hNGmaKMX+ZLMcGhxQqtrpjo477GGZCC7cbr9yGlMP6bD/0z3GywQvf/jleDhqLmvl9g8kpAtGYD8WU9LS39aBoVvWqjYP7PanIvFIZVLkcUTqqjhEoT6cy7Wdk7eHhs="));
        noteText.setTextColor(Color.BLACK);
        dialogLayout.addView(noteText);
        noteText.setOnClickListener(new PlaceholderClickListener());
        // Separator
        dialogLayout.addView(createSeparator(screenWidth));
        // The label joins two e0_2.c results. The handler reuses the package-name entry's
        // argument, and no separator follows this last entry.
        TextView lastLink = new TextView(activity);
        entryParams.setMargins(dialogMargin, dialogMargin, dialogMargin, dialogMargin);
        lastLink.setLayoutParams(entryParams);
        entryParams.addRule(14);
        lastLink.setGravity(Gravity.CENTER_HORIZONTAL);
        lastLink.setText(e0_2.c("NKSGx0xucV2OkXyHnoeqZiE3nisf0Jr4ycpP3o3No71w/80jfv2QOxx4u4BJmz6tdy4x7+GsR2hN6TDS+tv9yLgSJyOeZrad5l6ZrN37DvnLGl8UsFtFYDoBYP72klGxUyxWnC2bSwbNyrO6kHarILL6FNsRvKFNbqVC8Xx1oH4=") + e0_2.c("rp76NlabsauvSP4ezFJ9WgtwPPBKqvi5gxs4sJZ+nDy+WsB829uZyPhVTFE0ZVuxWxbSkCx29keRCygBDqxgOme9LNAlPTnc4quugkE40jLfcZQhr30FePxC0y4mBe3tM9AXRujp07A+dZ11G+bsRauZMsdtMY5WYFDZlHM+axE="));
        lastLink.setTextColor(Color.BLACK);
        dialogLayout.addView(lastLink);
        lastLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(e0_2.c("iC0i0Qc25Su4mflChkc4PGenve/oTEX1EDdVHahK7XOUjpXzjswAUpmcQrAl3sWI6gtlUm3xz71FJA2aFw7LzqxYgcqrPT2v0GO+YXZ6Z16sr595DrKLR9XAW1p+buOT/4TfC7gC074ax5kWF5dTd5tgYuAd+BvfpQTmZhfyfbU="))));
                }catch(Exception e){e.printStackTrace();}
            }
        });
        
        // The caller must add this view to rootLayout, both to show it and so that isTranslucent,
        // which checks getParent() == rootLayout, can find and remove it.
        return infoOverlay;
    }

    /**
     * Builds the whole page and attaches it under container. The theme colors are chosen first
     * because createSeparator, addSettingRow and the header all read them. Returns container, not
     * rootLayout.
     */
    public final View buildSettingsView() {
        init();
        
        // Theme colors
        if (prefs.isDarkMode()) {
            // Dark palette: black header, white text and #282828 separators. The light branch
            // swaps header and text colors and uses a light grey for separators.
            headerColor = "000000";
            textColor = "FFFFFF";
            dividerColor = "282828";
        } else {
            headerColor = "FFFFFF";
            textColor = "000000";
            dividerColor = "E8E8E8";
        }
        
        themeMode = TapCounter.instance;
        
        // Root container
        rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(-1,-1);
        rootLayout.setLayoutParams(rootParams);
        // RootClickListener has an empty onClick, but attaching it makes rootLayout clickable, so
        // taps on empty areas of the page stop here.
        rootLayout.setOnClickListener(new RootClickListener());
        
        // Top padding equal to the status bar height keeps the header below the status bar.
        rootLayout.setPadding(0, LauncherUtils.getStatusBarHeight(LauncherAct.current), 0, 0);
        container.addView(rootLayout);
        LauncherAct.instance.currentFragment = SettingsPage.this;
        // Check if app is default launcher
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        // resolveActivity returns the activity that would handle the HOME intent. When the user
        // has not chosen a default launcher, that is the system chooser, whose package differs
        // from this app's, so the prompt is shown.
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 65536);
        // true ^ x is simply !x. If the resolved package equals this app's package,
        // showDefaultPrompt becomes false and the spacer below is added; otherwise it is true.
        showDefaultPrompt = true ^ activity.getApplicationContext().getPackageName().equals(resolveInfo.activityInfo.packageName);
        if (!showDefaultPrompt){
            // Add spacer when already the default launcher
            LinearLayout spacerLayout = new LinearLayout(activity);
            RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(-1, -2);
            spacerParams.addRule(12); // ALIGN_PARENT_BOTTOM
            spacerLayout.setLayoutParams(spacerParams);
            rootLayout.addView(spacerLayout);
        }
        
        // Main layout
        LinearLayout mainLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(-1, -2);
        mainLayout.setBackgroundColor(Color.parseColor(e_2.newBuilder("#").append(bgColor).toString()));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainParams);
        rootLayout.addView(mainLayout);
        
        // Header
        LauncherAct activity = this.activity;
        // The header height is one eighth of the width: 135 px on a 1080 px screen. The back
        // button is a square of that size.
        int headerHeight = screenWidth / 8;
        
        LinearLayout headerLayout = new LinearLayout(activity);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, headerHeight));
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setBackgroundColor(Color.parseColor("#" + headerColor));
        mainLayout.addView(headerLayout);
        
        int padding = headerHeight / 4;
        
        // Back button
        ImageView backButton = new ImageView(activity);
        backButton.setLayoutParams(new LinearLayout.LayoutParams(headerHeight, headerHeight));
        backButton.setRotation(180f);
        backButton.setImageResource(R.drawable.setting_arrow);
        headerLayout.addView(backButton);
        backButton.setOnClickListener(new ResetStateListener());
        
        // Title
        TextView titleText = new TextView(activity);
        // The title requests screenWidth - screenWidth/12 (990 px at 1080) with weight 1. Its
        // right margin equals headerHeight, mirroring the back button's width on the left, so the
        // centered text sits in the middle of the header.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((screenWidth - screenWidth/12), headerHeight, 1.0f);
        titleParams.setMargins(0, 0, headerHeight, 0);
        titleText.setLayoutParams(titleParams);
        titleText.setText(activity.getResources().getString(R.string.settings));
        LauncherUtils.styleText(titleText, 18, fontSize, textColor, typeface, 1);
        titleText.setGravity(Gravity.CENTER);
        headerLayout.addView(titleText);
        
        titleText.setOnClickListener(new AddChildViewListener(this));
        
        // Content
        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,-2));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(contentLayout);
        
        // Default prompt section
        int promptPadding = (screenWidth/6)/6;
        if (showDefaultPrompt){
            LinearLayout promptLayout = new LinearLayout(activity);
            promptLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1,-2));
            promptLayout.setGravity(Gravity.CENTER);
            promptLayout.setPadding(0,promptPadding,0,promptPadding);
            promptLayout.setOrientation(LinearLayout.VERTICAL);
            // Grey is only the starting color; the background animator below replaces it once it
            // runs.
            promptLayout.setBackgroundColor(Color.GRAY);
            contentLayout.addView(promptLayout);
            promptLayout.setOnClickListener(new OpenHomeSettingsListener(this));
            
            TextView promptTitle = new TextView(activity);
            promptTitle.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
            promptTitle.setText(activity.getResources().getString(R.string.make_default_launcher));
            promptTitle.setTextColor(Color.RED);
            promptTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            promptTitle.setEllipsize(TextUtils.TruncateAt.END);
            promptTitle.setMaxLines(1);
            LauncherUtils.styleText(promptTitle, 12, fontSize, "FFFFFF", typeface, 1);
            promptLayout.addView(promptTitle);
            
            TextView promptDescription = new TextView(activity);
            promptDescription.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
            m0_2.setTextFromResource(activity, R.string.make_default_msg1, promptDescription);
            promptDescription.setEllipsize(TextUtils.TruncateAt.END);
            promptDescription.setMaxLines(1);
            promptDescription.setLineSpacing(TypedValue.applyDimension(1,10.0f,activity.getResources().getDisplayMetrics()),0.8f);
            promptDescription.setGravity(Gravity.CENTER);
            LauncherUtils.styleText(promptDescription, 11, fontSize, "FFFFFF", typeface,0);
            promptLayout.addView(promptDescription);
            // This overrides the earlier limit of one line, so the message wraps onto as many
            // lines as it needs.
            promptDescription.setMaxLines(Integer.MAX_VALUE);

            // Color animation
            ValueAnimator colorAnimation = ObjectAnimator.ofInt(promptLayout, "backgroundColor", Color.RED, Color.BLUE);
            colorAnimation.setDuration(3000);
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
            colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
            colorAnimation.start();
            promptLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The animator is already started before attach. After a detach, cancel leaves
                    // isStarted false, so re-attaching starts it again, and a running animator is
                    // never started twice.
                    if (!colorAnimation.isStarted()) colorAnimation.start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Cancelling on detach stops the endless animator while the prompt is not in a
                    // window.
                    colorAnimation.cancel();
                }
            });
        }
        
        // Settings scroll view
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, -1));
        scrollView.setPadding(0,0,0,0);
        // Dark mode shows headerColor (black) behind the groups; light mode uses the same #F0EFF5
        // grey as createDivider.
        if (prefs.isDarkMode()) {
            scrollView.setBackgroundColor(Color.parseColor(e_2.newBuilder("#").append(headerColor).toString()));
        } else {
            scrollView.setBackgroundColor(Color.parseColor("#F0EFF5"));
        }
        mainLayout.addView(scrollView);
        
        // Settings container
        LinearLayout settingsContainer = new LinearLayout(activity);
        settingsContainer.setLayoutParams(new LinearLayout.LayoutParams((screenWidth * 90) / 100, -2));
        settingsContainer.setOrientation(LinearLayout.VERTICAL);
        settingsContainer.setBackgroundColor(Color.TRANSPARENT);
        // A width of 90% moved right by 5% centers the column: at 1080 px it is 972 px wide
        // starting at x = 54, leaving 54 px on each side.
        settingsContainer.setX((screenWidth * 5) / 100f);
        // The top gap is 4% of the screen height, e.g. 93 px at 2340 (93.6 truncated).
        int settingsPadding = (screenHeight *4)/100;
        settingsContainer.setPadding(0,settingsPadding,0,0);
        scrollView.addView(settingsContainer);
        
        // Theme section
        LinearLayout themeSection = new LinearLayout(activity);
        themeSection.setLayoutParams(new LinearLayout.LayoutParams(screenWidth*90/100, -2));
        themeSection.setOrientation(LinearLayout.VERTICAL);
        themeSection.setBackgroundColor(Color.TRANSPARENT);
        settingsContainer.addView(themeSection);
        LauncherUtils.setRoundedRectBackground(themeSection, bgColor, "00000000", 0, 20);
        
        // Rows and dividers alternate, so a group of n rows gets n - 1 dividers and none after its
        // last row. Each key string ("THEME", "WALLPAPER", ...) is what addSettingRow hands to
        // that row's listener.
        addSettingRow(themeSection, activity.getResources().getString(R.string.themes), R.drawable.ic_default_icon_pack, "THEME");
        themeSection.addView(createDivider());
        addSettingRow(themeSection,activity.getResources().getString(R.string.wallpaper), R.drawable.setting_wallpaper, "WALLPAPER");
        themeSection.addView(createDivider());
        addSettingRow(themeSection,activity.getResources().getString(R.string.icon_pack), R.drawable.setting_icon_pack, "ICONPACK");
        
        // Notification section
        LinearLayout notificationSection = new LinearLayout(activity);
        LinearLayout.LayoutParams notificationParams = new LinearLayout.LayoutParams(screenWidth*90/100, -2);
        notificationSection.setLayoutParams(notificationParams);
        notificationSection.setOrientation(LinearLayout.VERTICAL);
        notificationSection.setBackgroundColor(Color.TRANSPARENT);
        settingsContainer.addView(notificationSection);
        // The margins are set after addView, but the view holds this same params object, so the 4%
        // top gap still applies at layout.
        notificationParams.setMargins(0, screenHeight*4/100, 0, 0);
        LauncherUtils.setRoundedRectBackground(notificationSection, bgColor, "00000000", 0, 20);
        
        addSettingRow(notificationSection, activity.getResources().getString(R.string.notification), R.drawable.setting_notification, "NOTIFICATION");
        notificationSection.addView(createDivider());
        addSettingRow(notificationSection,activity.getResources().getString(R.string.time_format), R.drawable.setting_clock, "TIME_FORMAT");
        notificationSection.addView(createDivider());
        addSettingRow(notificationSection,activity.getResources().getString(R.string.weather), R.drawable.setting_weather, "WEATHER");
        
        // Dark mode section
        LinearLayout darkModeSection = new LinearLayout(activity);
        LinearLayout.LayoutParams darkModeParams = new LinearLayout.LayoutParams(screenWidth*90/100, -2);
        darkModeSection.setLayoutParams(darkModeParams);
        darkModeSection.setOrientation(LinearLayout.VERTICAL);
        darkModeSection.setBackgroundColor(Color.TRANSPARENT);
        darkModeParams.setMargins(0, screenHeight*4/100, 0, 0);
        settingsContainer.addView(darkModeSection);
        LauncherUtils.setRoundedRectBackground(darkModeSection, bgColor, "00000000", 0, 20);
        
        addSettingRow(darkModeSection, activity.getResources().getString(R.string.dark_mode), R.drawable.ic_dark_mode, "DARKMODE");
        darkModeSection.addView(createDivider());
        addSettingRow(darkModeSection,activity.getResources().getString(R.string.restart), R.drawable.setting_restart_launcher, "RESTART");
        darkModeSection.addView(createDivider());
        addSettingRow(darkModeSection,activity.getResources().getString(R.string.reset), R.drawable.setting_reset_launcher, "RESET");
        
        // About section
        LinearLayout aboutSection = new LinearLayout(activity);
        LinearLayout.LayoutParams aboutParams = new LinearLayout.LayoutParams(screenWidth*90/100, -2);
        aboutSection.setLayoutParams(aboutParams);
        aboutSection.setOrientation(LinearLayout.VERTICAL);
        aboutSection.setBackgroundColor(Color.TRANSPARENT);
        // As the last group in the column, About also gets a bottom margin of 4% so its last row
        // does not touch the end of the scroll area.
        aboutParams.setMargins(0, screenHeight*4/100, 0, screenHeight*4/100);
        settingsContainer.addView(aboutSection);
        LauncherUtils.setRoundedRectBackground(aboutSection,bgColor,"00000000",0,20);
        
        addSettingRow(aboutSection,activity.getResources().getString(R.string.rateUs), R.drawable.setting_rateus, "RS");
        aboutSection.addView(createDivider());
        addSettingRow(aboutSection,activity.getResources().getString(R.string.feedback), R.drawable.setting_feedback, "FB");
        aboutSection.addView(createDivider());
        addSettingRow(aboutSection,activity.getResources().getString(R.string.privacy_policy), R.drawable.setting_privacy, "PP");
        aboutSection.addView(createDivider());
        addSettingRow(aboutSection,activity.getResources().getString(R.string.terms_and_conditions_setting), R.drawable.setting_termsandcondition, "TM");
        aboutSection.addView(createDivider());
        // The version label is the resource string with " 9" appended as literal text.
        addSettingRow(aboutSection,activity.getResources().getString(R.string.version_setting) + " 9", R.drawable.setting_version, "VS");
        
        return container;
    }

    /**
     * Opens the system notification-access screen, but only if some activity resolves the intent;
     * otherwise nothing happens and the row stays. The notificationRow overlay is removed first so
     * it is gone when the user returns.
     */
    public static void openNotificationSettings(SettingsPage fragment) {
        Intent intent = new Intent();
        intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With flags 0, any matching activity counts. When nothing resolves, the method returns
        // without touching notificationRow or starting anything.
        if (fragment.activity.getPackageManager().resolveActivity(intent, 0) != null) {
            // rootLayout is null-checked before removeView is called on it. The parent check means
            // only an overlay that is currently a child of rootLayout is removed and nulled.
            if (fragment.rootLayout != null && fragment.notificationRow != null && fragment.notificationRow.getParent() == fragment.rootLayout) {
                fragment.rootLayout.removeView(fragment.notificationRow);
                fragment.notificationRow = null;
            }
            fragment.activity.startActivity(intent);
        }
    }

}
