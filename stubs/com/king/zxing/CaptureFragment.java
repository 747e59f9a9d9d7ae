/*
 * Stand-in for CaptureFragment of ZXingLite 1.x (com.king.zxing), written for this project from its
 * callers: no registry serves that version, and the camera scanner is not rebuilt here. A plain
 * scanner panel: where the camera preview would be it says that no camera scanning is available,
 * and it offers a field to type the code in; "确定" hands the typed code to the OnCaptureCallback
 * (with no image, as typed in).
 */
package com.king.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureFragment extends Fragment {

    private OnCaptureCallback callback;

    public static CaptureFragment newInstance() {
        return new CaptureFragment();
    }

    public void setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        root.setPadding(padding, padding, padding, padding);
        TextView notice = new TextView(getContext());
        notice.setTextColor(Color.WHITE);
        notice.setGravity(Gravity.CENTER);
        notice.setText("无法使用相机扫码，请输入条码");
        root.addView(notice);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        final EditText input = new EditText(getContext());
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(Color.GRAY);
        input.setHint("条码");
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine();
        row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button submit = new Button(getContext());
        submit.setText("确定");
        row.addView(submit);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                if (!TextUtils.isEmpty(code) && callback != null) {
                    callback.onResultCallback(null, code, true);
                }
            }
        });
        return root;
    }

    /** Told a scanned (or typed) code, or that a picture could not be read as one. */
    public interface OnCaptureCallback {
        void onResultCallback(Bitmap barcode, String result, boolean keySubmit);

        void onAnalyzeFailed();
    }
}
