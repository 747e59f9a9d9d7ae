/*
 * Renders the cart's empty area in one of two looks, chosen by showState. The network-error look
 * has a button that asks the adapter listener to reload. The empty-cart look has a button that
 * asks for a refresh. The fullHeight flag from the base class stretches the row to its parent's
 * height and, in the empty-cart look, hides the button. Click listeners are replaced on every
 * showState call.
 */
package com.rendanix.global.ui.fragment.cart.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.fragment.cart.CartAdapter;

/**
 * 购物车空状态 ViewHolder，负责根据加载状态切换空购物车与网络错误两种提示样式。
 */
public class EmptyCartViewHolder extends BaseCartViewHolder {

    /**
     * 空状态图标。
     */
    private ImageView emptyImage;

    /**
     * 空状态标题文本。
     */
    private TextView emptyText;

    /**
     * 空状态操作按钮，可在“去逛逛”或“重新加载”间切换。
     */
    private TextView refreshButton;

    /**
     * 空状态附加说明区域。
     */
    private View tipsView;

    public EmptyCartViewHolder(Context context, View view, CartAdapter.CartActionListener listener, boolean fullHeight, String pageSource) {
        super(context, view, listener, fullHeight, pageSource);
        bindViews(view);
    }

    private void bindViews(View view) {
        emptyImage = view.findViewById(R.id.image_empty);
        emptyText = view.findViewById(R.id.tv_tip);
        refreshButton = view.findViewById(R.id.tv_refresh);
        tipsView = view.findViewById(R.id.cart_no_data_tips);
        if (fullHeight) {
            // Needs the item view to already carry layout params, which it does when it was
            // inflated against its RecyclerView parent.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
    }

    /**
     * @param loadState 2 表示网络错误，其他值表示购物车为空
     */
    public void showState(int loadState) {
        // Only the value 2 selects the error look; 0, 1 or any other number shows the empty-cart
        // look.
        if (loadState == 2) {
            emptyText.setText(R.string.tools_no_network);
            tipsView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.mipmap.tools_empty_network_wifi);
            refreshButton.setText("重新加载");
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        // Passes null to onCartLoaded; what a reload then does is up to the
                        // listener.
                        actionListener.onCartLoaded(null);
                    }
                }
            });
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            emptyText.setText(R.string.shopping_cart_null);
            tipsView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.mipmap.shopping_cart_null);
            emptyImage.setOnClickListener(null);
            if (fullHeight) {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                refreshButton.setVisibility(View.INVISIBLE);
            } else {
                refreshButton.setText("去逛逛");
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onRefreshRequested();
                        }
                    }
                });
                refreshButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
