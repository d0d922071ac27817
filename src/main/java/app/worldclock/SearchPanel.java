/*
 * Holds the state of the city search panel: list widgets, the search box and the letter index.
 * IndexTouchListener writes touchY here and reads indexBar, letters, keys, keyIndex and
 * layoutManager to turn a touch on the bar into a list scroll.
 */
package app.worldclock;

import worldclock.ZoneRegistry;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.widget.customwidget.worldclock.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import badges.BadgeCounts;

public final class SearchPanel {

    public Context context;
    public ZoneRegistry headerView;
    public View divider;
    public CityAdapter adapter;
    public int startIndex;
    public int endIndex;
    public EditText searchInput;
    public ImageView clearButton;
    /**
     * Maps each index key to the adapter position that is scrolled to, with zero offset, when that
     * key's slot is touched.
     */
    public HashMap<String, Integer> keyIndex;
    public String[] keys;
    /**
     * Its size sets how many equal slots the index bar height is split into, so keys needs an
     * entry for every slot index from 0 to size minus 1.
     */
    public LinkedHashSet letters;
    public ArrayList entries;
    public LinearLayout indexBar;
    public float touchY;
    public WrapContentLinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public final ArrayList list = new ArrayList();

    public final void showKeyboard() {
        if (BadgeCounts.keyboardVisible) {
            // Does nothing when the keyboard is not flagged visible or the service is unavailable.
            InputMethodManager inputMethodManager = (InputMethodManager) LauncherAct.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(1, 0);
            }
        }
    }
}
