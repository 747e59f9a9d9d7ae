/*
 * A quantity stepper with a minus/delete button, a number and a plus button, where count mirrors
 * the number shown. Clicks change count, rewrite the number and report the new value to an
 * optional ItemClickListener. A text watcher on the number picks the left icon: minus above 1,
 * delete otherwise. Tapping the number only reports onNumberClick, and setText sets count from
 * outside.
 */
package com.rendanix.global.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;

public class OfflineShoppingView extends LinearLayout {

    private TextView numberView;
    /**
     * Starts at 1 and is then replaced by the number the layout initially shows.
     */
    private int count = 1;
    private ItemClickListener itemClickListener;
    private Context context;

    public OfflineShoppingView(Context context) {
        this(context, null);
    }

    public OfflineShoppingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfflineShoppingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_shopping_view, this);
        final ImageView leftView = (ImageView) findViewById(R.id.iv_left);
        ImageView rightView = (ImageView) findViewById(R.id.iv_right);
        numberView = (TextView) findViewById(R.id.et_product_num);
        // Read before setLeftImage rewrites the text, so it holds the layout's initial value.
        String trim = numberView.getText().toString();
        // This runs while count is still 1, so the left icon starts as delete and the number shows
        // 1.
        setLeftImage(leftView);
        numberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // If the text is not an integer, the icon is left as it was.
                    int i = Integer.valueOf(s.toString());
                    if (i > 1) {
                        leftView.setImageResource(R.mipmap.minus_button);
                    } else {
                        leftView.setImageResource(R.mipmap.delete_button);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // If the initial text does not parse, neither button gets a click listener, though the
            // number's click listener is still set.
            count = Integer.valueOf(trim);
            leftView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // count never drops below 0: from 2 a click gives 1 and onDecrease(1); from 1
                    // it gives 0 and onRemove; at 0 it stays 0 and onRemove fires again.
                    if (count >= 1) {
                        count--;
                    }
                    // Rewriting the number fires the text watcher, which picks the icon from the
                    // new value.
                    setLeftImage(leftView);
                    if (itemClickListener != null) {
                        if (count > 0) {
                            itemClickListener.onDecrease(count);
                        } else {
                            itemClickListener.onRemove();
                        }
                    }
                }
            });
            rightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // count has no cap here; the text watcher switches the icon to minus once
                    // count passes 1.
                    count++;
                    numberView.setText(String.valueOf(count));
                    if (itemClickListener != null) {
                        itemClickListener.onIncrease(count);
                    }
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        numberView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onNumberClick();
                }
            }
        });
    }

    private void setLeftImage(ImageView leftView) {
        if (count == 1) {
            leftView.setImageResource(R.mipmap.delete_button);
        }
        numberView.setText(String.valueOf(count));
    }

    /**
     * Sets count without calling the listener; the text watcher then updates the icon.
     */
    public void setText(int number){
        this.count = number;
        numberView.setText(String.valueOf(count));
    }

    public void setItemOnClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onRemove();

        void onDecrease(int count);

        void onNumberClick();

        void onIncrease(int count);
    }
}
