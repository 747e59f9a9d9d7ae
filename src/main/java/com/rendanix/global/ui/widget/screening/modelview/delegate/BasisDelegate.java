/*
 * Renders a basis screening row: a header with the title, a summary of the chosen options and an
 * expand arrow, above a three-column grid of option tags. bind caches the grid adapter in the
 * RecyclerView tag, works out whether the option list overflows, and fills the grid from
 * getSelectedOptions, which trims the list according to the expanded state. Header taps toggle
 * expansion. Tag taps toggle option flags, rewrite the item's key and redraw the summary. A tap on
 * the overflow cell hands the whole item to the SelectionListener instead.
 */
package com.rendanix.global.ui.widget.screening.modelview.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.manager.ScreeningManager;
import com.rendanix.global.ui.widget.screening.listener.SelectionListener;
import com.rendanix.global.ui.widget.screening.constant.SelectMode;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础代理类
 */

public class BasisDelegate implements ItemDelegate {

    /**
     * True when the options outnumber maxLength; the expanded grid then ends with an extra cell at
     * index maxLength - 1 that is passed to the SelectionListener when tapped.
     */
    private boolean showMore = false;
    /**
     * True when the options outnumber maxChoose, which is the number of options shown while
     * collapsed.
     */
    private boolean collapsible = false;

    private RecyclerView recyclerView;
    private BaseQuickAdapter<FilterOption, BaseViewHolder> adapter;
    private TextView selectedView;
    private Context context;
    private BasisItem item;
    /**
     * Set through setListener; it must be set before the overflow cell is tapped, because the
     * click calls it without a null check.
     */
    private SelectionListener listener;

    public BasisDelegate() {
    }

