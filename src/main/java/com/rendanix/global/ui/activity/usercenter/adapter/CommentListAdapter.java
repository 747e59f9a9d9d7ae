/*
 * One adapter for both tabs of the review centre: products still waiting for a review and products
 * already reviewed. setData stores the list, and getView checks each item's class to choose how to
 * bind it. Both kinds share one row layout and a ViewHolder. bind fills the image, name and price.
 * A waiting product also gets a visible button that opens NewCommentsActivity; a reviewed product
 * hides that button.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.comments.HasCommentBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.ui.activity.product.NewCommentsActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.List;

/**
 * Description: 评价中心的商品列表（待评价 MyNotCommentBean.NotCommentProduct 或已评价 HasCommentBean.CommentsProduct）。
 * 待评价的行有“去评价”按钮（refPage 作为 "ref_page" 带给写评价页），已评价的行不显示按钮。
 */
public class CommentListAdapter extends BaseAdapter {

    private final Context context;
    private final String refPage;
    /**
     * Holds either kind of product, so getView checks the type of each item.
     */
    private List<?> data;

    public CommentListAdapter(Context context, String refPage) {
        this.context = context;
        this.refPage = refPage;
    }

    public void setData(List<?> data) {
        // Stored as given, without a copy and without a notify. The caller calls
        // notifyDataSetChanged after setting or changing the list.
        this.data = data;
    }

    @Override
    public int getCount() {
        // Before setData is called, the list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list or the position is out of range. getView then binds
        // nothing for that row.
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_usercenter_not_comments, null);
            holder.commentButton = (Button) convertView.findViewById(R.id.btn_to_comment);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_not_comment_product_name);
            holder.productPrice = (TextView) convertView.findViewById(R.id.tv_not_comment_product_price);
            holder.productIcon = (SimpleDraweeView) convertView.findViewById(R.id.img_not_comment_product_icon);
            // The holder is kept in the tag so a recycled row skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        if (item instanceof MyNotCommentBean.NotCommentProduct) {
            final MyNotCommentBean.NotCommentProduct product = (MyNotCommentBean.NotCommentProduct) item;
            bind(holder, product.goodsImgUrl, product.goodsName, product.goodsPrice);
            // Visibility is set in both branches because a recycled row may come from a product of
            // the other kind.
            holder.commentButton.setVisibility(View.VISIBLE);
            holder.commentButton.setText("去评价");
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewCommentsActivity.class);
                    intent.putExtra("GOODS_NAME", product.goodsName);
                    intent.putExtra("GOODS_IMAGE", product.goodsImgUrl);
                    // goodsId is sent as a String made by concatenation, so 123 arrives as "123".
                    intent.putExtra("goodsId", "" + product.goodsId);
                    Bundle bundle = new Bundle();
                    // The topic list travels inside a nested Bundle under "good_topic", which the
                    // review screen reads from the "bundle" extra.
                    bundle.putSerializable("good_topic", product.allTopics);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("ref_page", refPage);
                    context.startActivity(intent);
                }
            });
        } else if (item instanceof HasCommentBean.CommentsProduct) {
            HasCommentBean.CommentsProduct product = (HasCommentBean.CommentsProduct) item;
            bind(holder, product.goodsImgUrl, product.goodsName, product.goodsPrice);
            holder.commentButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Used by both kinds of product, so the image, name and price look the same in both tabs.
     */
    private void bind(ViewHolder holder, String image, String name, double price) {
        ImageUtils.ImageLoader.loadImage(holder.productIcon, image);
        holder.productName.setText(name);
        // Prices are in hundredths, as in AdapterNotCommentList: 9900 gives "¥ 99.00".
        holder.productPrice.setText("\u00a5 " + NavigationHelper.formatDecimal(price / 100, "###,###,##0.00"));
    }

    private static final class ViewHolder {
        Button commentButton;
        TextView productName, productPrice;
        SimpleDraweeView productIcon;
    }
}
