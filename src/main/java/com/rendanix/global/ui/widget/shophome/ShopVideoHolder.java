/*
 * Shows a video component as a cover image with a play icon. A tap on either swaps them for the
 * embedded player and starts playback, and the cover comes back when the player's bottom progress
 * bar reaches 100.
 */
package com.rendanix.global.ui.widget.shophome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ShopVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private SimpleDraweeView coverImage;
    private final ImageView playIcon;

    private JCVideoPlayerStandard videoPlayer;
    /**
     * Set by bind and read by startPlay, so the URL from the latest bind is the one played.
     */
    private String videoUrl = "";

    public ShopVideoHolder(View itemView) {
        super(itemView);
        coverImage = (SimpleDraweeView) itemView.findViewById(R.id.im_video);
        videoPlayer = (JCVideoPlayerStandard) itemView.findViewById(R.id.player_view);
        playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
    }

    public void bind(final ShopHomeListBean.DataBean.ComponentsBean bean) {
        if (bean == null) {
            return;
        }
        videoUrl = bean.videoUrl;
        ImageLoader.loadImage(coverImage, UrlUtils.formatUrl(bean.imageUrl));
        coverImage.setOnClickListener(this);
        playIcon.setOnClickListener(this);
    }

    private void startPlay() {
        // seekToInAdvance 0 starts from the beginning, and the title, fullscreen and back buttons
        // are hidden for the inline player.
        videoPlayer.setUp(videoUrl, 0, new Object[0]);
        videoPlayer.seekToInAdvance = 0;
        videoPlayer.titleTextView.setVisibility(View.GONE);
        videoPlayer.fullscreenButton.setVisibility(View.GONE);
        videoPlayer.backButton.setVisibility(View.GONE);
        // Clicking the start button in code begins playback the same way a user tap would.
        videoPlayer.startButton.performClick();

        //视频播放完成时的监听
        videoPlayer.bottomProgressBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The check runs only on layout changes of the bottom bar, so the cover returns
                // when a layout pass happens with progress at exactly 100. Each startPlay adds
                // another such listener.
                if (videoPlayer.bottomProgressBar.getProgress() == 100) {
                    coverImage.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_video:
            case R.id.player_view:
            case R.id.iv_play:
                // Cover and icon are hidden before startPlay so the player is already visible when
                // playback begins.
                coverImage.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                startPlay();
                break;
        }
    }
}
