package com.rendanix.global.photo.qiniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The strip of frames under the video editor, one frame a second. Scrolling it by hand reports the
 * time at the strip's left edge; scrollToTime moves it along with playback.
 */
public class FrameListView extends HorizontalScrollView {

    public interface OnVideoFrameScrollListener {
        void onVideoFrameScroll(long time);
    }

    private final LinearLayout frames;
    private OnVideoFrameScrollListener listener;
    private long durationMs;
    private boolean scrollingByCode;

    public FrameListView(Context context) {
        this(context, null);
    }

    public FrameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        frames = new LinearLayout(context);
        addView(frames);
    }

    public void setOnVideoFrameScrollListener(OnVideoFrameScrollListener listener) {
        this.listener = listener;
    }

    /** Shows the frames of the video at path. */
    public void setVideoPath(String path) {
        frames.removeAllViews();
        durationMs = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = duration == null ? 0 : Long.parseLong(duration);
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            for (long time = 0; time < durationMs; time += 1000) {
                Bitmap frame = retriever.getFrameAtTime(time * 1000);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(frame);
                frames.addView(imageView, new LinearLayout.LayoutParams(size, size));
            }
        } catch (RuntimeException e) {
            // Not a readable video: the strip stays empty.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private int scrollRange() {
        return Math.max(0, frames.getWidth() - getWidth());
    }

    /** Scrolls so that the given playback time (ms) is at the left edge. */
    public void scrollToTime(long time) {
        if (durationMs <= 0) {
            return;
        }
        scrollingByCode = true;
        scrollTo((int) (scrollRange() * Math.min(1, time / (double) durationMs)), 0);
        scrollingByCode = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!scrollingByCode && listener != null && scrollRange() > 0) {
            listener.onVideoFrameScroll((long) (durationMs * l / (double) scrollRange()));
        }
    }
}
