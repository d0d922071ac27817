/*
 * Mirrors the Celsius listener for the Fahrenheit radio button. When online, it sets the static
 * unit label, shows the unit text, saves the unit to preferences, reloads launcher preferences,
 * redraws the weather view and removes the confirm overlay. When offline it only shows a toast
 * asking for an internet connection.
 */
package app.weather;

import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.m0_2;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

public final class FahrenheitCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final WeatherFragment owner;
    public final AppCompatRadioButton fahrenheitButton;
    public final AppCompatRadioButton celsiusButton;

    public FahrenheitCheckListener(WeatherFragment owner, AppCompatRadioButton fahrenheitButton, AppCompatRadioButton celsiusButton) {
        this.owner = owner;
        this.fahrenheitButton = fahrenheitButton;
        this.celsiusButton = celsiusButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (LauncherUtils.isNetworkConnected(owner.activity)) {
            // The label follows the Fahrenheit button's own state, so unchecking it records "C".
            // Clearing the Celsius button keeps the pair exclusive.
            if (fahrenheitButton.isChecked()) {
                celsiusButton.setChecked(false);
                WeatherFragment.tempUnitLabel = "F";
            } else {
                WeatherFragment.tempUnitLabel = "C";
            }
            m0_2.setTextFromResource(owner.activity, R.string.fahrenheit, owner.tempUnitView);
            owner.prefs.setTempUnit(WeatherFragment.tempUnitLabel);
            LauncherAct.instance.refreshPreferences();
            WeatherFragment.refreshWeatherView(owner);
            // The overlay is removed only while it is still a child of the background layout.
            // Nulling the field stops a later event from trying to remove it again.
            if (owner.backgroundLayout != null && owner.confirmOverlay != null && owner.confirmOverlay.getParent() == owner.backgroundLayout) {
                owner.backgroundLayout.removeView(owner.confirmOverlay);
                owner.confirmOverlay = null;
            }
        } else {
            Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.connectToInternet), Toast.LENGTH_SHORT).show();
        }
    }
}
