/*
 * Builds the whole pad in code, top to bottom in constructor order: a header with the cancel icon
 * and title, a row of boxes, the forget link, and a three-column keypad. The typed digits live in
 * one buffer. Each key tap edits it, redraws the boxes as dots, and calls the finish listener when
 * the buffer is full. The caller reads the digits with getStrPassword and can empty them with
 * clearPassword.
 */
package com.rendanix.global.ui.widget.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;

/**
 * The pay password pad: six masked boxes above a digit keypad. When the sixth digit is typed the
 * finish listener is told; getStrPassword then returns the digits.
 */
public class PasswordView extends LinearLayout implements View.OnClickListener {

    /**
     * Both the box count and the maximum number of digits.
     */
    private static final int LENGTH = 6;

    /**
     * Holds at most LENGTH digits; onClick ignores any more.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private ImageView cancelImageView;
    private TextView forgetView;
    /**
     * Null until setOnFinishInput is called; until then a full entry is not reported.
     */
    private PayCallback finishListener;
    private OnForgetPwdListener forgetPwdListener;

    public interface OnForgetPwdListener {
        void onForgetPwd();
    }

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        buildHeader(context);
        buildBoxes(context);
        buildForget(context);
        buildKeypad(context);
    }

    /**
     * Converts dp to pixels with the screen density; 12 dp at density 2 gives 24.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void buildHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(12), dp(12), dp(12), dp(12));
        cancelImageView = new ImageView(context);
        cancelImageView.setImageResource(R.drawable.core_edit_clear);
        header.addView(cancelImageView, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(context);
        title.setText(R.string.core_input_pay_password);
        // The title has weight 1 and takes the space between the two 24 dp views on either side.
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        View spacer = new View(context);
        // An empty view as wide as the cancel icon keeps the title centred.
        header.addView(spacer, new LayoutParams(dp(24), dp(24)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void buildBoxes(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(dp(16), dp(8), dp(16), dp(8));
        // The boxes stay in the array so refreshBoxes can fill them by position.
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setBackgroundResource(R.drawable.core_password_box);
            boxes[i] = box;
            row.addView(box, new LayoutParams(dp(44), dp(44)));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void buildForget(Context context) {
        forgetView = new TextView(context);
        forgetView.setText(R.string.core_forget_pay_password);
        forgetView.setTextColor(Color.parseColor("#e6465a"));
        forgetView.setGravity(Gravity.END);
        forgetView.setPadding(dp(16), 0, dp(16), dp(12));
        forgetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forgetPwdListener != null) {
                    forgetPwdListener.onForgetPwd();
                }
            }
        });
        addView(forgetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void buildKeypad(Context context) {
        GridLayout pad = new GridLayout(context);
        pad.setColumnCount(3);
        // Twelve keys make four rows of three; the empty key at bottom left gets no click
        // listener.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "←"};
        // Each key is a third of the screen width wide, so the pad assumes it spans the full
        // screen.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        for (String key : keys) {
            TextView keyView = new TextView(context);
            keyView.setText(key);
            // onClick reads the key from the tag rather than the text.
            keyView.setTag(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            keyView.setTextColor(Color.parseColor("#333333"));
            keyView.setBackgroundColor(Color.parseColor("#f6f6f6"));
            if (key.length() > 0) {
                keyView.setOnClickListener(this);
            }
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = width;
            lp.height = dp(52);
            pad.addView(keyView, lp);
        }
        addView(pad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if ("←".equals(key)) {
            // A backspace on an empty entry changes nothing.
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
        }
        refreshBoxes();
        // A backspace or a short entry stops here. A digit tap on a full entry appends nothing but
        // still reaches the listener, so it fires again.
        if ("←".equals(key) || password.length() < LENGTH) {
            return;
        }
        if (finishListener != null) {
            finishListener.onInputFinish();
        }
    }

    private void refreshBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            // The first password.length() boxes show a dot and the rest are blank; for example,
            // three digits fill boxes 0 to 2.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    public String getStrPassword() {
        return password.toString();
    }

    public void clearPassword() {
        // setLength(0) empties the buffer, and redrawing blanks every box.
        password.setLength(0);
        refreshBoxes();
    }

    public ImageView getCancelImageView() {
        // The pad gives the icon no click listener, so the caller attaches its own.
        return cancelImageView;
    }

    public void setOnFinishInput(PayCallback listener) {
        this.finishListener = listener;
    }

    public void setTvForgetShow(boolean show) {
        // GONE also removes the link's space from the layout.
        forgetView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setFogetPwdListener(OnForgetPwdListener listener) {
        this.forgetPwdListener = listener;
    }
}
