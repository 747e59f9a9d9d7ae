/*
 * Popup shown after a top-up that fills three text rows from the given amounts and, through the
 * lottery button, opens a web page for the given url. Every click goes through onClick, which by
 * view id chooses an animated close, the web page, or an immediate dismiss.
 */
package com.rendanix.global.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.tools.Utils.dialog.ViewAnimations;

/**
 * 功能：充值成功抽奖弹窗
 */

public final class BackMoneyDialog extends AnimatedPopupWindow implements View.OnClickListener{
    private Context context;
    private String url;

    public BackMoneyDialog(Activity context, String money, String donationAmount, String lotteryTime, String url) {
        super(context, R.layout.pop_backmoney);
        this.url = url;
        this.context = context;
        // The whole content view is a click target, so taps outside the buttons reach the default
        // case and dismiss.
        viewHolder.itemView.setOnClickListener(this);
        // Html.fromHtml lets the font tag show the amount in red.
        viewHolder.setText(R.id.tv_money, Html.fromHtml("您已经成功充值了<font color=\"red\">¥"+money+"元</font>"));
        viewHolder.setText(R.id.tv_donationAmount, Html.fromHtml(""+donationAmount+"元</font>"));
        viewHolder.setText(R.id.tv_lotteryTime, Html.fromHtml("并获得<font color=\"red\">"+lotteryTime+""));
        viewHolder.setOnClickListener(R.id.btn_lottery, this);
        animateIn();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.pop_close:
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        dismiss();
                    }
                });
                break;
            // The button turns half a turn and the popup closes when that animation ends, but the
            // web page is started right away without waiting for it.
            case R.id.btn_lottery:
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        dismiss();
                    }
                });
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            // Any other clicked view, such as the root, closes the popup with no animation.
            default:
                dismiss();
                break;
        }
    }
}
