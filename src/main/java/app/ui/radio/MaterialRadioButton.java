/*
 * A radio button that can color its button with a four-state tint list built from theme colors.
 * The styled boolean at index 1 or setUseMaterialThemeColors switches this on. At attach time the
 * theme tint is applied only when no button tint exists, so a tint from styled index 0 takes
 * precedence. The list is built once and cached in tintList.
 */
package app.ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.lifecycle.e0_2;

import com.alvaria.ioslauncher.R;

import styling.ThemeUtils;

import app.font.ThemeResources;

import widget.CompoundButtonCompat;

import overlay.ThemeEnforcement;

import loader.ColorUtils;

public final class MaterialRadioButton extends AppCompatRadioButton {
    public static final int[][] TINT_STATES;
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeEnforcement.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs, R.attr.radioButtonStyle);
        TypedArray obtainStyledAttributes;
        Context context2 = getContext();
        obtainStyledAttributes = ThemeUtils.obtainStyledAttributes(context2, attrs, e0_2.p, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        if (obtainStyledAttributes.hasValue(0))
            CompoundButtonCompat.Tint.setButtonTintList(this, ThemeResources.readColorStateList(context2, obtainStyledAttributes, 0));
        this.useMaterialThemeColors = obtainStyledAttributes.getBoolean(1, false);
        // recycle hands the TypedArray back for reuse, so it has to come after the last read from
        // it.
        obtainStyledAttributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built lazily, once; later theme changes are not picked up because the cached list is
        // reused.
        if (this.tintList == null) {
            int colorControlActivated = ColorUtils.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = ColorUtils.getColor(this, R.attr.colorOnSurface);
            int colorSurface = ColorUtils.getColor(this, R.attr.colorSurface);
            int[][] tintStates = TINT_STATES;
            int[] tints = new int[TINT_STATES.length];
            // Entries follow TINT_STATES row order: enabled checked uses colorControlActivated at
            // full weight, enabled unchecked uses colorOnSurface at 0.54, and both disabled rows
            // use colorOnSurface at 0.38, each layered with colorSurface.
            tints[0] = ColorUtils.layer(colorSurface, colorControlActivated, 1.0f);
            tints[1] = ColorUtils.layer(colorSurface, colorOnSurface, 0.54f);
            tints[2] = ColorUtils.layer(colorSurface, colorOnSurface, 0.38f);
            tints[3] = ColorUtils.layer(colorSurface, colorOnSurface, 0.38f);
            this.tintList = new ColorStateList(tintStates, tints);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when a tint already exists, e.g. one set in the constructor from the styled
        // attribute.
        if (this.useMaterialThemeColors && CompoundButtonCompat.Tint.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean themeColors) {
        this.useMaterialThemeColors = themeColors;
        if (themeColors) {
            CompoundButtonCompat.Tint.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing false clears any button tint, including one read from attributes.
            CompoundButtonCompat.Tint.setButtonTintList(this, null);
        }
    }

    static {
        int[][] iArr = new int[4][];
        // A negative id requires the state to be absent; ColorStateList uses the first matching
        // row, so each row here pins both states explicitly.
        iArr[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_checked};
        iArr[1] = new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked};
        iArr[2] = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
        iArr[3] = new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked};
        TINT_STATES = iArr;
    }
}
