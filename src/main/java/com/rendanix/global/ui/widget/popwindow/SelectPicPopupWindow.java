/*
 * Builds its whole screen in code as a dimmed full-screen layer with a sheet of three buttons
 * pinned to the bottom, and ends as soon as any button or the layer is tapped. onCreate asks the
 * two overridable text methods for the first two labels, so a subclass changes only the wording
 * while the result codes stay 1 and 2. onClick sets the result according to which view was hit and
 * always finishes the activity.
 */
package com.rendanix.global.ui.widget.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;

/**
 * The bottom sheet that asks where a picture comes from. It finishes with result code
 * RESULT_TAKE_PHOTO (take one with the camera) or RESULT_PICK_PHOTO (choose one from the album);
 * cancelling or touching outside finishes with RESULT_CANCELED.
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

    /**
     * The first and second buttons map to these codes; any other click maps to RESULT_CANCELED.
     */
    public static final int RESULT_TAKE_PHOTO = 1;
    public static final int RESULT_PICK_PHOTO = 2;

    private TextView takePhotoButton;
    private TextView pickPhotoButton;
    private TextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform only accepts window features before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(this);
        // Half-transparent black; the layer is clickable, and a click on it lands in onClick's
        // cancel branch.
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(this);

        LinearLayout sheet = new LinearLayout(this);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.parseColor("#f6f6f6"));
        takePhotoButton = addButton(sheet, getFirstChoiceText(), 0);
        pickPhotoButton = addButton(sheet, getSecondChoiceText(), 1);
        // The 8 dp top margin sets the cancel button apart from the two choices.
        cancelButton = addButton(sheet, R.string.core_cancel, 8);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(sheet, lp);
        setContentView(root);
    }

    /**
     * Text of the choice that finishes with result code 1.
     */
    protected int getFirstChoiceText() {
        return R.string.core_take_photo;
    }

    /**
     * Text of the choice that finishes with result code 2.
     */
    protected int getSecondChoiceText() {
        return R.string.core_pick_photo;
    }

    private TextView addButton(LinearLayout sheet, int textRes, int topMarginDp) {
        TextView button = new TextView(this);
        button.setText(textRes);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#333333"));
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(this);
        // Converts dp to pixels: at a density of 3 the 50 dp height becomes 150 px and an 8 dp
        // margin 24 px; the cast truncates any fraction.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        lp.topMargin = (int) (topMarginDp * density);
        sheet.addView(button, lp);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity, so the root layer and the cancel button both fall to
        // the last branch.
        if (v == takePhotoButton) {
            setResult(RESULT_TAKE_PHOTO);
        } else if (v == pickPhotoButton) {
            setResult(RESULT_PICK_PHOTO);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
