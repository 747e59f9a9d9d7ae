/*
 * Wraps a bottom-aligned, full-width Dialog holding one text field and a submit button. Pressing
 * submit passes the field's current text to the SubmitListener given to setListener, without
 * closing the dialog. The listener is read at click time, so it may be set before or after show.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.rendanix.tools.R;

public class BottomEditDialog {
    public interface SubmitListener {
        void onSubmit(String text);
    }

    private Context context;
    private Dialog dialog;
    private EditText editText;
    private SubmitListener listener;
    private View submitButton;


    public BottomEditDialog(Context context) {
        this.context = context;
        dialog = new Dialog(this.context, R.style.tools_CustomDialog);
        initView();
    }

    private void initView() {
        dialog.setContentView(R.layout.tools_bottom_edit_dialog_layout);
        editText = (EditText) dialog.findViewById(R.id.bottom_edit_dialog_edit_text);
        // Focus is requested while building, so the field is the focused view when the dialog
        // opens.
        editText.requestFocus();
        submitButton = dialog.findViewById(R.id.bottom_edit_dialog_submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting neither dismisses nor clears the text, so the listener must call
                // dismiss if the dialog should close.
                if (listener != null) {
                    listener.onSubmit(editText.getText().toString());
                }
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // Bottom gravity together with the display's pixel width makes the dialog a strip across
        // the lower edge.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }
}