    /**
     * Needs recyclerView to be set already, so it is only called from bind after the RecyclerView
     * has been looked up.
     */
    public void initAdapter() {
        adapter = new BaseQuickAdapter<FilterOption, BaseViewHolder>(R.layout.item_screening_basis_tag) {
            @Override
            protected void convert(BaseViewHolder helper, FilterOption item) {
                convertItem(helper, item);
            }

            protected void convertItem(BaseViewHolder helper, FilterOption item) {
                RelativeLayout itemLayout = helper.getView(R.id.screening_basis_item_layout);
                helper.addOnClickListener(R.id.screening_basis_item_layout);
                helper.setText(R.id.screening_basis_tag, item.name);
                final TextView textView = helper.getView(R.id.screening_basis_tag);

                // 配置皮肤
                ScreeningManager manager = ScreeningManager.getInstance();
                // The manager is initialised with the context captured by the latest bind before
                // any colour or drawable is read.
                manager.init(context);

                // At index maxLength - 1 the cell is the overflow placeholder, so it always gets
                // the unselected colour and background instead of following an option's flag.
                if (helper.getLayoutPosition() == BasisDelegate.this.item.maxLength - 1 && showMore) {
                    textView.setTextColor(manager.getColor(R.attr.color_screening_choose_text_false));
                    itemLayout.setBackground(manager.getDrawable(R.attr.draw_bg_screening_selector_false));
                } else {
                    textView.setSelected(item.selected);
                    itemLayout.setSelected(item.selected);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the grid's list from item.options according to the expanded state. Example with 10
     * options, maxChoose 3 and maxLength 6: expanded gives options 0-4 plus a placeholder named
     * after the title at index 5, while collapsed gives options 0-2.
     */
    public List<FilterOption> getSelectedOptions() {
        List<FilterOption> options = new ArrayList<>();
        // 展开状态时
        if (item.expanded) {
            if (collapsible) { // 超过最大个数
                int size = showMore ? item.maxLength - 1 : item.options.size();
                for (int i = 0; i < size; i++) {
                    options.add(item.options.get(i));
                }
                if (showMore) {
                    // The placeholder is not part of item.options, so updateSelectText never sees
                    // it.
                    FilterOption option = new FilterOption();
                    option.name = "" + item.title;
                    options.add(option);
                }
            } else {
                options.addAll(item.options);
            }
        } else { // 其他收缩状态
            if (collapsible) {
                // The loop relies on item.options holding more than maxChoose entries, which
                // collapsible guarantees on this path.
                for (int i = 0; i < item.maxChoose; i++) {
                    options.add(item.options.get(i));
                }
            } else {
                options.addAll(item.options);
            }
        }
        return options;
    }

    /**
     * Shows the item's key in the 'true' colour, or empty text in the 'false' colour when the key
     * is empty. It also puts an up arrow at the right when the row is expanded and a down arrow
     * when it is collapsed.
     */
    public void bindSelectText(TextView tv, BasisItem item) {
        ScreeningManager manager = ScreeningManager.getInstance();
        manager.init(context);
        if (TextUtils.isEmpty(item.key)) {
            tv.setText("");
            tv.setTextColor(manager.getColor(R.attr.color_screening_select_text_color_false));
        } else {
            tv.setText(item.key);
            tv.setTextColor(manager.getColor(R.attr.color_screening_select_text_color_true));
        }

        int resId = item.expanded ? R.attr.draw_screening_selecttext_top :
                R.attr.draw_screening_selecttext_dwn;
        Drawable drawable = manager.getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set
        // to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
        tv.setCompoundDrawablePadding(ScreenUtils.dp2px(3.0F));
    }

    /**
     * Rebuilds bean.key from the names of the options whose selected flag is set, in list order;
     * it reads the full item.options, not the trimmed grid list.
     */
    public static void updateSelectText(BasisItem bean) {
        String select = "";
        for (FilterOption option : bean.options) {
            if (option.selected) {
                select += option.name + "";
            }
        }
        bean.key = !NavigationHelper.isEmptyObject((Object) select) ? select.substring(0, select.length() - 1) : select;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(BaseViewHolder helper, ScreeningItem item, Context context) {
        this.context = context;
        selectedView = helper.getView(R.id.screening_basis_select);
        helper.setText(R.id.screening_basis_title, item.title);
        recyclerView = helper.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter is kept in the RecyclerView tag so a rebound row reuses it; its convert
        // callback reads this delegate's item, showMore and context fields.
        if (recyclerView.getTag() == null) {
            initAdapter();
            recyclerView.setTag(adapter);
        } else {
            adapter = (BaseQuickAdapter) recyclerView.getTag();
        }
        this.item = (BasisItem) item;
        // Both flags must be computed before getSelectedOptions runs and before any click is
        // handled, because both read them.
        showMore = this.item.options.size() > this.item.maxLength;
        collapsible = this.item.options.size() > this.item.maxChoose;
        adapter.setNewData(getSelectedOptions());

        bindSelectText(selectedView, this.item);

        helper.getView(R.id.screening_top_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasisDelegate.this.item.expanded = !BasisDelegate.this.item.expanded;
                List<FilterOption> options = getSelectedOptions();
                // The data is replaced only when the row count changes; when nothing is
                // collapsible, both states list every option and the grid is left as it is.
                if (adapter.getItemCount() != options.size()) {
                    adapter.setNewData(options);
                }
                updateSelectText(BasisDelegate.this.item);
                bindSelectText(selectedView, BasisDelegate.this.item);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.screening_basis_item_layout) {
                    // The overflow cell holds the placeholder rather than a real option, so it is
                    // handed to the listener instead of being toggled.
                    if (showMore && position == BasisDelegate.this.item.maxLength - 1) {
                        listener.onSelected(BasisDelegate.this.item);
                    } else {
                        FilterOption option = (FilterOption) adapter.getItem(position);
                        option.selected = !option.selected;
                        // In radio mode a tap toggles the tapped option and clears every other
                        // option in the grid, so the whole grid is refreshed; in multi mode only
                        // the tapped row changes.
                        if (BasisDelegate.this.item.selectMode == SelectMode.RADIO_CLICK) { // 单选
                            // 把除当前点击item的其他item都置为未选中状态
                            for (FilterOption op : BasisDelegate.this.adapter.getData()) {
                                if (op != option) {
                                    op.selected = false;
                                }
                            }
                            BasisDelegate.this.adapter.notifyDataSetChanged(); // 直接刷新recyclerview
                        } else {
                            BasisDelegate.this.adapter.notifyItemChanged(position); // 刷新recyclerview指定的item
                        }
                        updateSelectText(BasisDelegate.this.item);

                        // 更新收展标题
                        bindSelectText(selectedView, BasisDelegate.this.item);
                        if (option.selected) {   // 选中状态打点
                            // Only a newly selected option is tracked, with a one-based position
                            // and a label made of the item title followed by the option name.
                            EventTracker.trackEvent(context, "", "", "", position + 1, "", BasisDelegate.this.item.title + "" + option.name, "", "", "");
                        }
                    }
                }
            }
        });
    }

}
