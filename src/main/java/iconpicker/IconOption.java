/*
 * Plain holder for one icon pack cell in the picker grid.
 */
package iconpicker;

import android.graphics.drawable.Drawable;

public final class IconOption
{
    public String label;
    public String packageName;
    public Drawable icon;
    public String category;
}
