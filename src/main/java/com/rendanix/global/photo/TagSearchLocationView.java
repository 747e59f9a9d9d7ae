/*
 * Shows location results as a paged list, the same way the brand page does. Tapping a row returns
 * the place's coordinates as a "lat,lng" string, with its title and tag kind 0. The first bind
 * also sends this page's analytics event once.
 */
package com.rendanix.global.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.note.NoteTagSearchLocationResponse;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TagSearchLocationView extends TagSearchBaseView {
    private RecyclerView recyclerView;
    protected BaseQuickAdapter<NoteTagSearchLocationResponse.Data, BaseViewHolder> adapter;
    private View emptyView;
    private boolean firstShow = true;

    public TagSearchLocationView(@NonNull Context context, int positon, String title, TagSearchListener tagSearchListener) {
        super(context, positon, title, tagSearchListener);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.photo_tag_search_location_list);
        adapter = new BaseQuickAdapter<NoteTagSearchLocationResponse.Data, BaseViewHolder>(R.layout.photo_item_tag_layout){

            @Override
            protected void convert(BaseViewHolder helper, NoteTagSearchLocationResponse.Data item) {
                bindItem(helper, item);
            }

            // 给list的item赋值
            protected void bindItem(BaseViewHolder helper, final NoteTagSearchLocationResponse.Data item) {
                helper.setText(R.id.photo_item_tag_first_row, item.title);
                helper.setText(R.id.photo_item_tag_second_row_left_text, item.address);
                helper.getView(R.id.photo_item_tag_search_content_layout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The coordinates serve as the tag id, in the same "lat,lng" form the
                            // combined page uses.
                            String position = item.location.lat + "," + item.location.lng;
                            listener.pickTag(position, item.title, 0);
                        }
                    }
                });
            }
        };
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (listener != null) {
                    // The counter advances before the request, because the activity asks for
                    // whatever page this view reports.
                    currentPage++;
                    listener.loadMore();
                }
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.photo_tag_search_empty);
    }

    @Override
    public void bindData() {
        if (response != null && response.data != null && response.data.location != null && response.data.location.list != null) {
            List<NoteTagSearchLocationResponse.Data> list = response.data.location.list;
            // Page 1 means a new search, so its rows replace the list; a later page is appended.
            if (currentPage == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }

            // Only a full page of 20 leaves load-more on; for example, 12 places end it.
            if (list.size() > 0 && list.size() == TagSearchBaseView.PAGE_SIZE) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {
            // No location list, for example the null sent on error, ends load-more and keeps the
            // rows already shown.
            adapter.loadMoreEnd(true);
        }
        // The empty view shows only when the adapter holds no rows at all.
        if (adapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // This page's analytics event is sent once, on the first bind.
        if (firstShow) {
            firstShow = false;
            EventTracker.trackSimpleEvent(context, PageRoute.NOTE_PHOTO_EDIT_TAG_SEARCH_ADDRESS.getRouteCode(), PageRoute.NOTE_PHOTO_EDIT_TAG_SEARCH_ADDRESS.getPagePath());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_tag_search_location_layout;
    }
}
