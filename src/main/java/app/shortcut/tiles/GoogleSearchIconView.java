/*
 * Draws a search-bar style launcher tile: a rounded background, a rounded bar across the upper
 * part, a small ring of four coloured arcs with a short bar, and two lines of localized text near
 * the bottom. Geometry is in units of a fortieth of the width. The constructor and onItemChanged
 * pick a seven-colour palette by the integer in the widget config, and onDraw reads it on every
 * draw. When clicks are enabled, a tap tries to open the Google search app.
 */
package app.shortcut.tiles;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;
import model.WidgetConfig;

public final class GoogleSearchIconView extends EditableIconView implements View.OnClickListener {
    public final RectF arcBounds;
    /**
     * Rounds the bar's corners with a radius of eight units; it is set on the shared paint only
     * for the bar and cleared right after.
     */
    public final CornerPathEffect cornerEffect;
    public int colorIndex;
    public Context context;
    public final Paint paint;
    public final Path path;
    public String[] selectedColors;
    public final int unit;

    public GoogleSearchIconView(Context context, int i, int i2, int i3, WidgetConfig widgetConfig, boolean clickDisabled) {
        super(context, i, i2, i3, widgetConfig);
        this.context = context;
        // Integer width over 40; any width under 40 gives 0, and every shape collapses to nothing.
        this.unit = this.width / 40;
        this.paint = new Paint(1);
        this.path = new Path();
        this.cornerEffect = new CornerPathEffect((float) (this.unit * 8));
        this.arcBounds = new RectF();
        if (!clickDisabled) {
            setOnClickListener(this);
        }
        // bgColor must parse as an int, or NumberFormatException is thrown. An index outside
        // the list falls back to the first palette.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        // The list is rebuilt on each call, so the current dark-mode setting decides the palette.
        // Example: bgColor "1" in dark mode picks the palette whose bar is "#B600cccc", while "-1"
        // picks the first.
        List possibleColorList = getPossibleColorList();
        if (possibleColorList != null) {
            int i4 = this.colorIndex;
            if (i4 >= 0 && i4 < possibleColorList.size()) {
                this.selectedColors = (String[]) possibleColorList.get(this.colorIndex);
                return;
            }
        }
        this.selectedColors = (String[]) possibleColorList.get(0);
    }

