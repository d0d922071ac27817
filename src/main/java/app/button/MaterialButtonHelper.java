/*
 * Builds the layered background drawable of a MaterialButton from the stored tint, stroke, ripple,
 * inset and shape fields, and keeps it up to date. rebuildBackground creates the layers and sets
 * them on the button. getShapeDrawable and getInnerShapeDrawable then find single layers inside
 * backgroundLayers by index, so they depend on the exact layer order rebuildBackground produces.
 * The update methods either push new values into the existing layers or rebuild them. Paths that
 * rebuild read the button's padding first and reapply it afterwards.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.alvaria.ioslauncher.R;

import k0.b0_2;
import k0.h0_2;

import app.wallpaper.f_2;
import app.wallpaper.i_2;
import app.wallpaper.l_2;

import java.util.WeakHashMap;
import androidx.core.graphics.drawable.DrawableCompat;

public final class MaterialButtonHelper {
    /**
     * Set by rebuildBackground. With USE_RIPPLE it holds the RippleDrawable itself; otherwise it
     * holds the three-layer LayerDrawable that gets wrapped in the inset. It stays null until the
     * first rebuild, and until then the lookup methods return null.
     */
    public LayerDrawable backgroundLayers;
    /**
     * Used as the ripple mask when USE_RIPPLE is set, or as the tinted top layer otherwise.
     */
    public Drawable backgroundShape;
    public boolean checkable;
    public boolean checked = false;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public i_2 shapeAppearanceModel;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int strokeWidth;
    public int cornerRadius;
    public int shadowElevation;
    public static final boolean IS_PRE_LOLLIPOP_MR1;
    public static final boolean USE_RIPPLE;
    public final MaterialButton button;
    public boolean enabled = true;
    /**
     * When true, updatePadding and the API 22 branch of updateShapeAppearance skip rebuilding the
     * background.
     */
    public boolean paddingFixed;
    public boolean useSurfaceColor;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        USE_RIPPLE = true;
        // True on API 22 and below, where updateShapeAppearance rebuilds the whole background
        // instead of updating the layers in place.
        IS_PRE_LOLLIPOP_MR1 = sdkInt <= 22;
    }

    public MaterialButtonHelper(MaterialButton button, i_2 shapeAppearanceModel) {
        this.useSurfaceColor = false;
        this.paddingFixed = false;
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    public final l_2 getInnerShapeDrawable() {
        LayerDrawable layerDrawable = this.backgroundLayers;
        // Returns the top layer of backgroundLayers: index 2 when there are three or more layers,
        // index 1 when there are exactly two. With the layouts rebuildBackground builds, both
        // cases land on backgroundShape, which is the ripple's mask layer or else the third layer.
        // Fewer than two layers gives null.
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        return this.backgroundLayers.getNumberOfLayers() > 2 ? (l_2) this.backgroundLayers.getDrawable(2) : (l_2) this.backgroundLayers.getDrawable(1);
    }

    public final f_2 getShapeDrawable(boolean z) {
        LayerDrawable layerDrawable = this.backgroundLayers;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        // In the ripple layout, layer 0 is an InsetDrawable around a two-layer LayerDrawable. z =
        // true picks its layer 0, the transparent surface-stroke shape, and z = false picks layer
        // 1, the filled and tinted shape. Without the ripple, the same indices apply directly to
        // backgroundLayers.
        if (USE_RIPPLE) {
            return (f_2) ((LayerDrawable) ((InsetDrawable) this.backgroundLayers.getDrawable(0)).getDrawable()).getDrawable(!z ? 1 : 0);
        }
        return (f_2) this.backgroundLayers.getDrawable(!z ? 1 : 0);
    }

    public final void updateShapeAppearance(i_2 shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        // On API 22 and below the background is rebuilt with the new model. The padding is read
        // before rebuildBackground and reapplied after it, because setting a new background can
        // change the view's padding.
        if (IS_PRE_LOLLIPOP_MR1 && !this.paddingFixed) {
            MaterialButton materialButton = this.button;
            WeakHashMap<View, h0_2> weakHashMap = b0_2.a;
            int paddingStart = b0_2.e_2.f(materialButton);
            int paddingTop = this.button.getPaddingTop();
            MaterialButton materialButton2 = this.button;
            int paddingEnd = b0_2.e_2.e(materialButton2);
            int paddingBottom = this.button.getPaddingBottom();
            rebuildBackground();
            b0_2.e_2.k(this.button, paddingStart, paddingTop, paddingEnd, paddingBottom);
            return;
        }
        // Otherwise the model is pushed into each existing shape layer in place. Each lookup is
        // null-checked because backgroundLayers may not have been built yet.
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getInnerShapeDrawable() != null) {
            getInnerShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * i and i2 are the new top and bottom insets. The padding shifts by the change in each inset.
     * For example, with paddingTop 16, an old insetTop of 6 and a new one of 10, the top padding
     * becomes 16 + 10 - 6 = 20. The inset fields are updated before rebuildBackground so the new
     * InsetDrawable uses them.
     */
    public final void updatePadding(int i, int i2) {
        MaterialButton materialButton = this.button;
        WeakHashMap<View, h0_2> weakHashMap = b0_2.a;
        int paddingStart = b0_2.e_2.f(materialButton);
        int paddingTop = this.button.getPaddingTop();
        MaterialButton materialButton2 = this.button;
        int paddingEnd = b0_2.e_2.e(materialButton2);
        int paddingBottom = this.button.getPaddingBottom();
        int i3 = this.insetTop;
        int i4 = this.insetBottom;
        this.insetBottom = i2;
        this.insetTop = i;
        if (!this.paddingFixed) {
            rebuildBackground();
        }
        b0_2.e_2.k(this.button, paddingStart, (paddingTop + i) - i3, paddingEnd, (paddingBottom + i2) - i4);
    }

    // Builds the layered background: stroke layer, filled shape layer and the ripple mask.
    public final void rebuildBackground() {
        Drawable background;
        MaterialButton materialButton = this.button;
        // The filled layer is tinted with backgroundTint, plus tintMode when one is set, and
        // stroked with strokeColor at strokeWidth. The second shape below has tint 0, so only its
        // stroke shows; the stroke uses colorSurface when useSurfaceColor is set and 0 otherwise.
        f_2 materialShapeDrawable = new f_2(this.shapeAppearanceModel);
        materialShapeDrawable.m(materialButton.getContext());
        DrawableCompat.setTintList(materialShapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(materialShapeDrawable, mode);
        }
        int i = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        materialShapeDrawable.r(i, colorStateList);
        f_2 materialShapeDrawable2 = new f_2(this.shapeAppearanceModel);
        materialShapeDrawable2.setTint(0);
        int i2 = this.strokeWidth;
        int resolveColor = this.useSurfaceColor ? i3.b_2.e(this.button, R.attr.colorSurface) : 0;
        materialShapeDrawable2.q(i2, resolveColor);
        if (USE_RIPPLE) {
            this.backgroundShape = new f_2(this.shapeAppearanceModel);
            DrawableCompat.setTint(this.backgroundShape, -1);
            ColorStateList validateColor = i4.b_2.a(this.rippleColor);
            // The surface-stroke shape is listed first, so the filled shape is drawn over it.
            // getShapeDrawable's indices 0 and 1 rely on this order.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable});
            int i3 = this.insetLeft;
            int i4 = this.insetTop;
            int i5 = this.insetRight;
            int i6 = this.insetBottom;
            InsetDrawable insetDrawable = new InsetDrawable((Drawable) layerDrawable, i3, i4, i5, i6);
            // backgroundShape, tinted -1 (opaque white), is the ripple mask and limits the ripple
            // to the button's shape. The ripple color is rippleColor passed through i4.b_2.a.
            RippleDrawable rippleDrawable = new RippleDrawable(validateColor, insetDrawable, this.backgroundShape);
            background = rippleDrawable;
            this.backgroundLayers = rippleDrawable;
        } else {
            // Without the ripple, backgroundShape is an i4.a_2 tinted with the ripple colors. It
            // sits as the third layer, over both shape layers.
            this.backgroundShape = new i4.a_2(this.shapeAppearanceModel);
            DrawableCompat.setTintList(this.backgroundShape, i4.b_2.a(this.rippleColor));
            this.backgroundLayers = new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable, this.backgroundShape});
            LayerDrawable layerDrawable3 = this.backgroundLayers;
            int i7 = this.insetLeft;
            int i8 = this.insetTop;
            int i9 = this.insetRight;
            int i10 = this.insetBottom;
            background = new InsetDrawable((Drawable) layerDrawable3, i7, i8, i9, i10);
        }
        materialButton.setInternalBackground(background);
        // This must run after backgroundLayers is assigned, since getShapeDrawable reads it. The
        // filled layer then gets the shadow elevation and the button's current drawable state.
        f_2 shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.n(this.shadowElevation);
            shapeDrawable.setState(this.button.getDrawableState());
        }
    }

    /**
     * Reapplies the stroke settings without rebuilding. The filled layer gets strokeWidth and
     * strokeColor. The surface-stroke layer gets the width with the surface color or 0, and it is
     * only updated when the filled layer was found.
     */
    public final void updateTintAndStroke() {
        f_2 shapeDrawable = getShapeDrawable(false);
        f_2 shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            int i = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            shapeDrawable.r(i, colorStateList);
            if (shapeDrawable2 != null) {
                int i2 = this.strokeWidth;
                int resolveColor = this.useSurfaceColor ? i3.b_2.e(this.button, R.attr.colorSurface) : 0;
                shapeDrawable2.q(i2, resolveColor);
            }
        }
    }
}
