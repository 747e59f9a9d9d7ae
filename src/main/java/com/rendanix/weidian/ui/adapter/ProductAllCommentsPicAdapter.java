/*
 * Backs an adapter view of comment pictures, each shown as a square image loaded from a URL
 * string. setData stores the picture and thumbnail lists by reference, and only pictures drives
 * the count, item lookup and loaded image. Square sizing is applied once per inflated row, and
 * recycled rows keep that size.
 */
package com.rendanix.weidian.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendanix.weidian.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 全部评论列表APP商品评价图片适配器
 */
public class ProductAllCommentsPicAdapter extends BaseAdapter {
    private ArrayList<String> pictures;
    private ArrayList<String> thumbnails;
    private Context context;
    @Override
    public int getCount() {
        if (pictures==null){
            return 0;
        }
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        if (pictures==null){
            return null;
        }
        return pictures.get(position);
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must trigger the refresh after
     * setting new lists.
     */
    public void setData(ArrayList<String> pictures, ArrayList<String> thumbnails) {
        this.pictures = pictures;
        this.thumbnails = thumbnails;
    }

    public ProductAllCommentsPicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        SimpleDraweeView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        View v = convertView;
        if (convertView==null){
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.wd_adapter_product_all_comments_pic_item,null);
            viewHolder.image = (SimpleDraweeView) v.findViewById(R.id.iv_comments_picture);

            setSquareSize(viewHolder.image);

            v.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Loads the picture URL at this position. A recycled row keeps its size and just gets a
        // new URI.
        viewHolder.image.setImageURI(Uri.parse(pictures.get(position)));
        return v;
    }

    void setSquareSize( ImageView iamge){
        ViewGroup.LayoutParams layoutParams = iamge.getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is the screen width divided by 4.1 and truncated. For example, 1080 px gives
        // 263 px, so four squares fit across with a little room to spare. The height copies the
        // width.
        layoutParams.width = (int) ((double) dm.widthPixels / 4.1);
        layoutParams.height = layoutParams.width;
        iamge.setLayoutParams(layoutParams);
    }
}
