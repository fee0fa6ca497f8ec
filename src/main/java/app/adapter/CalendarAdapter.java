/*
 * Lays out one month as a grid of day cells and colours each day by a per-day condition. The full
 * constructor turns the current year and month plus a month offset into the month to show. It then
 * picks a 35- or 42-cell grid from the weekday of that month's 1st. updateMonth asks
 * CalendarHelper for the month's length, the previous month's length and the weekday of the 1st.
 * fillCells then writes the day numbers of the previous, current and next month into the cells.
 * getView shows only the current month's cells and colours them from the condition list by day
 * number.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.DoseRecConditionForgivenMonth;
import com.garveria.jsz.safedoctor.utils.CalendarHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    private Context context;
    private CalendarHelper calendarHelper;

    // 用于保存当月的天数
    private int daysInMonth ;
    // 是否闰年
    private boolean leapYear ;
    // 当月1号位于周几
    private int leadingBlanks;
    // 用于保存上个月的天数
    private int prevMonthDays ;
    // 一个gridview中的日期存入此数组进行显示
    private String[] cells ;
    private Resources resources;
    private Drawable highlightDrawable;

    private String year = "";
    private String month = "";
    private String title = "";
    private String subtitle = "";
    private String label = "";

    private String todayDate;
    private String todayYear;
    private String todayMonth;
    private String todayDay;

    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    /**
     * The pattern has no leading zeros, so today's parts compare equal to String.valueOf of an
     * int; March gives 3, not 03.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    /**
     * Grid index of today's cell when the shown month contains today, otherwise -1.
     */
    private int selectedPosition = -1;
    private int[] markedDays;

    // one condition per day of the month, indexed by day - 1
    private List<DoseRecConditionForgivenMonth> conditions;

    /**
     * Leaves calendarHelper and context null, so updateMonth and getView work only on an instance
     * built by the full constructor, which calls this one first.
     */
    public CalendarAdapter() {
        leapYear = false;
        daysInMonth = 0;
        leadingBlanks = 0;
        prevMonthDays = 0;
        cells = new String[35];

        calendarHelper = null;
        resources = null;
        highlightDrawable = null;
        yearText = "";
        monthText = "";

        dayText = "";
        dateFormat = new SimpleDateFormat("yyyy-M-d");

        selectedPosition = -1;
        markedDays = null;

        year = "";
        month = "";
        title = "";
        subtitle = "";
        label = "";
        todayDate = "";

        todayYear = "";
        todayMonth = "";
        todayDay = "";

        todayDate = dateFormat.format(new Date());
        todayYear = todayDate.split("-")[0];
        todayMonth = todayDate.split("-")[1];
        todayDay = todayDate.split("-")[2];

    }

    /**
     * The order matters: the leap flag must be known before the month lengths are asked for, and
     * all three values must be set before fillCells reads them.
     */
    public void updateMonth(int year, int month) {
        leapYear = calendarHelper.isLeapYear(year);
        daysInMonth = calendarHelper.getDaysInMonth(leapYear, month);
        leadingBlanks = calendarHelper.getFirstWeekday(year, month);
        prevMonthDays = calendarHelper.getDaysInMonth(leapYear, month - 1);

        fillCells(year, month);
    }

    // fill the grid cells with the day numbers of the previous, current and next month
    private void fillCells(int markYear, int markMonth) {

        // Each stored value ends in a dot, which getView strips by splitting on it.
        for (int i = 0; i < cells.length; i++) {

            if (i < leadingBlanks) {
                // Leading cells hold the tail of the previous month: with prevMonthDays 30 and
                // leadingBlanks 3, cells 0 to 2 get 28, 29 and 30.
                cells[i] = String.valueOf(prevMonthDays - leadingBlanks + 1 + i) + ".";
            } else if (i < daysInMonth + leadingBlanks) {


                // Day of the current month in this cell: with leadingBlanks 3, cell 3 is day 1.
                int theday = i - leadingBlanks + 1;
                String tempDay = String.valueOf(theday);

                //标记当前所在日

                cells[i] = String.valueOf(i - leadingBlanks + 1) + ".";

                // Today's cell is found by comparing strings, which relies on the unpadded date
                // pattern above.
                if (todayYear.equals(String.valueOf(markYear)) && todayMonth.equals(String.valueOf(markMonth)) && todayDay.equals(tempDay)) {
                    selectedPosition = i;
                }
                setYear(String.valueOf(markYear));

                setMonth(String.valueOf(markMonth));

            } else {
                // Trailing cells restart at 1 for the next month: with leadingBlanks 3 and 31
                // days, cell 34 gets 34 - 31 - 3 + 1 = 1.
                cells[i] = String.valueOf(i - daysInMonth - leadingBlanks + 1) + ".";
            }
        }

        String temp = "";

        for (int i = 0; i < cells.length; i++) {
            temp += cells[i] + ":";
        }

    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int getCount() {
        return cells.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Grid index of the cell one week after the month's 1st.
     */
    public int getFirstWeekEnd() {
        return leadingBlanks + 7;
    }

    public CalendarAdapter(Context context, Resources resources, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c, List<DoseRecConditionForgivenMonth> conditions) {
        this();
        this.context = context;
        this.calendarHelper = new CalendarHelper();
        this.resources = resources;
        // A null list leaves conditions null, so every current-month day keeps the default orange.
        if (conditions != null) {
            this.conditions = conditions;
        }

        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth;

        int shown_month = 0;

        // Normalises the month into the range 1 to 12 and moves the year with it. For example, 11
        // plus 3 gives 14, which is month 2 of the next year. A multiple of 12, such as 12, gives
        // December of year_c itself.
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                shown_month = 12;
                stepYear = year_c + stepMonth / 12 - 1;
            } else {
                shown_month = stepMonth % 12;
                stepYear = year_c + stepMonth / 12;

            }
        } else {
            // Java's % keeps the sign, so -3 gives 12 - 3 = 9, September of the previous year. 0
            // gives December of the previous year, and -12 gives December two years back.
            shown_month = 12 + stepMonth % 12;
            if (shown_month % 12 != 0) {
                shown_month = shown_month % 12;
                stepYear = year_c - 1 + stepMonth / 12;
            } else {
                shown_month = 12;
                stepYear = year_c - 1 + stepMonth / 12;
            }
        }

        Calendar c = Calendar.getInstance();
        // Date's year counts from 1900 and its month is zero-based: this is the month's first day.
        Date date = new Date(stepYear - 1900, shown_month - 1, 1);

        c.setTime(date);
        // the weekday of the first day (leadingBlanks) decides whether the grid needs six rows
        int checkWeekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK minus one counts Sunday as 0, so 5 and 6 are Friday and Saturday. A 31-day
        // month starting on a Friday needs 5 + 31 = 36 cells, more than five rows of seven.
        if (checkWeekDay > 4) {
            cells = new String[42];
        } else {
            cells = new String[35];
        }

        yearText = String.valueOf(stepYear);
        monthText = String.valueOf(shown_month);
        dayText = String.valueOf(day_c);

        // updateMonth recomputes leadingBlanks through CalendarHelper rather than reusing
        // checkWeekDay.
        updateMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        // A recycled view keeps its old state, so every property below is reset on each bind.
        if(convertView == null)convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);

        //日期显示
        TextView textView = (TextView) convertView.findViewById(R.id.tvtext);

        ImageView imgTmp = (ImageView) convertView.findViewById(R.id.iv_back);
        imgTmp.setVisibility(View.GONE);

        String day = cells[position].split("\\.")[0];
        textView.setText(day);
        textView.setTextColor(Color.rgb(247, 155, 73));
        // Cells of the neighbouring months keep their place in the grid but stay invisible.
        textView.setVisibility(View.INVISIBLE);

        if (position < daysInMonth + leadingBlanks && position >= leadingBlanks) {
            textView.setVisibility(View.VISIBLE);
            highlightDrawable = new ColorDrawable(Color.rgb(247,
                    155, 73));

            if (conditions != null) {

                // Conditions are indexed by day minus one; days past the end of the list keep the
                // default orange.
                if (Integer.parseInt(day) - 1 < conditions.size()) {

                    String condition = conditions.get(Integer.parseInt(day) - 1).getCondition();
                    // 0 keeps orange, 1 shows the background image with white text, and -1 or any
                    // other value turns the text black.
                    if ("0".equals(condition)) {

                        textView.setTextColor(Color.rgb(247, 155, 73));


                    }
                    else if ("1".equals(condition)) {
                        imgTmp.setVisibility(View.VISIBLE);
                        textView.setTextColor(Color.WHITE);
                    }
                    else if ("-1".equals(condition)) {
                        textView.setTextColor(Color.BLACK);
                    }
                    else {
                        textView.setTextColor(Color.BLACK);
                    }
                }
            }
        }

        return convertView;
    }
}
