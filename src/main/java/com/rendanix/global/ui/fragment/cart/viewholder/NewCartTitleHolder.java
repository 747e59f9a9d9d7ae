/*
 * Binds a shop group's title row in the cart: the shop name and a group checkbox. The checkbox
 * state and the action of a tap both come from comparing the group's product ids with the selected
 * ids passed in. A tap builds the new selection list and hands it to the action listener.
 */
package com.rendanix.global.ui.fragment.cart.viewholder;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.fragment.cart.CartAdapter;

import java.util.List;

/**
 * 购物车里每个店铺分组的标题行：店铺名和整组勾选。列表里的行和列表上方吸顶的标题共用它。
 */
public class NewCartTitleHolder extends BaseCartViewHolder {

    private final CheckBox checkBox;
    private final TextView shopNameView;

    public NewCartTitleHolder(Context context, View itemView, CartAdapter.CartActionListener listener, boolean fullHeight, String pageSource) {
        super(context, itemView, listener, fullHeight, pageSource);
        checkBox = (CheckBox) itemView.findViewById(R.id.cart_item_title_checkbox);
        shopNameView = (TextView) itemView.findViewById(R.id.cart_item_title_shop_name);
    }

    /**
     * 整组勾选：组内可选商品都已选中时为选中，点一下全部取消，否则全部选中，再把新的选中列表交给页面提交。
     *
     * @param sticky 吸顶标题只在此时显示
     */
    public void bindTitle(CartAdapter.CartItem item, final List<Long> selectedIds, boolean sticky) {
        if (item == null || item.group == null) {
            return;
        }
        // Sticky titles are made visible here; for other rows the visibility is left as it is.
        if (sticky) {
            itemView.setVisibility(View.VISIBLE);
        }
        shopNameView.setText(item.group.shopName);
        final List<Long> groupIds = item.groupState == null ? null : item.groupState.productIds;
        // Counts as fully selected only when the group has ids and every one of them is already in
        // the selection.
        final boolean allSelected = groupIds != null && !groupIds.isEmpty() && selectedIds.containsAll(groupIds);
        // State 3 is used for a group with no ids, 1 when all its ids are selected and 2
        // otherwise.
        setCheckState(groupIds == null || groupIds.isEmpty() ? 3 : (allSelected ? 1 : 2), checkBox);
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from dedupeIds applied to the current selection, then removes or adds the
                // whole group.
                List<Long> ids = dedupeIds(selectedIds);
                // Uses the allSelected and groupIds values captured at bind time, not the state at
                // the moment of the tap.
                if (allSelected) {
                    ids.removeAll(groupIds);
                } else {
                    ids.addAll(groupIds);
                    dedupeIds(ids);
                }
                if (actionListener != null) {
                    // The new id list goes to the page, together with the check action's string
                    // key.
                    actionListener.onProductChanged(ids, null, -1, "amg.mobile.global.trade.cart.products.check");
                }
            }
        });
    }
}
