/*
 * Copies the current quote's text to the clipboard on click. It reads the quote index from the
 * manager's PrefsStore and takes that Quote from BadgeCounts.quotes. It then sets the text as the
 * primary clip, labelled "message". The R.string.copied toast is shown even when no clipboard
 * service was returned.
 */
package launcher.quote;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alvaria.ioslauncher.R;

import badges.BadgeCounts;

public final class CopyQuoteListener implements View.OnClickListener {

    public final QuoteManager manager;

    public CopyQuoteListener(QuoteManager quoteManager) {
        this.manager = quoteManager;
    }

    @Override
    public final void onClick(View view) {
        int quotesSeqNo = manager.quoteSource.getQuotesSeqNo();
        ClipboardManager clipboardManager = (ClipboardManager) manager.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The quote text is appended to a builder started from an empty string, and the result
        // becomes the clip's plain text.
        ClipData newPlainText = ClipData.newPlainText("message", androidx.activity.e_2.newBuilder("").append(
                ((Quote) BadgeCounts.quotes.get(quotesSeqNo)).text).toString());
        // getSystemService may return null, in which case the copy is skipped but the toast below
        // still appears.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(newPlainText);
        }
        Context context = manager.context;
        Toast.makeText(context, context.getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }
}
