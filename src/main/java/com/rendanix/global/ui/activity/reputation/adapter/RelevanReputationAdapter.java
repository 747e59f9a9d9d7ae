/*
 * Binds related reputation entries, each with a square cover image, an avatar and content text.
 * Cover and avatar sizes come from the screen width and are set once per inflated view; recycled
 * views keep them and only get new images and text. The cover's parent must be a LinearLayout and
 * the avatar's parent a RelativeLayout in the item layout, or the layout-parameter casts fail.
 */
package com.rendanix.global.ui.activity.reputation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.reputation.ReputationDetailBean;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 口碑详情，具体相关口碑适配器
 */
public class RelevanReputationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Reused across getView calls and reassigned from each view's tag.
     */
    private ViewHolder holder;
    private ArrayList<ReputationDetailBean.RelatedPublicPraiseVo> relatedList;

    public RelevanReputationAdapter(Context context){
        this.context = context;
    }

    public void setRelatedList(ArrayList<ReputationDetailBean.RelatedPublicPraiseVo> relatedList){
        this.relatedList = relatedList;
    }

    @Override
    public int getCount() {
        return relatedList == null ? 0 : relatedList.size();
    }

    @Override
    public Object getItem(int i) {
        return relatedList == null ? null : relatedList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Sizes are computed only on inflation; recycled rows already carry them through their
        // layout params.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_relevan_reputation_list, null);
            holder = new ViewHolder();
            holder.userImage = (SimpleDraweeView) convertView.findViewById(R.id.riv_user_img);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover_img);

            // Two covers fit per screen width after 25dp of spacing. Example: 1080px width at
            // density 3 gives 25dp = 75px, so (1080 - 75) / 2 = 502px with integer division.
            int coverSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(25.0F)) / 2;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.coverImage.getLayoutParams();

            params.width = coverSize;
            params.height = coverSize;
            holder.coverImage.setLayoutParams(params);

            // The avatar is one fifth of the cover, e.g. 502 / 5 = 100px square.
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.userImage.getLayoutParams();


            relativeParams.width = coverSize/5;
            relativeParams.height = coverSize/5;
            // A top margin of cover minus half the avatar (502 - 50 = 452px) puts the avatar's
            // middle at the cover's height, when both start at the same top.
            relativeParams.setMargins(0, coverSize - relativeParams.width / 2, 0, 0);

            holder.userImage.setLayoutParams(relativeParams);

            // A top padding of half the avatar (50px in the example) starts the text below the
            // part of the avatar that hangs under the cover.
            holder.contentView.setPadding(ScreenUtils.dp2px(10.0F), relativeParams.width / 2
                    , ScreenUtils.dp2px(10.0F), 0);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // relatedList is non-null here because getCount reports 0 rows while it is null.
        ReputationDetailBean.RelatedPublicPraiseVo item = relatedList.get(i);

        ImageLoader.loadImage(holder.userImage, item.headImages);
        ImageLoader.loadImage(holder.coverImage,item.images);
        holder.contentView.setText(item.content);

        return convertView;
    }

    private class ViewHolder {

        SimpleDraweeView userImage;
        TextView contentView;
        SimpleDraweeView coverImage;
    }
}
