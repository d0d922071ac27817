/*
 * Gives a ClockView its second, minute and 12-hour hour formatters in the default locale. All
 * three are assigned in one run, so code that checks each for null sees them ready together.
 */
package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeFormatInitializer implements Runnable {
    public final ClockView owner;
    
    public TimeFormatInitializer(ClockView owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
        owner.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        owner.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }
}
