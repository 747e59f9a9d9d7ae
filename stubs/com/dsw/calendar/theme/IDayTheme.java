/*
 * Stand-in for IDayTheme of the dsw CalendarView (com.dsw.calendar), written for this project from
 * its callers: no registry serves the library. Colours (ARGB) and sizes (px) of a MonthView's days.
 */
package com.dsw.calendar.theme;

public interface IDayTheme {
    /** Background of a picked day. */
    int colorSelectBG();

    /** Text of a picked day. */
    int colorSelectDay();

    int colorToday();

    /** Background of the month. */
    int colorMonthView();

    int colorWeekday();

    int colorWeekend();

    /** Marks on days (not drawn by this stand-in). */
    int colorDecor();

    /** Holiday marks (not drawn by this stand-in). */
    int colorRest();

    /** Working-day marks (not drawn by this stand-in). */
    int colorWork();

    /** Day descriptions (not drawn by this stand-in). */
    int colorDesc();

    /** Day number text size. */
    int sizeDay();

    int sizeDesc();

    int sizeDecor();

    /** Height of a row of days. */
    int dateHeight();

    /** Lines between the rows. */
    int colorLine();

    /** 0: month changes at once; otherwise they would slide (not done by this stand-in). */
    int smoothMode();
}
