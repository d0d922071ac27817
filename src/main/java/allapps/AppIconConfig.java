/*
 * Mutable settings shared by the icon views and adapters; percentages are taken of width.
 */
package allapps;

import android.graphics.Typeface;

public final class AppIconConfig {
    public int width;
    public int height;
    public int iconSizePercent;

    public int badgeSizePercent;
    public int labelHeightPercent;
    public Typeface typeface;
    public int columns;
    public boolean showLabel;
    /**
     * Hex colour digits without the leading hash.
     */
    public String textColor;
    public int textSize;
}
