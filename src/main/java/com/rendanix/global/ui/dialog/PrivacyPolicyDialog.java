/*
 * Shows a centered privacy-policy prompt that can only be closed through its two buttons, since
 * outside touches, Back and Menu are ignored. Confirm only calls the PrivacyConfirmListener, and
 * closing is left to that listener. Cancel reports an event, closes the dialog and finishes the
 * host activity. The body text holds a span that opens WebActivity when tapped.
 */
package com.rendanix.global.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.base.AppDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:隐私协议Dialog
 */

public class PrivacyPolicyDialog extends AppDialogFragment implements View.OnClickListener {
    private String tag = getClass().getSimpleName();//当前类名
    private View rootView;

    private String content = "";

    /**
     * Told when the user agrees; the dialog does not close itself on that path.
     */
    public interface PrivacyConfirmListener {
        void onConfirm();
    }

    private PrivacyConfirmListener listener;

    /**
     * The listener goes into a field, not into the empty arguments bundle.
     */
    public static PrivacyPolicyDialog newInstance(PrivacyConfirmListener listener) {
        Bundle args = new Bundle();
        PrivacyPolicyDialog fragment = new PrivacyPolicyDialog();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, so this
        // comes before inflating the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_privacy_policy, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(false);

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        TextView contentTv = (TextView) rootView.findViewById(R.id.tv_content);
        contentTv.setText(createPrivacyText());
        // LinkMovementMethod is what routes taps to the ClickableSpan in the text.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        //不响应物理返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back and Menu so neither can close the dialog; other
                // keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;//消耗了按键事件
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;//消耗了按键事件
                } else {
                    return false;//仍会继续传播按键事件
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // 设置对话框背景为透明
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams wlp = window.getAttributes();
        // Fixed 300dp wide, converted to pixels for the current density, as tall as the content
        // and centered.
        wlp.width = ScreenUtils.dp2px(300.0F);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        // Repeated after the window is set up, so outside touches still do nothing at this point.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                //不同意隐私协议
                JSONObject json = new JSONObject();
                // A JSONException only gets printed, and the dialog still closes and the activity
                // still finishes.
                try {
                    json.put("", "");
                    json.put("", "");
                    EventReporter.getInstance().onEventWithParams(getActivity(), EventNames.PRIVACY_POLICY_CONFIRM, json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismiss();
                // Finishing the host activity means a refusal leaves the screen that showed the
                // prompt.
                getActivity().finish();
                break;

            case R.id.tv_confirm:
                //同意隐私协议
                if (listener != null) {
                    listener.onConfirm();
                }
                break;

        }
    }

    /**
     * 创建带点击事件的隐私协议提示文本
     */
    private SpannableString createPrivacyText() {
        // Builds the prompt text with one clickable range and one colored range, both fixed by
        // indexOf on the text.
        String originText = "";
        SpannableString spannableString = new SpannableString(originText);

        //可点击部分，点击打开网页
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens WebActivity with the page address passed as the "url" extra.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "");
                intent.putExtra("", true);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the underline a ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        }, originText.indexOf("") + 1, originText.indexOf(""), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //文字前景色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), originText.indexOf(""), originText.indexOf("") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
