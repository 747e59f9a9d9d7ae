/*
 * Adds nothing to CommonViewHolder; ItemHolder and the ItemClickListener callbacks use this type.
 */
package com.rendanix.tools.recycler;

import android.view.View;

/**
 * 同 {@link CommonViewHolder}
 */
public class RecyclerViewHolder extends CommonViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
