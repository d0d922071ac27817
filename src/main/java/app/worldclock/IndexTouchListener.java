/*
 * Touch handler for the letter index bar. It keeps the parent from intercepting the drag, stores
 * each event's y in the panel, and scrolls the list to the section of the letter under the finger.
 * It returns true, so it consumes every event.
 */
package app.worldclock;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public final class IndexTouchListener implements View.OnTouchListener {
    public final SearchPanel panel;
    public final List items;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                // Stops an enclosing scroller from taking the gesture; ACTION_UP hands
                // interception back.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        v.onTouchEvent(event);

        float touchY = event.getY();
        panel.touchY = touchY;

        if(items != null) {
            // Map the touch position to a letter of the index bar and scroll to its section
            int clampIndex = (int) (touchY / (panel.indexBar.getHeight() / panel.letters.size()));

            // The slot height uses integer division. For example, height 520 with 26 letters gives
            // 20 px, so y 65 selects index 3, while y -5 truncates to 0 too.
            if (!(clampIndex < 0 || clampIndex >= panel.letters.size())) {
                String key = panel.keys[clampIndex];
                int pos = panel.keyIndex.get(key);
                panel.layoutManager.scrollToPositionWithOffset(pos,0);
            }
        }

        return true;
    }

    public IndexTouchListener(SearchPanel panel, List items) {
        this.panel = panel;
        this.items = items;
    }
}
