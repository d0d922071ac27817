/*
 * Filters the city picker as the search text changes and toggles its clear button; only
 * onTextChanged does any work.
 */
package app.worldclock;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {

    public final SearchPanel state;

    public SearchTextWatcher(SearchPanel state) {
        this.state = state;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // For non-empty text, shows the clear button and, when an adapter and entries exist,
        // rebuilds the panel's shared results list from entries.
        if(text != null && (!text.toString().isEmpty() || !text.toString().equals(""))) {
            state.clearButton.setVisibility(ImageView.VISIBLE);
            if(state.adapter != null && state.entries != null && state.entries.size() > 0) {
                String query = text.toString();
                // results is the panel's reused list and is cleared each time. The adapter then
                // points at it, so the adapter's rows follow its contents.
                ArrayList results = state.list;
                results.clear();
                if (query != null && !query.isEmpty()) {
                    for (int i = 0; i < state.entries.size(); i++) {
                        ZoneEntry zone = (ZoneEntry) state.entries.get(i);
                        // Case-insensitive substring match on the zone id, so "par" matches
                        // Europe/Paris.
                        if (zone.getZoneId().toLowerCase().contains(query.toLowerCase())) {
                            results.add(zone);
                        }
                    }
                }
                CityAdapter adapter = state.adapter;
                adapter.zones = results;
                adapter.notifyDataSetChanged();
            }
        } else {
            // GONE removes the button from layout, unlike the INVISIBLE state it starts in.
            state.clearButton.setVisibility(ImageView.GONE);
            // An emptied search lists every city again (the adapter started with entries).
            state.adapter.zones = state.entries;
            state.adapter.notifyDataSetChanged();
        }

    }
}
