/*
 * Single-line text switcher that slides its next text in vertically, upward by default or downward
 * after setDownwardAnimations. init registers the view as its own factory and builds four 300 ms
 * accelerating animations, an in and an out for each direction. Each animation shifts the view by
 * the switcher's height through a Camera translation. TextSwitcher plays the installed in and out
 * animations when its text changes, so the direction setters only swap which pair is installed.
 */
package com.rendanix.global.ui.widget.textview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rendanix.global.R;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Kept for makeView, which builds the child TextViews.
     */
    private Context context;
    private SlideUpAnimation slideInAnimation;
    private SlideUpAnimation slideOutAnimation;
    private SlideDownAnimation reverseInAnimation;
    private SlideDownAnimation reverseOutAnimation;


    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before init because setFactory calls makeView straight away to create the
        // switcher's children.
        this.context = context;
        init();
    }

    private void init() {
        setFactory(this);
        // The first argument picks the entering (true) or leaving (false) form; linear true keeps
        // the direction sign at plus 1.
        slideInAnimation = createSlideUp(true, true);
        slideOutAnimation = createSlideUp(false, true);
        // 翻转效果
        reverseInAnimation = createSlideDown(true, true);
        reverseOutAnimation = createSlideDown(false, true);

        setInAnimation(slideInAnimation);
        setOutAnimation(slideOutAnimation);
    }

    private SlideUpAnimation createSlideUp(boolean isIn, boolean linear) {
        SlideUpAnimation animation = new SlideUpAnimation(isIn, linear);
        animation.setDuration(300);
        // Not kept after the end, so each child is drawn untransformed once the switch is done.
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());

        return animation;
    }

    private SlideDownAnimation createSlideDown(boolean isIn, boolean linear) {
        SlideDownAnimation animation = new SlideDownAnimation(isIn, linear);
        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Called by the switcher for each of its two child views; each is centered, 13 sp, single-line
     * and ends with an ellipsis when cut.
     */
    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getResources().getColor(R.color.color_6));
        textView.setText("");
        return textView;
    }

    public void setUpwardAnimations() {
        setInAnimation(slideInAnimation);
        setOutAnimation(slideOutAnimation);
    }

    public void setDownwardAnimations() {
        setInAnimation(reverseInAnimation);
        setOutAnimation(reverseOutAnimation);
    }

    /**
     * Upward slide: the entering view moves from one height below into place, and the leaving view
     * moves from its place to one height above.
     */
    class SlideUpAnimation extends Animation {
        private final boolean linear;
        private final boolean flage;
        private float height;
        private float width;
        private Camera camera;

        public SlideUpAnimation(boolean flage, boolean linear) {
            this.linear = linear;
            this.flage = flage;
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // getHeight and getWidth here resolve to the enclosing switcher's size, not the
            // initialize arguments, and are read again at each initialize.
            this.height = getHeight();
            this.width = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {

            float centerX = width;
            float centerY = height;

            Camera camera = this.camera;

            // linear false would give minus 1 and reverse the slide direction.
            int plus = linear ? 1 : -1;

            final Matrix matrix = transformation.getMatrix();

            // save and restore keep each frame's translation from building up in the Camera.
            camera.save();
            // Example with height 40 and plus 1: entering, t=0 gives +40 (below) and t=1 gives 0;
            // leaving, t=0 gives 0 and t=1 gives -40 (above).
            if (flage) {
                camera.translate(0, -plus * height * (interpolatedTime - 1), 0);
            } else {
                camera.translate(0, -plus * height * interpolatedTime, 0);
            }
            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

        }

    }

    /**
     * Mirror of SlideUpAnimation with the sign flipped: the entering view comes from one height
     * above, and the leaving view exits one height below.
     */
    class SlideDownAnimation extends Animation {
        private final boolean linear;
        private final boolean flage;
        private float height;
        private float width;
        private Camera camera;

        public SlideDownAnimation(boolean flage, boolean linear) {
            this.linear = linear;
            this.flage = flage;
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            this.height = getHeight();
            this.width = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {

            float centerX = width;
            float centerY = height;

            Camera camera = this.camera;

            int plus = linear ? 1 : -1;

            final Matrix matrix = transformation.getMatrix();

            camera.save();
            if (flage) {
                // Example with height 40: entering runs from -40 to 0, and leaving runs from 0 to
                // +40.
                camera.translate(0, plus * height * (interpolatedTime - 1), 0);
            } else {
                camera.translate(0, plus * height * interpolatedTime, 0);
            }
            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

        }

    }

}
