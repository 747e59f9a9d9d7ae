/*
 * Stand-in for the guide overlay of NewbieGuide (com.app.hubert.guide), written for this project:
 * no registry serves the library. Shows one GuidePage over the window: the background colour with
 * holes where the highlights are, the page's guide layout, and each highlight's RelativeGuide layout
 * beside it. A click on one of the page's dismiss views (or anywhere, when it names none) closes it.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

class GuideLayout extends FrameLayout {

    private final GuidePage page;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> relativeViews = new ArrayList<>();
    private Runnable onDismiss;

    GuideLayout(Context context, GuidePage page) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(page.getBackgroundColor());
        LayoutInflater inflater = LayoutInflater.from(context);

        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }
        };
        if (page.getLayoutResId() != 0) {
            View guide = inflater.inflate(page.getLayoutResId(), this, false);
            addView(guide);
            for (int id : page.getClickToDismissIds()) {
                View view = guide.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(dismiss);
                }
            }
        }
        if (page.getClickToDismissIds() == null || page.getClickToDismissIds().length == 0) {
            setOnClickListener(dismiss);
        }
        for (HighLight highLight : page.getHighLights()) {
            RelativeGuide relative = highLight.getRelativeGuide();
            View view = null;
            if (relative != null) {
                view = inflater.inflate(relative.getLayout(), this, false);
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            relativeViews.add(view);
        }
    }

    void setOnDismissListener(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    /** The highlight's area in this view's coordinates. */
    private RectF area(HighLight highLight) {
        RectF rect = highLight.getRectF();
        int[] location = new int[2];
        getLocationInWindow(location);
        rect.offset(-location[0], -location[1]);
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                placeRelativeGuides();
            }
        });
    }

    private void placeRelativeGuides() {
        List<HighLight> highLights = page.getHighLights();
        for (int i = 0; i < highLights.size(); i++) {
            View view = relativeViews.get(i);
            if (view == null) {
                continue;
            }
            RelativeGuide relative = highLights.get(i).getRelativeGuide();
            RectF rect = area(highLights.get(i));
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int padding = relative.getPadding();
            switch (relative.getGravity()) {
                case Gravity.TOP:
                    lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    lp.leftMargin = (int) rect.left;
                    lp.bottomMargin = (int) (getHeight() - rect.top + padding);
                    break;
                case Gravity.LEFT:
                    lp.gravity = Gravity.TOP | Gravity.RIGHT;
                    lp.topMargin = (int) rect.top;
                    lp.rightMargin = (int) (getWidth() - rect.left + padding);
                    break;
                case Gravity.RIGHT:
                    lp.gravity = Gravity.TOP | Gravity.LEFT;
                    lp.topMargin = (int) rect.top;
                    lp.leftMargin = (int) (rect.right + padding);
                    break;
                case Gravity.BOTTOM:
                default:
                    lp.gravity = Gravity.TOP | Gravity.LEFT;
                    lp.leftMargin = (int) rect.left;
                    lp.topMargin = (int) (rect.bottom + padding);
                    break;
            }
            view.setLayoutParams(lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = area(highLight);
            // Every highlight is cut out as a rounded rectangle, whatever shape the caller asked
            // for, using getRound as the corner radius. NewbieGuide's own layout cuts circles and
            // ovals for those shapes.
            path.addRoundRect(rect, highLight.getRound(), highLight.getRound(), Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
