package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class WeatherFormatInitializer implements Runnable {
    public final WeatherView weatherView;

    public WeatherFormatInitializer(WeatherView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public void run() {
        // hourFormat gets the 12-hour hour (01–12) and secondFormat the seconds pattern (00–59).
        // getSecondsInDegree relies on this when it multiplies the former by 30.
        this.weatherView.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
        this.weatherView.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        this.weatherView.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    }
}
