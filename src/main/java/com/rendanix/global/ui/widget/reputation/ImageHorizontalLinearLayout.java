/*
 * Builds a horizontal row of round-sized avatar images plus a count label, fitting as many 35dp
 * images as the screen width allows. The constructor stores the URL list and then lays out the row
 * once, so calling setDataArray later changes the stored list but does not rebuild the images.
 */
package com.rendanix.global.ui.widget.reputation;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 横向排列图片的线性布局
 */
public class ImageHorizontalLinearLayout extends LinearLayout {

    private List<String> data;
    private Context context;
    private int columns = 0;

    public ImageHorizontalLinearLayout(Context context, List<String> data, int join_count) {
        super(context);
        this.context = context;
        setDataArray(data);
        populateAvatars(join_count);
    }

    public void setDataArray(List<String> data) {
        this.data = data;
    }

    private void populateAvatars(int join_count) {

        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_image_horizontal_linearlayout, null);

        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);

        // The usable width is the screen width minus 55dp, divided into 35dp slots. For a 1080px
        // screen where the 55dp and 35dp conversions give 165 and 105, columns = 915 / 105 = 8 and
        // remainLenth = 915 - 840 = 75.
        int mDisplayMetricsWidth = context.getResources().getDisplayMetrics().widthPixels;
        int mDisplayMetricsLenth = mDisplayMetricsWidth - ScreenUtils.dp2px(55);
        int singleMaxLenth = ScreenUtils.dp2px(35);
        columns = mDisplayMetricsLenth / singleMaxLenth;
        int remainLenth = mDisplayMetricsWidth - ScreenUtils.dp2px(55) - columns * ScreenUtils.dp2px(35);
        int linearItemSpcing;
        // 剩余空间不够留出间距时少放一张图片
        if (remainLenth < (ScreenUtils.dp2px(5) * columns)) {
            columns--;
            linearItemSpcing = (remainLenth + ScreenUtils.dp2px(35)) / columns;
        } else {
            linearItemSpcing = remainLenth / columns;
        }

        int count = 0;
        // count ends up as the smallest of join_count, the list size and columns; a null list
        // shows no images.
        if (data != null) {
            if (join_count > data.size()) {
                join_count = data.size();
            }
            count = join_count;
            if (count > columns) {
                count = columns;
            }
        }


        TextView tv_join_count = (TextView) view.findViewById(R.id.tv_join_count);
        // After the clamping above count never exceeds join_count, so the label shows the number
        // of images actually drawn, or 0 for a null list.
        tv_join_count.setText(Math.min(join_count, count) + "");            //显示人数

        int width = ScreenUtils.dp2px(35);

        for (int i = 0; i < count; i++) {

            SimpleDraweeView imageView = new SimpleDraweeView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            // The first image gets no left margin and every later one gets the gap on its left;
            // the last image also gets the gap on its right.
            params.setMargins(i == 0 ? 0 : linearItemSpcing, 0, i == count - 1 ? linearItemSpcing : 0, 0);
            imageView.setLayoutParams(params);
            ImageLoader.loadImage(imageView, data.get(i), width, width);
            view.addView(imageView, view.getChildCount());
        }
    }
}
