/*
 * Stand-in for IWeekTheme of the dsw CalendarView (com.dsw.calendar), written for this project from
 * its callers: no registry serves the library. Colours (ARGB) and sizes (px) of the weekday header.
 */
package com.dsw.calendar.theme;

public interface IWeekTheme {
    int colorTopLinen();

    int colorBottomLine();

    int colorWeekday();

    int colorWeekend();

    /** Background of the header. */
    int colorWeekView();

    int sizeLine();

    int sizeText();
}
