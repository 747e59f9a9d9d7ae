/*
 * Lists one gift offer as plain text rows, rebuilt from scratch on every setData call: a larger
 * title row, then one smaller row per gift.
 */
package com.rendanix.global.ui.widget.giftview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;

/**
 * One gift offer of a product: its name and the gifts in it, each with its quantity.
 */
public class GiftsShopView extends LinearLayout {

    public GiftsShopView(Context context) {
        this(context, null);
    }

    public GiftsShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The gifts object must not be null, since its name is read at once; null items give the title
     * alone.
     */
    public void setData(SkuPromotionActivity.Gifts gifts) {
        removeAllViews();
        addView(line(gifts.name, 15, "#333333"));
        if (gifts.items != null) {
            for (SkuPromotionActivity.Gifts.Items item : gifts.items) {
                // A null spec is left out: a name "Cup", spec "Red" and num 2 give "Cup  Red  x2",
                // while a null spec gives "Cup  x2".
                String text = item.name + (item.specText == null ? "" : "  " + item.specText) + "  x" + item.num;
                addView(line(text, 13, "#666666"));
            }
        }
    }

    private TextView line(String text, int sizeSp, String color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.parseColor(color));
        // 6 dp of vertical padding and twice that on the sides.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        return view;
    }
}
