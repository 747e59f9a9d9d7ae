package com.rendanix.parallelcar.widget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.rendanix.parallelcar.R;

/**
 * Load-more row of the car lists whose end row shows the given text (e.g. "没有更多资讯啦~").
 */
public class EmptyFooterView extends LoadMoreView {

    private String endText;

    public EmptyFooterView(String endText) {
        this.endText = endText;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.pc_load_more_end, endText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pc_footer_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.pc_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.pc_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.pc_load_more_end;
    }
}
