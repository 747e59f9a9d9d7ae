/*
 * Overlays stickers on a frame, sends touches to the topmost sticker under a finger, and draws the
 * selected sticker last so it sits on top. Before a sticker is decoded it is looked up by resource
 * id in an app-wide cache, and it is then kept in a PasterManager that owns draw order and
 * selection. The layout acts as each sticker's listener and reports where the bottom-centred
 * delete button sits, so a sticker released over it is removed. exportWithImage stretches an image
 * file to the view size and paints the stickers over it into a new bitmap.
 */
package com.rendanix.global.photo.xiaohongshu.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.photo.xiaohongshu.PhotoUtils;

import java.util.List;

/**
 * 动态贴纸布局
 */

public class PasterLayout extends FrameLayout implements View.OnTouchListener, Paster.PasterListener {

    private Paint paint;
    private Context context;
    private PasterManager pasterManager;

    private Paster activePaster;

    private View deleteLayout;
    private View deleteButton;

    private int viewWidth;
    private int viewHeight;

    public PasterLayout(Context context) {
        super(context);
        init(context);
    }

    public PasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        pasterManager = new PasterManager();
        setOnTouchListener(this);
        // FrameLayout skips onDraw by default; clearing that flag lets onDraw paint the stickers.
        setWillNotDraw(false);

        initDeleteButton();
    }

    private void initDeleteButton() {
        deleteLayout = LayoutInflater.from(context).inflate(R.layout.photo_tag_delete_layout, null);
        LayoutParams deleteLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinning the delete view to the bottom centre fixes what getDeleteButtonX/Y report; those
        // values mean something only after layout.
        deleteLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(deleteLayout, deleteLayoutParams);

        deleteButton = deleteLayout.findViewById(R.id.photo_editer_tag_delete);
    }

    public Paint getPaint() {
        // Created lazily and shared by on-screen drawing and export; setPaint replaces it for
        // both.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(2);
        }
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void addPaster(PasterInfo pi) {
        //缓存中没有则重新创建，否则重复使用
        Paster paster = AppInitializer.getInstance().getPaster(Integer.valueOf(pi.resourceId));
        if (paster == null) {
            paster = new Paster(context, BitmapFactory.decodeResource(getResources(),
                    pi.resourceId), this);
            paster.setId(pi.resourceId);
            AppInitializer.getInstance().putPaster(Integer.valueOf(pi.resourceId), paster);
        }

        // The paster is appended to the manager even when it came from the cache, so adding one
        // resource twice lists the same object twice.
        selectPaster(paster);
    }

    private void selectPaster(Paster paster) {
        pasterManager.addPaster(paster);
        pasterManager.selectPaster(paster);
        invalidate();
    }

    public void removePaster(Paster paster) {
        // Only a selected sticker is removed; an unselected one stays in the list.
        if (paster.isSelected()) {
            pasterManager.removePaster(paster);
            invalidate();
        }
    }

    public void clearPasters() {
        pasterManager.clearAll();
        invalidate();
    }

    /**
     * 生成最终图片
     */
    public Bitmap exportWithImage(String path) {
        // The first call caches the view size; later calls reuse it even if the view has since
        // changed size.
        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }

        Bitmap result = Bitmap.createBitmap(viewWidth, viewHeight,
                Bitmap.Config.ARGB_8888);
        Bitmap bitmap = PhotoUtils.loadBitmap(getContext(), path);

        Canvas canvas = new Canvas(result);

        //根据画布对图片进行缩放
        Matrix scale = new Matrix();

        // Separate x and y factors stretch the image to fill the output, so aspect ratio is not
        // kept; for example, a 1000x500 image in a 500x500 result scales by 0.5 and 1.0.
        float scaleWidth = ((float) result.getWidth()) / bitmap.getWidth();
        float scaleHeight = ((float) result.getHeight()) / bitmap.getHeight();
        scale.postScale(scaleWidth, scaleHeight);

        canvas.drawBitmap(bitmap, scale, getPaint());
        drawPasters(canvas);

        return result;
    }

    private void drawPasters(Canvas canvas) {
        List<Paster> pasters = pasterManager.getPasters();
        Paster selectedPaster = null;
        // Unselected stickers are drawn in list order, then the selected one, so it appears above
        // all the others.
        for (int i = 0; i < pasters.size(); ++i) {
            Paster paster = pasters.get(i);
            if (paster.isSelected()) {
                selectedPaster = paster;
            } else {
                paster.draw(canvas, getPaint());
            }
        }
        if (selectedPaster != null) {
            selectedPaster.draw(canvas, getPaint());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPasters(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Hit testing happens only when a finger goes down; later events go to whichever sticker
        // was found then.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            activePaster = pasterManager
                    .findPasterAt(event.getX(), event.getY());
            
            // getX/getY read pointer index 0, so with two pointers the other finger is tried as
            // well.
            if (activePaster == null && event.getPointerCount() == 2) {
                // Try second pointer
                activePaster = pasterManager
                        .findPasterAt(event.getX(1), event.getY(1));
            }
            
            if (activePaster != null) {
                pasterManager.selectPaster(activePaster);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
        // Returning true keeps the rest of the gesture coming to this view; on a miss, selection
        // is cleared and false is returned.
        if (activePaster != null) {
            activePaster.onTouchEvent(event);
            invalidate();
            return true;
        } else {
            pasterManager.deselectAll();
            invalidate();
            return false;
        }
    }

    /**
     * 获取当前贴纸数量
     */
    public int getPasterCount() {
        return pasterManager.getPasters().size();
    }

    public List<Paster> getPasterList() {
        return pasterManager.getPasters();
    }

    @Override
    public void hideDeleteButton() {
        if (deleteButton != null) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPasterDeleteRequested(Paster paster) {
        removePaster(paster);
    }

    @Override
    public int getDeleteButtonX() {
        // The container's offset plus the button's offset inside it gives a position relative to
        // this layout, the same space the touch points and sticker corners use.
        return (int) (deleteLayout.getX() + deleteButton.getX());
    }

    @Override
    public int getDeleteButtonWidth() {
        return deleteButton.getWidth();
    }

    @Override
    public int getDeleteButtonY() {
        return (int) (deleteLayout.getY() + deleteButton.getY());
    }

    @Override
    public int getDeleteButtonHeight() {
        return deleteButton.getHeight();
    }
}
