/*
 * Draws a launcher tile as a round icon: a rounded background, an outer ring, a filled inner disc
 * and a four-colour arc, all sized in units of a fortieth of the width. The constructor and
 * onItemChanged pick a three-colour palette from getPossibleColorList by the integer stored in the
 * widget config, and onDraw reads that palette on every draw. When clicks are enabled, a tap tries
 * to open the Google search app.
 */
package app.shortcut.tiles;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;
import model.WidgetConfig;

public final class ChromeIconView extends EditableIconView implements View.OnClickListener {
    /**
     * Square of side ten units centred on (width/2, width/2), reused on each draw for all four
     * arcs.
     */
    public final RectF arcBounds;
    public int colorIndex;
    public Context context;
    /**
     * Fixed arc colours, one per arc; unlike the palette they change with neither theme nor index.
     */
    public String[] defaultColors = {"#ea4335", "#fbbc05", "#34a853", "#4285f4"};
    public final Paint paint;
    public final Path path;
    public String[] selectedColors;
    /**
     * Width over 40 with integer division: a width of 200 gives 5, while any width under 40 gives
     * 0 and collapses every shape.
     */
    public final int unit;

    public ChromeIconView(Context context, int i, int i2, int i3, WidgetConfig widgetConfig, boolean clickDisabled) {
        super(context, i, i2, i3, widgetConfig);
        this.context = context;
        this.unit = this.width / 40;
        // Flag 1 turns on anti-aliasing for this shared paint, whose style and colour each drawing
        // step sets again before use.
        this.paint = new Paint(1);
        this.path = new Path();
        this.arcBounds = new RectF();
        if (!clickDisabled) {
            setOnClickListener(this);
        }
        // bgColor must parse as an int. An index outside the list falls back to the first
        // palette.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        // The list is built fresh here, so the dark-mode setting is read at this moment. Example:
        // bgColor "3" in light mode selects {"#b3ffff", "#00cccc", "#1affff"}, while "7" selects
        // the first palette.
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
     * Returns five palettes for the current theme, each {background, inner disc, outer ring}; the
     * widget config stores an index into this list.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> linkedList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            linkedList.add(new String[]{"#3a4e41", "#526658", "#80cccccc"});
            linkedList.add(new String[]{"#660022", "#ff80aa", "#ff1a66"});
            linkedList.add(new String[]{"#734d26", "#d9b18c", "#dfbe9f"});
            linkedList.add(new String[]{"#006666", "#b3ffff", "#1affff"});
            linkedList.add(new String[]{"#6b6b47", "#b8b894", "#ccccb3"});
        } else {
            linkedList.add(new String[]{"#a4b29d", "#526658", "#cccccc"});
            linkedList.add(new String[]{"#ff80aa", "#80002a", "#ff1a66"});
            linkedList.add(new String[]{"#e6ccb3", "#996633", "#dfbe9f"});
            linkedList.add(new String[]{"#b3ffff", "#00cccc", "#1affff"});
            linkedList.add(new String[]{"#ccccb3", "#8a8a5c", "#adad85"});
        }
        return linkedList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Repeats the constructor's selection, so a changed index or theme is used by the next
        // onDraw.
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
        // Tries an explicit launcher intent, then the package's launch intent. If both fail, the
        // click does nothing.
        Context ctx = this.context;
        try {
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
        // Order matters because each shape paints over the previous one: the background goes first
        // and the remove icon last, on top.
        this.iconPaint.setColor(Color.parseColor(this.selectedColors[0]));
        this.iconRect.set(this.padding, this.padding, (float) this.innerWidth, (float) this.innerHeight);
        RectF rectF = this.iconRect;
        float f = this.cornerRadius;
        canvas.drawRoundRect(rectF, f, f, this.iconPaint);
        this.paint.setColor(Color.parseColor(this.selectedColors[2]));
        // With unit 5 the ring stroke spans radii 70 to 80, and the disc below has radius 50, so a
        // band of background shows between them.
        this.paint.setStrokeWidth((float) (this.unit * 2));
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(((float) this.width) / 2.0f, ((float) this.height) / 2.0f, (float) (this.unit * 15), this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor(this.selectedColors[1]));
        canvas.drawCircle(((float) this.width) / 2.0f, ((float) this.height) / 2.0f, (float) (this.unit * 10), this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((float) (this.unit * 2));
        this.arcBounds.set((((float) this.width) / 2.0f) - ((float) (this.unit * 5)), (((float) this.width) / 2.0f) - ((float) (this.unit * 5)), (((float) this.width) / 2.0f) + ((float) (this.unit * 5)), (((float) this.width) / 2.0f) + ((float) (this.unit * 5)));
        this.paint.setColor(Color.parseColor(this.defaultColors[0]));
        // Negative sweeps run counter-clockwise, so the three arcs cover 310° back to 210°, 210°
        // to 150°, and 150° to 50°.
        canvas.drawArc(this.arcBounds, 310.0f, -100.0f, false, this.paint);
        this.paint.setColor(Color.parseColor(this.defaultColors[1]));
        canvas.drawArc(this.arcBounds, 210.0f, -60.0f, false, this.paint);
        this.paint.setColor(Color.parseColor(this.defaultColors[2]));
        canvas.drawArc(this.arcBounds, 150.0f, -100.0f, false, this.paint);
        this.paint.setColor(Color.parseColor(this.defaultColors[3]));
        this.path.reset();
        // The last colour is a path so it can end in a line: it sweeps from 50° to just past 0°,
        // then runs to the centre, giving an arc plus a spoke.
        this.path.arcTo(this.arcBounds, 50.0f, -50.5f);
        this.path.lineTo(((float) this.width) / 2.0f, ((float) this.width) / 2.0f);
        canvas.drawPath(this.path, this.paint);
        setRemoveIconOnCanvas(canvas);
    }
}
