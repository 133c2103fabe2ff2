// Stand-in for the date picker library's picker base: holds the date mode and the pick listener type.
package cn.qqtheme.framework.picker;

public abstract class DateTimePicker {

    /** The year-month-day mode. */
    public static final int YEAR_MONTH_DAY = 0;

    /** Told the picked year, month (1-12) and day as text; hour and minute are unused here. */
    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
