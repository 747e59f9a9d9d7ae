/*
 * Crop-frame model and painter for an image view: it keeps the crop rectangle in image coordinates
 * and maps it through a copied image matrix into the screen-space displayRect. From that it draws
 * a dimmed surround, a border and drag handles. setup must run first, as it supplies the matrix,
 * crop, image bounds and drawables. getHandleAt classifies a screen point into a handle code, and
 * handleDrag takes that code with screen deltas, converts them to image units and calls moveBy or
 * growBy. Both keep the crop inside the image bounds, refresh displayRect and invalidate the
 * owning view.
 */
package com.rendanix.global.ui.widget.wavefar.camera;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.LogUtils;

class HighlightView {
    private final static String TAG = "HighlightView";
    View view;

    public HighlightView(View ctx) {
        view = ctx;
    }

    enum EditMode {
        None, Move, Grow
    }

    /**
     * Single-bit codes so getHandleAt can OR edges together for corners; NONE is a bit too, so an
     * edge result still carries it.
     */
    public static final int NONE = 1 << 0;
    public static final int LEFT = 1 << 1;
    public static final int RIGHT = 1 << 2;
    public static final int TOP = 1 << 3;
    public static final int BOTTOM = 1 << 4;
    public static final int MOVE = 1 << 5;
    private EditMode mode = EditMode.None;
    Rect displayRect;
    /**
     * Crop in image coordinates; setup keeps the caller's RectF itself, so moves and growth change
     * that same object.
     */
    RectF cropRect;
    Matrix imageMatrix;
    private RectF imageBounds;
    /**
     * Width over height of the crop given to setup; growBy uses it to keep proportions when
     * fixedAspect is set.
     */
    private float aspectRatio;
    private boolean fixedAspect = false;
    private boolean circle = false;
    boolean focused;
    boolean hidden;
    private Drawable widthHandle;
    private Drawable heightHandle;
    private Drawable indicator;
    private final Paint insidePaint = new Paint();
    private final Paint outsidePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private void loadDrawables() {
        Resources resources = view.getResources();
        widthHandle = resources.getDrawable(R.mipmap.camera_crop_width);
        heightHandle = resources.getDrawable(R.mipmap.camera_crop_height);
        indicator = resources.getDrawable(R.mipmap.indicator_autocrop);
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean value) {
        focused = value;
    }

    public void setHidden(boolean value) {
        hidden = value;
    }

    protected void draw(Canvas canvas) {
        if (hidden) {
            return;
        }

        try {
            canvas.save();
            Path path = new Path();
            // Unfocused, only a black outline of the crop is drawn; focused, everything outside
            // the crop path is dimmed and a coloured border is stroked.
            if (!isFocused()) {
                borderPaint.setColor(0xFF000000);
                canvas.drawRect(displayRect, borderPaint);
            } else {
                Rect viewDrawingRect = new Rect();
                view.getDrawingRect(viewDrawingRect);
                if (circle) {
                    float width = displayRect.width();
                    float height = displayRect.height();
                    float cx = displayRect.left + width / 2;
                    float cy = displayRect.top + height / 2;
                    float radius = width / 2;
                    path.addCircle(cx, cy, radius, Path.Direction.CW);
                    borderPaint.setColor(0xFF333EDE);
                } else {

                    RectF rect = new RectF(displayRect);

                    path.addRect(rect, Path.Direction.CW);
                    borderPaint.setColor(0xffff8a00);
                }

                // Clipping with DIFFERENCE limits the following fill to the area outside the crop
                // path, leaving the crop itself undimmed.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawRect(viewDrawingRect, isFocused() ? insidePaint
                        : outsidePaint);

                // Restoring drops the clip so the whole border stroke is drawn, including the half
                // lying inside the path.
                canvas.restore();
                canvas.drawPath(path, borderPaint);
            }
        } catch (Exception e) {
            // A failure while drawing is logged, and the handles below are then not drawn for this
            // frame.
            LogUtils.logException(e);
            return;
        }

