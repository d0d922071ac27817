/*
 * Adds emoji processing to a TextView by adjusting two properties of the view: its input filters
 * and its transformation method. The public helper always builds an EmojiCompatTextViewHelper.
 * Before each call, that wrapper checks androidx.emoji2.text.e_2.c() and forwards to a
 * TextViewHelperImpl only when it returns true. When enabled, the impl appends its own
 * EmojiInputFilter and wraps the transformation method in an EmojiTransformationMethod. When
 * disabled, it strips EmojiInputFilters and unwraps the method. TextViewHelperBase only fixes the
 * method set, and its own bodies throw.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import common.BadgeCounts;

public final class EmojiTextViewHelper {
   
    /**
     * Typed as the base class, so every call dispatches to the EmojiCompatTextViewHelper
     * overrides.
     */
    public final TextViewHelperBase helper;

    public EmojiTextViewHelper(TextView textView) {
        BadgeCounts.checkNotNull(textView, "textView cannot be null");
        helper = new EmojiCompatTextViewHelper(textView);
    }

    public static final class TextViewHelperImpl extends TextViewHelperBase {
   
        public final TextView textView;
        public final EmojiInputFilter filter;
        /**
         * Starts true in the constructor, so a new helper adds emoji handling on its first
         * applyFilters or wrap call.
         */
        public boolean enabled;

        public TextViewHelperImpl(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            filter = new EmojiInputFilter(textView);
        }

        @Override
        public final InputFilter[] applyFilters(InputFilter[] filters) {
            if (!enabled) {
                // Remove every emoji filter from the array
                SparseArray sparseArray = new SparseArray(1);
                // Indexes of matching filters are recorded first so the result can be sized
                // exactly; any EmojiInputFilter matches, not only this helper's own.
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] instanceof EmojiInputFilter) {
                        sparseArray.put(i, filters[i]);
                    }
                }
                // With nothing to remove, the caller's own array comes back rather than a copy.
                if (sparseArray.size() == 0) {
                    return filters;
                }
                // For filters [A, emoji, B] one index is recorded, so the result has length 2 and
                // holds [A, B] in their original order.
                InputFilter[] inputFilterArr = new InputFilter[filters.length - sparseArray.size()];
                int length = filters.length;
                int i2 = 0;
                for (int i3 = 0; i3 < length; i3++) {
                    // A negative indexOfKey means index i3 was not recorded, so that filter is
                    // kept.
                    if (sparseArray.indexOfKey(i3) < 0) {
                        inputFilterArr[i2] = filters[i3];
                        i2++;
                    }
                }
                return inputFilterArr;
            }
            // Append the emoji filter unless it is already present
            int length2 = filters.length;
            for (InputFilter inputFilter : filters) {
                // Compared by identity: only this helper's filter stops the append, so an
                // EmojiInputFilter from elsewhere does not prevent a second one being added.
                if (inputFilter == filter) {
                    return filters;
                }
            }
            // For [A, B] the result is [A, B, filter]; the emoji filter always goes last.
            InputFilter[] inputFilterArr2 = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, inputFilterArr2, 0, length2);
            inputFilterArr2[length2] = filter;
            return inputFilterArr2;
       
        }

        @Override
        public final boolean isEnabled() {
            return enabled;
        }

        @Override
        public final void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // The transformation is rewrapped or unwrapped for the new flag first, then the
            // filters are rebuilt by the same rule.
            TransformationMethod wrapTransformationMethod = wrapTransformationMethod(textView.getTransformationMethod());
            textView.setTransformationMethod(wrapTransformationMethod);
            InputFilter[] filters = textView.getFilters();
            InputFilter[] applyFilters = applyFilters(filters);
            textView.setFilters(applyFilters);
        }

        @Override
        public final void updateTransformation(boolean z) {
            // False leaves the transformation method untouched.
            if (z) {
                TransformationMethod wrapTransformationMethod = wrapTransformationMethod(textView.getTransformationMethod());
                textView.setTransformationMethod(wrapTransformationMethod);
            }
        }

        @Override
        public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            // Enabled: an EmojiTransformationMethod or PasswordTransformationMethod is returned as
            // is, so neither is double-wrapped nor is password masking wrapped; anything else is
            // wrapped. Disabled: an EmojiTransformationMethod is unwrapped to the method it holds,
            // and anything else is returned as is.
            return (enabled) ? ((transformationMethod instanceof EmojiTransformationMethod) || (transformationMethod instanceof PasswordTransformationMethod)) ? transformationMethod : new EmojiTransformationMethod(transformationMethod) : transformationMethod instanceof EmojiTransformationMethod ? ((EmojiTransformationMethod) transformationMethod).transformationMethod : transformationMethod;
       
        }

    }

    public static class TextViewHelperBase {
 
        public InputFilter[] applyFilters(InputFilter[] inputFilterArr) {
            // Throwing null raises NullPointerException, so each subclass has to override every
            // method it is called through.
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        public void setEnabled(boolean z) {
            throw null;
        }

        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            throw null;
        }

        public void updateTransformation(boolean z) {
            throw null;
        }
    }

    public final static class EmojiCompatTextViewHelper extends TextViewHelperBase {
 
        public final TextViewHelperImpl viewHelper;

        public EmojiCompatTextViewHelper(TextView textView) {
            viewHelper = new TextViewHelperImpl(textView);
        }

        @Override
        public final InputFilter[] applyFilters(InputFilter[] inputFilterArr) {
            // When e_2.c() is false, the array is passed back untouched.
            return (!isEmojiCompatUnavailable()) ? viewHelper.applyFilters(inputFilterArr) : inputFilterArr;
       
        }

        @Override
        public final boolean isEnabled() {
            return viewHelper.enabled;
        }

        @Override
        public final void setEnabled(boolean z) {
            // With e_2.c() false only the flag is stored, and the view's filters and
            // transformation are left alone until a later call runs while c() is true.
            if (isEmojiCompatUnavailable()) {
                viewHelper.enabled = z;
            } else {
                viewHelper.setEnabled(z);
            }
        }

        @Override
        public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            return (!isEmojiCompatUnavailable()) ? viewHelper.wrapTransformationMethod(transformationMethod) : transformationMethod;
       
        }

        @Override
        public final void updateTransformation(boolean z) {
            // Same steps as the impl's updateTransformation, run only when e_2.c() is true.
            if (isEmojiCompatUnavailable()){
                return;
            }
            TextViewHelperImpl impl=viewHelper;
        
            if (z) {
                TransformationMethod wrapTransformationMethod = impl.wrapTransformationMethod(impl.textView.getTransformationMethod());
                impl.textView.setTransformationMethod(wrapTransformationMethod);
            }
        
        }

        public final boolean isEmojiCompatUnavailable() {
            return !androidx.emoji2.text.e_2.c();
        }
   
    }

}
