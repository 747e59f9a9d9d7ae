package com.rendanix.global.ui.radiusview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rendanix.global.ui.radiusview.shape.RadiusDelegate;
import com.rendanix.global.ui.radiusview.shape.RadiusView;

/**
 * RelativeLayout whose children and background are clipped to rounded corners.
 */
public class RCRelativeLayout extends RelativeLayout implements RadiusView {

    private final RadiusDelegate delegate = new RadiusDelegate();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate.init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        delegate.setViewSize(this, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.saveLayer(delegate.bounds, null);
        super.dispatchDraw(canvas);
        delegate.draw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate.clipBackground) {
            canvas.save();
            canvas.clipPath(delegate.path);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        delegate.updateStrokeColor(this);
    }

    private void setCorners(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        float[] radii = delegate.radii;
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        delegate.updatePath(this);
        invalidate();
    }

    @Override
    public void setRadius(int radius) {
        setCorners(radius, radius, radius, radius);
    }

    /**
     * Rounds only the two top corners.
     */
    public void setTopRadius(int radius) {
        setCorners(radius, radius, 0, 0);
    }

    /**
     * Rounds only the two bottom corners.
     */
    public void setBottomRadius(int radius) {
        setCorners(0, 0, radius, radius);
    }

    @Override
    public float getTopLeftRadius() {
        return delegate.radii[0];
    }

    @Override
    public float getTopRightRadius() {
        return delegate.radii[2];
    }

    @Override
    public float getBottomLeftRadius() {
        return delegate.radii[6];
    }

    @Override
    public float getBottomRightRadius() {
        return delegate.radii[4];
    }

    @Override
    public void setTopLeftRadius(int topLeftRadius) {
        setCorners(topLeftRadius, (int) getTopRightRadius(), (int) getBottomRightRadius(), (int) getBottomLeftRadius());
    }

    @Override
    public void setTopRightRadius(int topRightRadius) {
        setCorners((int) getTopLeftRadius(), topRightRadius, (int) getBottomRightRadius(), (int) getBottomLeftRadius());
    }

    @Override
    public void setBottomLeftRadius(int bottomLeftRadius) {
        setCorners((int) getTopLeftRadius(), (int) getTopRightRadius(), (int) getBottomRightRadius(), bottomLeftRadius);
    }

    @Override
    public void setBottomRightRadius(int bottomRightRadius) {
        setCorners((int) getTopLeftRadius(), (int) getTopRightRadius(), bottomRightRadius, (int) getBottomLeftRadius());
    }

    @Override
    public void setRoundAsCircle(boolean roundAsCircle) {
        delegate.roundAsCircle = roundAsCircle;
        delegate.updatePath(this);
        invalidate();
    }

    @Override
    public boolean isRoundAsCircle() {
        return delegate.roundAsCircle;
    }

    @Override
    public void setClipBackground(boolean clipBackground) {
        delegate.clipBackground = clipBackground;
        invalidate();
    }

    @Override
    public boolean isClipBackground() {
        return delegate.clipBackground;
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        delegate.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    public int getStrokeWidth() {
        return delegate.strokeWidth;
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        delegate.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    public int getStrokeColor() {
        return delegate.strokeColor;
    }
}
