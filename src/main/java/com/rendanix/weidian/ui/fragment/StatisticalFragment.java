/*
 * Shows three trend cards (traffic, sales, fans) for a date range, each with a chart and two
 * toggle buttons that choose which of two series is drawn. initViews inflates the cards, sets the
 * default range to the seven days ending yesterday, and wires a calendar popup that changes the
 * range. requestStatData sends one presenter request per type, and the first request comes from
 * registerNetReceiver or a date pick. Each reply arrives in showFansList or showFansStat, which
 * update that type's rows and point lists and then simulate a left-button tap so the card redraws.
 * The date fields (months 0-based) and the per-type row and point lists are the state these steps
 * share.
 */
package com.rendanix.weidian.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDMicroShopFansGetShopStatDataBean;
import com.rendanix.weidian.contract.FansStatContract;
import com.rendanix.weidian.presenter.FansStatPresenter;
import com.rendanix.weidian.ui.activity.found.WDStatisticalDetailActivity;
import com.rendanix.weidian.ui.pop.CalendarPopWindow;
import com.rendanix.weidian.widget.chart.ChartView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * The refresh and load-more callbacks have empty bodies; data only arrives through the presenter's
 * view callbacks showFansList and showFansStat.
 */
public class StatisticalFragment extends BaseFragment implements OnRefreshListener, FansStatContract.View2, com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Shows the current range as "start \t至\t end", written by requestStatData.
     */
    private TextView dateView;

    private ScrollView scrollView;
    private LinearLayout container;

    /**
     * These range bounds are read by requestStatData and passed to the detail screen. Months are
     * 0-based like Calendar.MONTH, while CalendarPopWindow uses 1-based months, so they are
     * shifted by one on the way in and out.
     */
    private int startYear;
    private int startMonth;

    private int endYear;
    private int endMonth;
    private int startDay;
    private int endDay;

    private FansStatPresenter presenter;

    private View trafficItemView;//流量趋势layout
    private View salesItemView;//销售趋势layout
    private View fansItemView;//粉丝趋势layout

    /**
     * Type keys sent to the presenter and received back in its callbacks. Every per-type branch
     * compares against them with equals, so a type outside these three matches no branch.
     */
    private final String typeTraffic = "1";
    private final String typeSales = "2";
    private final String typeFans = "3";
    /**
     * Raw rows per type. showFansList replaces each list wholesale, and buildChartData sorts it in
     * place.
     */
    private final List<WDMicroShopFansGetShopStatDataBean.DataBean.ListBean> trafficBeans = new ArrayList();
    private final List<WDMicroShopFansGetShopStatDataBean.DataBean.ListBean> salesBeans = new ArrayList();
    private final List<WDMicroShopFansGetShopStatDataBean.DataBean.ListBean> fansBeans = new ArrayList();

    /**
     * After initViews, each of these holds exactly two point lists: index 0 for the left button's
     * series and index 1 for the right one. The tab listeners and the callbacks call get(0) and
     * get(1), so initViews must run before any reply or tap.
     */
    private final List<List<ChartView.ChartPoint>> trafficChartData = new ArrayList();
    private final List<List<ChartView.ChartPoint>> salesChartData = new ArrayList();
    private final List<List<ChartView.ChartPoint>> fansChartData = new ArrayList();

    private List<View> itemViews = new ArrayList();
    //完整日期格式化
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    //简短日期格式化
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd");
    //中文日期格式化
    private SimpleDateFormat chineseDateFormat = new SimpleDateFormat("MM月dd日");

    /**
     * Factory returning a bare instance with no arguments set.
     */
    public static StatisticalFragment onSure() {
        StatisticalFragment fragment = new StatisticalFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_statistical, container, false);
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        adjustTitleBarHeight(R.id.wd_status_bar_view);

        // These inner lists are created once here and later only cleared and refilled, never
        // replaced.
        trafficChartData.add(new ArrayList());
        trafficChartData.add(new ArrayList());

        salesChartData.add(new ArrayList());
        salesChartData.add(new ArrayList());

        fansChartData.add(new ArrayList());
        fansChartData.add(new ArrayList());

        scrollView = (ScrollView) recyclerHelper.findView(R.id.wd_scrollView);
        container = (LinearLayout) recyclerHelper.findView(R.id.wd_container);

        // Adds an over-scroll bounce effect to the scroll view that hosts the cards.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        dateView = (TextView) recyclerHelper.findView(R.id.wd_date);
        // A fresh popup is built on every tap and seeded with the current range, with months
        // shifted back to 1-based for the popup.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarPopWindow calendarPopWindow = new CalendarPopWindow(
                        appContextAlt,
                        new CalendarPopWindow.DateSetListener() {

                            @Override
                            public void onDateSelected(int sY, int sM,
                                                       int sD, int eY, int eM, int eD) {

                                // The popup reports 1-based months, and subtracting 1 stores them
                                // as Calendar months, so a pick of month 3 is stored as 2.
                                startYear = sY;
                                startMonth = (sM - 1);//0~11
                                startDay = sD;

                                endYear = eY;
                                endMonth = (eM - 1);//0~11
                                endDay = eD;

                                // A new range immediately reloads all three types.
                                requestStatData();
                            }
                        });
                calendarPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores the white status bar when the popup closes, undoing the color
                        // set right after it was shown.
                        StatusBarUtils.setStatusBarColor(getActivity(), Color.WHITE);
                    }
                });
                calendarPopWindow.selectDate(startYear, (startMonth + 1), startDay);
                calendarPopWindow.markDate(endYear, (endMonth + 1), endDay);
                calendarPopWindow.showAtLocation(recyclerHelper.itemView, Gravity.BOTTOM, 0, 0);
                calendarPopWindow.update();

                // The status bar color is changed only after the popup is shown, and it stays that
                // way until onDismiss resets it.
                StatusBarUtils.setStatusBarColor(getActivity(), 0x7c000000);
            }
        });

        // All three cards use the same layout, so every per-type difference comes from the type
        // passed to setupChartItem. They are inflated without a parent, and their layout params
        // are supplied by addView below.
        trafficItemView = inflater.inflate(R.layout.wd_item_statistical, null);
        salesItemView = inflater.inflate(R.layout.wd_item_statistical, null);
        fansItemView = inflater.inflate(R.layout.wd_item_statistical, null);

        itemViews.add(trafficItemView);
        itemViews.add(salesItemView);
        itemViews.add(fansItemView);

        //流量趋势layout展示
        setupChartItem(trafficItemView, typeTraffic);

        //销售趋势layout展示
        setupChartItem(salesItemView, typeSales);

        //粉丝趋势layout展示
        setupChartItem(fansItemView, typeFans);

        // Clearing first keeps the container at three cards if initViews runs again on the same
        // layout.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        container.addView(trafficItemView, layoutParams);
        container.addView(salesItemView, layoutParams);
        container.addView(fansItemView, layoutParams);

        // The default range is the seven days ending yesterday: step back one day for the end,
        // then six more for the start. If today is day 10 of a month, the end is day 9 and the
        // start is day 3. Calendar.add rolls over month and year boundaries, so on day 2 the end
        // is day 1 and the start falls in the previous month. No request is sent here.
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date(System.currentTimeMillis()));

        calendar.add(Calendar.DATE, -1);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DATE);

        calendar.add(Calendar.DATE, -6);
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DATE);

    }

    /**
     * 设置每一个layout
     *
     * @param itemView
     * @param type
     */
    private void setupChartItem(View itemView, final String type) {
        //line
        final ChartView trafficChartView = (ChartView) itemView.findViewById(R.id.wd_chartView);

        //流量趋势文本  或者  销售趋势文本 或者  粉丝趋势文本
        final TextView trafficLeftText = (TextView) itemView.findViewById(R.id.wd_leftText);
        TextView trafficRightText = (TextView) itemView.findViewById(R.id.wd_rightText);

        //UV 或者 有效订单数 或者 新增粉丝数
        TextView trafficLeftButton = (TextView) itemView.findViewById(R.id.wd_leftButton);
        //PV 或者 有效订单金额 或者 粉丝总数
        TextView trafficRightButton = (TextView) itemView.findViewById(R.id.wd_rightButton);

        // Colors and labels come from the type. A type other than the three keys keeps this gray
        // default and leaves the title and button labels empty.
        String themeColor = "#a3a3a3";//灰色
        String title = "";
        String trafficLeftTextStr = "";
        String trafficRightTextStr = "";
        if (typeTraffic.equals(type)) {//流量趋势
            themeColor = "#00a0e3";//蓝色
            title = "流量趋势";
            trafficLeftTextStr = "UV";
            trafficRightTextStr = "PV";
        } else if (typeSales.equals(type)) {//销售趋势
            themeColor = "#f6ae48";//橘黄色
            title = "销售趋势";
            trafficLeftTextStr = "有效订单数";
            trafficRightTextStr = "有效订单金额";
        } else if (typeFans.equals(type)) {//粉丝趋势
            themeColor = "#e6465a";//桃红色
            title = "粉丝趋势";
            trafficLeftTextStr = "新增粉丝数";
            trafficRightTextStr = "粉丝总数";
        }

        trafficLeftText.setTextColor(Color.parseColor(themeColor));
        trafficLeftText.setText(title);
        // The date fields are read inside onClick, so the detail screen gets the range current at
        // tap time rather than at setup time. The months are passed 0-based.
        trafficRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WDStatisticalDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("startYear", startYear);
                intent.putExtra("startMonth", startMonth);
                intent.putExtra("startDay", startDay);
                intent.putExtra("endYear", endYear);
                intent.putExtra("endMonth", endMonth);
                intent.putExtra("endDay", endDay);
                startActivity(intent);
            }
        });

        //设置背景色 选中时
        final PaintDrawable selectedBackground = new PaintDrawable(Color.parseColor(themeColor));
        selectedBackground.setCornerRadius((float) ScreenUtils.dp2px(6.0f));

        //设置背景色 未选中时
        final GradientDrawable unselectedBackground = new GradientDrawable();
        unselectedBackground.setShape(GradientDrawable.RECTANGLE);
        unselectedBackground.setCornerRadius((float) ScreenUtils.dp2px(6.0f));
        // The unselected state is a 1dp outline in the theme color and the selected state is
        // filled. Both use a 6dp corner radius, and one pair of drawables is shared by both
        // buttons of a card.
        unselectedBackground.setStroke(ScreenUtils.dp2px(1.0f), Color.parseColor(themeColor));

        // A local class so it can reach this card's two buttons. There is one instance per button,
        // differing only in index. A tap first restyles both buttons, filling the chosen one with
        // white text and outlining the other with theme-color text. It then draws the series at
        // the same index from the type's point lists.
        class TabClickListener implements View.OnClickListener {
            private Drawable selectedBackground;//选中背景
            private Drawable unselectedBackground;//未选中背景

            private String tabType;//流量趋势或者销售趋势，粉丝趋势
            private int index;//0左  1右
            private String themeColor;//主题色
            private ChartView chartView;
            private String selectedTextColor = "#ffffff";//选中文字颜色

            public TabClickListener(String tabType, int index, Drawable selectedBackground, Drawable unselectedBackground, String themeColor, ChartView chartView) {
                this.selectedBackground = selectedBackground;
                this.unselectedBackground = unselectedBackground;

                this.tabType = tabType;
                this.index = index;
                this.themeColor = themeColor;
                this.chartView = chartView;
            }

            @Override
            public void onClick(View v) {
                //切换底色
                if (index == 0) {
                    trafficLeftButton.setBackgroundDrawable(selectedBackground);
                    trafficLeftButton.setTextColor(Color.parseColor(selectedTextColor));

                    trafficRightButton.setBackgroundDrawable(unselectedBackground);
                    trafficRightButton.setTextColor(Color.parseColor(themeColor));
                } else if (index == 1) {

                    trafficRightButton.setBackgroundDrawable(selectedBackground);
                    trafficRightButton.setTextColor(Color.parseColor(selectedTextColor));

                    trafficLeftButton.setBackgroundDrawable(unselectedBackground);
                    trafficLeftButton.setTextColor(Color.parseColor(themeColor));
                }

                // chartData stays null for an unknown tabType, which leads to clearData below.
                List<ChartView.ChartPoint> chartData = null;
                //根据type选择对应的数据，然后展示
                if (typeTraffic.equals(tabType)) {//流量趋势
                    chartData = trafficChartData.get(index);//对应左边或者右边
                } else if (typeSales.equals(tabType)) {//销售趋势
                    chartData = salesChartData.get(index);//对应左边或者右边
                } else if (typeFans.equals(tabType)) {//粉丝趋势
                    chartData = fansChartData.get(index);//对应左边或者右边
                }

                //设置动画 display data
                if (chartData != null && chartData.size() > 0) {
                    // An empty or missing series clears the chart instead of animating it.
                    chartView.setDataAnimatedSweep(chartData);
                } else {
                    chartView.clearData();//清除数据
                }
            }
        }
        // Both listeners share the type, drawables, color and chart; only the index (0 left, 1
        // right) differs.
        TabClickListener leftListener = new TabClickListener(type, 0, selectedBackground, unselectedBackground, themeColor, trafficChartView);
        trafficLeftButton.setOnClickListener(leftListener);
        TabClickListener rightListener = new TabClickListener(type, 1, selectedBackground, unselectedBackground, themeColor, trafficChartView);
        trafficRightButton.setOnClickListener(rightListener);
        trafficLeftButton.setText(trafficLeftTextStr);
        trafficRightButton.setText(trafficRightTextStr);
        trafficChartView.setThemeColor(themeColor);
        trafficChartView.setTotalTime(2000);
    }

    /**
     * 请求数据
     */
    private void requestStatData() {

        // Builds the "start \t至\t end" label from the range fields. Calendar.set leaves the time
        // of day as it is, which does not matter because only the yyyy-MM-dd part is formatted.
        // The same two strings are sent to the presenter.
        StringBuffer dateString = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        calendar.set(startYear, startMonth, startDay);

        String startDate = fullDateFormat.format(calendar.getTime());
        dateString.append(startDate).append("\t至\t");
        calendar.set(endYear, endMonth, endDay);
        String endDate = fullDateFormat.format(calendar.getTime());
        dateString.append(endDate);

        dateView.setText(dateString.toString());

        // One progress indicator covers three requests, but every reply callback calls
        // hideProgress, so it disappears on the first reply.
        showProgress(true, "");

        // The presenter is created lazily through initListener, so a request works even if
        // initListener has not been called yet.
        if (presenter == null) {
            initListener();
        }
        //请求数据
        presenter.requestFansStat(startDate, endDate, -1L, typeTraffic);//流量趋势
        presenter.requestFansStat(startDate, endDate, -1L, typeSales);//销售趋势
        presenter.requestFansStat(startDate, endDate, -1L, typeFans);//粉丝趋势
    }

    /**
     * 刷新图表
     */
    private void refreshCharts() {
        // This only asks each ChartView to lay itself out again; the points reach the charts
        // through the simulated tap in clickLeftButton.
        trafficItemView.findViewById(R.id.wd_chartView).requestLayout();
        salesItemView.findViewById(R.id.wd_chartView).requestLayout();
        fansItemView.findViewById(R.id.wd_chartView).requestLayout();
    }


    /**
     * Set after the first list of any type arrives. Until then, every call to registerNetReceiver
     * sends a new set of requests.
     */
    private boolean loaded = false;

    @Override
    public void onRefresh() {

    }

    /**
     * Needs initViews to have run, since requestStatData writes dateView and reads the range
     * fields set there.
     */
    public void registerNetReceiver() {
        if (!loaded) {
            requestStatData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * 按照日期排序并构建图表数据
     */
    private synchronized void buildChartData() {

        //按照日期排序
        class ChartDataComparator implements Comparator {

            /**
             * The type decides which date getter the comparison reads.
             */
            private String tabType;

            public ChartDataComparator(String tabType) {
                this.tabType = tabType;
            }

            /**
             * Orders rows by ascending date: traffic rows use getCount_data, and sales and fans
             * rows use getDate_time. It returns 1 when the left date is later, -1 otherwise, and 0
             * when parsing throws.
             */
            @Override
            public int compare(Object lhs, Object rhs) {
                WDMicroShopFansGetShopStatDataBean.DataBean.ListBean beanL = (WDMicroShopFansGetShopStatDataBean.DataBean.ListBean) lhs;
                WDMicroShopFansGetShopStatDataBean.DataBean.ListBean beanR = (WDMicroShopFansGetShopStatDataBean.DataBean.ListBean) rhs;
                String strTimeL = null;
                String strTimeR = null;

                //流量趋势类型
                if (typeTraffic.equals(tabType)) {
                    strTimeL = beanL.getCount_data();
                    strTimeR = beanR.getCount_data();
                } else if (typeSales.equals(tabType)) {//销售趋势类型
                    strTimeL = beanL.getDate_time();
                    strTimeR = beanR.getDate_time();
                } else if (typeFans.equals(tabType)) {//粉丝趋势类型
                    strTimeL = beanL.getDate_time();
                    strTimeR = beanR.getDate_time();
                }

                try {
                    Date date1 = fullDateFormat.parse(strTimeL);
                    Date date2 = fullDateFormat.parse(strTimeR);

                    if (date1.after(date2)) {
                        return 1;
                    } else {
                        return -1;
                    }
                } catch (Exception ex) {

                }
                return 0;
            }
        }

        // All three lists are sorted and rebuilt on every call, so each reply rebuilds every type,
        // not only the one that arrived.
        Collections.sort(trafficBeans, new ChartDataComparator(typeTraffic));//按照日期排序
        Collections.sort(salesBeans, new ChartDataComparator(typeSales));//按照日期排序
        Collections.sort(fansBeans, new ChartDataComparator(typeFans));//按照日期排序

        // The inner lists are cleared and refilled in place, so the lists created in initViews
        // remain the ones the tab listeners read.
        List<ChartView.ChartPoint> trafficChartPoints = trafficChartData.get(0);
        trafficChartPoints.clear();//清理
        List<ChartView.ChartPoint> chartPoints1 = trafficChartData.get(1);
        chartPoints1.clear();//清理

        //构造流量趋势chart
        for (int i = 0; i < trafficBeans.size(); i++) {
            WDMicroShopFansGetShopStatDataBean.DataBean.ListBean listBean = trafficBeans.get(i);

            ChartView.ChartPoint trafficL = new ChartView.ChartPoint();
            trafficL.value = listBean.getUv();//UV
            // time is the position after sorting, so points are spaced by index regardless of gaps
            // between dates: rows for days 1, 2 and 5 get times 0, 1 and 2.
            trafficL.time = i;//交点
            try {
                // A yyyy-MM-dd date becomes the label MM-dd and a tip of MM月dd日, a newline, then
                // "UV: " and the value. If parsing fails, the point is still added, without its
                // label or tip being assigned.
                Date date = fullDateFormat.parse(listBean.getCount_data());
                trafficL.label = shortDateFormat.format(date);//MM-dd
                trafficL.tip = new StringBuffer().append(chineseDateFormat.format(date)).append("\n").append("UV: " + listBean.getUv()).toString();//04月31日 UV：xxx
            } catch (ParseException e) {
                e.printStackTrace();
            }
            trafficChartPoints.add(trafficL);//流量趋势

            // The right series uses the same date and index, with PV as its value.
            ChartView.ChartPoint trafficR = new ChartView.ChartPoint();
            trafficR.value = listBean.getPv();//PV
            trafficR.time = i;//交点
            try {
                Date date = fullDateFormat.parse(listBean.getCount_data());
                trafficR.label = shortDateFormat.format(date);//MM-dd
                trafficR.tip = new StringBuffer().append(chineseDateFormat.format(date)).append("\n").append("PV: " + listBean.getPv()).toString();//04月31日 PV：xxx
            } catch (ParseException e) {
                e.printStackTrace();
            }
            chartPoints1.add(trafficR);//流量趋势

        }

        List<ChartView.ChartPoint> salesChartPoints = salesChartData.get(0);
        salesChartPoints.clear();//清理
        List<ChartView.ChartPoint> chartPoints2 = salesChartData.get(1);
        chartPoints2.clear();//清理

        //构造销售趋势chart
        for (int i = 0; i < salesBeans.size(); i++) {
            // Sales rows take their date from getDate_time instead of getCount_data.
            WDMicroShopFansGetShopStatDataBean.DataBean.ListBean listBean = salesBeans.get(i);

            ChartView.ChartPoint salesL = new ChartView.ChartPoint();
            salesL.value = listBean.getOrders_num();//有效订单数
            salesL.time = i;//交点
            try {
                Date date = fullDateFormat.parse(listBean.getDate_time());
                salesL.label = shortDateFormat.format(date);//MM-dd
                salesL.tip = new StringBuffer().append(chineseDateFormat.format(date)).append("\n").append("有效订单数: " + listBean.getOrders_num()).toString();//04月31日 有效订单数：x
            } catch (ParseException e) {
                e.printStackTrace();
            }
            salesChartPoints.add(salesL);//销售趋势

            ChartView.ChartPoint salesR = new ChartView.ChartPoint();
            // The plotted value goes through an (int) cast, while the tip text uses
            // getSales_amount as returned.
            salesR.value = (int) listBean.getSales_amount();//有效订单金额
            salesR.time = i;//交点
            try {
                Date date = fullDateFormat.parse(listBean.getDate_time());
                salesR.label = shortDateFormat.format(date);//MM-dd
                salesR.tip = new StringBuffer().append(chineseDateFormat.format(date)).append("\n").append("有效订单金额: " + listBean.getSales_amount()).toString();//04月31日 有效订单金额
            } catch (ParseException e) {
                e.printStackTrace();
            }
            chartPoints2.add(salesR);//销售趋势

        }

        List<ChartView.ChartPoint> fansChartPoints = fansChartData.get(0);
        fansChartPoints.clear();//清理
        List<ChartView.ChartPoint> chartPoints3 = fansChartData.get(1);
        chartPoints3.clear();//清理

        //构造粉丝趋势chart
        for (int i = 0; i < fansBeans.size(); i++) {
            WDMicroShopFansGetShopStatDataBean.DataBean.ListBean listBean = fansBeans.get(i);

            // The left fans series plots new fans and the right series plots the fan total, both
            // dated by getDate_time.
            ChartView.ChartPoint fansL = new ChartView.ChartPoint();
            fansL.value = listBean.getFans_incr();//新增粉丝数
            fansL.time = i;//交点
            try {
                Date date = fullDateFormat.parse(listBean.getDate_time());
                fansL.label = shortDateFormat.format(date);//MM-dd
                fansL.tip = new StringBuffer().append(chineseDateFormat.format(date)).append("\n").append("新增粉丝数: " + listBean.getFans_incr()).toString();//04月31日 新增粉丝数：x
            } catch (ParseException e) {
                e.printStackTrace();
            }
            fansChartPoints.add(fansL);//粉丝趋势

            ChartView.ChartPoint fansR = new ChartView.ChartPoint();
            fansR.value = listBean.getFans_total();//粉丝总数
            fansR.time = i;//交点
            try {
                Date date = fullDateFormat.parse(listBean.getDate_time());
                fansR.label = shortDateFormat.format(date);//MM-dd
                fansR.tip = new StringBuffer().append(chineseDateFormat.format(date)).append("\n").append("粉丝总数: " + listBean.getFans_total()).toString();//04月31日 粉丝总数：x
            } catch (ParseException e) {
                e.printStackTrace();
            }
            chartPoints3.add(fansR);//粉丝趋势

        }
    }

    @Override
    public void initListener() {
        if (presenter == null) {
            // The presenter gets this fragment as its view plus the lifecycle provider. It is
            // created once and reused by every later request.
            presenter = new FansStatPresenter(this, lifecycleProvider);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void showFansList(String type, List<WDMicroShopFansGetShopStatDataBean.DataBean.ListBean> list) {
        // This is the success path for one type. It replaces that type's rows, rebuilds points for
        // all types, then simulates a left tap on that type's card so it shows the left series.
        hideProgress();

        //如果是流量趋势
        if (typeTraffic.equals(type)) {
            trafficBeans.clear();//先清空
            trafficBeans.addAll(list);
        } else if (typeSales.equals(type)) {
            salesBeans.clear();//先清空
            salesBeans.addAll(list);
        } else if (typeFans.equals(type)) {
            fansBeans.clear();//先清空
            fansBeans.addAll(list);
        }

        buildChartData();//构建图表数据
        refreshCharts();//刷新流量，销售，粉丝三个趋势

        //切换到左边
        clickLeftButton(type);

        // loaded turns true after the first list of any type, which stops further requests from
        // registerNetReceiver.
        if (!loaded) {
            loaded = true;
        }
    }

    /**
     * 此方法会屏蔽错误信息
     *
     * @param type
     * @param content
     */
    @Override
    public void showFansStat(String type, String content) {
        // This is the failure or empty path for one type. It clears that type's rows and both
        // point lists and does not run buildChartData, so other types keep their points. The
        // simulated left tap then finds an empty list and clears that chart.
        hideProgress();

        //如果是流量趋势 清理数据
        if (typeTraffic.equals(type)) {
            trafficBeans.clear();
            trafficChartData.get(0).clear();
            trafficChartData.get(1).clear();
        } else if (typeSales.equals(type)) {
            salesBeans.clear();
            salesChartData.get(0).clear();
            salesChartData.get(1).clear();
        } else if (typeFans.equals(type)) {
            fansBeans.clear();
            fansChartData.get(0).clear();
            fansChartData.get(1).clear();
        }

        refreshCharts();//刷新流量，销售，粉丝三个趋势

        //切换到左边
        clickLeftButton(type);
    }

    /**
     * 点击左边按钮
     *
     * @param type
     */
    private void clickLeftButton(String type) {
        //如果是流量趋势
        if (typeTraffic.equals(type)) {
            // performClick runs the left TabClickListener, which restyles both buttons and hands
            // the current left points to the chart. An unknown type clicks nothing.
            View trafficLeftButton = trafficItemView.findViewById(R.id.wd_leftButton);
            trafficLeftButton.performClick();//点击
        } else if (typeSales.equals(type)) {
            View salesLeftButton = salesItemView.findViewById(R.id.wd_leftButton);
            salesLeftButton.performClick();//点击
        } else if (typeFans.equals(type)) {
            View fansLeftButton = fansItemView.findViewById(R.id.wd_leftButton);
            fansLeftButton.performClick();//点击
        }
    }
}
