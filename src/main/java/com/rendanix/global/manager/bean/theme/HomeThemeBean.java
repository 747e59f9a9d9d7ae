/*
 * Home theme response. Data carries the switch, the time window and images, and themeContent gives
 * the look of five tab buttons, btn1 to btn5, each with a selected and an unselected image and
 * color.
 */
package com.rendanix.global.manager.bean.theme;

import com.rendanix.global.manager.bean.ResponseBean;

public class HomeThemeBean extends ResponseBean {

    public Data data;

    public class Data {

        /**
         * Every flag here is a String, so compare with "1" or "0" as text, not as a number.
         */
        public String appThemeConfig;//any 索引，受否支持app主题，如果为1，则代表支持，下面参数不为空；如果为0，则不支持


        public String isShow;//是否支持主题
        public String startTime;
        public String endTime;
        public String tabImg;//tabbar导航
        public String bottomShow;//底部活动是否显示
        public String bottomImg;//底部活动图片
        public String btnImg;//主按钮图片
        public String noticeImg;//公告图片

        public ThemeContent themeContent; //主题内容
    }

    public class ThemeContent {
        public TabButton btn1;
        public TabButton btn2;
        public TabButton btn3;
        public TabButton btn4;
        public TabButton btn5;
    }

    public class TabButton {
        public String noselectimg;
        public String noselectcolor;
        public String selectimg;
        public String selectcolor;
        public String name;
    }
}
