/*
 * Lays out a zoomable header above a content view inside a vertical LinearLayout and handles two
 * gestures that the base class reports: stretching the header, and sliding the content up over it.
 * initFromArray builds the view tree and reads sizes from styled attributes. zoomHeader grows the
 * header's height while the content is at rest, and startZoomBack hands ZoomBackRunner the job of
 * shrinking it back frame by frame. moveContent and animateContentView keep the content's
 * translationY between 0 and -(headerHeight - bottomMargin), and every step is reported to
 * onZoomProgress. headerHeight is shared by all of these, so it must be known, from setHeaderSize
 * or the first layout, before gestures give sensible results.
 */
package com.rendanix.global.ui.widget.layout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PullToZoomLayout extends PullToZoomBase {

    private FrameLayout headerContainer;
    private View contentView;

    private LinearLayout rootContainer;

    /**
     * Part of the header that stays visible when the content is slid fully up. The content's
     * upward travel is headerHeight minus this, and onMeasure shortens the content by the same
     * amount.
     */
    private int bottomMargin;
    /**
     * One runner is reused for every zoom-back. start resets its timing, and cancel only flags it
     * finished so that its next posted run exits.
     */
    private PullToZoomLayout.ZoomBackRunner zoomBackRunner = new PullToZoomLayout.ZoomBackRunner();

    /**
     * Resting header height in pixels. 0 means it is not yet known, which lets onLayout fill it
     * from the laid-out container.
     */
    private int headerHeight = 0;

    /**
     * Quintic ease-out used by the zoom-back animation.
     */
    private static final Interpolator zoomInterpolator = new Interpolator() {
        // Maps 0 to 0 and 1 to 1, rising fast then flattening. For example, input 0.5 gives t =
        // -0.5 and -0.03125 + 1 = 0.96875.
        @Override
        public float getInterpolation(float input) {
            float t = input - 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    @Override
    protected View createRootView(Context context, AttributeSet attrs) {
        return createContainer(context, attrs);
    }

    public PullToZoomLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHideHeader(boolean hideHeader) {
        // Only a change of state does work, so repeated calls with the same value neither rebuild
        // nor clear the header.
        if (hideHeader != isHideHeader()) {
            super.setHideHeader(hideHeader);
            if (hideHeader) {
                // Remove the header views
                clearHeaderView();
            } else {
                // Setup the background and header views
                rebuildHeaderViews();
            }
        }
    }


    /**
     * Animates the content view either back to the top or up to the
     * collapsed header position.
     *
     * @param originalPosition true to move the content back to its original position
     */
    @Override
    protected void animateContentView(boolean originalPosition) {
        ValueAnimator viewFlipper = null;
        if (originalPosition) {
            if (contentView.getTranslationY() != 0) {
                // ObjectAnimator finds setContentViewTranslationY by this property name through
                // reflection, so renaming that setter breaks the animation. Each animated frame
                // therefore also reaches onZoomProgress.
                viewFlipper = ObjectAnimator.ofFloat(this, "contentViewTranslationY", contentView.getTranslationY(), 0);
            }
        } else {
            // Collapsed target: with headerHeight 300 and bottomMargin 100, the content ends at
            // -200, leaving 100 px of header showing.
            if (contentView.getTranslationY() != -(headerHeight - bottomMargin)) {
                viewFlipper = ObjectAnimator.ofFloat(this, "contentViewTranslationY", contentView.getTranslationY(), -(headerHeight - bottomMargin));
            }
        }

        // No animator is made when the content already sits at the target, so nothing starts in
        // that case.
        if (viewFlipper != null) {
            viewFlipper.setDuration(200);
            viewFlipper.start();
        }

    }

    /**
     * Moves the content and reports progress as the fraction of the collapse range travelled; y =
     * -100 over a 200 px range gives 0.5. It must stay public so the animator in
     * animateContentView can call it.
     */
    public void setContentViewTranslationY(float y) {
        contentView.setTranslationY(y);
        onZoomProgress(Math.abs(y / (headerHeight-bottomMargin)));
    }

    @Override
    protected void moveContent(float delta) {
        // Clamps the translation into [-(headerHeight - bottomMargin), 0]. With a 200 px range, at
        // -150 a delta of -80 gives -230, which is held at -200; at -30 a delta of +50 gives 20,
        // which is held at 0.
        float nextY = contentView.getTranslationY() + delta;
        //下拉事件
        if (delta > 0) {//下拉事件
            if (nextY >= 0) {
                setContentViewTranslationY(0);
            } else {
                setContentViewTranslationY(nextY);
            }
        } else {//上滑事件
            if (Math.abs(nextY) >= headerHeight-bottomMargin) {
                setContentViewTranslationY(-(headerHeight - bottomMargin));
            } else {
                setContentViewTranslationY(nextY);
            }
        }
    }


    private void clearHeaderView() {
        // Zeroing headerHeight as well lets the next onLayout re-read the container's height.
        headerContainer.removeAllViews();
        headerHeight = 0;
    }

    @Override
    public void setHeaderView(View headerView) {
        // A null view is ignored and the current header stays in place.
        if (headerView != null) {
            this.headerView = headerView;
            rebuildHeaderViews();
        }
    }

    @Override
    public void setZoomView(View zoomView) {
        if (zoomView != null) {
            this.zoomView = zoomView;
            rebuildHeaderViews();
        }
    }

    private void rebuildHeaderViews() {
        // Does nothing before initFromArray has created headerContainer.
        if (headerContainer == null) {
            return;
        }

        headerContainer.removeAllViews();

        View zoomView = this.zoomView;
        if (zoomView != null) {
            // zoomView is added first, so headerView, added after it, draws on top within the
            // FrameLayout.
            headerContainer.addView(zoomView);

        }

        View headerView = this.headerView;
        if (headerView != null) {
            headerContainer.addView(headerView);
        }

        // The container's height is 0 until it has been laid out, in which case onLayout fills
        // headerHeight later.
        headerHeight = headerContainer.getHeight();

    }

    protected FrameLayout createContainer(Context context, AttributeSet attrs) {
        // initFromArray casts rootView to FrameLayout and adds the whole tree to it, which this
        // container satisfies; it carries the platform list id.
        FrameLayout container = new FrameLayout(context, attrs);
        container.setId(android.R.id.list);
        return container;
    }

    @Override
    protected void startZoomBack() {
        zoomBackRunner.start(200);
    }

    @Override
    protected void zoomHeader(int delta) {
        //当contentview滑动的时候 是不能拉伸的
        if (contentView.getTranslationY() != 0) {
            return;
        }

        // A new stretch stops any zoom-back still in progress, so the two don't fight over the
        // header's height.
        if (zoomBackRunner != null) {
            if (!zoomBackRunner.isFinished()) {
                zoomBackRunner.cancel();
            }
        }
        final ViewGroup.LayoutParams localLayoutParams = headerContainer.getLayoutParams();
        // Height is the resting height plus the pull distance whatever its sign: headerHeight 300
        // with delta 60 or -60 both give 360.
        localLayoutParams.height = Math.abs(delta) + headerHeight;
        headerContainer.setLayoutParams(localLayoutParams);
    }

    @Override
    protected boolean isPullUpAllowed() {
        // Upward pulls are accepted until the content reaches its collapsed position.
        return isContentMovable();
    }

    @Override
    protected boolean isContentAtTop() {
        // Same test that zoomHeader uses before it allows a stretch.
        return contentView.getTranslationY() == 0;
    }

    private boolean isContentMovable() {
        return contentView.getTranslationY() != -(headerHeight - bottomMargin);
    }

    @Override
    public void initFromArray(TypedArray array) {
        // Builds rootView > vertical LinearLayout > header FrameLayout followed by content, so the
        // content sits right under the header and slides over it when translated.
        rootContainer = new LinearLayout(getContext());
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(getContext());

        if (zoomView != null) {
            headerContainer.addView(zoomView);
        }

        if (headerView != null) {
            headerContainer.addView(headerView);
        }
        rootContainer.addView(headerContainer);

        // styleable attribute indices: header height, bottom margin, content layout
        final int headerHeight = array.getDimensionPixelSize(3, 0);

        bottomMargin = array.getDimensionPixelSize(5, 0);

        // An id of 0 means no layout was given, and contentView is then left as it was.
        final int contentId = array.getResourceId(1, 0);

        if (contentId > 0) {
            // Inflated with no parent; the LinearLayout gives it default layout params when it is
            // added.
            contentView = LayoutInflater.from(getContext()).inflate(contentId, null, false);
        }

        if (contentView != null) {
            rootContainer.addView(contentView);
        }

        // Children may draw outside their parents, so the stretched header and the translated
        // content are not clipped.
        rootContainer.setClipChildren(false);
        headerContainer.setClipChildren(false);

        ((FrameLayout) rootView).addView(rootContainer);

        // The local headerHeight shadows the field. Only a positive value reaches the field,
        // through setHeaderSize; otherwise onLayout supplies it.
        if (headerHeight > 0) {
            setHeaderSize(headerWidth, headerHeight);
        }
    }

    public void setHeaderSize(int width, int height) {
        // Does nothing before initFromArray. Otherwise it sets both the container's layout size
        // and headerHeight, the resting height that every zoom and collapse calculation uses.
        if (headerContainer != null) {
            ViewGroup.LayoutParams localObject = headerContainer.getLayoutParams();
            if (localObject == null) {
                localObject = new ViewGroup.LayoutParams(width, height);
            }
            ((ViewGroup.LayoutParams) localObject).width = width;
            ((ViewGroup.LayoutParams) localObject).height = height;
            headerContainer.setLayoutParams((ViewGroup.LayoutParams) localObject);
            headerHeight = height;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Fills headerHeight only if nothing has set it yet, so a size from setHeaderSize is never
        // replaced by a stretched height.
        if (headerHeight == 0 && headerContainer != null) {
            headerHeight = headerContainer.getHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (h > 0 && contentView != null) {
            // The content is measured exactly at the full height minus bottomMargin. For a 1000 px
            // view with bottomMargin 100 that is 900, so when it is slid up by headerHeight -
            // bottomMargin its bottom still meets the view's bottom.
            contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h - bottomMargin, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Receives the collapse fraction from setContentViewTranslationY. It does nothing here, so a
     * subclass overrides it to react.
     */
    public void onZoomProgress(float zoomProgress) {
        //提供进度
    }

    /**
     * Runs on the view's message queue and reposts itself each frame until the header's scale
     * falls to 1 or cancel marks it finished.
     */
    class ZoomBackRunner implements Runnable {
        protected long duration;
        protected boolean finished = true;
        protected float startScale;
        protected long startTime;


        public void cancel() {
            this.finished = true;
        }

        public boolean isFinished() {
            return finished;
        }

        @Override
        public void run() {
            if (zoomView == null) {
                return;
            }
            if (finished) {
                return;
            }
            // There is nothing to shrink unless the header is taller than headerHeight.
            if (!(startScale > 1.0D)) {
                return;
            }
            // Elapsed fraction of duration. Past 1, the interpolator exceeds 1, so f3 drops to 1
            // or below and the loop ends.
            final float f2 = ((float) SystemClock.currentThreadTimeMillis() - (float) startTime) / (float) duration;
            // Scale eased from startScale down to 1. With startScale 1.5 at half time, 1.5 - 0.5 *
            // 0.96875 = 1.015625, so a 300 px header is set to 304.
            final float f3 = startScale - (startScale - 1.0f) * PullToZoomLayout.zoomInterpolator.getInterpolation(f2);

            final ViewGroup.LayoutParams localLayoutParams = headerContainer.getLayoutParams();
            if (f3 > 1.0f) {
                localLayoutParams.height = ((int) (f3 * headerHeight));
                headerContainer.setLayoutParams(localLayoutParams);
                post(this);
                return;
            }
            finished = true;
        }

        public void start(long paramLong) {
            if (zoomView != null) {
                startTime = SystemClock.currentThreadTimeMillis();
                duration = paramLong;
                // Scale is the container's current bottom over its resting height; a bottom of 450
                // over 300 gives 1.5.
                startScale = ((float) headerContainer.getBottom() / (float) headerHeight);
                finished = false;
                post(this);
            }
        }
    }
}
