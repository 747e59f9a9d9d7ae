package com.rendanix.tools.recycler;

import android.view.View;

/**
 * 同 {@link CommonViewHolder}，{@link BaseRecyclerAdapter} 创建的条目都是此类型
 */
public class ItemHolder extends RecyclerViewHolder {

    public ItemHolder(View itemView) {
        super(itemView);
    }
}
