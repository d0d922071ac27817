/*
 * Shows theme choices in a RecyclerView, one code-built row per IndexHolder, labeled with the
 * localized themes string plus the entry's index and a check icon shown only for the theme current
 * when the adapter was built. The index is stored as a tag on each row, and ThemeViewHolder reads
 * it back on tap. A tap shows an interstitial ad, then builds a confirmation overlay into
 * container: for the live current theme it offers a reset, for any other theme a reset or an
 * apply. The overlay is kept in dialog.overlay, which the dismiss listeners remove and clear.
 */
package app.themes;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.home.IndexHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.m0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.ArrayList;

public final class ThemeAdapter
extends RecyclerView.Adapter {
    public final Context context;
    public final String fontName;
    /**
     * Parent view that receives the confirmation overlay built on tap.
     */
    public final RelativeLayout container;
    /**
     * Set to itemWidth / 60, e.g. 18 px for a 1080 px row; used as row padding, as the gap below
     * each row and as the check icon's downward offset.
     */
    public final int padding;
    /**
     * Sets the check icon's side length to screenHeight / 20.
     */
    public final int screenHeight;
    public final int itemWidth;
    public final Typeface typeface;
    public final int textColor;
    /**
     * Supplies width, colors, typeface, the divider factory and the shared overlay field used when
     * a row is tapped.
     */
    public final ThemeDialog dialog;
    /**
     * Read from prefs once in the constructor; since it is final, check marks keep showing the
     * theme that was current when this adapter was created.
     */
    public final int selectedTheme;
    /**
     * Row order follows this list; each entry's index is both the number in the label and the
     * theme number tagged on the row.
     */
    public final ArrayList<IndexHolder> themes;

    /**
     * n is the row width and the base for padding, n10 the screen height and n11 the title text
     * color; the selected theme is read from prefsStore here.
     */
    public ThemeAdapter(Context context, ArrayList<IndexHolder> arrayList, int n, int n10, int n11, Typeface typeface, String string2, PrefsStore prefsStore, RelativeLayout relativeLayout, ThemeDialog themeDialog) {

        this.context = context;
        this.themes = arrayList;
        this.itemWidth = n;
        this.screenHeight = n10;
        this.container = relativeLayout;
        this.dialog = themeDialog;
        this.padding = n / 60;
        this.textColor = n11;
        this.typeface = typeface;
        this.fontName = string2;
        this.selectedTheme = prefsStore.getThemeNumber();
    }

    /**
     * Fills a recycled row by toggling the check, setting the label and re-tagging the row with
     * its theme number, so every visible field is reset for the new position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder a02, int n) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder)a02;

        // INVISIBLE (4) rather than GONE keeps the icon's space, so checked and unchecked rows
        // line up.
        if (this.selectedTheme == themes.get((int) n).index) {
            themeViewHolder.check.setVisibility(0);
        } else {
            themeViewHolder.check.setVisibility(4);
        }
        // For example, an entry with index 3 gets the themes string, a space and 3.
        String string2 = this.context.getResources().getString(R.string.themes) + " " + themes.get((int) n).index;

        themeViewHolder.title.setText(string2);
        // onClick casts this tag to Integer, so it must be set on every bind before the row can be
        // tapped.
        themeViewHolder.itemView.setTag(R.string.TAG_THEME_NUMBER, themes.get((int) n).index);
        View view = themeViewHolder.itemView;
        // Set to null on each bind, so no row keeps a locked tag left from an earlier position.
        view.setTag(R.string.TAG_THEME_LOCKED, null);
    }

    /**
     * Builds a row in code: a horizontal LinearLayout holding the title at child 0 and the check
     * icon at child 1; ThemeViewHolder casts the children by those positions, so the add order
     * must not change.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        // -2 is WRAP_CONTENT for the height; the bottom margin of padding spaces the rows apart.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.itemWidth, -2);
        layoutParams.setMargins(0, 0, 0, this.padding);
        linearLayout.setLayoutParams(layoutParams);
        // Orientation 0 is horizontal, and gravity 3 is LEFT.
        linearLayout.setOrientation(0);
        linearLayout.setPadding(this.padding, this.padding, this.padding, this.padding);
        linearLayout.setGravity(3);
        TextView textView = new TextView(this.context);
        // The title takes 80% of itemWidth, e.g. 864 of 1080 px, leaving the rest for the icon; -1
        // matches the row height.
        textView.setLayoutParams(new LinearLayout.LayoutParams(80 * this.itemWidth / 100, -1));
        textView.setPadding(this.padding / 2, this.padding, this.padding / 2, 0);
        textView.setGravity(3);
        textView.setBackgroundColor(0);
        LauncherUtils.styleText(textView,20,textColor, fontName, typeface,0);
        linearLayout.addView((View)textView);
        ImageView imageView = new ImageView(this.context);
        // Square icon of screenHeight / 20, e.g. 96 px on a 1920 px screen, shifted down by
        // padding.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(this.screenHeight / 20, this.screenHeight / 20);
        imageView.setLayoutParams((ViewGroup.LayoutParams)layoutParams2);
        imageView.setImageResource(R.drawable.right_check);
        imageView.setY((float)this.padding);
        layoutParams2.addRule(15);
        imageView.setColorFilter(Color.parseColor("#186dc7"));
        linearLayout.addView((View)imageView);

        return new ThemeViewHolder(linearLayout);
    }

    @Override
    public final int getItemCount() {
        return this.themes.size();
    }


    /**
     * Holds the row's title and check views and acts as the click listener for the whole row.
     */
    public final class ThemeViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener {
        public TextView title;
        public ImageView check;

        public ThemeViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            this.title = (TextView)linearLayout.getChildAt(0);
            this.check = (ImageView)linearLayout.getChildAt(1);
            linearLayout.setOnClickListener((View.OnClickListener)this);
        }

        /**
         * Reads the theme number from the row tag rather than from the adapter position, then
         * builds one of two overlays.
         */
        @Override
        public final void onClick(View view) {
            // The ad is requested on every tap, before the overlay exists.
            LauncherAct.current.showInterstitialAd();
            int n = (Integer)view.getTag(R.string.TAG_THEME_NUMBER);
            // Compares with a fresh prefs read, not selectedTheme, so the branch follows the live
            // theme even if it changed after the adapter was built.
            if (n == androidx.activity.result.AppLocator.prefs().getThemeNumber()) {
                // The tapped theme is the current one: ask whether to reset it
                int width = dialog.width;
                // Worked sizes for a dialog.width of 1080: margin 27, dialogWidth 900,
                // dialogHeight 450, topMargin 60, so the message is 90 high and the button row
                // 135.
                int margin = width / 40;
                int dialogWidth = width - width / 6;
                int dialogHeight = dialogWidth * 50 / 100;
                int topMargin = dialogWidth / 15;
                // Kept on the dialog so the dismiss listeners can find it, detach it and null the
                // field.
                dialog.overlay = new RelativeLayout(dialog.context);
                dialog.overlay.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                dialog.overlay.setBackgroundColor(Color.parseColor("#B9000000"));
                // Taps on the overlay outside the card remove it.
                dialog.overlay.setOnClickListener(new OverlayDismissListener(dialog));
                LinearLayout card = new LinearLayout(dialog.context);
                RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(dialogWidth, -2);
                // Rule 13 centers the card in the overlay.
                cardParams.addRule(13);
                card.setLayoutParams(cardParams);
                // Clickable so taps inside the card are consumed and never reach the overlay's
                // dismiss listener.
                card.setClickable(true);
                card.setBackgroundColor(-1);
                card.setOrientation(1);
                LauncherUtils.setRoundedRectBackground(card, dialog.borderColor, "FFFFFF", 0, margin * 3);
                dialog.overlay.addView(card);
                TextView titleView = new TextView(dialog.context);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(dialogWidth, -2);
                titleParams.setMargins(margin, topMargin, margin, margin);
                titleView.setLayoutParams(titleParams);
                titleParams.addRule(14);
                titleView.setGravity(1);
                m0_2.setTextFromResource(dialog.context, R.string.are_you_sure, titleView);
                LauncherUtils.styleText(titleView, 18, dialog.textScale, dialog.textColor, dialog.typeface, 1);
                titleView.setMaxLines(2);
                card.addView(titleView);
                TextView messageView = new TextView(dialog.context);
                messageView.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth, dialogHeight / 5));
                messageView.setGravity(1);
                m0_2.setTextFromResource(dialog.context, R.string.do_you_want_reset_theme, messageView);
                LauncherUtils.styleText(messageView, 14, dialog.textScale, dialog.textColor, dialog.typeface, 0);
                card.addView(messageView);
                card.addView(dialog.createDivider(dialogWidth));
                LinearLayout buttonRow = new LinearLayout(dialog.context);
                buttonRow.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight * 30 / 100));
                buttonRow.setOrientation(0);
                // Gravity 17 centers the buttons both horizontally and vertically.
                buttonRow.setGravity(17);
                buttonRow.setBackgroundColor(0);
                card.addView(buttonRow);
                // Two buttons plus the 3 px separator fill the card: 447 + 3 + 447 = 897 of 900
                // px.
                int buttonWidth = dialogWidth / 2 - 3;
                TextView noView = new TextView(dialog.context);
                RelativeLayout.LayoutParams noParams = new RelativeLayout.LayoutParams(buttonWidth, -2);
                noView.setGravity(17);
                noView.setLayoutParams(noParams);
                m0_2.setTextFromResource(dialog.context, R.string.no, noView);
                LauncherUtils.styleText(noView, 18, dialog.textScale, "0c9ef7", dialog.typeface, 0);
                buttonRow.addView(noView);
                // No has no listener of its own, so its taps fall through to this row listener,
                // which removes the overlay; taps on the separator do the same.
                buttonRow.setOnClickListener(new CancelOverlayListener(dialog));
                TextView separator = new TextView(dialog.context);
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(3, -1);
                // dividerColor is kept without a leading #, which is added here; Color.parseColor
                // throws IllegalArgumentException on text it cannot read.
                separator.setBackgroundColor(Color.parseColor(androidx.activity.e_2.newBuilder("#").append(dialog.dividerColor).toString()));
                separator.setLayoutParams(separatorParams);
                LauncherUtils.styleText(separator, 18, dialog.textScale, "0c9ef7", dialog.typeface, 0);
                buttonRow.addView(separator);
                TextView yesView = new TextView(dialog.context);
                RelativeLayout.LayoutParams yesParams = new RelativeLayout.LayoutParams(buttonWidth, -2);
                yesView.setGravity(17);
                yesView.setLayoutParams(yesParams);
                m0_2.setTextFromResource(dialog.context, R.string.yes, yesView);
                LauncherUtils.styleText(yesView, 18, dialog.textScale, "0c9ef7", dialog.typeface, 0);
                buttonRow.addView(yesView);
                // Yes has its own listener, so its taps reach ConfirmResetListener with the tapped
                // number instead of the row's cancel listener.
                yesView.setOnClickListener(new ConfirmResetListener(dialog, n));
                // The overlay becomes visible only once it is attached here, after all its
                // children are built.
                container.addView(dialog.overlay);
            } else {
                // Another theme: offer to apply it or to reset and apply it
                int width = dialog.width;
                int margin = width / 40;
                int dialogWidth = width - width / 6;
                int dialogHeight = dialogWidth * 50 / 100;
                int topMargin = dialogWidth / 15;
                dialog.overlay = new RelativeLayout(dialog.context);
                dialog.overlay.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                dialog.overlay.setBackgroundColor(Color.parseColor("#B9000000"));
                // Same outside-tap dismissal as the other branch, here through
                // CloseOverlayListener.
                dialog.overlay.setOnClickListener(new CloseOverlayListener(dialog));
                LinearLayout card = new LinearLayout(dialog.context);
                RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(dialogWidth, -2);
                cardParams.addRule(13);
                card.setLayoutParams(cardParams);
                card.setClickable(true);
                card.setBackgroundColor(-1);
                card.setOrientation(1);
                LauncherUtils.setRoundedRectBackground(card, dialog.borderColor, "FFFFFF", 0, margin * 3);
                dialog.overlay.addView(card);
                TextView titleView = new TextView(dialog.context);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(dialogWidth, -2);
                titleParams.setMargins(margin, topMargin, margin, margin);
                titleView.setLayoutParams(titleParams);
                titleParams.addRule(14);
                titleView.setGravity(1);
                m0_2.setTextFromResource(dialog.context, R.string.are_you_sure, titleView);
                LauncherUtils.styleText(titleView, 18, dialog.textScale, dialog.textColor, dialog.typeface, 1);
                titleView.setMaxLines(2);
                card.addView(titleView);
                TextView messageView = new TextView(dialog.context);
                // One params object is shared by the message, the or line and the reset-apply
                // line, each dialogHeight / 5 high (90 px for a 900 px card); editing it resizes
                // all three.
                RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight / 5);
                messageView.setLayoutParams(messageParams);
                messageView.setGravity(1);
                m0_2.setTextFromResource(dialog.context, R.string.do_you_want_apply_theme, messageView);
                LauncherUtils.styleText(messageView, 14, dialog.textScale, dialog.textColor, dialog.typeface, 0);
                card.addView(messageView);
                TextView orView = new TextView(dialog.context);
                orView.setLayoutParams(messageParams);
                orView.setGravity(1);
                orView.setText(R.string.or);
                LauncherUtils.styleText(orView, 14, dialog.textScale, dialog.textColor, dialog.typeface, 0);
                orView.setMaxLines(2);
                card.addView(orView);
                TextView resetApplyView = new TextView(dialog.context);
                resetApplyView.setLayoutParams(messageParams);
                resetApplyView.setGravity(1);
                resetApplyView.setText(R.string.resetapply);
                LauncherUtils.styleText(resetApplyView, 14, dialog.textScale, dialog.textColor, dialog.typeface, 0);
                resetApplyView.setMaxLines(2);
                card.addView(resetApplyView);
                card.addView(dialog.createDivider(dialogWidth));
                LinearLayout buttonRow = new LinearLayout(dialog.context);
                buttonRow.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight * 30 / 100));
                buttonRow.setOrientation(0);
                buttonRow.setGravity(17);
                buttonRow.setBackgroundColor(0);
                card.addView(buttonRow);
                int buttonWidth = dialogWidth / 2 - 3;
                TextView resetView = new TextView(dialog.context);
                RelativeLayout.LayoutParams resetParams = new RelativeLayout.LayoutParams(buttonWidth, -2);
                resetView.setGravity(17);
                resetView.setLayoutParams(resetParams);
                m0_2.setTextFromResource(dialog.context, R.string.reset_theme, resetView);
                LauncherUtils.styleText(resetView, 18, dialog.textScale, "0c9ef7", dialog.typeface, 0);
                buttonRow.addView(resetView);
                // Reset has no listener, so taps on it, and anywhere in the row outside Apply, go
                // to ConfirmThemeListener with the tapped number.
                buttonRow.setOnClickListener(new ConfirmThemeListener(dialog, n));
                TextView separator = new TextView(dialog.context);
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(3, -1);
                separator.setBackgroundColor(Color.parseColor(androidx.activity.e_2.newBuilder("#").append(dialog.dividerColor).toString()));
                separator.setLayoutParams(separatorParams);
                LauncherUtils.styleText(separator, 18, dialog.textScale, "0c9ef7", dialog.typeface, 0);
                buttonRow.addView(separator);
                TextView applyView = new TextView(dialog.context);
                RelativeLayout.LayoutParams applyParams = new RelativeLayout.LayoutParams(buttonWidth, -2);
                applyView.setGravity(17);
                applyView.setLayoutParams(applyParams);
                m0_2.setTextFromResource(dialog.context, R.string.apply, applyView);
                LauncherUtils.styleText(applyView, 18, dialog.textScale, "0c9ef7", dialog.typeface, 0);
                buttonRow.addView(applyView);
                // Apply's own listener consumes its taps, so only ApplyThemeListener runs for
                // them, with the same number n.
                applyView.setOnClickListener(new ApplyThemeListener(dialog, n));
                container.addView(dialog.overlay);
            }
        }
    }

}
