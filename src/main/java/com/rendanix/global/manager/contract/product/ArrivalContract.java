/*
 * Holds separate Model and View pairs for a single arrival notice, looked up by an int id, and for
 * a list of notices, looked up by a string key, plus a detail view and an error callback. Every
 * view extends LoadingView and has one show method and one error method.
 */
package com.rendanix.global.manager.contract.product;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.arrival.ArrivalBean;
import com.rendanix.global.manager.bean.arrival.ArrivalListBean;

/**
 * 到货通知的契约接口
 */
public interface ArrivalContract {

    /**
     * 到货提醒的回调接口
     */
    interface Callback2 {

        //到货提醒的回调
        void onArrivalError(String errors);
    }

    /**
     * 到货提醒 Model层接口
     */
    interface ArrivalModel {

        //获取通知
        void requestArrival(int id);
    }

    /**
     * 到货提醒 View层接口
     */
    interface ArrivalView extends LoadingView {
        //加载完成展示是否到货
        void showArrival(ArrivalBean msg);

        //异常错误
        void showArrivalError(String errors);
    }

    interface ArrivalListModel {
        //获取通知
        void requestArrivalList(String key);
    }

    interface ArrivalListView extends LoadingView {
        //展示到货通知列表
        void showArrivalList(ArrivalListBean msg);

        //异常错误
        void showArrivalListError(String errors);
    }

    /**
     * Takes the same ArrivalBean as ArrivalView but uses its own method names.
     */
    interface ArrivalDetailView extends LoadingView {
        //加载完成展示是否到货
        void showArrivalDetail(ArrivalBean msg);

        //异常错误
        void showArrivalDetailError(String errors);
    }

}
