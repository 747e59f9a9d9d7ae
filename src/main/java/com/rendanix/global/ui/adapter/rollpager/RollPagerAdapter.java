/*
 * Feeds an endlessly looping RollPagerView with a mixed list of banner image URLs and VideoVo
 * entries. LoopPagerAdapter maps the pager's virtual positions to real indexes, and getView builds
 * a page for each item. Video items get a RelativeLayout preview page. attachVideo later finds
 * that page among the ViewPager's children and places a shared player inside it. Every change to
 * the list pauses the roll view first and ends with notifyDataSetChanged.
 */
package com.rendanix.global.ui.adapter.rollpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.goods.VideoVo;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

public final class RollPagerAdapter extends LoopPagerAdapter {

    private RollPagerView rollPagerView;

    private ArrayList<Object> items;
    private LayoutInflater inflater;


    public RollPagerAdapter(RollPagerView rollPagerView) {
        super(rollPagerView);
        // The skin id passed here is not read by initialize.
        initialize(rollPagerView, 0);
    }

    private void initialize(RollPagerView rollPagerView, int skinId) {
        // The list is created here, so the null checks in addItem and setItems find it set.
        this.items = new ArrayList();
        this.rollPagerView = rollPagerView;
        this.inflater = LayoutInflater.from(this.rollPagerView.getContext());
    }

    @Override
    public View getView(ViewGroup container, int realPosition) {
        // realPosition is the looped index already reduced to 0..getRealCount()-1 by
        // LoopPagerAdapter.
        Object object = items.get(realPosition);
        if (object instanceof VideoVo) { //视频
            return createVideoView((VideoVo) object);
        } else if (object instanceof String) {
            View view = inflater.inflate(R.layout.view_drawee_banner, null);
            SimpleDraweeView imgView = view.findViewById(R.id.item_banner_img);
            // Decodes the banner at screen width by 380dp, matching the banner height.
            ImageLoader.loadImageWithSize(imgView, (String) object, DisplayUtils.getScreenWidth(), DisplayUtils.dpToPx(380F));
            return view;
        }
        return null;
    }

    @Override
    public int getRealCount() {
        return items != null ? items.size() : 0;
    }

    public void addItem(String url) {
        if (items != null) {
            rollPagerView.pause();
            items.add(url);
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<Object> imgs) {
        if (items != null) {
            // Because the list is set in the constructor, this branch runs and swaps in an empty
            // list, so imgs replaces the old items instead of adding to them.
            items = new ArrayList<>();
        }
        rollPagerView.pause();
        items.addAll(imgs);
        notifyDataSetChanged();
    }

    public ArrayList<Object> getItems() {
        return items;
    }

    public void clearItems() {
        // Pauses the roll view before the list empties, then notifies so no page reads a removed
        // index.
        rollPagerView.pause();
        items.clear();
        notifyDataSetChanged();
    }

    private View createVideoView(VideoVo vo) {
        // SimpleDraweeView needs Fresco initialized before it is inflated, so initialization uses
        // the application context with downsampling when no other code has set it up.
        if (!Fresco.hasBeenInitialized()) {
            Context context = rollPagerView.getContext().getApplicationContext();
            Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true).build());
        }
        // The RelativeLayout root is what attachVideo looks for to find the video page.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.item_mp4, null);
        SimpleDraweeView imgView = relativeLayout.findViewById(R.id.item_video_img);
        ImageLoader.loadImage(imgView, ImageUrlUtils.formatUrl(vo.previewImage));
        return relativeLayout;
    }

    public void attachVideo(JCVideoPlayerStandard jcVideoPlayerStandard) {
        // Searches only the page views the ViewPager currently holds as children, so the video
        // page must be laid out.
        ViewPager viewPager = rollPagerView.getViewPager();
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = viewPager.getChildAt(i);
            // Takes the first RelativeLayout child as the video page and stops after it, whether
            // or not the player was added.
            if (child instanceof RelativeLayout) {
                jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) jcVideoPlayerStandard, View.VISIBLE);
                LinearLayout videoLayout = child.findViewById(R.id.item_video_layout);
                // An empty container means the player is not yet in this page; if the container
                // already has a child, nothing is added or restarted.
                if (videoLayout.getChildCount() == 0) {
                    // A view can have only one parent, so the player leaves its old container
                    // before addView, which would otherwise throw IllegalStateException.
                    if (jcVideoPlayerStandard.getParent() != null) {
                        ((ViewGroup) jcVideoPlayerStandard.getParent()).removeView(jcVideoPlayerStandard);
                    }
                    videoLayout.addView(jcVideoPlayerStandard,
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Clicks the player's start button to begin playback as soon as it is placed.
                    jcVideoPlayerStandard.startButton.performClick();
                }
                break;
            }
        }
    }
}
