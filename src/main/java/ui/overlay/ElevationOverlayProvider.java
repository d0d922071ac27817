/*
 * Tints surface-coloured backgrounds according to elevation. The constructor reads the overlay
 * switch, overlay colour, accent colour and colorSurface from the theme, along with the display
 * density. compositeOverlay blends the overlay colour into any colour that matches the surface,
 * more strongly at higher elevation. It then adds a faint accent layer if one is set and keeps the
 * caller's alpha.
 */
package ui.overlay;

import android.content.Context;
import android.graphics.Color;

import com.alvaria.ioslauncher.R;

import app.font.ThemeAttributes;
import loader.ThemeColors;
import graphics.ColorAlphaUtils;

public final class ElevationOverlayProvider {
    public static final int ACCENT_ALPHA;
    public final boolean elevationOverlayEnabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float displayDensity;

    static {
        // Evaluates to 5, the alpha given to the accent colour before compositing.
        int alpha = (int)Math.round(5.1);
        ACCENT_ALPHA = alpha;
    }

    public ElevationOverlayProvider(Context context) {
        super();
        boolean enabled = ThemeAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int overlay = ThemeColors.resolveColor(context, R.attr.elevationOverlayColor, 0);
        int accent = ThemeColors.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surface = ThemeColors.resolveColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.elevationOverlayEnabled = enabled;
        this.overlayColor = overlay;
        this.accentColor = accent;
        this.surfaceColor = surface;
        this.displayDensity = density;
    }

    public final int compositeOverlay(int color, float elevation) {
        // Colours are compared with alpha forced to 255, so a translucent surface colour still
        // matches; any other colour is returned untouched.
        if (this.elevationOverlayEnabled && ColorAlphaUtils.withAlpha(color, 255) == this.surfaceColor) {
            float fraction;
            if (!(this.displayDensity <= (float)0) && !(elevation <= (float)0)) {
                // The overlay fraction is (4.5 * ln(1 + elevation / density) + 2) / 100, capped at
                // 1. Elevation 4 at density 2 gives (4.5 * 1.099 + 2) / 100, about 0.069; zero or
                // negative elevation or density gives 0.
                fraction = Math.min(((float)4.5 * (float)Math.log1p((double)(elevation / this.displayDensity)) + (float)2) / (float)100, (float)1);
            } else {
                fraction = (float)0;
            }

            int alpha = Color.alpha(color);
            int blended = ThemeColors.blend(ColorAlphaUtils.withAlpha(color, 255), this.overlayColor, fraction);
            // The accent layer is added only when some overlay applies and the accent colour is
            // not 0.
            if (fraction > (float)0 && this.accentColor != 0) {
                blended = ColorAlphaUtils.composite(ColorAlphaUtils.withAlpha(this.accentColor, ACCENT_ALPHA), blended);
            }

            // The input's original alpha is restored on the blended result.
            color = ColorAlphaUtils.withAlpha(blended, alpha);
            return color;
        } else {
            return color;
        }
    }
}
