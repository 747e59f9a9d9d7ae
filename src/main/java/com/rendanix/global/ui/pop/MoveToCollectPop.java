/*
 * Builds a confirmation popup in code, 80% of the screen width, whose message shows how many
 * products are selected. Tapping either button dismisses it and, when a callback is present,
 * reports one result under REQUEST_MOVE_TO_COLLECT. Confirm carries the id list given to the
 * constructor, and cancel carries null.
 */
package com.rendanix.global.ui.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether the selected cart products should be moved to the favourites. The answer goes
 * back to the cart as a pop result: request REQUEST_MOVE_TO_COLLECT, result RESULT_CONFIRM with
 * the product ids, or RESULT_CANCEL.
 */
public class MoveToCollectPop extends PopupWindow implements View.OnClickListener {

    public static final int REQUEST_MOVE_TO_COLLECT = 9100;
    public static final int RESULT_CONFIRM = 1;
    public static final int RESULT_CANCEL = 0;

    private final ResultCallback callback;
    /**
     * Never null: a null argument becomes an empty list, so the message shows 0 and confirm
     * reports an empty list.
     */
    private final List<Long> productIds;
    /**
     * Kept as a field so onClick can tell confirm from cancel by identity.
     */
    private final TextView confirmView;

    public MoveToCollectPop(Activity activity, ResultCallback callback, List<Long> productIds, Object lifecycle, String refPage) {
        super(activity);
        this.callback = callback;
        this.productIds = productIds == null ? new ArrayList<Long>() : productIds;
        // Sizes below are dp values scaled by density; at density 3, 20dp of padding becomes 60px.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding((int) (20 * density), (int) (20 * density), (int) (20 * density), (int) (12 * density));
        TextView message = new TextView(activity);
        message.setText("确定将选中的" + this.productIds.size() + "件商品移入收藏夹吗？");
        message.setTextColor(Color.parseColor("#333333"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.addView(message);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        TextView cancelView = new TextView(activity);
        cancelView.setText("取消");
        cancelView.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), 0);
        cancelView.setOnClickListener(this);
        confirmView = new TextView(activity);
        confirmView.setText("确定");
        confirmView.setTextColor(Color.parseColor("#e6465a"));
        confirmView.setPadding((int) (16 * density), (int) (16 * density), 0, 0);
        confirmView.setOnClickListener(this);
        buttons.addView(cancelView);
        buttons.addView(confirmView);
        content.addView(buttons);
        setContentView(content);
        // For example, a screen 1080px wide gives a popup 864px wide.
        setWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside-touchable lets an outside tap or the back key close the popup.
        // That route skips onClick, so the callback gets no result.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the null check, so the popup closes even when no callback was given.
        dismiss();
        if (callback == null) {
            return;
        }
        if (v == confirmView) {
            callback.onPopResult(REQUEST_MOVE_TO_COLLECT, RESULT_CONFIRM, productIds);
        } else {
            callback.onPopResult(REQUEST_MOVE_TO_COLLECT, RESULT_CANCEL, null);
        }
    }
}
