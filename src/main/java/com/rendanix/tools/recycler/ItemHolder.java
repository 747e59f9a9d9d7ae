package com.rendanix.tools.recycler;

import android.view.View;

/**
 * 同 {@link CommonViewHolder}
 */
public class ItemHolder extends CommonViewHolder {

    public ItemHolder(View itemView) {
        super(itemView);
    }
}
