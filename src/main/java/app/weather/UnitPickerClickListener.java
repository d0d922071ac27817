/*
 * Opens a temperature unit chooser when the device is online: a dimmed full-screen layer holding a
 * centered white rounded box with a title and a Celsius/Fahrenheit radio group, checked from the
 * stored unit. The layer is kept in host.confirmOverlay and is added to the background layout only
 * after it is fully built. Tapping the dim area runs RemoveViewClickListener. When offline, a
 * connect-to-internet message appears as a snackbar on API 22 and above, and as a short toast
 * otherwise.
 */
package app.weather;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.m0_2;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

public final class UnitPickerClickListener implements View.OnClickListener {
    public final WeatherFragment host;

    public UnitPickerClickListener(WeatherFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (LauncherUtils.isNetworkConnected(host.activity)) {
            host.confirmOverlay = new android.widget.RelativeLayout(host.activity);
            host.confirmOverlay.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
            // The background is black with alpha D9 (217 of 255), so the screen behind shows
            // through dimly.
            host.confirmOverlay.setBackgroundColor(Color.parseColor("#D9000000"));
            host.confirmOverlay.setOnClickListener(new RemoveViewClickListener(host));

            android.widget.RelativeLayout overlayBox = new android.widget.RelativeLayout(host.activity);
            // Six fortieths of the screen width are left as margin. For example, screenWidth 1080
            // gives 1080 - 27*6 = 918 wide and 918*60/100 = 550 high.
            int boxWidth = host.screenWidth - (host.screenWidth / 40) * 6;
            int boxHeight = boxWidth * 60 / 100;
            android.widget.RelativeLayout.LayoutParams boxParams =
                    new android.widget.RelativeLayout.LayoutParams(boxWidth, boxHeight);
            overlayBox.setLayoutParams(boxParams);
            // The centering rule is added after setLayoutParams, but on the same params object, so
            // it still applies when the box is laid out.
            boxParams.addRule(13);
            // Because the box is clickable, it takes taps inside it, and they do not reach the dim
            // layer's listener.
            overlayBox.setClickable(true);
            overlayBox.setBackgroundColor(Color.WHITE);
            LauncherUtils.setRoundedRectBackground(overlayBox, "ffffff", "FFFFFF", 0, host.density * 3);
            host.confirmOverlay.addView(overlayBox);

            TextView dialogTitle = new TextView(host.activity);
            // Title height is a sixth of the box width, for example 918 / 6 = 153. Padding is a
            // fortieth of the screen width, 27 at 1080.
            dialogTitle.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, boxWidth / 6));
            m0_2.setTextFromResource(host.activity, R.string.changeUnit, dialogTitle);
            dialogTitle.setY(host.screenWidth / 35.0f);
            dialogTitle.setGravity(17);
            dialogTitle.setEllipsize(TextUtils.TruncateAt.END);
            int padding = host.screenWidth / 40;
            dialogTitle.setPadding(padding * 2, 0, padding * 2, 0);
            LauncherUtils.styleText(dialogTitle, 20, host.fontSize, "000000", host.typeface, 1);
            overlayBox.addView(dialogTitle);

            LauncherAct act = LauncherAct.launcher;
            RadioGroup radioGroup = new RadioGroup(act);
            android.widget.RadioGroup.LayoutParams radioParams =
                    new android.widget.RadioGroup.LayoutParams(boxWidth - padding * 6, boxHeight / 2);
            radioGroup.setLayoutParams(radioParams);
            radioGroup.setX(padding * 9 / 2.0f);
            radioGroup.setY(boxHeight / 2.0f - padding * 2);
            radioGroup.setBackgroundColor(0);
            overlayBox.addView(radioGroup);

            AppCompatRadioButton celsiusButton = new AppCompatRadioButton(act);
            android.widget.RadioGroup.LayoutParams itemParams =
                    new android.widget.RadioGroup.LayoutParams(-1, -2);
            // Celsius is moved down by one padding and Fahrenheit by two, which is 27 and 54 at
            // the example width.
            celsiusButton.setY(padding);
            celsiusButton.setLayoutParams(itemParams);
            celsiusButton.setText(host.activity.getResources().getString(R.string.celsius));
            celsiusButton.setPadding(0, 0, 0, 0);
            LauncherUtils.styleText(celsiusButton, 16, host.fontSize, "000000", host.typeface, 0);
            radioGroup.addView(celsiusButton);

            AppCompatRadioButton fahrenheitButton = new AppCompatRadioButton(LauncherAct.launcher);
            fahrenheitButton.setLayoutParams(new android.widget.RadioGroup.LayoutParams(-1, -2));
            fahrenheitButton.setY(padding * 4 / 2.0f);
            fahrenheitButton.setText(host.activity.getResources().getString(R.string.fahrenheit));
            fahrenheitButton.setPadding(0, 0, 0, 0);
            LauncherUtils.styleText(fahrenheitButton, 16, host.fontSize, "000000", host.typeface, 0);
            radioGroup.addView(fahrenheitButton);

            // Any stored unit other than C in any case, or a null one, checks Fahrenheit.
            boolean celsius = "C".equalsIgnoreCase(host.prefs.getTempUnit());
            if (celsius) {
                celsiusButton.setChecked(true);
                fahrenheitButton.setChecked(false);
            } else {
                celsiusButton.setChecked(false);
                fahrenheitButton.setChecked(true);
            }

            // Listeners are attached after the initial checks, so setting those states does not
            // trigger them.
            celsiusButton.setOnCheckedChangeListener(new CelsiusCheckListener(host, celsiusButton, fahrenheitButton));
            fahrenheitButton.setOnCheckedChangeListener(new FahrenheitCheckListener(host, fahrenheitButton, celsiusButton));

            int[][] states = new int[][]{
                    new int[]{-16842910},
                    new int[]{16842910}
            };
            int[] colors = new int[]{-256, -16776961};
            // The first state set in the list that matches the button's state picks the tint, and
            // both buttons share this list.
            android.content.res.ColorStateList radioTint = new android.content.res.ColorStateList(states, colors);
            fahrenheitButton.setSupportButtonTintList(radioTint);
            celsiusButton.setSupportButtonTintList(radioTint);
            host.backgroundLayout.addView(host.confirmOverlay);
        } else {
            String msg = host.activity.getResources().getString(R.string.connectToInternet);
            if (Build.VERSION.SDK_INT >= 22) {
                LauncherUtils.showSnackbar(host.activity, host.backgroundLayout, msg, host.bgColor);
            } else {
                Toast.makeText(host.activity, msg, 0).show();
            }
        }
    }
}
