/*
 * Placeholder cart row holder that only passes its arguments to the base constructor; its binding
 * and reset methods do nothing.
 */
package com.rendanix.global.ui.fragment.cart.viewholder;

import android.content.Context;
import android.view.View;

import com.rendanix.global.ui.fragment.cart.CartAdapter;

/**
 * 购物车中的空白占位 ViewHolder，不做实际绑定。
 */
public class BlankViewHolder extends BaseCartViewHolder {

    public BlankViewHolder(Context context, View self, CartAdapter.CartActionListener listener, boolean fullHeight, String pageSource) {
        super(context, self, listener, fullHeight, pageSource);
        bindViews(self);
    }

    private void bindViews(View view) {
    }


    public void reset() {
    }
}
