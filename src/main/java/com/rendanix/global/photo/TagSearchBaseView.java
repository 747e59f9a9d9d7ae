/*
 * Base for each tag search page: a FrameLayout that inflates its subclass's layout and keeps the
 * latest response, the page counter and the listener. It re-renders through bindData each time
 * setData is called.
 */
package com.rendanix.global.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rendanix.global.manager.bean.note.NoteTagSearchAllResponse;

/**
 * 标签搜索各个页面的基类
 */
public abstract class TagSearchBaseView extends FrameLayout {
    protected NoteTagSearchAllResponse response;
    protected TagSearchListener listener;
    protected Context context;
    protected View contentView;
    protected final int position;
    protected final String title;
    /**
     * Starts at 1. The activity resets it to 1 on a new search, and paged subclasses increment it
     * before a load-more.
     */
    protected int currentPage = 1;
    public static final int PAGE_SIZE = 20;

    public TagSearchBaseView(@NonNull Context context, int positon, String title, TagSearchListener tagSearchListener) {
        super(context);
        this.context = context;
        this.position = positon;
        this.title = title;
        this.listener = tagSearchListener;
        // Runs before subclass field initializers. getLayoutId must not rely on subclass state,
        // and any field set in initViews must have no initializer, or that initializer would
        // overwrite it once this constructor returns.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    public String getTitle() {
        return title;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * The activity passes null on error, which each page treats as no results.
     */
    public void setData(NoteTagSearchAllResponse response) {
        this.response = response;
        bindData();
    }

    public abstract void initViews();


    public abstract void bindData();


    public abstract int getLayoutId();

    /**
     * 监听，提供的服务：
     * 切换到某一个tab
     * 提供各种选中后的出口  pickTag
     */
    public interface TagSearchListener {
        void switchTab(int tabIndex);

        void pickTag(String id, String name, int type);

        void openCart(int tabIndex);

        void loadMore();
    }

}
