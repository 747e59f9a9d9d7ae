/*
 * Holds activity calendar entries and compares them by calendarId.
 */
package com.rendanix.global.manager.bean.community;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * describe 活动日历Bean
 */

public final class CalendarBean extends CommunityFindBean implements Serializable{
    public List<Calendar> list;
    /**
     * describe 单独的一个活动结构
     */
    public static class Calendar implements Serializable {
        public String calendarId,content,cover,onlinedate, qrCode,thedate,startTime,endTime;
        public int issignin;

        /**
         * Returns false if the argument is null or this calendarId is null or empty, else compares
         * ids with equals. So "7" matches "7", but an entry without an id matches nothing, itself
         * included.
         */
        public boolean isEqual(Calendar calendar) {
            if (calendar == null || TextUtils.isEmpty(calendarId)){
                return false;
            }
            return calendarId.equals(calendar.calendarId);
        }
    }
}
