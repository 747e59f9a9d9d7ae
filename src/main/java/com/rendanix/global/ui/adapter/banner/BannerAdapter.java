/*
 * Supplies pages for a looping RollPagerView banner whose entries are either image URL strings or
 * VideoVo objects, all held in one shared list. getView picks the page type per entry: strings
 * become full-width image pages 380dp tall, and VideoVo entries become preview pages inflated from
 * item_mp4. Every list mutator pauses the pager before changing the list and calls
 * notifyDataSetChanged afterwards. attachVideoPlayer only works once pages exist, because it
 * searches the ViewPager's current children for a video page to host the player.
 */
package com.rendanix.global.ui.adapter.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.goods.VideoVo;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

public final class BannerAdapter extends LoopPagerAdapter {

    /**
     * Mixed list of String URLs and VideoVo entries; getView dispatches on the runtime type of
     * each element.
     */
    private ArrayList<Object> items;
    private RollPagerView pager;
    private LayoutInflater inflater;

    public BannerAdapter(RollPagerView view) {
        super(view);
        init(view, 0);
    }

    private void init(RollPagerView rollPagerView, int i) {
        this.items = new ArrayList<>();
        this.pager = rollPagerView;
        this.inflater = LayoutInflater.from(pager.getContext());
    }

    @Override
    public View getView(ViewGroup viewGroup, int i) {
        View view = null;
        Object item = this.items.get(i);
        if (item instanceof VideoVo) {
            VideoVo videoVo = (VideoVo) item;
            return this.createVideoView(videoVo);
        } else if (item instanceof String) {
            view = this.inflater.inflate(R.layout.view_drawee_banner, null);
            // The decode size requested is the screen width by 380dp converted to pixels.
            ImageLoader.load((SimpleDraweeView) view.findViewById(R.id.item_banner_img), (String) item, ScreenUtils.getScreenWidth(), ScreenUtils.dp2px(380.0F));
        }

        return view;
    }

    @Override
    public int getRealCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public void addImage(String url) {
        if (this.items != null) {
            // The pager is paused before the list changes here, as it is in setItems and clear.
            this.pager.pause();
            this.items.add(url);
            this.notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<Object> items) {
        if (this.items != null) {
            this.items = new ArrayList<>();
        }

        this.pager.pause();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public ArrayList<Object> getItems() {
        return this.items;
    }

    public void clear() {
        this.pager.pause();
        this.items.clear();
        this.notifyDataSetChanged();
    }

    private View createVideoView(VideoVo videoVo) {

        // Fresco is initialized on demand, with the application context and downsampling enabled,
        // only if no earlier setup has happened.
        if (!Fresco.hasBeenInitialized()) {
            Context context = this.pager.getContext().getApplicationContext();
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true).build();
            Fresco.initialize(context, config);
        }

        RelativeLayout relativeLayout = (RelativeLayout) this.inflater.inflate(R.layout.item_mp4, null);
        SimpleDraweeView previewImge = (SimpleDraweeView) relativeLayout.findViewById(R.id.item_video_img);
        // previewImage goes through UrlUtils.getFullUrl before loading, while string banner
        // entries are loaded exactly as given.
        ImageLoader.load(previewImge, UrlUtils.getFullUrl(videoVo.previewImage));
        return relativeLayout;
    }

    public void attachVideoPlayer(final JCVideoPlayerStandard jcVideoPlayerStandard) {
        // Only children currently attached to the ViewPager are checked; the first RelativeLayout
        // is taken as the video page, and the loop returns after it whether or not the player was
        // moved.
        ViewPager viewPager = this.pager.getViewPager();
        final int count = viewPager.getChildCount();

        for (int i = 0; i < count; i++) {
            View view = viewPager.getChildAt(i);
            if (/*视频View*/view instanceof RelativeLayout) {
                jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.item_video_layout);

                // An empty item_video_layout means the player is not in this page yet; a non-empty
                // one is left untouched and the auto-start is skipped.
                if (linearLayout.getChildCount() == 0) {
                    // A view can have only one parent, so the player is detached from its previous
                    // container before addView.
                    if (jcVideoPlayerStandard.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) jcVideoPlayerStandard.getParent();
                        viewGroup.removeView(jcVideoPlayerStandard);
                    }

                    linearLayout.addView(jcVideoPlayerStandard, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    ));

                    // Clicking the start button begins playback as soon as the player is placed.
                    jcVideoPlayerStandard.startButton.performClick();
                }

                return;
            }
        }
    }
}
