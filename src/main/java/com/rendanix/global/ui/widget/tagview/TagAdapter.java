package com.rendanix.global.ui.widget.tagview;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Manager for TagView content's creation, also, if you want the content could be changed later,
 * You should use this
 * 
 * 标签布局适配器，Tag创建的管理者，如果希望tag的内容可以随意替换，那么在tag内容需要变化的时候，一定要用这个分配器来管理
 * 
 */

public abstract class TagAdapter<T> {
    /**
     * Positions are kept in a set, so a repeated position is stored once.
     */
    private HashSet<Integer> mCheckedPosList = new HashSet<Integer>();
    private List<T> _items;
    private DataObserver _callback;

    /**
     * 内容赋值，千万别忘了这一步
     */
    public void setItems(List<T> data) {
        // Keeps the caller's list itself, so later changes to it show through. The array overload
        // below copies into a new ArrayList instead.
        _items = data;
    }

    /**
     * 内容赋值，千万别忘了这一步
     */
    public void setItems(T[] data) {
        _items = new ArrayList<T>(Arrays.asList(data));
    }

    /**
     * 观察者
     * 
     * @param callback
     */
    void setCallback(DataObserver callback) {
        _callback = callback;
    }

    /**
     * Positions are not range-checked. The observer is notified once after all are added.
     */
    public void selectPositions(int...positions) {
        final int posc = positions.length;
        for (int i = 0; i < posc; i ++) {
            mCheckedPosList.add(positions[i]);
        }

        notifyDataChanged();
    }

    /**
     * Returns the live set, not a copy.
     */
    HashSet<Integer> getSelectedPositions() {
        return mCheckedPosList;
    }

    /**
     * 动态获取内容总数
     * 
     * @return
     */
    public int getCount() {
        return _items == null ? 0 : _items.size();
    }

    /**
     * setCallback must have been called first, or this throws. selectPositions calls it too.
     */
    public void notifyDataChanged() {
        _callback.onChanged();
    }

    /**
     * 获取指定下标的内容
     * 
     * @param pos
     * @return
     */
    public T getItem(int pos) {
        // Items must be set and pos within 0..getCount()-1.
        return _items.get(pos);
    }

    /**
     * 创建View
     * 
     * @param parent
     *            指需要放置tag的容器
     * @param pos
     *            指当前View需要显示的内容的下标
     * @param obj
     *            当前View的显示内容
     * @return
     */
    public abstract View createView(TagLayout parent, int pos, T obj);

    interface DataObserver {
        void onChanged();
    }
}
