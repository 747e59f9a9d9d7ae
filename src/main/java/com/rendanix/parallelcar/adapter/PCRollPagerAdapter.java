/*
 * Supplies pages to a looping RollPagerView banner, where each item is either an image URL string
 * or a video bean. getView turns strings into image views and video beans into a preview layout,
 * and getRealCount reports the item count to the looping base class. Every mutator pauses the roll
 * before changing the list and then calls notifyDataSetChanged. attachVideoPlayer later places a
 * player into the first attached video page and starts it.
 */
package com.rendanix.parallelcar.adapter;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.bean.PCProductDetailBean;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

public class PCRollPagerAdapter extends LoopPagerAdapter {

    private RollPagerView rollPagerView;
    /**
     * Mixed list: only String and VideoVoBean entries produce a page; any other type makes getView
     * return null.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    private int bannerHeight;
    private LayoutInflater inflater;
    /**
     * A single MATCH_PARENT params object, shared by every image page.
     */
    private ViewGroup.LayoutParams layoutParams;


    public PCRollPagerAdapter(RollPagerView rollPagerView) {
        super(rollPagerView);
        initView(rollPagerView, 0);
    }

    public PCRollPagerAdapter(RollPagerView rollPagerView, int defaultHeightId) {
        super(rollPagerView);
        initView(rollPagerView, defaultHeightId);
    }

    /**
     * Needs the pager's context and resources, so it runs from both constructors right after
     * super.
     */
    private void initView(RollPagerView rollPagerView, int defaultHeightId) {
        this.rollPagerView = rollPagerView;
        this.inflater = LayoutInflater.from(this.rollPagerView.getContext());
        try {

            // The one-argument constructor passes 0, which is not a valid resource id, so Android
            // throws NotFoundException and the catch falls back to R.dimen.pc_banner_height.
            bannerHeight = this.rollPagerView.getResources().getDimensionPixelSize(defaultHeightId);
        } catch (Resources.NotFoundException e) {
            bannerHeight = this.rollPagerView.getResources().getDimensionPixelSize(R.dimen.pc_banner_height);
        }
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public View getView(ViewGroup container, int position) {

        Object imageUrl = items.get(position);
        if (imageUrl instanceof PCProductDetailBean.DataBean.VideoVoBean) {
            return createVideoView((PCProductDetailBean.DataBean.VideoVoBean) imageUrl);
        }
        if (imageUrl instanceof String) {
            // Inflated without a parent, so the layout's own params are dropped and must be set on
            // the next line.
            SimpleDraweeView dv = (SimpleDraweeView) inflater.inflate(R.layout.pc_view_drawee_banner, null);
            dv.setLayoutParams(layoutParams);
            ImageLoader.loadImage(dv, (String) imageUrl);
            return dv;
        }

        return null;
    }

    @Override
    public int getRealCount() {
        // Real item count, before the looping base class repeats pages.
        return items != null ? items.size() : 0;
    }

    public void addItem(String item) {
        if (items != null) {
            // Pauses the auto-roll before the list changes, so the pager does not advance while
            // the page set is being rebuilt.
            rollPagerView.pause();
            items.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Each call discards the current entries: the field starts non-null, so a fresh list always
     * replaces it before the new items are added. The argument must be non-null, because addAll is
     * called on it.
     */
    public void setItems(ArrayList<Object> items) {
        if (this.items != null) {
            this.items = new ArrayList<>();
        }
        rollPagerView.pause();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public ArrayList<Object> getItems() {
        // Returns the live list, so changes made through it skip the pause and notify steps.
        return items;
    }

    public void clearItems() {
        rollPagerView.pause();
        items.clear();
        notifyDataSetChanged();
    }

    private View createVideoView(PCProductDetailBean.DataBean.VideoVoBean imageUrl) {

        RelativeLayout relavativeLayout = (RelativeLayout) inflater.inflate(R.layout.pc_item_mp4, null);
        SimpleDraweeView dv = (SimpleDraweeView) relavativeLayout.findViewById(R.id.item_video_img);
        // Sets the preview height to the screen width in pixels.
        dv.getLayoutParams().height = ScreenUtils.getScreenWidth();
        ImageLoader.loadImage(dv, ImageUrlUtils.formatUrl(imageUrl.previewImage));
        return relavativeLayout;
    }

    /**
     * Only pages already attached to the ViewPager are searched. Video pages are recognised by
     * their RelativeLayout root, whereas image pages are SimpleDraweeViews. The player goes into
     * the first match only, and clicking its start button begins playback.
     */
    public void attachVideoPlayer(JCVideoPlayerStandard icon) {
        ViewPager viewPager = rollPagerView.getViewPager();
        int mChildCount = viewPager.getChildCount();
        for (int i = 0; i < mChildCount; i++) {
            View childAt = viewPager.getChildAt(i);
            if (childAt instanceof RelativeLayout) {
                icon.setVisibility(View.VISIBLE);
                LinearLayout videoLayout = (LinearLayout) childAt.findViewById(R.id.item_video_layout);
                videoLayout.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                icon.startButton.performClick();
                break;
            }
        }

    }
}
