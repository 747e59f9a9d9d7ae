package com.rendanix.global.photo.qiniu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The row of pictures to put on a video in the editor; the listener hears the file path of the
 * picture picked.
 */
public class ImageSelectorPanel extends HorizontalScrollView {

    public interface OnImageSelectedListener {
        void onImageSelected(String filePath);
    }

    private OnImageSelectedListener listener;

    public ImageSelectorPanel(Context context) {
        super(context);
    }

    public ImageSelectorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }
}
