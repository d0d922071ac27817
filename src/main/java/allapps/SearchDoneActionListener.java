/*
 * Reports the editor action as handled only for the search action; every other action falls
 * through to default handling.
 */
package allapps;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchDoneActionListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView view, int n, KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH
        return n == 3;
    }
}
