/*
 * Shows brand results as a paged list. Page 1 replaces the rows, later pages are appended, and
 * scrolling to the end asks the listener for the next page. Tapping a brand returns its id and
 * name with tag kind 1.
 */
package com.rendanix.global.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.BrandMessageBean;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TagSearchBrandView extends TagSearchBaseView {
    protected BaseQuickAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;

    public TagSearchBrandView(@NonNull Context context, int positon, String title, TagSearchListener tagSearchListener) {
        super(context, positon, title, tagSearchListener);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.photo_tag_search_location_list);
        adapter = new BaseQuickAdapter<BrandMessageBean.DataBean, BaseViewHolder>(R.layout.photo_item_tag_layout){

            @Override
            protected void convert(BaseViewHolder helper, BrandMessageBean.DataBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, final BrandMessageBean.DataBean item) {
                SimpleDraweeView image = (SimpleDraweeView) helper.getView(R.id.photo_item_tag_image);
                ImageLoader.loadImage(image, item.brandLogo);
                helper.setText(R.id.photo_item_tag_first_row, item.brandName);
                helper.setText(R.id.photo_item_tag_second_row_left_text, item.belongCountryName);
                helper.getView(R.id.photo_item_tag_search_content_layout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.pickTag(item.brandId, item.brandName, 1);
                        }
                    }
                });
            }
        };
        // Advances the counter before asking the activity to load, because loadResults(false)
        // requests whatever page this view reports; with no listener the counter stays as it is.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (listener != null) {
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
        if (response != null && response.data != null && response.data.brand != null && response.data.brand.list != null) {
            List<BrandMessageBean.DataBean> list = response.data.brand.list;
            // currentPage is either reset to 1 by a new search or advanced by load-more, so it
            // tells a fresh search apart from a next page.
            if (currentPage == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }

            // Only a full page of PAGE_SIZE (20) allows another load: 20 brands keep load-more on,
            // while 7 or 0 end it.
            if (list.size() > 0 && list.size() == PAGE_SIZE) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {
            // A response without a brand list, including the null sent on error, ends load-more
            // and keeps the rows already shown.
            adapter.loadMoreEnd(true);
        }
        // The empty view follows the whole adapter, so an empty later page still shows the earlier
        // rows.
        if (adapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_tag_search_location_layout;
    }
}
