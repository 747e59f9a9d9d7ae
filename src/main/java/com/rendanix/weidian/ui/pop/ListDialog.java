/*
 * Popup that lists ListItem entries in a RecyclerView and passes the tapped entry to an
 * ItemSelectListener. Construction goes through BasePopWindow.initPopWindow, which calls initView
 * to build the adapter. Callers then supply data with setItems. Selecting an item does not close
 * the popup; only the back button or the root layout does.
 */
package com.rendanix.weidian.ui.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.rendanix.weidian.R;
import com.rendanix.weidian.ui.pop.model.ListItem;
import com.rendanix.weidian.ui.pop.base.BasePopWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ListDialog extends BasePopWindow implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ItemSelectListener listener;
    private BaseQuickAdapter<ListItem, BaseViewHolder> adapter;
    private Context context;

    public interface ItemSelectListener {
        void onItemSelected(ListItem item);
    }

    public ListDialog(Context context) {
        super(context);
        // This must be assigned before initPopWindow, because initPopWindow calls initView, which
        // reads context to build the LinearLayoutManager.
        this.context = context;
        initPopWindow(context, LayoutInflater.from(context).inflate(R.layout.wd_list_dialog, null));
    }


    /**
     * Replaces the whole list shown by the adapter. This is safe to call only after construction,
     * since the adapter is created inside initView.
     */
    public void setItems(List<ListItem> items) {
        adapter.setNewData(items);
    }


    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.wd_goBack).setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<ListItem, BaseViewHolder>(R.layout.wd_item_listdialog) {
            @Override
            protected void convert(BaseViewHolder helper, ListItem item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, ListItem item) {
                // Each row shows the item's desc, not its name, and registers wd_name as a
                // clickable child so that taps reach the child-click listener below.
                helper.setText(R.id.wd_name, item.getDesc()).addOnClickListener(R.id.wd_name);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View childView, int position) {
                // Only wd_name taps with a listener set are forwarded; the popup stays open
                // afterwards.
                if (childView.getId() == R.id.wd_name && listener != null) {
                    listener.onItemSelected((ListItem) quickAdapter.getItem(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Called for both the wd_goBack button and the root layout, and either one dismisses.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
