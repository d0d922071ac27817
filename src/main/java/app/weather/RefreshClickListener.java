package app.weather;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Refresh button handler for the weather screen. It fetches new data at most once per two-hour
 * window.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final WeatherFragment owner;

    public RefreshClickListener(WeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (LauncherUtils.isNetworkConnected(owner.activity)) {
            String lastNewCallTime = owner.prefs.getString2(R.string.pref_key__temp_last_new_call_time, "01-01-2022 10:10:40 AM");
            // A new request is allowed only if the last one is older than two hours
            boolean isTimeGreater = false;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                Calendar windRef = Calendar.getInstance();
                // Calendar.HOUR with -2 moves the reference back two hours from now.
                windRef.add(Calendar.HOUR, -2);
                Date d1 = windRef.getTime();
                // Formatting and re-parsing drops milliseconds, so both sides compare at the
                // stored second precision.
                d1 = sdf.parse(sdf.format(d1));
                Date d2 = sdf.parse(lastNewCallTime);

                if (d1 != null && d1.compareTo(d2) > 0) {
                    isTimeGreater = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                isTimeGreater = true;
            }
            if (isTimeGreater) {
                // The call time is stored when the request is made, so a tap within the next two
                // hours takes the branch below and asks the server nothing.
                owner.prefs.setTempLastNewCallTime(new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
                String jsonData = owner.prefs.getTempCity();
                // The task swaps the chart once the answer is stored.
                owner.new WeatherTask(true, false).execute(new String[]{jsonData});
            } else {
                // Inside the window no request is made, so the stored call time stays as it is. A
                // spinner shows for 2 s, then the current time is shown as the refresh time.
                Calendar windActLast = Calendar.getInstance();
                Date currentDate = windActLast.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa",
                        Locale.ENGLISH);
                String newTimeStr = sdf.format(currentDate);

                if (owner.progressLayout != null) {
                    owner.progressLayout.setVisibility(View.VISIBLE);
                }
                // Released only in the delayed task, and only if progressLayout is still non-null
                // then.
                owner.locked = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (owner.progressLayout != null) {
                            owner.progressLayout.setVisibility(View.GONE);
                            owner.locked = false;
                            owner.refreshTimeView.setText(newTimeStr);
                        }
                    }
                }, 2000);
            }
        } else {
            String msg = owner.activity.getResources().getString(R.string.connectToInternet);
            // Snackbar on API 22 and later, a Toast on older versions.
            if (Build.VERSION.SDK_INT >= 22) {
                LauncherUtils.showSnackbar(owner.activity, owner.backgroundLayout, msg, owner.bgColor);
            } else {
                Toast.makeText(owner.activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
