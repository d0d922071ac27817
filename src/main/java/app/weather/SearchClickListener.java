/*
 * Starts a weather search for the typed city, or shows a prompt for a city name when the field is
 * empty.
 */
package app.weather;

import android.content.Context;
import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alvaria.ioslauncher.R;

public final class SearchClickListener implements View.OnClickListener {
    public final WeatherFragment host;

    public SearchClickListener(WeatherFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The typed text is kept in the static WeatherFragment.unitSymbol, which WeatherTask also
        // receives.
        WeatherFragment.unitSymbol = host.cityInput.getText().toString();
        if (!WeatherFragment.unitSymbol.equals("")) {
            // Hide the soft keyboard before searching
            Activity activity = host.activity;
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = activity.getCurrentFocus();
            // When nothing holds focus, a View created here supplies the window token instead.
            inputManager.hideSoftInputFromWindow((currentFocus == null ? new View(activity) : currentFocus).getWindowToken(),
                    0);
            host.searchButton.setVisibility(8);
            host.searchPanel.setVisibility(8);
            // WeatherTask is an inner class of the fragment, so it is built through host; the
            // search controls are hidden before it starts.
            host.new WeatherTask(false, true).execute(WeatherFragment.unitSymbol);
            return;
        }
        Toast.makeText(host.activity, host.activity.getResources().getString(R.string.enterCityName), 0).show();
    }
}
