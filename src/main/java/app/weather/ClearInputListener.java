/*
 * Empties the city field, hides the clear button, and shows the search button and panel again so a
 * new city can be typed.
 */
package app.weather;

import android.view.View;

public final class ClearInputListener implements View.OnClickListener {
    public final WeatherFragment host;

    public ClearInputListener(WeatherFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.cityInput.setText("");
        host.clearButton.setVisibility(8);
        host.searchButton.setVisibility(0);
        host.searchPanel.setVisibility(0);
    }
}