    /**
     * Returns five palettes for the current theme, each {background, bar, text, then four arc
     * colours}; the arc colours are the same in all ten. Some dark entries use #AARRGGBB, which
     * makes their bar translucent.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> linkedList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            linkedList.add(new String[]{"#47474a", "#2e2e30", "#eeeeee", "#ea4335", "#fbbc05", "#34a853", "#4285f4"});
            linkedList.add(new String[]{"#006666", "#B600cccc", "#CCCCCC", "#ea4335", "#fbbc05", "#34a853", "#4285f4"});
            linkedList.add(new String[]{"#995c00", "#ff9900", "#CCCCCC", "#ea4335", "#fbbc05", "#34a853", "#4285f4"});
            linkedList.add(new String[]{"#b30047", "#ff80b3", "#CCCCCC", "#ea4335", "#fbbc05", "#34a853", "#4285f4"});
            linkedList.add(new String[]{"#b3b300", "#80e6e600", "#CCCCCC", "#ea4335", "#fbbc05", "#34a853", "#4285f4"});
        } else {
            linkedList.add(new String[]{"#E2E5DE", "#ffffff", "#1a1a1a", "#ea4335", "#fbbc05", "#34a853", "#4285f4"});
            linkedList.add(new String[]{"#b3ffff", "#00cccc", "#1a1a1a", "#ea4335", "#fbbc05", "#34a853", "#4285f4"});
            linkedList.add(new String[]{"#ffcc80", "#ff9900", "#1a1a1a", "#ea4335", "#fbbc05", "#34a853", "#4285f4"});
            linkedList.add(new String[]{"#ff80b3", "#b30047", "#1a1a1a", "#ea4335", "#fbbc05", "#34a853", "#4285f4"});
            linkedList.add(new String[]{"#ffff80", "#e6e600", "#1a1a1a", "#ea4335", "#fbbc05", "#34a853", "#4285f4"});
        }
        return linkedList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Same selection as the constructor, so the next onDraw uses the new index and the current
        // theme.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List possibleColorList = getPossibleColorList();
        if (possibleColorList != null) {
            int i = this.colorIndex;
            if (i >= 0 && i < possibleColorList.size()) {
                this.selectedColors = (String[]) possibleColorList.get(this.colorIndex);
                return;
            }
        }
        this.selectedColors = (String[]) possibleColorList.get(0);
    }

    @Override
    public final void onClick(View view) {
        Context ctx = this.context;
        try {
            // Tries the explicit launcher intent first, then the package's own launch intent. If
            // both fail, the click does nothing. FLAG_ACTIVITY_NEW_TASK lets
            // the start work from a non-activity context.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setComponent(new ComponentName("com.google.android.googlequicksearchbox", null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent launchIntentForPackage = ctx.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(launchIntentForPackage);
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        this.iconPaint.setColor(Color.parseColor(this.selectedColors[0]));
        this.iconRect.set(this.padding, this.padding, (float) this.innerWidth, (float) this.innerHeight);
        RectF rectF = this.iconRect;
        float f = this.cornerRadius;
        canvas.drawRoundRect(rectF, f, f, this.iconPaint);
        // The bar path starts midway along its top edge, so all four corners are joins that the
        // corner effect can round. With width 200 (unit 5) the bar spans x 30 to 170 and y 35 to
        // 100.
        this.paint.setPathEffect(this.cornerEffect);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor(this.selectedColors[1]));
        this.path.reset();
        this.path.moveTo((float) (this.unit * 20), (float) (this.unit * 7));
        this.path.lineTo((float) (this.width - (this.unit * 6)), (float) (this.unit * 7));
        this.path.lineTo((float) (this.width - (this.unit * 6)), (float) (this.unit * 20));
        this.path.lineTo((float) (this.unit * 6), (float) (this.unit * 20));
        this.path.lineTo((float) (this.unit * 6), (float) (this.unit * 7));
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        // Cleared so the arcs and line below keep sharp strokes.
        this.paint.setPathEffect(null);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((float) this.unit);
        // The mark sits in the square from 11 to 16 units, centred at 13.5 units; with unit 5 that
        // is 55 to 80 px, drawn with a 5 px stroke.
        this.arcBounds.set((float) (this.unit * 11), (float) (this.unit * 11), (float) (this.unit * 16), (float) (this.unit * 16));
        this.paint.setColor(Color.parseColor(this.selectedColors[3]));
        // Negative sweeps run counter-clockwise: 310° back to 210°, 210° to 150°, 150° to 50°,
        // then 50° to 0°.
        canvas.drawArc(this.arcBounds, 310.0f, -100.0f, false, this.paint);
        this.paint.setColor(Color.parseColor(this.selectedColors[4]));
        canvas.drawArc(this.arcBounds, 210.0f, -60.0f, false, this.paint);
        this.paint.setColor(Color.parseColor(this.selectedColors[5]));
        canvas.drawArc(this.arcBounds, 150.0f, -100.0f, false, this.paint);
        this.paint.setColor(Color.parseColor(this.selectedColors[6]));
        canvas.drawArc(this.arcBounds, 50.0f, -50.0f, false, this.paint);
        // Drawn in the fourth arc colour along y 13.5 units, from 16.5 units, just outside the
        // ring's right edge, in to 14 units near the centre.
        canvas.drawLine(((float) this.unit) * 16.5f, ((float) this.unit) * 13.5f, ((float) this.unit) * 14.0f, ((float) this.unit) * 13.5f, this.paint);
        this.paint.setColor(Color.parseColor(this.selectedColors[2]));
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextSize((float) (this.unit * 5));
        this.paint.setTextAlign(Paint.Align.LEFT);
        // A horizontal path along the bottom edge, starting eight units in; the negative vertical
        // offsets lift the text above it. With height 200 and unit 5, the first string's baseline
        // is at y 165 and the second's at y 135, so the second line sits above the first.
        this.path.reset();
        this.path.moveTo((float) (this.unit * 8), (float) this.height);
        this.path.lineTo((float) this.width, (float) this.height);
        String string = this.context.getResources().getString(R.string.google);
        String string2 = this.context.getResources().getString(R.string.search);
        canvas.drawTextOnPath(string, this.path, 0.0f, (float) (-this.unit * 7), this.paint);
        canvas.drawTextOnPath(string2, this.path, 0.0f, (float) (-this.unit * 13), this.paint);
        // Drawn last so it stays on top of everything else.
        setRemoveIconOnCanvas(canvas);
    }
}
