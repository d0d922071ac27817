/*
 * Holds what the quote listeners share: the Context, the PrefsStore that supplies the current
 * quote index, and a HomeDatabase built from the same context. Its one method maps an author name
 * to that author's portrait drawable, with a fallback image.
 */
package launcher.quote;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alvaria.ioslauncher.R;

import app.drawer.HomeDatabase;
import app.drawer.PrefsStore;

public final class QuoteManager {

    /**
     * CopyQuoteListener and ShareQuoteListener both call getQuotesSeqNo on this to pick which
     * quote in BadgeCounts.quotes to act on.
     */
    public final PrefsStore quoteSource;
    public final Context context;
    /**
     * Set in the constructor; not final, so code holding the manager can replace it.
     */
    public HomeDatabase imageCache;

    public QuoteManager(Context context2, PrefsStore prefsStore) {
        this.context = context2;
        this.quoteSource = prefsStore;
   
        // Reads this.context, which is assigned just above, so moving this line earlier would pass
        // null.
        this.imageCache = new HomeDatabase(context);
    }

    /**
     * Names are tried in a fixed chain with equalsIgnoreCase, and the first match wins; "albert
     * einstein" therefore gets the Albert Einstein drawable. A name spelled differently, such as
     * "Martin Luther King Jr." with a trailing period or one with extra spaces, falls through to
     * R.drawable.contacts. Null falls through as well, because equalsIgnoreCase returns false for
     * null. A new author needs a branch placed before that final fallback.
     */
    public final Drawable getQuoteDrawable(String str) {
        return "A. P. J. Abdul Kalam".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_apj) : "William Shakespeare".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_william_shakespeare) : "Swami Vivekananda".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_swami_vivekanand) : "Abraham Lincoln".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_abraham_lincoln) : "Buddha".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_buddha) : "Nelson Mandela".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_nelson_mandela) : "Albert Einstein".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_albert_einstein) : "Aristotle".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_aristotle) : "Henry Ford".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_henry_ford) : "Plato".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_plato) : "Thomas Edison".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_thomas_edison) : "Oscar Wilde".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_oscar_wilde) : "Martin Luther King Jr".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_martin_luther) : "Mahatma Gandhi".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_gandhi) : "Mother Teresa".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_mother_teresa) : "Walt Whitman".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_walt_whitman) : "Stephen King".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_stephen_king) : "Napoleon Hill".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_napoleon_hill) : "Jim Rohn".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_jim_rohn) : "Robert Frost".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_robert_frost) : "Steve Jobs".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_steve_jobs) : "Benjamin Franklin".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_benjamin_franklin) : "Bruce Lee".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_bruce_lee) : "Elon Musk".equalsIgnoreCase(str) ? this.context.getResources().getDrawable(R.drawable.quote_elon_musk) : this.context.getResources().getDrawable(R.drawable.contacts);

    }
}
