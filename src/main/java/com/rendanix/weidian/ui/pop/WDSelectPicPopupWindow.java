/*
 * Activity used as a photo-source chooser: it shows a layout with take-photo, pick-photo and
 * cancel buttons, and returns the choice as its result code. Any tap that no button consumes
 * closes it without setting a result.
 */
package com.rendanix.weidian.ui.pop;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.rendanix.weidian.R;

public class WDSelectPicPopupWindow extends Activity implements View.OnClickListener {

    /**
     * Result codes for the caller's onActivityResult. The values 1 to 3 differ from RESULT_OK (-1)
     * and RESULT_CANCELED (0).
     */
    public static final int TAKE_PHOTO = 1;
    public static final int PICK_PHOTO = 2;
    public static final int CANCEL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_alert_dialog);
        // The window is stretched to fill the screen, so taps outside the buttons still land in
        // this Activity.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
    }

    /**
     * Runs only for touches no child view consumed. Finishing without setResult leaves the default
     * RESULT_CANCELED.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        finish();
        return true;
    }

    public void onClick(View v) {

        int id = v.getId();
        // An id that matches none of the three branches sets no result but still finishes.
        if (id == R.id.btn_take_photo) {
            setResult(TAKE_PHOTO);
        } else if (id == R.id.btn_pick_photo) {
            setResult(PICK_PHOTO);
        } else if (id == R.id.btn_cancel) {
            setResult(CANCEL);
        }

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the closing transition.
        overridePendingTransition(0, 0);
    }
}
