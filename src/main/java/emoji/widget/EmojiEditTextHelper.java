/*
 * Attaches emoji handling to an EditText. The outer helper rejects a null view and builds an impl.
 * The impl's constructor registers an EmojiTextWatcher on the view and installs one
 * EmojiEditableFactory that all helpers share. The factory is created the first time it is needed
 * and reused after that.
 */
package emoji.widget;

import android.widget.EditText;

import common.BadgeCounts;

public final class EmojiEditTextHelper {
    
    public final EditTextHelperImpl mHelper;

    public EmojiEditTextHelper(EditText editText) {
        BadgeCounts.checkNotNull(editText, "editText cannot be null");
        mHelper = new EditTextHelperImpl(editText);
    }

    public static final class EditTextHelperImpl extends EditTextHelperBase {

        public final EditText editText;
    
        public final EmojiTextWatcher textWatcher;

        public EditTextHelperImpl(EditText editText) {
            this.editText = editText;
            this.textWatcher = new EmojiTextWatcher(editText);
            editText.addTextChangedListener(textWatcher);
            
            // Shared editable factory, created lazily with double-checked locking
            if(EmojiEditableFactory.instance==null){
                synchronized(EmojiEditableFactory.instanceLock){
                    if(EmojiEditableFactory.instance==null)
                    EmojiEditableFactory.instance = new EmojiEditableFactory();
                }
            }
            // Every helper installs the same static instance on its own EditText, so state kept in
            // the factory is seen by all of these views.
            editText.setEditableFactory(EmojiEditableFactory.instance);
        }
    }

    /**
     * Empty base type; it declares no methods for the impl to override.
     */
    public static class EditTextHelperBase {
     
    }
}
