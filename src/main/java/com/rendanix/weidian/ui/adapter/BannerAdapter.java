/*
 * Feeds a looping RollPagerView banner from a mixed list. Each String in it is loaded as an image
 * URL, and each WDVideoVo becomes a preview page that has a slot for a video player. Every method
 * that changes the list pauses the pager first and calls notifyDataSetChanged afterwards. Once
 * pages exist, attachVideo finds an inflated video page among the ViewPager's children and mounts
 * a caller-supplied player in it.
 */
package com.rendanix.weidian.ui.adapter;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.weidian.R;
import com.rendanix.weidian.bean.WDVideoVo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

/**
 * 轮播adapter
 */

public class BannerAdapter extends LoopPagerAdapter {

    /**
     * Holds String URLs and WDVideoVo entries. It is created in init, so it is non-null after
     * construction, and any other element type makes getView return null.
     */
    private ArrayList<Object> items;
    private LayoutInflater inflater;
    private RollPagerView rollPager;

    public BannerAdapter(RollPagerView viewPager, int height) {
        super(viewPager);
        init(viewPager, height);
    }

    private void init(RollPagerView viewPager,int height) {
        items = new ArrayList<Object>();
        this.rollPager = viewPager;
        inflater = LayoutInflater.from(rollPager.getContext());
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // The position indexes items directly, so it must be below getRealCount.
        Object obj = items.get(position);
        if (obj instanceof WDVideoVo) {
            WDVideoVo wdVideoVo = (WDVideoVo) obj;
            return createVideoView(wdVideoVo);
        } else if (obj instanceof String) {
            String url = (String) obj;
            View view = inflater.inflate(R.layout.wd_view_drawee_banner, null);
            SimpleDraweeView gifImage = (SimpleDraweeView) view
                    .findViewById(R.id.item_banner_img);
            ImageLoader.loadImage(gifImage, url);
            // The image branch returns the SimpleDraweeView rather than a RelativeLayout, so
            // attachVideo's RelativeLayout check never matches an image page.
            return gifImage;
        } else {
            return null;
        }
    }

    @Override
    public int getRealCount() {
        // This is the unlooped number of items the looping base works from, and it is 0 when the
        // list is null.
        return items != null ? items.size() : 0;
    }

    public void addItem(String obj) {
        if (items != null) {
            // Auto-play is paused before the list changes, here as in setItems and clear.
            rollPager.pause();
            items.add(obj);
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<Object> objs) {
        if (items != null) {
            items = new ArrayList<Object>();
        }
        rollPager.pause();
        items.addAll(objs);
        notifyDataSetChanged();
    }

    public ArrayList<Object> getItems() {
        return items;

    }

    public void clear(){
        rollPager.pause();
        items.clear();
        notifyDataSetChanged();
    }


    /**
     * A video page inflates a RelativeLayout root and shows only the preview image, with its URL
     * passed through UrlUtils.formatUrl. The player itself is added later by attachVideo.
     */
    private View createVideoView(WDVideoVo video) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.wd_item_mp4, null);
        SimpleDraweeView previewImg = (SimpleDraweeView) view.findViewById(R.id.item_video_img);
        ImageLoader.loadImage(previewImg, UrlUtils.formatUrl(video.previewImage));
        return view;
    }

    public void attachVideo(JCVideoPlayerStandard video) {
        ViewPager viewPager = rollPager.getViewPager();
        int childCount = viewPager.getChildCount();
        // Only pages the ViewPager currently holds as children are searched, and only the first
        // RelativeLayout found receives the player.
        for (int i = 0; i < childCount; i++) {
            View child = viewPager.getChildAt(i);
            if (child instanceof RelativeLayout) {
                video.setVisibility(View.VISIBLE);
                LinearLayout layout = (LinearLayout) child.findViewById(R.id.item_video_layout);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.addView(video, layoutParams);
                // Clicking the player's start button starts playback right after mounting. If no
                // RelativeLayout child exists, nothing is attached and the player's visibility is
                // left unchanged.
                video.startButton.performClick();
                break;
            }
        }

    }
}
