// Stand-in for the date picker library's year-month-day picker (names as the app calls them): a date
// picker dialog (Android's DatePickerDialog) limited to the range set with c() and d(); the picked
// date goes to the listener as "yyyy", "MM", "dd".
package cn.a.a.a;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class a extends b {

    private final Activity activity;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private e listener;

    /** mode 0 is the year-month-day picker, the only one this stand-in has. */
    public a(Activity activity, int mode) {
        this.activity = activity;
    }

    /** Earliest date that can be picked; month is 1-12. */
    public void c(int year, int month, int day) {
        start.set(year, month - 1, day, 0, 0, 0);
    }

    /** Latest date that can be picked; month is 1-12. */
    public void d(int year, int month, int day) {
        end.set(year, month - 1, day, 23, 59, 59);
    }

    public void a(e listener) {
        this.listener = listener;
    }

    public void j() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            if (listener != null) {
                listener.a(String.valueOf(year), String.format(Locale.US, "%02d", month + 1),
                        String.format(Locale.US, "%02d", day), "", "");
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }
}
