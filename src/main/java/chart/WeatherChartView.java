package chart;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;

/**
 * The weather panel's main content, built from the stored weather: the city, the current
 * temperature, the condition, today's high and low, and one row for each of the next six days.
 * Temperatures are stored in Celsius and shown in the stored unit (°C, or °F through
 * LauncherUtils.celsiusToFahrenheit).
 */
public class WeatherChartView extends RelativeLayout {

    public final PrefsStore prefs;
    public final String unit;
    /** Font size offset in sp added to each text's base size. */
    public final int fontSize;

    public WeatherChartView(Context context, int width, int height, Typeface typeface, PrefsStore prefs) {
        super(context);
        this.prefs = prefs;
        unit = prefs.getTempUnit();
        fontSize = prefs.getFontSize();
        int pad = width / 40;

        LinearLayout column = new LinearLayout(context);
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        columnParams.setMargins(pad * 2, height / 12, pad * 2, 0);
        column.setLayoutParams(columnParams);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(column);

        column.addView(line(context, prefs.getTempCity(), 30, typeface, Gravity.CENTER));
        column.addView(line(context, format(prefs.getTempCurrent()), 60, typeface, Gravity.CENTER));
        column.addView(line(context, prefs.getTempCondition(), 18, typeface, Gravity.CENTER));
        column.addView(line(context, "H:" + format(prefs.getTempMax()) + "  L:" + format(prefs.getTempMin()), 16, typeface, Gravity.CENTER));

        int[][] days = {
                {prefs.getDay1Min(), prefs.getDay1Max()}, {prefs.getDay2Min(), prefs.getDay2Max()},
                {prefs.getDay3Min(), prefs.getDay3Max()}, {prefs.getDay4Min(), prefs.getDay4Max()},
                {prefs.getDay5Min(), prefs.getDay5Max()}, {prefs.getDay6Min(), prefs.getDay6Max()}};
        for (int i = 0; i < days.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, pad / 2, 0, pad / 2);
            TextView day = line(context, LauncherUtils.getWeekdayName(i + 1), 16, typeface, Gravity.START);
            day.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            row.addView(day);
            row.addView(line(context, format(days[i][0]) + " - " + format(days[i][1]), 16, typeface, Gravity.END));
            column.addView(row);
        }
    }

    /** A Celsius value in the stored unit: 12 gives "12°C", or "53°F" when the unit is F. */
    public String format(int celsius) {
        int value = "C".equalsIgnoreCase(unit) ? celsius : LauncherUtils.celsiusToFahrenheit(celsius);
        return value + "°" + unit;
    }

    private TextView line(Context context, String text, int size, Typeface typeface, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(gravity);
        LauncherUtils.styleText(view, size, fontSize, "FFFFFF", typeface, 0);
        return view;
    }
}
