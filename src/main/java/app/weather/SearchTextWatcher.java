/*
 * Resets the search area of the weather fragment as soon as the user edits the search text. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package app.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {
    public final WeatherFragment owner;

    public SearchTextWatcher(WeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check is keyed on the search button being hidden, so the reset runs once. Afterwards
        // the button is visible, and later keystrokes skip the block until it is hidden again.
        if (owner.searchButton.getVisibility() != View.VISIBLE) {
            owner.confirmPanel.setVisibility(View.GONE);
            owner.searchButton.setVisibility(View.VISIBLE);
            owner.searchPanel.setVisibility(View.VISIBLE);
            owner.clearButton.setVisibility(View.GONE);
            owner.questionView.setText("");
            owner.cityNameView.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
