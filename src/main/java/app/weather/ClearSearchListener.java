/*
 * Resets the search view by emptying the city field and the question and city name labels, hiding
 * the confirm panel, and showing the search button and panel again.
 */
package app.weather;

import android.view.View;

public final class ClearSearchListener implements View.OnClickListener {
    public final WeatherFragment host;

    public ClearSearchListener(WeatherFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.cityInput.setText("");
        host.confirmPanel.setVisibility(8);
        host.searchButton.setVisibility(0);
        host.searchPanel.setVisibility(0);
        host.questionView.setText("");
        host.cityNameView.setText("");
    }
}
