/*
 * Sets a DialClockView's hour and minute text once from the system clock, using a 24-hour or
 * 12-hour hour pattern according to the device setting, then invalidates the view so it redraws;
 * it doesn't repost itself.
 */
package app.widget;

import android.text.format.DateFormat;

public final class DialClockTicker implements Runnable {
    public final DialClockView view;

    public DialClockTicker(DialClockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        DialClockView v = view;
        v.calendar.setTimeInMillis(System.currentTimeMillis());
        if(DateFormat.is24HourFormat(v.context)) {
            v.timeFormat = "HH";
        } else {
            v.timeFormat = "hh";
            String am= (String) DateFormat.format("aa",v.calendar);
        } 
        v.hourText = (String) DateFormat.format(v.timeFormat,v.calendar);
        v.minuteText = (String) DateFormat.format("mm",v.calendar);
        view.invalidate();
    }
}
