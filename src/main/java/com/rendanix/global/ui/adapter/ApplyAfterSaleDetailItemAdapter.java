/*
 * Binds each returned product of an after-sale request to a row showing its image, name, optional
 * spec, tax, price, quantity and a gift tag. The list is passed in once through the constructor,
 * and rows reuse their views through a ViewHolder kept in the view's tag.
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
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailBean;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ApplyAfterSaleDetailItemAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader mImageLoader;
    private List<AfterSaleDetailBean.Items> data;
    /**
     * Holds the item for the row being bound and is overwritten on every getView call.
     */
    private AfterSaleDetailBean.Items item ;
    public ApplyAfterSaleDetailItemAdapter(Context context,List<AfterSaleDetailBean.Items> list){
        mImageLoader = ImageLoader.getInstance();
        mContext = context;
        this.data=list;

    }
    public int getCount() {
        // A null list counts as zero rows, so getView is never called for it.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        item = (AfterSaleDetailBean.Items) this.getItem(position);
        // A new view is inflated only when no recycled view is passed in; otherwise the holder
        // stored in its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_layout_order_apply_after_sale_detail_item, null);
            holder.item_goods_image = (ImageView)convertView.findViewById(R.id.item_goods_image);
            holder.item_goods_name = (TextView)convertView.findViewById(R.id.item_goods_name);
            holder.item_goods_spec = (TextView)convertView.findViewById(R.id.item_goods_spec);
            holder.item_goods_traiff = (TextView)convertView.findViewById(R.id.item_goods_traiff);
            holder.item_goods_price = (TextView)convertView.findViewById(R.id.item_goods_price);
            holder.item_goods_number = (TextView)convertView.findViewById(R.id.item_goods_number);
            holder.item_goods_gift = (ImageView) convertView.findViewById(R.id.item_goods_gift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image loader's shared display options come from the application initializer.
        mImageLoader.displayImage(item.imageUrl, holder.item_goods_image, AppInitializer.getInstance().getOption());
        holder.item_goods_name.setText(item.productName);
        // A null or empty spec hides the spec line, so every reused row must set its visibility
        // again.
        if(item.productSpec == null || item.productSpec.equals("")) {
            holder.item_goods_spec.setVisibility(View.GONE);
        }else{
            holder.item_goods_spec.setVisibility(View.VISIBLE);
            holder.item_goods_spec.setText(item.productSpec);
        }
        // The tax amount is converted from cents before formatting; a null amount shows a fixed
        // zero tax.
        if(item.taxAmount!=null){
            holder.item_goods_traiff.setText("税费：¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(item.taxAmount)));
        }else{
            holder.item_goods_traiff.setText("税费：¥0.00");
        }
        holder.item_goods_number.setText("x" + item.applyNum);
        holder.item_goods_price.setText(String.format("￥%s", MoneyFormatter.formatWithSeparators(item.finalAmount)));
        //商品是赠品显示Gift标签
        if(!Utils.isNull(item.productType) && item.productType.equals("gift")){
            holder.item_goods_gift.setVisibility(View.VISIBLE);
        }else{
            holder.item_goods_gift.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        private ImageView item_goods_image,item_goods_gift;
        private TextView item_goods_name,item_goods_spec,item_goods_number,item_goods_traiff,item_goods_price;

    }
}
