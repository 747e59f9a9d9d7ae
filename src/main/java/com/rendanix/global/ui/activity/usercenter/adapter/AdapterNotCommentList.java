/*
 * Lists products that are waiting for a comment, each row showing the icon, name and price, with a
 * button. Tapping the button passes the goods id as a string, the image URL, the name and the row
 * position to the AddressCallback. setProducts keeps the caller's list by reference and does not
 * refresh the view.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description:待评价列表的Adapter
 */
public class AdapterNotCommentList extends BaseAdapter {

    /**
     * May be null, in which case getCount returns 0 and getView is never called.
     */
    private List<MyNotCommentBean.NotCommentProduct> products;
    private Context context;
    private AddressCallback listener;

    public AddressCallback getListener() {
        return listener;
    }

    public void setListener(AddressCallback listener) {
        this.listener = listener;
    }

    public List<MyNotCommentBean.NotCommentProduct> getProducts() {
        return products;
    }

    public void setProducts(List<MyNotCommentBean.NotCommentProduct> products_) {
        products = products_;
    }

    public AdapterNotCommentList(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched before the null check; a null entry leaves the recycled row's old content and
        // click listener in place.
        final MyNotCommentBean.NotCommentProduct product = products.get(position);
        NotCommentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new NotCommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_usercenter_not_comments, null);
            viewHolder.commentButton = (Button) convertView.findViewById(R.id.btn_to_comment);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.tv_not_comment_product_name);
            viewHolder.productPrice = (TextView) convertView.findViewById(R.id.tv_not_comment_product_price);
            viewHolder.productIcon = (SimpleDraweeView) convertView.findViewById(R.id.img_not_comment_product_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotCommentViewHolder) convertView.getTag();
        }

        if (product != null) {
            ImageUtils.ImageLoader.loadImage(viewHolder.productIcon, product.goodsImgUrl);

            viewHolder.productName.setText(product.goodsName);
            // Price divided by 100 with a space after the currency sign, e.g. 9900 becomes "¥
            // 99.00".
            viewHolder.productPrice.setText("\u00a5 " + NavigationHelper.formatDecimal((double) product.goodsPrice / 100, "###,###,##0.00"));

            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; with none set, the click does nothing.
            viewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is the one captured when this row was last bound.
                        listener.onAddressChosen("" + product.goodsId, product.goodsImgUrl, product.goodsName, position);
                    }

                }
            });

        }
        return convertView;
    }


    class NotCommentViewHolder {
        Button commentButton;
        TextView productName, productPrice;
        SimpleDraweeView productIcon;
    }
}
