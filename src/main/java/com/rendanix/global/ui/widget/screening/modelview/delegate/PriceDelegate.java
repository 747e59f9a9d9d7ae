/*
 * Binds a price-range row with two text fields for the lowest and highest price. It fills the
 * fields from the PriceItem, applies the skin background to both, and attaches watchers that copy
 * each field's trimmed text back into the item after every edit, so the item holds what was typed.
 */
package com.rendanix.global.ui.widget.screening.modelview.delegate;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.manager.ScreeningManager;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.kind.PriceItem;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 价格代理类
 */

public class PriceDelegate implements ItemDelegate {

    /**
     * Replaced on each bind; the watchers write into whichever item this field holds at the time
     * of the edit.
     */
    private PriceItem item;

    @Override
    public void bind(BaseViewHolder helper, final ScreeningItem item, Context context) {
        this.item = (PriceItem) item;

        // The fields are filled before this bind's watchers are attached, so setting the text here
        // does not go through the watchers added below.
        helper.setText(R.id.screening_right_price, this.item.maxPrice);
        helper.setText(R.id.screening_price_title, this.item.title);
        helper.setText(R.id.screening_left_price, this.item.minPrice);
        // 配置皮肤
        ScreeningManager manager = ScreeningManager.getInstance();
        manager.init(context);
        helper.getView(R.id.screening_left_price).setBackground(manager.getDrawable(R.attr.draw_bg_screening_selector_false));
        helper.getView(R.id.screening_right_price).setBackground(manager.getDrawable(R.attr.draw_bg_screening_selector_false));

        final EditText leftPrice = helper.getView(R.id.screening_left_price);

        leftPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is stored as it is, with no number check, so an empty field
                // stores an empty string.
                PriceDelegate.this.item.minPrice = leftPrice.getText().toString().trim();
            }
        });

        final EditText rightPrice = helper.getView(R.id.screening_right_price);
        rightPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                PriceDelegate.this.item.maxPrice = rightPrice.getText().toString().trim();
            }
        });
    }

}
