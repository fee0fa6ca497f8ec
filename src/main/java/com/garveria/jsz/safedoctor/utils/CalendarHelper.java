/*
 * Supplies the facts a month grid needs: the day count of a month, the weekday index of its first
 * day, and whether a year is a leap year. A caller usually passes isLeapYear(year) into
 * getDaysInMonth. Each getter also stores its result in an instance field, so an instance keeps
 * the last value it computed.
 */
package com.garveria.jsz.safedoctor.utils;

import java.util.Calendar;

/**
 * 日历辅助类
 */
public class CalendarHelper {
    private int daysInMonth = 0;
    private int firstWeekday = 0;

    /**
     * 该月有多少天
     */
    public int getDaysInMonth(boolean isLeap, int month) {
        // The month is 1-based. A value outside 1–12 matches no case, so the method returns
        // whatever daysInMonth held from the previous call, or 0 on a new instance.
        switch (month) {
	        case 1:
	        case 3:
	        case 5:
	        case 7:
	        case 8:
	        case 10:
	        case 12:
	            daysInMonth = 31; break;
	        case 4:
	        case 6:
	        case 9:
	        case 11:
	        	daysInMonth = 30; break;
            case 2:
                if (isLeap)
                	daysInMonth = 29;
                else
                	daysInMonth = 28;
                break;
        }
        return this.daysInMonth;
    }
    
    /**
     * 该月第一天是星期几
     */
    public int getFirstWeekday(int year, int month) {
        // Calendar months are 0-based, so the call below passes month-1 to turn the 1-based input
        // into the Calendar month.
        Calendar calendar = Calendar.getInstance();
        //设置第一天  
        calendar.set(year, month-1, 1);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting 1 gives 0 for Sunday
        // through 6 for Saturday.
        this.firstWeekday = calendar.get(Calendar.DAY_OF_WEEK)-1;
        return this.firstWeekday;
    }

    /**
     * 是否为闰年
     */
    public boolean isLeapYear(int year) {
        // For example, 2000 is divisible by 400 and gives true, 1900 is divisible by 100 but not
        // by 400 and gives false, and 2024 gives true.
        return ((year % 100 == 0) && (year % 400 == 0)) || ((year % 100 != 0) && (year % 4 == 0));
    }
}
