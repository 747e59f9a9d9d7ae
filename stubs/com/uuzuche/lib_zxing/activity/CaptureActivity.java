/*
 * Stand-in for CaptureActivity of zxing-library (com.uuzuche.lib_zxing), written for this project
 * from its caller: no registry serves the library, and the camera scanner is not rebuilt here. A
 * plain screen that says no camera scanning is available, with a button that closes it.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        TextView notice = new TextView(this);
        notice.setTextColor(Color.WHITE);
        notice.setText("无法使用相机扫码");
        root.addView(notice);
        Button close = new Button(this);
        close.setText("返回");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}
