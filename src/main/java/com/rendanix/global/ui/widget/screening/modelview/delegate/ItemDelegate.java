/*
 * Contract for binding one screening item of any kind into its row view holder with a context.
 */
package com.rendanix.global.ui.widget.screening.modelview.delegate;

import android.content.Context;

import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * <p/>
 * item代理类
 */

public interface ItemDelegate {

    void bind(BaseViewHolder helper, ScreeningItem bean, Context context);
}
