package com.rendanix.tools.recycler;

/**
 * 同 {@link ItemClickListener}，并按数据位置提供条目布局，见 {@link BaseRecyclerAdapter#BaseRecyclerAdapter(android.content.Context, LoadMoreCallback)}
 */
public interface LoadMoreCallback extends ItemClickListener {

    int getItemLayoutId(int position);
}
