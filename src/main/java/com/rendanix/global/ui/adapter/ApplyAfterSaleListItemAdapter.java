/*
 * Binds the products of one after-sale application to at most two compact rows showing image,
 * name, spec, quantity and a gift tag. It is used as the inner list of each application row, where
 * a separate "more" entry covers any products beyond the second.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ApplyAfterSaleListItemAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader mImageLoader;
    private List<AfterSaleApplyListBean.Items> data;
    private AfterSaleApplyListBean.Items item ;
    public ApplyAfterSaleListItemAdapter(Context context,List<AfterSaleApplyListBean.Items> list){
        mImageLoader = ImageLoader.getInstance();
        mContext = context;
        this.data=list;

    }
    // at most two items are shown; the rest is behind the "more" entry
    public int getCount() {
        // For example, 5 products give 2 rows and 1 product gives 1 row; a null list is not
        // checked here.
        return data.size() <=2 ? data.size():2;
    }

    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The cast is needed because getItem returns Object.
        item = (AfterSaleApplyListBean.Items) this.getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_layout_order_apply_after_sale_item, null);
            holder.item_goods_image = (ImageView)convertView.findViewById(R.id.item_goods_image);
            holder.item_goods_name = (TextView)convertView.findViewById(R.id.item_goods_name);
            holder.item_goods_spec = (TextView)convertView.findViewById(R.id.item_goods_spec);
            holder.item_goods_number = (TextView)convertView.findViewById(R.id.item_goods_number);
            holder.item_goods_gift = (ImageView) convertView.findViewById(R.id.item_goods_gift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mImageLoader.displayImage(item.imageUrl, holder.item_goods_image, AppInitializer.getInstance().getOption());
        holder.item_goods_name.setText(item.productName);
        // The spec text is set as it is, without hiding the line when it is empty.
        holder.item_goods_spec.setText(item.productSpec);
        holder.item_goods_number.setText("x" + item.applyNum);
        //商品是赠品显示Gift标签
        if("gift".equals(item.productType)){
            holder.item_goods_gift.setVisibility(View.VISIBLE);
        }else{
            holder.item_goods_gift.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        private ImageView item_goods_image,item_goods_gift;
        private TextView item_goods_name,item_goods_spec,item_goods_number;

    }
}