        if (circle) {

            int width = indicator.getIntrinsicWidth();
            int height = indicator.getIntrinsicHeight();
            double radius = displayRect.width() / 2.0;
            // Puts the indicator at 45 degrees on the upper right of the circle: radius 100 gives
            // cx = cy = 71, so it sits 71 right of and 71 above the centre.
            int cx = (int) Math.round(radius * Math.cos(Math.PI / 4.0));
            int cy = (int) Math.round(radius * Math.cos(Math.PI / 4.0));
            int left = displayRect.left + displayRect.width() / 2 + cx - width / 2;
            int top = displayRect.top + displayRect.height() / 2 - cy - height / 2;

            indicator.setBounds(left, top, left + indicator.getIntrinsicWidth(),
                    top + indicator.getIntrinsicHeight());
            indicator.draw(canvas);

        } else {

            int left = displayRect.left + 1;
            int right = displayRect.right + 1;
            int top = displayRect.top + 4;
            int bottom = displayRect.bottom + 3;

            int widthWidth = widthHandle.getIntrinsicWidth() / 2;
            int widthHeight = widthHandle.getIntrinsicHeight() / 2;
            int heightHeight = heightHandle.getIntrinsicHeight() / 2;
            int heightWidth = heightHandle.getIntrinsicWidth() / 2;

            // Handles are centred on each edge's midpoint: width handles on the left and right
            // sides at mid-height, height handles on the top and bottom at mid-width.
            int xMiddle = displayRect.left + ((displayRect.right - displayRect.left) / 2);
            int yMiddle = displayRect.top + ((displayRect.bottom - displayRect.top) / 2);

            widthHandle.setBounds(left - widthWidth, yMiddle - widthHeight, left + widthWidth, yMiddle + widthHeight);
            widthHandle.draw(canvas);

            widthHandle.setBounds(right - widthWidth, yMiddle - widthHeight, right + widthWidth, yMiddle + widthHeight);
            widthHandle.draw(canvas);

            heightHandle.setBounds(xMiddle - heightWidth, top - heightHeight, xMiddle + heightWidth, top + heightHeight);
            heightHandle.draw(canvas);

            heightHandle.setBounds(xMiddle - heightWidth, bottom - heightHeight, xMiddle + heightWidth, bottom + heightHeight);
            heightHandle.draw(canvas);
        }
    }

    /**
     * Invalidates only when the mode actually changes.
     */
    public void setMode(EditMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    public int getHandleAt(float x, float y) {
        Rect r = getDisplayRect();

        // On a circle, a point within 20 pixels of the rim picks a side along the dominant axis:
        // radius 100 and offset (110, 30) give distance 114 and delta 14, so RIGHT. Points inside
        // the rim give MOVE and points outside give NONE.
        if (circle) {
            float dx = x - r.centerX();
            float dy = y - r.centerY();

            int dxyDistance = (int) Math.sqrt(dx * dx + dy * dy);
            int circleRadius = displayRect.width() / 2;
            int delta = Math.abs(dxyDistance - circleRadius);
            int snapDistance = 20;

            if (delta <= snapDistance) {
                if (Math.abs(dy) > Math.abs(dx)) {
                    return (dy < 0 ? TOP : BOTTOM);
                } else {
                    return (dx < 0 ? LEFT : RIGHT);
                }

            } else if (dxyDistance < circleRadius) {
                return MOVE;
            } else {
                return NONE;
            }
        } else {
            int snapDistance = 20;

            // An edge only counts when the point also lies within the rectangle's span widened by
            // the snap distance, so points far along that edge's line are ignored.
            final boolean verticalCheck = y >= r.top - snapDistance && y < r.bottom + snapDistance;
            final boolean horizontalCheck = x >= r.left - snapDistance && x < r.right + snapDistance;

            int result = NONE;
            if (Math.abs(r.left - x) < snapDistance && verticalCheck) {
                result |= LEFT;
            }
            if (Math.abs(r.right - x) < snapDistance && verticalCheck) {
                result |= RIGHT;
            }
            if (Math.abs(r.top - y) < snapDistance && horizontalCheck) {
                result |= TOP;
            }
            if (Math.abs(r.bottom - y) < snapDistance && horizontalCheck) {
                result |= BOTTOM;
            }
            // MOVE only when no edge matched: for a rect from (100,100) to (300,200), point
            // (105,150) gives NONE|LEFT while (200,150) gives MOVE.
            if (result == NONE && r.contains((int) x, (int) y)) {
                result = MOVE;
            }
            return result;
        }
    }

    void handleDrag(int edge, float dx, float dy) {
        Rect r = getDisplayRect();
        if (edge == NONE) {
            return;
        }

        // Screen deltas are scaled into image units by crop size over display size: a 400-wide
        // crop shown 200 wide turns a 10-pixel drag into 20.
        if (edge == MOVE) {
            moveBy(dx * (cropRect.width() / r.width()), dy
                    * (cropRect.height() / r.height()));
        } else {
            // Axes the grabbed edges don't cover are zeroed, so a side handle changes only its own
            // axis unless growBy derives the other for a fixed aspect.
            if (((LEFT | RIGHT) & edge) == 0) {
                dx = 0;
            }

            if (((TOP | BOTTOM) & edge) == 0) {
                dy = 0;
            }

            float xDelta = dx * (cropRect.width() / r.width());
            float yDelta = dy * (cropRect.height() / r.height());
            // The sign flip for LEFT and TOP makes dragging those edges outward, toward smaller
            // coordinates, count as positive growth.
            growBy((((edge & LEFT) != 0) ? -1 : 1) * xDelta,
                    (((edge & TOP) != 0) ? -1 : 1) * yDelta);
        }
    }

    void moveBy(float dx, float dy) {
        Rect invalRect = new Rect(displayRect);
        cropRect.offset(dx, dy);
        // Pushes the crop back inside imageBounds, first right or down if it passed the left or
        // top, then left or up if it passed the right or bottom; a left edge at -30 with bounds
        // starting at 0 shifts by 30.
        cropRect.offset(
                Math.max(0, imageBounds.left - cropRect.left),
                Math.max(0, imageBounds.top - cropRect.top));
        cropRect.offset(
                Math.min(0, imageBounds.right - cropRect.right),
                Math.min(0, imageBounds.bottom - cropRect.bottom));
        displayRect = getDisplayRect();
        invalRect.union(displayRect);
        // Old and new display areas plus a 10-pixel margin are repainted, so the previous frame,
        // border and handles are erased.
        invalRect.inset(-10, -10);
        view.invalidate(invalRect);
    }

    void growBy(float dx, float dy) {
        // With a fixed aspect the horizontal delta wins; dy sets dx only when dx is zero.
        if (fixedAspect) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }
        RectF r = new RectF(cropRect);

        // Growth is applied on both sides, so the limit tests twice the delta: a 900-wide crop in
        // a 1000-wide image asked for 80 gets 50.
        if (dx > 0F && r.width() + 2 * dx > imageBounds.width()) {
            dx = (imageBounds.width() - r.width()) / 2F;
            if (fixedAspect) {
                dy = dx / aspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > imageBounds.height()) {
            dy = (imageBounds.height() - r.height()) / 2F;
            if (fixedAspect) {
                dx = dy * aspectRatio;
            }
        }

        r.inset(-dx, -dy);

        // Minimum is 25 image units wide, and 25 divided by the aspect ratio tall when fixed; a
        // smaller rectangle is widened evenly about its centre.
        final float widthCap = 25F;
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2F, 0F);
        }

        float heightCap = fixedAspect ? (widthCap / aspectRatio) : widthCap;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }

        // After resizing, the rectangle is shifted back inside the image on each axis, not shrunk.
        if (r.left < imageBounds.left) {
            r.offset(imageBounds.left - r.left, 0F);
        } else if (r.right > imageBounds.right) {
            r.offset(-(r.right - imageBounds.right), 0F);
        }
        if (r.top < imageBounds.top) {
            r.offset(0F, imageBounds.top - r.top);
        } else if (r.bottom > imageBounds.bottom) {
            r.offset(0F, -(r.bottom - imageBounds.bottom));
        }

        cropRect.set(r);
        displayRect = getDisplayRect();
        view.invalidate();
    }
    /**
     * Fractional crop edges are truncated toward zero, not rounded.
     */
    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top,
                (int) cropRect.right, (int) cropRect.bottom);
    }

    private Rect getDisplayRect() {
        RectF r = new RectF(cropRect.left, cropRect.top,
                cropRect.right, cropRect.bottom);

        // Uses the matrix copied at setup, so later changes to the caller's matrix are not seen
        // until setup runs again; updateDisplayRect re-maps with this stored copy.
        imageMatrix.mapRect(r);

        return new Rect(Math.round(r.left), Math.round(r.top),
                Math.round(r.right), Math.round(r.bottom));
    }

    public void updateDisplayRect() {
        displayRect = getDisplayRect();
    }

    public void setup(Matrix _imageMatrix, Rect _imageRect, RectF cropRect, boolean circle, boolean _fixedAspect) {
        // A circle always keeps a fixed aspect, whatever _fixedAspect says.
        boolean fixedAspect = circle ? true : _fixedAspect;

        imageMatrix = new Matrix(_imageMatrix);

        this.cropRect = cropRect;
        imageBounds = new RectF(_imageRect);
        this.fixedAspect = fixedAspect;
        this.circle = circle;
        aspectRatio = this.cropRect.width() / this.cropRect.height();

        displayRect = getDisplayRect();

        // Semi-transparent dark grey that dims the area outside the crop.
        insidePaint.setARGB(125, 50, 50, 50);
        outsidePaint.setARGB(125, 50, 50, 50);

        borderPaint.setStrokeWidth(3f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);


        mode = EditMode.None;
        loadDrawables();
    }

}
