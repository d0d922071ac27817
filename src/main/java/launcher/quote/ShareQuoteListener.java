/*
 * Shares the current quote on click. It builds a plain-text SEND intent holding the quote text,
 * then " - ", then its title. It opens a "Share via" chooser from the manager's context, then
 * hides BadgeCounts.dialogLayout if one is set.
 */
package launcher.quote;

import android.content.Intent;
import android.view.View;

import badges.BadgeCounts;

public final class ShareQuoteListener implements View.OnClickListener {

    public final QuoteManager manager;

    public ShareQuoteListener(QuoteManager quoteManager) {
        this.manager = quoteManager;
    }

    @Override
    public final void onClick(View view) {
        int quotesSeqNo = manager.quoteSource.getQuotesSeqNo();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // The quote is looked up twice at the same index; for text "Be kind" and title "Buddha"
        // the extra is "Be kind - Buddha".
        intent.putExtra("android.intent.extra.TEXT", ((Quote) BadgeCounts.quotes.get(quotesSeqNo)).text + " - " + ((Quote) BadgeCounts.quotes.get(quotesSeqNo)).title);
        manager.context.startActivity(Intent.createChooser(intent, "Share via"));
        View view2 = BadgeCounts.dialogLayout;
        if (view2 != null) {
            // 8 is View.GONE. The dialog layout is hidden as soon as the chooser starts, even if the user
            // then cancels.
            view2.setVisibility(8);
        }
    }
}
