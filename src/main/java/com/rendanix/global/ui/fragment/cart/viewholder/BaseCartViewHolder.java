/*
 * Base for the cart list's view holders. The constructor stores the context, action listener,
 * full-height flag, an inflater and the tracking page source in protected fields, which subclasses
 * read when binding and handling clicks. Two helpers are shared: one removes duplicate IDs from a
 * list, and one maps a numeric state onto a CheckBox.
 */
package com.rendanix.global.ui.fragment.cart.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.rendanix.global.ui.fragment.cart.CartAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车列表各类 ViewHolder 的基类。
 *
 * <p>统一保存上下文、适配器回调、展示模式以及页面来源，
 * 并提供勾选态处理与去重逻辑。
 */
public class BaseCartViewHolder extends RecyclerView.ViewHolder {

    /**
     * Android 上下文，供子类加载资源与处理交互。
     */
    protected final Context context2;

    /**
     * 购物车交互监听，负责把按钮点击派发给适配器。
     */
    protected CartAdapter.CartActionListener actionListener;

    /**
     * 是否为铺满整页的展示模式。
     */
    protected boolean fullHeight;

    /**
     * 布局加载器。
     */
    protected LayoutInflater inflater;

    /**
     * 埋点页面来源。
     */
    protected String pageSource;

    public BaseCartViewHolder(Context context, View itemView, CartAdapter.CartActionListener cartActionListener, boolean fullHeight, String pageSource) {
        super(itemView);
        this.context2 = context;
        this.actionListener = cartActionListener;
        this.fullHeight = fullHeight;
        this.inflater = LayoutInflater.from(context);
        //埋点页面来源
        this.pageSource = pageSource;
    }

    /**
     * 去掉重复的 ID，保留原有顺序。
     */
    protected List<Long> dedupeIds(List<Long> ids) {
        // Works in place: the caller's list is emptied and refilled from an insertion-ordered set,
        // so the list must be mutable. For example, [5, 3, 5, 7] becomes [5, 3, 7], and the same
        // list object is returned.
        Set<Long> distinctSet = new LinkedHashSet<>();
        distinctSet.addAll(ids);
        ids.clear();
        ids.addAll(distinctSet);
        return ids;
    }

    /**
     * 按状态设置复选框：1 选中，2 未选中，3 不可用。
     */
    protected void setCheckState(int checkState, CheckBox checkBox) {
        // Any state other than 1, 2 or 3 leaves the checkbox's enabled and checked values as they
        // were.
        switch (checkState) {
            case 1:
                checkBox.setEnabled(true);
                checkBox.setChecked(true);
                break;
            case 2:
                checkBox.setEnabled(true);
                checkBox.setChecked(false);
                break;
            case 3:
                checkBox.setEnabled(false);
                checkBox.setChecked(false);
                break;
        }
    }
}
