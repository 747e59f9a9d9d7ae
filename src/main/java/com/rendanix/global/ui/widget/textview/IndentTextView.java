/*
 * Expandable text row that inflates its own layout, with a body TextView and an arrow image, and
 * shows or hides the body when tapped. The expanded flag is the single state: onClick, setBodyShow
 * and init all go through updateVisibility, which maps that flag onto the body's visibility. The
 * body text is kept in bodyText and copied to the TextView. Two private slide helpers move a view
 * horizontally out of place and back, using the shared duration and interpolator.
 */
package com.rendanix.global.ui.widget.textview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;

public class IndentTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Animation duration
     */
    private static final int ANIMATION_DURATION = 400;

    /**
     * Interpolator for accordion animations
     */
    private static final Interpolator INTERPOLATOR = new AccelerateInterpolator();

    /**
     * Is the body shown?
     */
    boolean expanded = false;

    TextView bodyView;
    ImageView arrowIcon;
    /**
     * getBodyText returns this field, not the text currently shown in bodyView.
     */
    String bodyText;


    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
        if (bodyView != null) {
            bodyView.setText(bodyText);
        }
        invalidate();
    }

    public boolean isBodyShown() {
        return expanded;
    }

    /**
     * Sets the state directly, unlike onClick, which flips it; the body changes at once without
     * animation.
     */
    public void setBodyShow(boolean isShown) {
        expanded = isShown;
        updateVisibility();
        invalidate();
    }


    public IndentTextView(Context context) {
        super(context);
        init(context);
    }

    public IndentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndentTextView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Called from every constructor, so bodyView and arrowIcon are set before any setter can use
     * them.
     */
    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views are added to this view and inflate returns
        // this view itself, so the click listener below covers the whole row.
        View rootView = inflater.inflate(R.layout.indent_text_view, this, true);

        bodyView = (TextView) rootView.findViewById(R.id.indent_textview_body);
        arrowIcon = (ImageView) rootView.findViewById(R.id.indent_textview_img);

        // Starts collapsed, since expanded defaults to false.
        updateVisibility();

        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        updateVisibility();
        invalidate();
    }


    private void updateVisibility() {
        if (expanded) {
            bodyView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the body's space in the layout, so the row keeps
            // its size when toggled.
            bodyView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Collapse a view
     *
     * @param view
     */
    private void slideOut(final View view) {
        // Moves the view right by its own width, then hides it when the animation ends.
        ViewPropertyAnimator animator =
                view.animate()
                        .translationX(view.getWidth())
                        .setInterpolator(INTERPOLATOR)
                        .setDuration(ANIMATION_DURATION);
        Animator.AnimatorListener listener =
                new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                        invalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // cancel slideOut by slideIn
                        slideIn(view);
                    }
                };
        animator.setListener(listener);
        animator.start();
    }

    /**
     * Expand a view
     *
     * @param view
     */
    private void slideIn(final View view) {
        // Returns the view to translationX 0 and makes it visible as the animation starts, so it
        // is seen sliding in.
        ViewPropertyAnimator animator =
                view.animate()
                        .translationX(0)
                        .setInterpolator(INTERPOLATOR)
                        .setDuration(ANIMATION_DURATION);
        Animator.AnimatorListener listener =
                new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                        invalidate();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // cancel slideIn by slideOut
                        slideOut(view);
                    }
                };
        animator.setListener(listener);
        animator.start();
    }
}
