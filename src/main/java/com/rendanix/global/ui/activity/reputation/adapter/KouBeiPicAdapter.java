/*
 * Shows one image per row from a list of URLs. Tapping an image opens ImageViewPagerActivity with
 * the whole URL list under "imgIdArray" and the tapped index under "position".
 */
package com.rendanix.global.ui.activity.reputation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendanix.global.R;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 口碑图片适配器，点击图片进入大图浏览
 */
public class KouBeiPicAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setImageUrls; getCount then reports 0.
     */
    private ArrayList<String> imageUrls;

    public KouBeiPicAdapter(Context context) {
        this.context = context;

    }


    /**
     * Only stores the reference; the adapter itself does not call notifyDataSetChanged.
     */
    public void setImageUrls(ArrayList<String> imageUrls ) {
        this.imageUrls = imageUrls;

    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return imageUrls == null ? null : imageUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if(convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.layout_koubei_item_img,null);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.item_img);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.loadImage(holder.imageView,imageUrls.get(position));

        // The listener is set on every bind, not only on inflate, because a recycled view can show
        // a different position and must open the viewer at that index.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                Bundle bundle = new Bundle();
                // The full list is sent with the intent, not just the tapped URL, together with
                // the position extra below.
                bundle.putStringArrayList("imgIdArray", imageUrls);
                intent.putExtras(bundle);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private final class ViewHolder {
        SimpleDraweeView imageView;
    }

}
