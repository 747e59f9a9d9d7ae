/*
 * Shows a centred, rounded white rule dialog with a title, an HTML body and one button that
 * dismisses it; touching outside also cancels it. newInstance stores the three texts as arguments,
 * initViews copies them into the views, and onStart sizes the window from the body length that
 * initViews left in the content field.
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
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.base.AppDialogFragment;

/**
 * Click Blank View Will Dismiss Dialog
 */
public class PredepositCardRuleDialog extends AppDialogFragment implements View.OnClickListener {
    private static final String KEY_TITTLE = "tittle";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_BUTTON_TEXT = "button_text";

    public static PredepositCardRuleDialog newInstance(String tittle, String content) {
        // Passes an empty button text, which initViews treats as absent, so the layout's own
        // button label is kept.
        return newInstance(tittle, content, "");
    }

    /**
     * 描述	        : 构造函数
     * 补充说明	    : 自定义button文字，内容展示可用html格式
     */
    public static PredepositCardRuleDialog newInstance(String tittle, String content, String buttonText) {
        Bundle args = new Bundle();
        args.putString(KEY_TITTLE, tittle);
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_BUTTON_TEXT, buttonText);
        PredepositCardRuleDialog fragment = new PredepositCardRuleDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private String tag = getClass().getSimpleName();
    private View rootView;
    /**
     * Shared with onStart for sizing. It stays "" if initViews returns early, and becomes null if
     * the content argument is missing.
     */
    private String content = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        // A window feature must be requested before the dialog gets its content, so this runs
        // before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_predeposit_card_rule, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        // If the dialog or its window is missing, nothing is bound, not even the button's click
        // listener.
        if (getDialog() == null) {
            return;
        }
        if (null == getDialog().getWindow()) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        String title = getArguments().getString(KEY_TITTLE);
        content = getArguments().getString(KEY_CONTENT);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) rootView.findViewById(R.id.title)).setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // The literal two-character sequence slash-n in the argument becomes a real newline
            // before the HTML is parsed.
            content = content.replace("/n", "\n");
            ((TextView) rootView.findViewById(R.id.tv_content)).setText(Html.fromHtml(content));
        }
        String buttonText = getArguments().getString(KEY_BUTTON_TEXT);
        if (!TextUtils.isEmpty(buttonText)) {
            ((TextView) rootView.findViewById(R.id.tv_cancel)).setText(buttonText);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        // A white rounded background with radius argument 10 replaces the default dialog frame.
        dialogWindow.setBackgroundDrawable(ShapeDrawables.createRoundRectFromRes(R.color.white, 10));

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ScreenUtils.dp2px(300.0F);
        // The character count picks the height: under 380 characters the window wraps its content,
        // otherwise it is fixed at 380 dp. For example, 200 characters gives WRAP_CONTENT and 500
        // gives dp2px(380). A null content also wraps.
        if (content == null || content.length() < 380) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = ScreenUtils.dp2px(380.0F);
        }
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
