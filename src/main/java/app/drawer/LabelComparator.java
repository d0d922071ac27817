/*
 * Orders apps by label with the default locale's Collator, not raw string comparison.
 */
package app.drawer;

import java.text.Collator;
import java.util.Comparator;

public final class LabelComparator implements Comparator<AppInfo> {

    @Override
    public final int compare(AppInfo first, AppInfo second) {
        return Collator.getInstance().compare(first.label, second.label);
    }

}
