/*
 * Draws one photo tag as a row holding a round white dot and a dark rounded label, and keeps the
 * tagged point (pointX, pointY) in the parent's coordinates. initTag turns the position it is
 * given into that point and calls arrange. arrange orders the two children by side, measures the
 * row and calls place, which moves the row by translation so that the dot's centre sits on the
 * point. Touch handling moves the point during a drag, flips the side on a tap, and reports to the
 * listener, which also supplies the delete button's bounds.
 */
package com.rendanix.global.photo.xiaohongshu.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tag on a photo: a dot at the tagged point and the tag's text beside it, on the right or
 * (reversed) on the left. A tap flips the side; a drag moves the tag and shows the layout's delete
 * button, and a drag that ends on that button removes the tag. The point is kept as a fraction of
 * the parent's size (getPercentTransX/Y).
 */
public class RandomDragTagView extends LinearLayout {

    /**
     * These are callbacks to the layout that holds the tag; the four getters give the delete
     * button's rectangle, which overDeleteButton compares with the tagged point.
     */
    public interface RandomDragListener {
        void hideDeleteButton();

        void showDeleteButton();

        void removeTag(RandomDragTagView randomDragTagView);

        int getDeleteButtonX();

        int getDeleteButtonWidth();

        int getDeleteButtonY();

        int getDeleteButtonHeight();

        void onDragEnd();
    }

    /** Offsets of the tagged point from the position handed to initTag (see RandomDragTagLayout.addTag). */
    private static final float RIGHT_OFFSET_X = 28.0F;
    private static final float LEFT_OFFSET_X = -10.0F;
    private static final float OFFSET_Y = -25.0F;

    private final View dotView;
    private final TextView textView;
    private RandomDragListener listener;
    private String mId;
    private int type;
    private boolean reversed;
    /** The tagged point in the parent's coordinates. */
    private float pointX;
    private float pointY;
    private float downRawX;
    private float downRawY;
    private boolean dragging;

    public RandomDragTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The display density is cut to a whole number, so on a 2.75 screen every size below uses
        // 2, which gives a 16 px dot rather than 22.
        int density = (int) getResources().getDisplayMetrics().density;
        dotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.WHITE);
        dotView.setBackground(dot);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        textView.setPadding(8 * density, 3 * density, 8 * density, 3 * density);
        GradientDrawable label = new GradientDrawable();
        label.setColor(0x99000000);
        label.setCornerRadius(12 * density);
        textView.setBackground(label);
        LayoutParams dotParams = new LayoutParams(8 * density, 8 * density);
        dotParams.setMargins(4 * density, 0, 4 * density, 0);
        dotView.setLayoutParams(dotParams);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRandomDragListener(RandomDragListener listener) {
        this.listener = listener;
    }

    /** Shows the tag; x and y are the position RandomDragTagLayout.addTag worked out for the side. */
    public void initTag(String id, String text, float x, float y, boolean onRight, int type) {
        this.mId = id;
        this.type = type;
        this.reversed = !onRight;
        // This undoes the side's offset: x = 100 gives a point at 72 on the right side and at 110
        // on the left, and y = 50 gives 75.
        this.pointX = x - (onRight ? RIGHT_OFFSET_X : LEFT_OFFSET_X);
        this.pointY = y - OFFSET_Y;
        textView.setText(text);
        arrange();
    }

    private void arrange() {
        removeAllViews();
        if (reversed) {
            addView(textView);
            addView(dotView);
        } else {
            addView(dotView);
            addView(textView);
        }
        // Measuring here, before any layout pass, gives place the widths it needs right away,
        // including after a tap changes the order.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        place();
    }

    private void place() {
        // This is the distance from the row's left edge to the dot's centre when the dot comes
        // first: half its width plus its left margin, which is 8 + 8 = 16 at density 2.
        int dotCenter = dotView.getMeasuredWidth() / 2 + ((LayoutParams) dotView.getLayoutParams()).leftMargin;
        // When reversed, the dot is last; because its two margins are equal, width minus dotCenter
        // is the dot's centre. At density 2 a 100 px label makes a 132 px row, so the row starts
        // 116 px left of the point.
        float left = reversed ? pointX - (getMeasuredWidth() - dotCenter) : pointX - dotCenter;
        setTranslationX(left);
        setTranslationY(pointY - getMeasuredHeight() / 2f);
    }

    public String getmId() {
        return mId;
    }

    public int getType() {
        return type;
    }

    public boolean isReversed() {
        return reversed;
    }

    /**
     * This returns 0 instead of dividing by zero when there is no parent or it has no width yet. A
     * pointX of 270 in a 1080 px parent gives 0.25.
     */
    public float getPercentTransX() {
        View parent = (View) getParent();
        return parent == null || parent.getWidth() == 0 ? 0 : pointX / parent.getWidth();
    }

    public float getPercentTransY() {
        View parent = (View) getParent();
        return parent == null || parent.getHeight() == 0 ? 0 : pointY / parent.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragging = false;
                // This keeps the parent from taking over the moves that follow, and returning true
                // claims the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Movement under 10 px, summed over both axes, does not start a drag. The down
                // position is not updated here, so the first drag step includes all movement since
                // the press.
                if (!dragging && Math.abs(dx) + Math.abs(dy) < 10) {
                    return true;
                }
                if (!dragging && listener != null) {
                    listener.showDeleteButton();
                }
                dragging = true;
                ViewGroup parent = (ViewGroup) getParent();
                // This keeps the point inside the parent, between 0 and its width and height.
                pointX = Math.max(0, Math.min(parent.getWidth(), pointX + dx));
                pointY = Math.max(0, Math.min(parent.getHeight(), pointY + dy));
                // Resetting the start makes the next dx and dy step sizes rather than totals.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                place();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With no drag, an UP is a tap and flips the side, while a CANCEL changes nothing.
                if (!dragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        reversed = !reversed;
                        arrange();
                    }
                    return true;
                }
                dragging = false;
                if (listener != null) {
                    // The drop is tested before the button is hidden. A drop on the button removes
                    // the tag, and any other drop calls onDragEnd; with no listener the drag just
                    // ends.
                    boolean dropped = overDeleteButton();
                    listener.hideDeleteButton();
                    if (dropped) {
                        listener.removeTag(this);
                    } else {
                        listener.onDragEnd();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean overDeleteButton() {
        int left = listener.getDeleteButtonX();
        int top = listener.getDeleteButtonY();
        // The bounds are inclusive and are compared with the point in the parent's coordinates, so
        // the listener's values are used as such.
        return pointX >= left && pointX <= left + listener.getDeleteButtonWidth()
                && pointY >= top && pointY <= top + listener.getDeleteButtonHeight();
    }
}
