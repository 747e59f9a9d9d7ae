/*
 * Supplies a grid of comment picture thumbnails from a list of image URLs, each sized to a fixed
 * fraction of the screen width. Tapping a thumbnail opens ImageViewPagerActivity at that position,
 * passing either the comment IDs or, when there are none, the URLs themselves. setData only stores
 * both lists; refreshing the view has to be triggered separately.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 所有商品晒图的adapter
 */
public final class ProductAllCommentsPicAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> picUrls;
    private ArrayList<String> commentIds;

    public ProductAllCommentsPicAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String> urlData, ArrayList<String> comendIds) {
        this.picUrls = urlData;
        this.commentIds = comendIds;
    }

    void setImageHeight(ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The height is the screen width divided by 4.1, truncated by the cast. For example, a
        // 1080px-wide screen gives 263.4, which becomes 263px.
        params.height = (int) (ScreenUtils.getScreenWidth() / 4.1);
        imageView.setLayoutParams(params);
    }

    @Override
    public int getCount() {
        // A null list, as before setData is called, counts as zero items.
        return (null == picUrls ? 0 : picUrls.size());
    }

    @Override
    public Object getItem(int position) {
        return (null == picUrls ? null : picUrls.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_all_comments_pic, null);
            viewHolder.picture = (SimpleDraweeView) convertView.findViewById(R.id.iv_comments_picture);
            // The height is set only when a row is first inflated; recycled views keep it.
            setImageHeight(viewHolder.picture);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.loadImage(viewHolder.picture, picUrls.get(position));
        // The listener is replaced on every bind, so it captures the current position rather than
        // the one the recycled view was first made for.
        viewHolder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                Bundle bundle = new Bundle();
                // Comment IDs go under imgIdArray when the list is non-null and non-empty.
                // Otherwise the picture URLs go under the same key, so the viewer receives one
                // list or the other.
                if (commentIds != null && commentIds.size() > 0) {
                    bundle.putStringArrayList("imgIdArray", commentIds);
                } else {
                    bundle.putStringArrayList("imgIdArray", picUrls);
                }
                intent.putExtras(bundle);
                intent.putExtra("position", position);
                context.startActivity(intent);

            }
        });
        return convertView;

    }

    private final class ViewHolder {
        SimpleDraweeView picture;
    }
}
