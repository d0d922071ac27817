/*
 * Handles taps on settings rows. Each instance pairs a settings page with an action string fixed
 * at construction, and that string decides what a tap does. Some actions hand off to other apps
 * through intents: the system date settings, a VIEW of a URI, a mail chooser carrying device
 * details, or the store listing. Others build a modal overlay in code: a full-screen dimmed
 * RelativeLayout holding a centred rounded dialog. The overlay is stored in a field of the host
 * page and added to the page's root layout, and the listeners that close it are built with that
 * same page. The remaining actions build a panel view and pass it to LauncherUtils.showPanel, with
 * the action name as the tag.
 */
package app.launcher.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;
import app.settings.LanguageSettingsFragment;
import app.model.HomeItemLoader;
import app.themes.ThemeDialog;
import app.wallpaper2.WallpaperGridPanel;
import app.weather.WeatherFragment;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import com.alvaria.ioslauncher.notificationcount.NLService;

import iconpicker.IconPackPanel;
import iconpicker.IconRowView;

import java.util.List;

/**
 * A page and an action bound together; several instances can share one SettingsPage and therefore
 * its overlay fields.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Page that the intent and overlay branches read for activity, screen metrics, colours,
     * typeface and preferences, and whose overlay fields they overwrite.
     */
    public final SettingsPage host;
    /**
     * Selects the switch branch in onClick by exact, case-sensitive match; an unmatched string
     * reaches default and does nothing.
     */
    public final String action;

    /**
     * No checks are made here; a null action makes the string switch throw NullPointerException on
     * the first tap.
     */
    public SettingsClickListener(SettingsPage host, String action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        SettingsPage settingsPage = this.host;
        String action = this.action;
        switch (action) {
            case "TIME_FORMAT": {
                Context context = settingsPage.activity;
                try {
                    // Starts the activity only when resolveActivity finds a handler, so a device
                    // without a date settings screen gets no effect rather than
                    // ActivityNotFoundException.
                    Intent intent = new Intent("android.settings.DATE_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                        context.startActivity(intent);
                    }
                } catch (Exception ignored) {
                    // No date settings screen available
                }
                return;
            }
            case "NOTIFICATION": {
                // All dialog sizes derive from screen width alone: at 1080 px, margin is 27,
                // dialogWidth is 1080 - 180 = 900, dialogHeight is half of that (450), and
                // topMargin is 900 / 15 = 60; integer division truncates each step.
                ViewGroup rootLayout = settingsPage.rootLayout;
                int width = settingsPage.screenWidth;
                int margin = width / 40;
                int dialogWidth = width - width / 6;
                int dialogHeight = (dialogWidth * 50) / 100;
                int topMargin = dialogWidth / 15;
                // The backdrop fills the parent (-1 is MATCH_PARENT) and is stored in
                // notificationRow; the backdrop's click listener is created with the same page
                // object.
                settingsPage.notificationRow = new RelativeLayout(settingsPage.activity);
                settingsPage.notificationRow.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                // #B9000000 is black at alpha 0xB9, about 73% opaque, which dims the settings
                // behind the dialog.
                settingsPage.notificationRow.setBackgroundColor(Color.parseColor("#B9000000"));
                RelativeLayout dialog = new RelativeLayout(settingsPage.activity);
                RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
                // Rule 13 is CENTER_IN_PARENT.
                dialogParams.addRule(13);
                dialog.setLayoutParams(dialogParams);
                // Because the dialog is clickable it consumes its own taps, so only taps on the
                // dimmed area around it reach the backdrop's listener.
                dialog.setClickable(true);
                dialog.setBackgroundColor(-1);
                LauncherUtils.setRoundedRectBackground(dialog, settingsPage.bgColor, "FFFFFF", 0, margin * 3);
                settingsPage.notificationRow.addView(dialog);
                settingsPage.notificationRow.setOnClickListener(new DetachAViewListener(settingsPage));
                TextView titleView = new TextView(settingsPage.activity);
                // The title takes 60% of the dialog width (540 of 900) and wraps in height (-2 is
                // WRAP_CONTENT), which leaves the right side for the status text and the switch.
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams((dialogWidth * 60) / 100, -2);
                titleParams.setMargins(margin * 3, topMargin + margin * 3, margin, margin);
                titleView.setLayoutParams(titleParams);
                // Adding the rule after setLayoutParams still works because the view holds this
                // same params object; 15 is CENTER_VERTICAL.
                titleParams.addRule(15);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.notification, titleView);
                LauncherUtils.styleText(titleView, 16, settingsPage.fontSize, settingsPage.textColor, settingsPage.typeface, 0);
                dialog.addView(titleView);
                TextView statusView = new TextView(settingsPage.activity);
                RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(-2, -2);
                // Rule 11 is ALIGN_PARENT_RIGHT, so the status text sits at the right edge near
                // the switch; setY then places it topMargin (60 for a 900 px dialog) from the
                // dialog top through its translation.
                statusParams.setMargins(margin, topMargin + margin * 3, (margin * 3) / 2, margin);
                statusView.setLayoutParams(statusParams);
                statusView.setY(topMargin);
                statusParams.addRule(15);
                statusParams.addRule(11);
                // The text starts as the disabled label and is replaced by the enabled string
                // below when the listener check passes.
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.disabled, statusView);
                LauncherUtils.styleText(statusView, 12, settingsPage.fontSize, settingsPage.textColor, settingsPage.typeface, 0);
                dialog.addView(statusView);
                // The switch is built on LauncherAct.instance rather than the page's activity; it
                // is right-aligned, vertically centred and pulled left by one margin (27 px at
                // width 1080).
                SwitchCompat switchCompat = new SwitchCompat(LauncherAct.instance);
                RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(-2, -2);
                switchCompat.setLayoutParams(switchParams);
                switchCompat.setX(-margin);
                switchParams.addRule(15);
                switchParams.addRule(11);
                dialog.addView(switchCompat);
                Context context = settingsPage.activity;
                ComponentName componentName = new ComponentName(context, NLService.class);
                // Checked only when NLService is an enabled notification listener
                String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
                // The secure setting holds flattened component names in "package/class" form. A
                // null value or a missing entry leaves the switch off, and contains is a plain
                // substring test on that text.
                if (enabledListeners == null || !enabledListeners.contains(componentName.flattenToString())) {
                    switchCompat.setChecked(false);
                } else {
                    statusView.setText(settingsPage.activity.getResources().getString(R.string.enabled));
                    switchCompat.setChecked(true);
                }
                // -16842910 is the negated android.R.attr.state_enabled, meaning the disabled
                // state. ColorStateList uses the first state set that matches, and the empty last
                // set matches anything, so the order is disabled, then checked, then default.
                int[][] thumbStates = {new int[]{-16842910}, new int[]{android.R.attr.state_checked}, new int[0]};
                // The thumb is white in all three states.
                int[] thumbColors = {-1, Color.parseColor("#ffffff"), Color.parseColor("#ffffff")};
                int[][] trackStates = {new int[]{-16842910}, new int[]{android.R.attr.state_checked}, new int[0]};
                // The track is grey (0xFF888888) when disabled or unchecked and green (0xFF00FF00)
                // when checked.
                int[] trackColors = {-7829368, -16711936, -7829368};
                switchCompat.getThumbDrawable().setTintList(new ColorStateList(thumbStates, thumbColors));
                switchCompat.getTrackDrawable().setTintList(new ColorStateList(trackStates, trackColors));
                // The listener is attached after the setChecked calls above, so setting the
                // initial state does not fire it.
                switchCompat.setOnCheckedChangeListener(new ToggleCacheListener(settingsPage));
                // The overlay is added as the last child of rootLayout, so it draws above the
                // children added earlier.
                rootLayout.addView(settingsPage.notificationRow);
                break;
            }
            case "PP":
                try {
                    // Opens a VIEW intent on the URI parsed from e0_2.c's result for this fixed
                    // string; any failure, including having no handler, is printed and otherwise
                    // ignored.
                    Uri uri = Uri.parse(androidx.lifecycle.e0_2.c("jAbV6QzChngj/K/Kb+zlRF3p6SlJI4sTA4JXcBGbLBTUvOmbLVHZKMi9FHzX8rM80DV3U+EA2IBZXACA1fOARCaRr3zP4+ZxgdW/GWJURJJtW29hvzyjclo/+zpdhqxlCxx4wACjOzHLMEs/xdVzPT+Xas/B9MYfhPsgX+q//8c="));
                    settingsPage.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case "TM":
                try {
                    // Same flow as PP, using a different fixed string.
                    Uri uri = Uri.parse(androidx.lifecycle.e0_2.c("NnIUJEF7eePRIO9CQ3Uz3o4EuMEW79XNHf2jCp7bx6xl3xROeixgMrzcwCZpbaSyDA2VN8AQnAhgbZon6ypdH/EaV3l0Ly6y0dPNx6cELA1ihTwEwKKXb60lOs0DPFSVYBp0AjVkAQdUmbF9EDdUxx9eV84znhxZ9PAy+IDLZ5M="));
                    settingsPage.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case "FB":
                try {
                    // Version and package name are fixed literals here; they are not read from the
                    // package manager.
                    String versionCode = "9.0";
                    String packageName = "com.alvaria.ioslauncher";
                    String body;
                    // Device details appended to the feedback mail body
                    if (Build.VERSION.SDK_INT >= 28) {
                        // On SDK 28 and above the body uses HTML with </br> breaks; below 28 the
                        // else branch writes the same five detail lines separated by newlines.
                        StringBuffer htmlBuffer = new StringBuffer();
                        htmlBuffer.append("<html></br></br></br></br>---------------------------------------</br>");
                        htmlBuffer.append("Do not delete the following information. It will help us locate the problem.</br>");
                        htmlBuffer.append("---------------------------------------</br>");
                        htmlBuffer.append("Version Code: " + versionCode + "</br>");
                        htmlBuffer.append("Package Name: " + packageName + "</br>");
                        htmlBuffer.append("Phone: " + Build.MANUFACTURER + ", " + Build.MODEL + "</br>");
                        htmlBuffer.append("System Version : " + Build.VERSION.SDK_INT + "</br> </html>");
                        body = htmlBuffer.toString();
                    } else {
                        StringBuffer textBuffer = new StringBuffer();
                        textBuffer.append("\n\n\n---------------------------------------\n");
                        textBuffer.append("Do not delete the following information. It will help us locate the problem.\n");
                        textBuffer.append("---------------------------------------\n");
                        textBuffer.append("Version Code: " + versionCode + "\n");
                        textBuffer.append("Package Name: " + packageName + "\n");
                        textBuffer.append("Phone: " + Build.MANUFACTURER + ", " + Build.MODEL + "\n");
                        textBuffer.append("System Version : " + Build.VERSION.SDK_INT + "\n");
                        body = textBuffer.toString();
                    }
                    // SENDTO with a mailto: URI offers only apps that handle mail. Nothing comes
                    // before '?'; the subject is "feedback: app name", followed by the body and
                    // then a to= value taken from e0_2.c.
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    StringBuilder mailUri = new StringBuilder("mailto:?subject=");
                    mailUri.append(settingsPage.activity.getResources().getString(R.string.feedback));
                    mailUri.append(": ");
                    mailUri.append(settingsPage.activity.getResources().getString(R.string.app_name));
                    mailUri.append("&body=");
                    mailUri.append(body);
                    mailUri.append("&to=");
                    mailUri.append(androidx.lifecycle.e0_2.c("Qz4zc0nwJ8lGM9WBYUHpjCzVbNDhL2yQuHbijiRdRT+lNfOvM8pPBc/AOe3rq1fFnQKLrlAgtvmsxhh11pZzmTaR6pjHG8mSBqIeI1VC9ZCa5Dow7ACNHHPEUnJQf1mWXO/3LBXJQ9qncS0jTZV2kbOA7cgyCns+sx8OaUf1uco="));
                    intent.setData(Uri.parse(mailUri.toString()));
                    // The chooser is shown only when some activity resolves the intent; otherwise
                    // control reaches the break after the catch and nothing is shown.
                    if (settingsPage.activity.getPackageManager().resolveActivity(intent, 0) != null) {
                        LauncherAct activity = settingsPage.activity;
                        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.feedback)));
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                break;
            case "RS":
                try {
                    LauncherAct activity = settingsPage.activity;
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.alvaria.ioslauncher")));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case "RESTART": {
                // Same geometry as NOTIFICATION: a 900 by 450 dialog with a top margin of 60 at
                // width 1080.
                ViewGroup rootLayout = settingsPage.rootLayout;
                int width = settingsPage.screenWidth;
                int margin = width / 40;
                int dialogWidth = width - width / 6;
                int dialogHeight = (dialogWidth * 50) / 100;
                int topMargin = dialogWidth / 15;
                // Stored in permissionRow. The backdrop and the No button both get a
                // DetachZResetBackgroundListener built with this page.
                settingsPage.permissionRow = new RelativeLayout(settingsPage.activity);
                settingsPage.permissionRow.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                // RESTART, RESET and DARKMODE dim both rootLayout and the overlay. The listeners
                // that close these overlays are the "ResetBackground" ones, which also undo the dim.
                settingsPage.rootLayout.setBackgroundColor(Color.parseColor("#B9000000"));
                settingsPage.permissionRow.setBackgroundColor(Color.parseColor("#B9000000"));
                settingsPage.permissionRow.setOnClickListener(new DetachZResetBackgroundListener(settingsPage));
                RelativeLayout dialog = new RelativeLayout(settingsPage.activity);
                RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
                dialogParams.addRule(13);
                dialog.setLayoutParams(dialogParams);
                dialog.setClickable(true);
                dialog.setBackgroundColor(-1);
                LauncherUtils.setRoundedRectBackground(dialog, settingsPage.bgColor, "FFFFFF", 0, margin * 3);
                settingsPage.permissionRow.addView(dialog);
                TextView titleView = new TextView(settingsPage.activity);
                // Title and message are 85% of the dialog width (765 of 900). Rule 14 is
                // CENTER_HORIZONTAL, and gravity 1 centres the text within each view.
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams((dialogWidth * 85) / 100, -2);
                titleParams.setMargins(margin, topMargin, margin, margin);
                titleView.setLayoutParams(titleParams);
                titleParams.addRule(14);
                titleView.setGravity(1);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.are_you_sure, titleView);
                LauncherUtils.styleText(titleView, 18, settingsPage.fontSize, settingsPage.textColor, settingsPage.typeface, 1);
                // Text beyond two lines is cut off.
                titleView.setMaxLines(2);
                dialog.addView(titleView);
                TextView messageView = new TextView(settingsPage.activity);
                RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams((dialogWidth * 85) / 100, -2);
                messageParams.addRule(13);
                messageView.setLayoutParams(messageParams);
                messageView.setGravity(1);
                // The message is centred in the dialog by rule 13 and then lifted by one margin.
                messageView.setY(-margin);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.do_you_want_restart_launcher, messageView);
                LauncherUtils.styleText(messageView, 14, settingsPage.fontSize, settingsPage.textColor, settingsPage.typeface, 0);
                messageView.setMaxLines(2);
                dialog.addView(messageView);
                // A horizontal rule across the full dialog width, placed at 64% of its height (y =
                // 288 for a 450 px dialog).
                View separator = settingsPage.createSeparator(dialogWidth);
                separator.setY((dialogHeight * 64) / 100.0f);
                dialog.addView(separator);
                // The divider is created 36% of the dialog height long (162) and rotated 90
                // degrees so it stands upright between the buttons, with its y at 82% (369) and x
                // at 40% (360) of the dialog.
                View divider = settingsPage.createSeparator((dialogHeight * 36) / 100);
                divider.setRotation(90.0f);
                divider.setY((dialogHeight * 82) / 100.0f);
                divider.setX((dialogWidth * 40) / 100.0f);
                dialog.addView(divider);
                RelativeLayout yesButton = new RelativeLayout(settingsPage.activity);
                // Each button is half the dialog wide (450) and 8% of the screen height tall. Rule
                // 12 is ALIGN_PARENT_BOTTOM: Yes stays at the left, and No also adds
                // ALIGN_PARENT_RIGHT (11).
                RelativeLayout.LayoutParams yesParams = new RelativeLayout.LayoutParams(dialogWidth / 2, (settingsPage.screenHeight * 8) / 100);
                yesButton.setLayoutParams(yesParams);
                yesButton.setPadding(margin * 2, margin, margin * 2, margin);
                yesParams.addRule(12);
                dialog.addView(yesButton);
                TextView yesText = new TextView(settingsPage.activity);
                RelativeLayout.LayoutParams yesTextParams = new RelativeLayout.LayoutParams(-2, -2);
                yesTextParams.addRule(13);
                yesText.setLayoutParams(yesTextParams);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.yes, yesText);
                // Button labels use the fixed colour 0c9ef7 instead of the page text colour.
                LauncherUtils.styleText(yesText, 18, settingsPage.fontSize, "0c9ef7", settingsPage.typeface, 0);
                yesButton.addView(yesText);
                // RecreateActivityListener is constructed without the page.
                yesButton.setOnClickListener(new RecreateActivityListener());
                RelativeLayout noButton = new RelativeLayout(settingsPage.activity);
                RelativeLayout.LayoutParams noParams = new RelativeLayout.LayoutParams(dialogWidth / 2, (settingsPage.screenHeight * 8) / 100);
                noButton.setLayoutParams(noParams);
                noButton.setPadding(margin * 2, margin, margin * 2, margin);
                noParams.addRule(12);
                noParams.addRule(11);
                dialog.addView(noButton);
                TextView noText = new TextView(settingsPage.activity);
                RelativeLayout.LayoutParams noTextParams = new RelativeLayout.LayoutParams(-2, -2);
                noTextParams.addRule(13);
                noText.setLayoutParams(noTextParams);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.no, noText);
                LauncherUtils.styleText(noText, 18, settingsPage.fontSize, "0c9ef7", settingsPage.typeface, 0);
                noButton.addView(noText);
                // No uses the same listener class as the backdrop, so both ways of dismissing the
                // dialog go through the same code.
                noButton.setOnClickListener(new DetachZResetBackgroundListener(settingsPage));
                rootLayout.addView(settingsPage.permissionRow);
                break;
            }
            case "RESET": {
                ViewGroup rootLayout = settingsPage.rootLayout;
                int width = settingsPage.screenWidth;
                int margin = width / 40;
                int dialogWidth = width - width / 6;
                // The RESET dialog is taller: 85% of its width, which gives 765 for a 900 px
                // dialog at screen width 1080 and leaves room for a third text view.
                int dialogHeight = (dialogWidth * 85) / 100;
                int topMargin = dialogWidth / 15;
                // Stored in bannerView; the backdrop and the No button close it through
                // DetachXResetBackgroundListener.
                settingsPage.bannerView = new RelativeLayout(settingsPage.activity);
                settingsPage.bannerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                settingsPage.rootLayout.setBackgroundColor(Color.parseColor("#B9000000"));
                settingsPage.bannerView.setBackgroundColor(Color.parseColor("#B9000000"));
                settingsPage.bannerView.setOnClickListener(new DetachXResetBackgroundListener(settingsPage));
                RelativeLayout dialog = new RelativeLayout(settingsPage.activity);
                RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
                dialogParams.addRule(13);
                dialog.setLayoutParams(dialogParams);
                dialog.setClickable(true);
                dialog.setBackgroundColor(-1);
                LauncherUtils.setRoundedRectBackground(dialog, settingsPage.bgColor, "FFFFFF", 0, margin * 3);
                settingsPage.bannerView.addView(dialog);
                TextView titleView = new TextView(settingsPage.activity);
                // Title and message widths use dialogHeight (765), which equals 85% of
                // dialogWidth, the same figure the RESTART dialog computes from dialogWidth.
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(dialogHeight, -2);
                titleParams.setMargins(margin, topMargin, margin, margin);
                titleView.setLayoutParams(titleParams);
                titleParams.addRule(14);
                titleView.setGravity(1);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.are_you_sure, titleView);
                LauncherUtils.styleText(titleView, 20, settingsPage.fontSize, settingsPage.textColor, settingsPage.typeface, 1);
                dialog.addView(titleView);
                TextView messageView = new TextView(settingsPage.activity);
                RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(dialogHeight, -2);
                messageView.setLayoutParams(messageParams);
                messageParams.addRule(13);
                messageView.setGravity(1);
                // The message is centred and then lifted by five margins (135 px at width 1080),
                // leaving space for the detail text below it.
                messageView.setY(-margin * 5);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.do_you_want_reset_launcher, messageView);
                LauncherUtils.styleText(messageView, 18, settingsPage.fontSize, settingsPage.textColor, settingsPage.typeface, 0);
                messageView.setMaxLines(2);
                dialog.addView(messageView);
                TextView detailView = new TextView(settingsPage.activity);
                // The detail text spans 95% of the dialog width (855), is centred (gravity 17 is
                // CENTER), moves down 5% of the dialog height (38.25) and is cut at four lines.
                RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams((dialogWidth * 95) / 100, -2);
                detailView.setLayoutParams(detailParams);
                detailView.setY((dialogHeight * 5) / 100.0f);
                detailParams.addRule(13);
                detailView.setGravity(17);
                detailView.setPadding(margin, margin, margin, 0);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.reset_msg, detailView);
                LauncherUtils.styleText(detailView, 12, settingsPage.fontSize, settingsPage.textColor, settingsPage.typeface, 0);
                detailView.setMaxLines(4);
                dialog.addView(detailView);
                View separator = settingsPage.createSeparator(dialogWidth);
                // The separator sits at 80% of the 765 px height (612). The divider is 20% long
                // (153) and is placed at y 90% and x 42% (378).
                separator.setY((dialogHeight * 80) / 100.0f);
                dialog.addView(separator);
                View divider = settingsPage.createSeparator((dialogHeight * 20) / 100);
                divider.setRotation(90.0f);
                divider.setY((dialogHeight * 90) / 100.0f);
                divider.setX((dialogWidth * 42) / 100.0f);
                dialog.addView(divider);
                RelativeLayout yesButton = new RelativeLayout(settingsPage.activity);
                // Buttons are 20% of the dialog height (153) tall, which fills the strip below the
                // separator from 612 to 765, and are transparent (colour 0).
                RelativeLayout.LayoutParams yesParams = new RelativeLayout.LayoutParams(dialogWidth / 2, (dialogHeight * 20) / 100);
                yesButton.setLayoutParams(yesParams);
                yesButton.setPadding(margin * 2, margin, margin * 2, margin);
                yesButton.setBackgroundColor(0);
                yesParams.addRule(12);
                dialog.addView(yesButton);
                TextView yesText = new TextView(settingsPage.activity);
                RelativeLayout.LayoutParams yesTextParams = new RelativeLayout.LayoutParams(-2, -2);
                yesTextParams.addRule(13);
                yesText.setLayoutParams(yesTextParams);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.yes, yesText);
                LauncherUtils.styleText(yesText, 18, settingsPage.fontSize, "0c9ef7", settingsPage.typeface, 0);
                yesButton.addView(yesText);
                RelativeLayout noButton = new RelativeLayout(settingsPage.activity);
                RelativeLayout.LayoutParams noParams = new RelativeLayout.LayoutParams(dialogWidth / 2, (dialogHeight * 20) / 100);
                noButton.setLayoutParams(noParams);
                noButton.setPadding(margin * 2, margin, margin * 2, margin);
                noButton.setBackgroundColor(0);
                noParams.addRule(12);
                noParams.addRule(11);
                dialog.addView(noButton);
                TextView noText = new TextView(settingsPage.activity);
                RelativeLayout.LayoutParams noTextParams = new RelativeLayout.LayoutParams(-2, -2);
                noTextParams.addRule(13);
                noText.setLayoutParams(noTextParams);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.no, noText);
                LauncherUtils.styleText(noText, 18, settingsPage.fontSize, "0c9ef7", settingsPage.typeface, 0);
                noButton.addView(noText);
                // ResetDatabaseListener is constructed without the page.
                yesButton.setOnClickListener(new ResetDatabaseListener());
                noButton.setOnClickListener(new DetachXResetBackgroundListener(settingsPage));
                rootLayout.addView(settingsPage.bannerView);
                break;
            }
            case "VS":
                // registerTap on the page's themeMode decides whether this tap opens the info
                // overlay; when it returns false, the tap has no visible effect.
                if (settingsPage.themeMode.registerTap()) {
                    // Each true result adds a new overlay from createInfoOverlay to rootLayout.
                    settingsPage.rootLayout.addView(settingsPage.createInfoOverlay());
                    break;
                }
                break;
            case "DARKMODE": {
                ViewGroup rootLayout = settingsPage.rootLayout;
                int width = settingsPage.screenWidth;
                int margin = width / 40;
                int dialogWidth = width - width / 6;
                // The same 900 by 765 dialog as RESET at width 1080; unlike the other dialogs, no
                // white setBackgroundColor comes before the rounded background.
                int dialogHeight = (dialogWidth * 85) / 100;
                int topMargin = dialogWidth / 15;
                // tipView holds this overlay, and only the backdrop closes it, through
                // DetachYResetBackgroundListener.
                settingsPage.tipView = new RelativeLayout(settingsPage.activity);
                settingsPage.tipView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                settingsPage.rootLayout.setBackgroundColor(Color.parseColor("#B9000000"));
                settingsPage.tipView.setBackgroundColor(Color.parseColor("#B9000000"));
                settingsPage.tipView.setOnClickListener(new DetachYResetBackgroundListener(settingsPage));
                RelativeLayout dialog = new RelativeLayout(settingsPage.activity);
                RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
                dialogParams.addRule(13);
                dialog.setLayoutParams(dialogParams);
                dialog.setClickable(true);
                LauncherUtils.setRoundedRectBackground(dialog, settingsPage.bgColor, "FFFFFF", 0, margin * 3);
                settingsPage.tipView.addView(dialog);
                TextView titleView = new TextView(settingsPage.activity);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(dialogHeight, -2);
                titleParams.setMargins(margin, topMargin, margin, margin);
                titleView.setLayoutParams(titleParams);
                titleParams.addRule(14);
                titleView.setGravity(1);
                androidx.fragment.app.m0_2.setTextFromResource(settingsPage.activity, R.string.dark_mode, titleView);
                LauncherUtils.styleText(titleView, 20, settingsPage.fontSize, settingsPage.textColor, settingsPage.typeface, 1);
                dialog.addView(titleView);
                RadioGroup radioGroup = new RadioGroup(LauncherAct.instance);
                // The radio group is dialogWidth minus six margins wide (900 - 162 = 738) and half
                // the dialog tall (382). It is placed three margins in (81) and at 30% of the
                // height (229.5); its padding comes from dp values, so it scales with density.
                radioGroup.setLayoutParams(new RadioGroup.LayoutParams(dialogWidth - ((margin * 2) * 3), dialogHeight / 2));
                radioGroup.setPadding(DisplayUtils.dpToPx(10.0f), DisplayUtils.dpToPx(8.0f), DisplayUtils.dpToPx(8.0f), DisplayUtils.dpToPx(8.0f));
                radioGroup.setX(margin * 3);
                radioGroup.setY((dialogHeight * 30) / 100.0f);
                radioGroup.setBackgroundColor(0);
                dialog.addView(radioGroup);
                AppCompatRadioButton lightButton = new AppCompatRadioButton(LauncherAct.instance);
                lightButton.setLayoutParams(new RadioGroup.LayoutParams(-1, -2));
                lightButton.setText(settingsPage.activity.getResources().getString(R.string.light_mode));
                LauncherUtils.styleText(lightButton, 16, settingsPage.fontSize, settingsPage.textColor, settingsPage.typeface, 0);
                radioGroup.addView(lightButton);
                AppCompatRadioButton darkButton = new AppCompatRadioButton(LauncherAct.instance);
                darkButton.setLayoutParams(new RadioGroup.LayoutParams(-1, -2));
                // The dark button is moved down 4% of the dialog height (30.6) below the light
                // one.
                darkButton.setY((dialogHeight * 4) / 100.0f);
                darkButton.setText(settingsPage.activity.getResources().getString(R.string.dark_mode));
                LauncherUtils.styleText(darkButton, 16, settingsPage.fontSize, settingsPage.textColor, settingsPage.typeface, 0);
                radioGroup.addView(darkButton);
                // Both buttons are cleared first, then exactly one is checked from
                // prefs.isDarkMode(), so the group shows the saved mode.
                lightButton.setChecked(false);
                darkButton.setChecked(false);
                if (settingsPage.prefs.isDarkMode()) {
                    darkButton.setChecked(true);
                } else {
                    lightButton.setChecked(true);
                }
                // These are click listeners, not check-change listeners, so they run on user taps
                // and never on the setChecked calls above.
                lightButton.setOnClickListener(new SetLightModeListener(settingsPage));
                darkButton.setOnClickListener(new SetDarkModeListener(settingsPage));
                // Tint order: the disabled state (negated state_enabled) is yellow 0xFFFFFF00, and
                // the enabled state is blue 0xFF0000FF; the first matching set wins.
                int[][] buttonStates = {new int[]{-16842910}, new int[]{android.R.attr.state_enabled}};
                ColorStateList buttonTint = new ColorStateList(buttonStates, new int[]{-256, -16776961});
                darkButton.setSupportButtonTintList(buttonTint);
                lightButton.setSupportButtonTintList(buttonTint);
                rootLayout.addView(settingsPage.tipView);
                break;
            }
            case "THEME":
                // Each panel action builds a fresh view from a new instance and passes it with its
                // action name as the tag; return has the same effect as break, since nothing
                // follows the switch.
                LauncherUtils.showPanel(new ThemeDialog().buildThemeView(), "THEME");
                return;
            case "WEATHER":
                LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");
                return;
            case "WALLPAPER":
                LauncherUtils.showPanel(new WallpaperGridPanel().createView(), "WALLPAPER");
                return;
            case "LANGUAGE":
                LauncherUtils.showPanel(new LanguageSettingsFragment().buildView(), "LANGUAGE");
                return;
            case "ICONPACK": {
                // Builds the icon pack screen here, and init runs before any of the panel's fields
                // below are read.
                IconPackPanel iconPackPanel = new IconPackPanel();
                iconPackPanel.init();
                HomeItemLoader homeItemLoader = new HomeItemLoader();
                LauncherAct launcher = LauncherAct.instance;
                androidx.activity.result.AppLocator.prefs();
                // The list returned by HomeItemLoader.loadItems for the launcher becomes the
                // panel's iconPacks.
                iconPackPanel.iconPacks = homeItemLoader.loadItems(launcher);
                // Four colour choices as six-digit hex without '#', added in this order.
                iconPackPanel.colors.add("FF0000");
                iconPackPanel.colors.add("FFCD02");
                iconPackPanel.colors.add("0BD318");
                iconPackPanel.colors.add("ffffff");
                LauncherAct panelActivity = iconPackPanel.activity;
                RelativeLayout contentLayout = new RelativeLayout(panelActivity);
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -1);
                // The content sits below the header and status bar and above bottomInset, and
                // fills the rest of the container.
                contentParams.setMargins(0, iconPackPanel.headerHeight + iconPackPanel.statusBarHeight, 0, iconPackPanel.bottomInset);
                contentLayout.setLayoutParams(contentParams);
                iconPackPanel.container.addView(contentLayout);
                // The launcher's currentFragment is set to this panel before it is shown.
                LauncherAct.instance.currentFragment = iconPackPanel;
                LinearLayout linearLayout = new LinearLayout(iconPackPanel.activity);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                // Orientation 1 is VERTICAL: the preview goes on top, then the column of rows.
                linearLayout.setOrientation(1);
                contentLayout.addView(linearLayout);
                iconPackPanel.addHeader(iconPackPanel.activity.getResources().getString(R.string.icon_pack));
                // The back button gets iconpicker.SettingsClickListener, which is a different
                // class from this one despite the shared name.
                iconPackPanel.backButton.setOnClickListener(new iconpicker.SettingsClickListener());
                iconPackPanel.rootLayout = new RelativeLayout(iconPackPanel.activity);
                // The preview is full width and one third of the screen tall; the column added
                // below it is two thirds tall.
                RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(iconPackPanel.screenWidth, iconPackPanel.screenHeight / 3);
                iconPackPanel.rootLayout.setLayoutParams(previewParams);
                ViewGroup previewLayout = iconPackPanel.rootLayout;
                RelativeLayout iconRowHolder = new RelativeLayout(iconPackPanel.activity);
                RelativeLayout.LayoutParams holderParams = new RelativeLayout.LayoutParams(iconPackPanel.screenWidth, -1);
                iconRowHolder.setLayoutParams(holderParams);
                holderParams.addRule(14);
                LauncherAct rowActivity = iconPackPanel.activity;
                String rowColor = iconPackPanel.textColor;
                int rowWidth = iconPackPanel.screenWidth;
                List<Drawable> iconDrawables = iconPackPanel.getIconDrawables();
                // The row view receives the activity, the panel text colour, the screen width and
                // the drawables from getIconDrawables.
                iconPackPanel.iconRow = new IconRowView(rowActivity, rowColor, rowWidth, iconDrawables);
                // For width 1080 and density 27, the icon row is 810 + 81 = 891 wide, centred
                // by rule 14 (CENTER_HORIZONTAL).
                RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams((iconPackPanel.screenWidth * 3) / 4 + (iconPackPanel.density * 3), -1);
                iconPackPanel.iconRow.setLayoutParams(rowParams);
                rowParams.addRule(14);
                iconRowHolder.addView(iconPackPanel.iconRow);
                iconPackPanel.iconRow.setBackgroundColor(0);
                previewLayout.addView(iconRowHolder);
                // The preview and the column are each shifted down by 15% of the status bar
                // height.
                iconPackPanel.rootLayout.setY((iconPackPanel.statusBarHeight * 15) / 100.0f);
                linearLayout.addView(iconPackPanel.rootLayout);
                iconPackPanel.colorLayout = new LinearLayout(iconPackPanel.activity);
                RelativeLayout.LayoutParams colorParams = new RelativeLayout.LayoutParams(iconPackPanel.screenWidth, (iconPackPanel.screenHeight * 2) / 3);
                iconPackPanel.colorLayout.setLayoutParams(colorParams);
                iconPackPanel.colorLayout.setOrientation(1);
                // Explicit indices fix the order of the column: the icon pack row, then the colour
                // row, then the pack list.
                iconPackPanel.colorLayout.addView(iconPackPanel.createIconPackRow(), 0);
                iconPackPanel.colorLayout.addView(iconPackPanel.createColorRow(), 1);
                iconPackPanel.colorLayout.addView(iconPackPanel.createIconPackList(), 2);
                iconPackPanel.colorLayout.setY((iconPackPanel.statusBarHeight * 15) / 100.0f);
                linearLayout.addView(iconPackPanel.colorLayout);
                iconPackPanel.createIconPackList();
                LauncherAct loadingActivity = iconPackPanel.activity;
                // The loading view's background is "#BF" plus bgColor, i.e. that colour at
                // alpha 0xBF, so bgColor must be a six-digit hex string without '#'.
                iconPackPanel.panelLayout = LauncherUtils.createLoadingView(loadingActivity, iconPackPanel.screenWidth, iconPackPanel.density, loadingActivity.getResources().getString(R.string.please_wait), "#BF" + iconPackPanel.bgColor, "#" + iconPackPanel.textColor);
                contentLayout.addView(iconPackPanel.panelLayout);
                // Visibility 8 is GONE, so the loading view is added hidden and takes up no space.
                iconPackPanel.panelLayout.setVisibility(8);
                // The panel is shown last, after every child has been attached to its container.
                LauncherUtils.showPanel(iconPackPanel.container, "ICONPACK");
                return;
            }
            // Unknown actions end here and do nothing.
            default:
                return;
        }
    }
}
