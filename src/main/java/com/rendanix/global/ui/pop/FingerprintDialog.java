/*
 * A popup that reports fingerprint authentication progress through
 * FingerprintCore.FingerprintListener callbacks. Each of the three buttons just closes it. Success
 * and error put a message in the dialog_content text and close the popup 1000 ms later. A failed
 * attempt only changes the text, so the popup stays open for another try.
 */
package com.rendanix.global.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.utils.fingerprintcode.FingerprintCore;

public class FingerprintDialog extends AnimatedPopupWindow implements View.OnClickListener, FingerprintCore.FingerprintListener
{
    private Context context;

    public FingerprintDialog(Activity context)
    {
        super(context, R.layout.pupdialog_fingerprint);
        this.context = context;
        // The three ids share this class as listener, and onClick dismisses without checking which
        // one was tapped.
        viewHolder.setOnClickListener(R.id.dialog_btn_back,this);
        viewHolder.setOnClickListener(R.id.dialog_close_btn,this);
        viewHolder.setOnClickListener(R.id.dialog_ok_btn,this);
        animateIn();
    }

    //设置对话框文本信息
    public void setDialogText(int id, String text) {
        viewHolder.setText2(id,text);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onSupportChecked(boolean isSupport) {

    }

    @Override
    public void onAuthenticateSuccess() {
        setDialogText(R.id.dialog_content, context.getString(R.string.advance_fingerprint_sucess));
        // new Handler() binds to the calling thread's Looper, so these callbacks must arrive on a
        // thread that has one; the delay leaves the message visible for a second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    @Override
    public void onAuthenticateError(int failedTimes) {
        setDialogText(R.id.dialog_content, context.getString(R.string.advance_fingerprint_error));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    @Override
    public void onAuthenticateFailed(int errstringId) {
        // The popup is not dismissed here, unlike on success or error.
        setDialogText(R.id.dialog_content, context.getString(R.string.advance_fingerprint_failed));
    }

}
