package com.rendanix.global.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The quantity control of a scanned product: "+" alone while none is in the bag, then
 * "-  n  +", or "sold out". The listener hears 1 for "+" and -1 for "-".
 */
public class RxShoppingView extends LinearLayout {

    public static final int ADD = 1;
    public static final int REDUCE = -1;

    private final TextView reduceView;
    private final TextView numView;
    private final TextView addView;
    private final TextView soldOutView;
    private ShoppingClickListener listener;

    public interface ShoppingClickListener {
        void onShoppingClick(int position);
    }

    public RxShoppingView(Context context) {
        this(context, null);
    }

    public RxShoppingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        reduceView = button("－", REDUCE);
        numView = label("#333333");
        addView = button("＋", ADD);
        soldOutView = label("#999999");
        soldOutView.setText("已售罄");
        addView(reduceView);
        addView(numView);
        addView(addView);
        addView(soldOutView);
        showAddButton();
    }

    private TextView label(String color) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private TextView button(String text, final int action) {
        TextView view = label("#e6465a");
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShoppingClick(action);
                }
            }
        });
        return view;
    }

    public void setOnShoppingClickListener(ShoppingClickListener listener) {
        this.listener = listener;
    }

    public void setTextNum(int num) {
        reduceView.setVisibility(VISIBLE);
        numView.setVisibility(VISIBLE);
        addView.setVisibility(VISIBLE);
        soldOutView.setVisibility(GONE);
        numView.setText(String.valueOf(num));
    }

    public void showAddButton() {
        reduceView.setVisibility(GONE);
        numView.setVisibility(GONE);
        addView.setVisibility(VISIBLE);
        soldOutView.setVisibility(GONE);
    }

    public void showSoldOut() {
        reduceView.setVisibility(GONE);
        numView.setVisibility(GONE);
        addView.setVisibility(GONE);
        soldOutView.setVisibility(VISIBLE);
    }
}
