/*
 * Lists products, each row showing the product icon, name and price, plus a nested non-scrolling
 * list of that product's comments. Each bind creates a new AdapterUserCommentsListCItem for the
 * nested list and gives it the shared item listener. Tapping the row opens ProductDetailActivity
 * with the goods id as a string. setProducts does not refresh the view; the caller calls refresh
 * afterwards.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.widget.unscroll.UnScrollListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Description:评价中心中动态评价的ListView的适配器
 */
public class AdapterDynamicCommentsList extends BaseAdapter {

    /**
     * Kept by reference; null gives a count of 0, so getView only runs once a list has been set.
     */
    private ArrayList<MyCommentsBean.CommentsProduct> products;
    private Context context;

    /**
     * Passed to each nested comment adapter at bind time, so it must be set before rows are bound
     * or refreshed for it to reach them.
     */
    private AdapterUserCommentsListCItem.CommentItemListener itemListener;

    public void refresh() {
        notifyDataSetChanged();
    }

    public AdapterDynamicCommentsList(Context context) {
        this.context = context;
    }

    public void setItemListener(AdapterUserCommentsListCItem.CommentItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setProducts(ArrayList<MyCommentsBean.CommentsProduct> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return products != null ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ProductViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_dongtai_msg, null);
            viewHolder.productIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_user_comments_item_product_icon);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.iv_user_comments_item_product_name);
            viewHolder.productPrice = (TextView) convertView.findViewById(R.id.iv_user_comments_item_product_price);
            viewHolder.commentListView = (UnScrollListView) convertView.findViewById(R.id.tv_user_comments_item_list);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_comments_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }

        // Safe to index here because getView runs only when getCount is positive, which needs a
        // non-null list.
        ImageUtils.ImageLoader.loadImage(viewHolder.productIcon, products.get(position).goodsImgUrl);

        viewHolder.productName.setText(products.get(position).goodsName);
        // The price is divided by 100 and formatted with thousands grouping and two decimals
        // behind the currency sign, e.g. 123456 becomes "¥1,234.56".
        viewHolder.productPrice.setText("\u00a5" + NavigationHelper.formatDecimal((double) products.get(position).goodsPrice / 100, "###,###,##0.00"));

        // A new nested adapter is built on every bind, so a recycled row never keeps the previous
        // product's comments.
        if (products.get(position).commentList != null && products.get(position).commentList.size() > 0) {
            viewHolder.commentListView.setVisibility(View.VISIBLE);
            AdapterUserCommentsListCItem adapter = new AdapterUserCommentsListCItem(context);
            adapter.setData(products.get(position).commentList);
            adapter.setCommentItemListener(itemListener);
            viewHolder.commentListView.setAdapter(adapter);
        } else {
            viewHolder.commentListView.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and captures this position, so a recycled row
        // opens the product it now shows.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a string by concatenation, both for the emptiness check
                // and for the "key_goods_id" extra.
                if (!NavigationHelper.isEmptyString("" + products.get(position).goodsId)) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("key_goods_id", "" + products.get(position).goodsId);
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    class ProductViewHolder {
        UnScrollListView commentListView;
        SimpleDraweeView productIcon;
        RelativeLayout itemLayout;
        TextView productName;
        TextView productPrice;
    }
}
