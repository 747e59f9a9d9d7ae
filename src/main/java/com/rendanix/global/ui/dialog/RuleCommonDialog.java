/*
 * Shows a centered dialog with a title, HTML content and one button that closes it. The factory
 * puts the title, the content and an optional button text into the arguments. onCreateView sets
 * the window animation and the no-title feature, then initViews fills the views from those
 * arguments. onStart sizes the window from the content that initViews left in the content field,
 * so initViews has to run first.
 */
package com.rendanix.global.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.DrawableUtils;
import com.rendanix.tools.base.BaseDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class RuleCommonDialog extends BaseDialogFragment implements View.OnClickListener{

    private static final String KEY_TITLE = "tittle";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_BUTTON_TEXT = "button_text";

    private View rootView;
    private String tag = getClass().getSimpleName();
    private String content = "";

    /**
     * Same as newInstanceWithButton with empty button text, which keeps the layout's own button
     * label.
     */
    public static RuleCommonDialog newInstance(String title, String content) {
        return newInstanceWithButton(title, content, "");
    }

    public static RuleCommonDialog newInstanceWithButton(String title, String content, String buttonText) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_BUTTON_TEXT, buttonText);
        RuleCommonDialog dialog = new RuleCommonDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        // requestWindowFeature has to come before the dialog gets its content view, which
        // DialogFragment sets only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_predeposit_card_rule, container, false);

        initViews();

        return rootView;
    }


    private void initViews() {
        // Returns early when there is no dialog or window, leaving the views unfilled and content
        // at its empty default.
        if (getDialog() == null) return;
        if (getDialog().getWindow() == null) return;
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        //点击外部隐藏
        getDialog().setCanceledOnTouchOutside(true);

        String title = getArguments().getString(KEY_TITLE);
        content = getArguments().getString(KEY_CONTENT);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) rootView.findViewById(R.id.title);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // Turns each literal "/n" into a newline before HTML parsing, so "a/nb" becomes "a", a
            // newline, then "b".
            content = content.replace("/n", "\n");
            TextView contentView = (TextView) rootView.findViewById(R.id.tv_content);
            contentView.setText(Html.fromHtml(content));
        }
        String buttonText = getArguments().getString(KEY_BUTTON_TEXT);
        if (!TextUtils.isEmpty(buttonText)) {
            TextView button = (TextView) rootView.findViewById(R.id.tv_cancel);
            button.setText(buttonText);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;

        window.setBackgroundDrawable(DrawableUtils.createRoundDrawable(R.color.white, 10));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dp2px(300f);
        // Content under 380 characters wraps; longer content gets a fixed height of 380 dp. The
        // count is taken after the "/n" replacement, which shortens the text by one character per
        // "/n": 381 characters with one "/n" become 380 and get the fixed height.
        if(content.length() < 380){
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }else{
            params.height = DisplayUtils.dp2px(380f);
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The button is the only click target this class registers, and it closes the dialog.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
}
