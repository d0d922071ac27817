package quote;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The quote card's container: LauncherAct builds its parts (a root with six content areas and the
 * share and copy buttons) and hands them over by role.
 */
public final class QuoteContainer extends RelativeLayout {
    public RelativeLayout rootLayout;
    public RelativeLayout contentA;
    public RelativeLayout contentB;
    public RelativeLayout contentC;
    public RelativeLayout contentD;
    public RelativeLayout contentE;
    public RelativeLayout contentF;
    public RelativeLayout shareButton;
    public RelativeLayout copyButton;

    public QuoteContainer(Context context) {
        super(context);
    }
}
