/*
 * Binds a tag-style screening row: the title, the item's key as summary text, and a three-column
 * grid that lists every option with no collapsing. A tap toggles the tapped option's selected
 * flag, clears the other options in radio mode, refreshes the grid and tracks newly selected
 * options. Unlike the basis row, the summary text is set only at bind and is not rewritten on a
 * tap.
 */
package com.rendanix.global.ui.widget.screening.modelview.delegate;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.constant.SelectMode;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.kind.ServerItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签代理类
 */

public class ServerDelegate implements ItemDelegate {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<FilterOption, BaseViewHolder> adapter;
    private Context context;
    private List<FilterOption> selectedOptions = new ArrayList<>();

    public ServerDelegate() {
    }

    public void initAdapter() {
        adapter = new BaseQuickAdapter<FilterOption, BaseViewHolder>(R.layout.item_screening_server_tag) {
            @Override
            protected void convert(BaseViewHolder helper, FilterOption item) {
                convertItem(helper, item);
            }

            protected void convertItem(BaseViewHolder helper, FilterOption item) {
                RelativeLayout itemLayout = helper.getView(R.id.screening_server_item_layout);
                helper.addOnClickListener(R.id.screening_server_item_layout);
                helper.setText(R.id.screening_server_tag, item.name);
                final TextView textView = helper.getView(R.id.screening_server_tag);
                textView.setSelected(item.selected);
                itemLayout.setSelected(item.selected);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(BaseViewHolder helper, ScreeningItem item, Context context) {
        this.context = context;
        final ServerItem serverItem = (ServerItem) item;

        helper.setText(R.id.screening_server_title, item.title);
        helper.setText(R.id.screening_server_select, serverItem.key);
        recyclerView = helper.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter is cached in the RecyclerView tag so a rebound row reuses it instead of
        // building a new one.
        if (recyclerView.getTag() == null) {
            initAdapter();
            recyclerView.setTag(adapter);
        } else {
            adapter = (BaseQuickAdapter) recyclerView.getTag();
        }

        // The grid shows serverItem.options; a tap changes the selected flag on the option object
        // the adapter returns for that position.
        adapter.setNewData(serverItem.options);

        this.selectedOptions.addAll(serverItem.options);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.screening_server_item_layout) {
                    FilterOption option = (FilterOption) adapter.getItem(position);
                    option.selected = !option.selected;
                    // In radio mode the tapped option is toggled, so tapping a selected tag
                    // deselects it, and every other tag is cleared, so all rows are refreshed.
                    if (serverItem.selectMode == SelectMode.RADIO_CLICK) { // 单选
                        // 把除当前点击item的其他item都置为未选中状态
                        for (FilterOption op : ServerDelegate.this.adapter.getData()) {
                            if (op != option) {
                                op.selected = false;
                            }
                        }
                        ServerDelegate.this.adapter.notifyDataSetChanged(); // 直接刷新recyclerview
                    } else {
                        // Multi mode changes only the tapped tag, so only that row is redrawn.
                        ServerDelegate.this.adapter.notifyItemChanged(position); // 刷新recyclerview指定的item
                    }
                    // Only selections are tracked, with a one-based position and the option name
                    // as the label.
                    if (option.selected) {
                        EventTracker.trackEvent(context, "", "", "", position + 1, "", option.name, "", "", "");
                    }
                }
            }
        });
    }


}
