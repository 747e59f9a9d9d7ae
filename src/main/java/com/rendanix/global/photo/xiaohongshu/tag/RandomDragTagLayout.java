/*
 * Hosts draggable tag views over an image, plus a delete area pinned to the bottom center. addTag
 * turns relative coordinates into pixels using the image size and ratio from the setters, then
 * adds a tag view that reports back to this layout as its listener. Tags call back here to read
 * the delete button's bounds, show or hide it, and ask to be removed. Removal then passes the
 * tag's id to the DeleteListener, so setCallback must run before any tag is removed.
 */
package com.rendanix.global.photo.xiaohongshu.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rendanix.global.R;

public class RandomDragTagLayout extends FrameLayout implements RandomDragTagView.RandomDragListener {

    private View deleteLayout;
    private View deleteButton;
    private Context context;

    public RandomDragTagLayout(Context context) {
        this(context, null);
    }

    public RandomDragTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RandomDragTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent; its placement comes from the LayoutParams in addDeleteButton.
        deleteLayout = LayoutInflater.from(context).inflate(R.layout.photo_tag_delete_layout, null);
        deleteButton = deleteLayout.findViewById(R.id.photo_editer_tag_delete);
        addDeleteButton();
    }

    private void addDeleteButton() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        addView(deleteLayout, layoutParams);

    }

    /**
     * 添加图片标签
     */
    public boolean addTag(String id, String text, float x, float y, boolean onRight, int type) {
        // Null or empty text adds no view and returns false.
        if (text == null || text.equals("")) {
            return false;
        } else {
            RandomDragTagView tag = new RandomDragTagView(getContext());
            tag.setOnRandomDragListener(this);
            // -2 is WRAP_CONTENT for both width and height.
            this.addView(tag, new LayoutParams(-2, -2));
            float lastx;
            float lasty;
            // Both sides shift up 25 px; right-side tags shift 28 px right, left-side tags 10 px
            // left.
            if (onRight) {
                // Example: x=0.5, imageWidth=1000, ratio=0.5 gives 0.5*1000*0.5+28 = 278. With
                // unset size or ratio (0), every tag lands at the fixed offsets alone.
                lastx = x * imageWidth * ratio + 28.0F;
                lasty = y * imageHeight * ratio - 25.0F;
            } else {
                lastx = x * imageWidth * ratio - 10.0F;
                lasty = y * imageHeight * ratio - 25.0F;
            }
            tag.initTag(id, text, lastx, lasty, onRight, type);
            return true;
        }
    }

    /**
     * 清除所有图片标签
     */
    public void clearTags() {
        // This also removes the delete layout, so it is added back.
        removeAllViews();
        addDeleteButton();
    }

    /**
     * 隐藏删除按钮
     */
    @Override
    public void hideDeleteButton() {
        if (deleteButton != null) {
            deleteButton.setVisibility(GONE);
        }
    }

    @Override
    public void showDeleteButton() {
        if (deleteButton != null) {
            deleteButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void removeTag(RandomDragTagView randomDragTagView) {
        removeView(randomDragTagView);
        // Needs a callback from setCallback, or this call fails after the view is gone.
        callback.onTagDeleted(randomDragTagView.getmId());
    }

    @Override
    public int getDeleteButtonX() {
        // The button's x is relative to deleteLayout, so adding the layout's own x gives a
        // position in this layout.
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

    @Override
    public void onDragEnd() {

    }

    private DeleteListener callback;

    public void setCallback(DeleteListener callback) {
        this.callback = callback;
    }

    public interface DeleteListener {
        public void onTagDeleted(String id);
    }

    private int imageWidth;
    private int imageHeight;
    private float ratio;

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
