/*
 * Lists shop tips in a popup: for each ShopTips, in list order, an item_pop_tips row is inflated,
 * filled with its title and content, and appended to pd_tips_content. The close button spins half
 * a turn before dismissing, and a tap on the root dismisses at once.
 */
package com.rendanix.global.ui.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.manager.bean.product.shop.ShopTips;
import com.rendanix.tools.Utils.dialog.ViewAnimations;

import java.util.List;

/**
 * <p>
 * 门店提示pop
 * <p>
 *
 */
public final class ShopTipsPop extends AnimatedPopupWindow implements View.OnClickListener {

    public ShopTipsPop(Activity context, List<ShopTips> list) {
        super(context, R.layout.pop_tips);
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.setOnClickListener(R.id.pop_close, this);
        LinearLayout layout = viewHolder.findView(R.id.pd_tips_content);
        for (ShopTips tips : list) {
            // Inflated with no parent, so the item root's layout_* attributes are not applied, and
            // addView gives it the container's default params.
            View child = LayoutInflater.from(context).inflate(R.layout.item_pop_tips, null);
            TextView title = (TextView) child.findViewById(R.id.item_title);
            title.setText(tips.tipTitle);
            TextView content = (TextView) child.findViewById(R.id.item_content);
            content.setText(tips.titContent);
            layout.addView(child);
        }
        animateIn();
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.pop_close) {
            // The dismiss is deferred to the rotation's end callback so the spin is seen before
            // the popup closes.
            ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View p) {
                    dismiss();
                }
            });
        } else {
            dismiss();
        }
    }
}
