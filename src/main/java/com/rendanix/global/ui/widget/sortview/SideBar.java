/*
 * Draws a column of index letters in equal slots and maps the finger's height to a slot.
 * dispatchTouchEvent consumes every event and reports a letter only when the touched slot changes.
 * It highlights that slot through the chosen index that onDraw reads. When the finger lifts or the
 * gesture is cancelled, it clears the highlight and hides the overlay.
 */
package com.rendanix.global.ui.widget.sortview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter index on the right of a sorted list. Touching a letter reports it and shows it in
 * the optional overlay text view.
 */
public class SideBar extends View {

    /**
     * Defaults to A to Z plus "#", 27 slots; setLetters replaces the list with its own copy.
     */
    private List<String> letters = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted slot, or -1 for none.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setLetters(ArrayList<String> letters) {
        this.letters = new ArrayList<>(letters);
        invalidate();
    }

    /**
     * Position of the letter in the bar, or -1 when the bar does not show it.
     */
    public int indexOfLetter(String letter) {
        return letters.indexOf(letter);
    }

    /**
     * Same as indexOfLetter: the position within this bar, not within any list.
     */
    public int getPositionForLetter(String letter) {
        return indexOfLetter(letter);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540 px bar with 27 letters gives 20 px slots, and any remainder is
        // left blank at the bottom.
        int singleHeight = height / letters.size();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#e6465a") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float x = width / 2f - paint.measureText(letters.get(i)) / 2f;
            // The baseline sits at the bottom of slot i, so with 20 px slots letter 0 is drawn at
            // y 20.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return true;
        }
        // Scales the touch height to a slot: y 100 in a 540 px bar with 27 letters gives 100 / 540
        // * 27 = 5, the letter "F". A touch above or below the bar falls outside the range and is
        // ignored below.
        int index = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Skipping the current slot keeps a slow drag within one letter from reporting it
                // again.
                if (index != choose && index >= 0 && index < letters.size()) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters.get(index));
                    }
                    if (textDialog != null) {
                        textDialog.setText(letters.get(index));
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    choose = index;
                    invalidate();
                }
                break;
        }
        // Returning true for every action keeps the whole gesture coming to this view.
        return true;
    }
}
