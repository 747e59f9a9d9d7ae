/*
 * Contract a wheel uses to get its item count and views, to restyle its item container, and to
 * observe data changes.
 */
package com.rendanix.tools.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {

    /**
     * 获取条目数
     *
     * @return 条目数
     */
    int getItemsCount();


    /**
     * AbstractWheelTextAdapter fills this view for an item index, reusing convertView when it is
     * non-null.
     */
    View getItemView(int index, View convertView, ViewGroup container);


    /**
     * Returns a view with no item text bound, as AbstractWheelTextAdapter's version shows.
     */
    View getView(View convertView, ViewGroup container);

    /**
     * 适配器数据的注册观察者。
     * 每次数据源更改时，观察者将通知。
     *
     * @param observer 需要回调的观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Lets the adapter restyle the children already in the container, for example by their
     * position.
     */
    void configureItems(LinearLayout container);

    /**
     * 注销以前创建的观察员
     *
     * @param observer 观察者注销
     */
    void unregisterDataSetObserver(DataSetObserver observer);


}
