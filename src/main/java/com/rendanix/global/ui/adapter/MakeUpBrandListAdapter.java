/*
 * Feeds a brand list page with two kinds of row, chosen by each MakeUpBrandListBean's type field.
 * A featured row has a brand image and two products side by side; an ordinary row has a
 * brand-group name above a grid of brand logos. getView inflates a row and its holder once through
 * getContentView, then the matching binding method refills it on every call. Each ordinary row
 * gets its own BrandGridAdapter, which reuses the outer inflater, image loader and options. Clicks
 * record an event code through BIUtils and then open a brand search or the product detail screen,
 * using data stored in view tags during binding.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean.MakeupExplosionProductBean;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean.MpOdinaryBrandItemBean;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandListBean;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.widget.noscroll.NoScrollGridView;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 品牌列表页Adapter
 */
public class MakeUpBrandListAdapter extends BaseAdapter {

    /**
     * 大牌爆款
     */
    public final static int TYPE_EXPLOSION = 0;
    /**
     * 普通品牌
     */
    public final static int TYPE_ORDINARY = 1;

    /**
     * Item type values must lie in 0 to TYPE_COUNT - 1, because getItemViewType returns the bean's
     * type unchanged to the ListView recycler.
     */
    public final static int TYPE_COUNT = 2;

    public ArrayList<MakeUpBrandListBean> dataList;

    public Context mContext;
    private LayoutInflater inflater;

    /**
     * Holds only the grid adapter made for the most recently bound ordinary row; each row's grid
     * keeps its own instance through setAdapter.
     */
    BrandGridAdapter gridAdapter = null;
    /**
     * options serves product images, exOptions featured brand images and orOptions grid logos; the
     * last two are each built from their own drawable resource.
     */
    DisplayImageOptions options, exOptions, orOptions;
    ImageLoader imgaeLoader;

    public MakeUpBrandListAdapter(ArrayList<MakeUpBrandListBean> list,
                                  Context context) {
        super();
        this.mContext = context;
        dataList = list;
        inflater = inflater.from(context);
        options = AppInitializer.getInstance().getOption();
        exOptions = AppInitializer.getInstance().getOption(
                R.drawable.ic_makeup_brand_ex_default);
        orOptions = AppInitializer.getInstance().getOption(
                R.drawable.ic_makeup_brand_or_default);
        imgaeLoader = ImageLoader.getInstance();
    }

    /**
     * Swaps the list reference and refreshes the view, which direct writes to the public dataList
     * field do not do.
     */
    public void updateData(ArrayList<MakeUpBrandListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public MakeUpBrandListBean getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, so a null list or null item throws
        // here.
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Only a missing row is inflated; a recycled convertView already carries the holder for
        // this type in its tag, because the ListView hands back views of the same view type.
        if (convertView == null) {
            convertView = getContentView(type, position, parent);
        }
        switch (type) {
            case TYPE_EXPLOSION:
                setExplosionBrandData(position, convertView);
                break;
            case TYPE_ORDINARY:
                setOrdinaryBrandData(position, convertView);
                break;

            default:
                break;
        }
        return convertView;
    }

    private void setOrdinaryBrandData(int position, View convertView) {
        MakeUpBrandListBean bean = getItem(position);
        ViewOrdinaryHolder holder = (ViewOrdinaryHolder) convertView.getTag();
        // This local shadows the outer dataList field and holds the brand-logo list for this row's
        // grid.
        ArrayList<MpOdinaryBrandItemBean> dataList = bean.itemBeanList;
        holder.bigBrandView.setText(bean.bigBrandName);
        // A fresh grid adapter on every bind, carrying the row position so grid clicks can report
        // which row they came from.
        gridAdapter = new BrandGridAdapter(dataList, position);
        holder.gridView.setAdapter(gridAdapter);
    }

    private void setExplosionBrandData(int position, View convertView) {
        MakeUpBrandListBean bean = getItem(position);
        ViewExplosionHolder holder = (ViewExplosionHolder) convertView.getTag();
        ArrayList<MakeupExplosionProductBean> proList = bean.productList;
        // Binding needs exactly two products, left and right; with any other count the method
        // returns before setting any view.
        if (proList.size() != 2) {
            return;
        }
        // The divider shows only on the item flagged isFirstItem.
        if (bean.isFirstItem) {
            holder.divideView.setVisibility(View.VISIBLE);
        } else {
            holder.divideView.setVisibility(View.GONE);
        }
        imgaeLoader.displayImage(bean.brandImgURL, holder.brandImg, exOptions);
        // The brand id is kept in the tag so searchBrandName can read it on click.
        holder.brandView.setTag(bean.brandId);
        // 左侧部分
        MakeupExplosionProductBean leftProduct = proList.get(0);
        imgaeLoader.displayImage(leftProduct.imageUrl, holder.productImg1,
                options);
        holder.pdtName1.setText(leftProduct.productName);
        float oriPrice = leftProduct.crossedPrice;
        float currentPrice = leftProduct.unCrosedPrice;

        holder.currentPrice1.setText(getPrice(currentPrice));
        // A crossedPrice of exactly 0 hides the struck-through field; otherwise it is shown with a
        // ¥ prefix, which the current price does not get from this code.
        if (oriPrice == 0) {
            holder.oriPrice1.setVisibility(View.GONE);
        } else {
            holder.oriPrice1.setVisibility(View.VISIBLE);
            holder.oriPrice1.setText("￥" + getPrice(oriPrice));
        }
        // The whole product bean goes into the tag so the click listener can read productId and
        // proBn from the clicked view.
        holder.leftView.setTag(leftProduct);
        // 右侧部分
        MakeupExplosionProductBean rightProduct = proList.get(1);
        imgaeLoader.displayImage(rightProduct.imageUrl, holder.productImg2,
                options);
        holder.pdtName2.setText(rightProduct.productName);
        float roriPrice = rightProduct.crossedPrice;
        float rcurrentPrice = rightProduct.unCrosedPrice;

        holder.currentPrice2.setText(getPrice(rcurrentPrice));
        if (roriPrice == 0) {
            holder.oriPrice2.setVisibility(View.GONE);
        } else {
            holder.oriPrice2.setVisibility(View.VISIBLE);
            holder.oriPrice2.setText("￥" + getPrice(roriPrice));
        }
        holder.rightView.setTag(rightProduct);
        // Listeners are reattached on every bind, replacing those left from the view's previous
        // item; they take their data from tags rather than captured beans.
        holder.brandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BIUtils.collectEvent(mContext, "3.1.1.0.1.0");
                searchBrandName(v);
            }
        });
        holder.leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BIUtils.collectEvent(mContext, "3.1.1.1.1.0");
                MakeupExplosionProductBean item = (MakeupExplosionProductBean) v
                        .getTag();
                gotoProductDetailActivity(item.productId, item.proBn);
            }
        });
        holder.rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BIUtils.collectEvent(mContext, "3.1.1.2.1.0");
                MakeupExplosionProductBean item = (MakeupExplosionProductBean) v
                        .getTag();
                gotoProductDetailActivity(item.productId, item.proBn);
            }
        });

    }

    private class BrandGridAdapter extends BaseAdapter {

        ArrayList<MpOdinaryBrandItemBean> dataList = new ArrayList<>();
        /**
         * Row position of the owning list item, used only to build event codes.
         */
        int pid = 0;

        public BrandGridAdapter(ArrayList<MpOdinaryBrandItemBean> list, int pid) {
            dataList = list;
            this.pid = pid;
        }

        public void setDataList(ArrayList<MpOdinaryBrandItemBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Relies on a non-null list; a null itemBeanList would throw here.
            return dataList.size();
        }

        @Override
        public MpOdinaryBrandItemBean getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.adapter_makeup_brand_ordinary_grid_item, null);
                holder.imgView = (ImageView) convertView
                        .findViewById(R.id.adapter_ordinarybrand_grid_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MpOdinaryBrandItemBean item = getItem(position);
            imgaeLoader.displayImage(item.brandUrl, holder.imgView, orOptions);
            holder.imgView.setTag(item.brandId);
            holder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event code is built from row and cell position: row 2, cell 3 gives
                    // "3.2.1.3.1.0".
                    BIUtils.collectEvent(mContext, "3." + pid + ".1." + position + ".1.0");
                    searchBrandName(v);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView imgView;
        }
    }

    /**
     * 按品牌ID搜索，品牌ID取自视图的tag
     */
    protected void searchBrandName(View v) {
        // The tag must hold a String brand id; both the featured brand view and the grid logos set
        // it during binding.
        String brandId = (String) v.getTag();
        Intent intent = new Intent(mContext, SearchListFilterActivity.class);
        intent.putExtra("brandIds", brandId);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * The cast to long drops any fraction before formatting, so 199.9f becomes 199.
     */
    private CharSequence getPrice(float price) {
        return MoneyFormatter.formatWithSeparators((long) price);
    }

    /**
     * Inflates the layout for the view type and stores a holder in its tag, which both binding
     * methods read back. The two product halves share child ids, so their lookups go through
     * leftView and rightView to reach the right copy.
     */
    private View getContentView(int type, int position, ViewGroup parent) {
        View contentView = null;
        ViewExplosionHolder eHolder = null;
        ViewOrdinaryHolder oHolder = null;
        switch (type) {
            case TYPE_EXPLOSION:
                contentView = inflater.inflate(
                        R.layout.adapter_makeup_brand_explosion_item, parent,
                        false);
                eHolder = new ViewExplosionHolder();
                eHolder.divideView = contentView.findViewById(R.id.line_divide);
                eHolder.brandView = contentView
                        .findViewById(R.id.adapter_explosion_brand_img_layout);
                eHolder.brandImg = (ImageView) contentView
                        .findViewById(R.id.adapter_explosion_brand_img);
                eHolder.leftView = contentView
                        .findViewById(R.id.adapter_explosion_product_left);
                eHolder.productImg1 = (ImageView) eHolder.leftView
                        .findViewById(R.id.adapter_explosion_brand_product_img);
                eHolder.pdtName1 = (TextView) eHolder.leftView
                        .findViewById(R.id.adapter_explosion_brand_product_name);
                eHolder.currentPrice1 = (TextView) eHolder.leftView
                        .findViewById(R.id.adapter_explosion_brand_product_current_price);
                eHolder.oriPrice1 = (TextView) eHolder.leftView
                        .findViewById(R.id.adapter_explosion_brand_product_original_price);
                // Done once here because the holder and its text view outlive every later rebind
                // of the row.
                eHolder.oriPrice1.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                eHolder.rightView = contentView
                        .findViewById(R.id.adapter_explosion_product_right);
                eHolder.productImg2 = (ImageView) eHolder.rightView
                        .findViewById(R.id.adapter_explosion_brand_product_img);
                eHolder.pdtName2 = (TextView) eHolder.rightView
                        .findViewById(R.id.adapter_explosion_brand_product_name);
                eHolder.currentPrice2 = (TextView) eHolder.rightView
                        .findViewById(R.id.adapter_explosion_brand_product_current_price);
                eHolder.oriPrice2 = (TextView) eHolder.rightView
                        .findViewById(R.id.adapter_explosion_brand_product_original_price);
                eHolder.oriPrice2.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                contentView.setTag(eHolder);
                break;
            case TYPE_ORDINARY:
                contentView = inflater.inflate(
                        R.layout.adapter_makeup_brand_ordinary_item, parent,
                        false);
                oHolder = new ViewOrdinaryHolder();
                oHolder.bigBrandView = (TextView) contentView
                        .findViewById(R.id.adapter_ordinary_brand_name);
                oHolder.gridView = (NoScrollGridView) contentView
                        .findViewById(R.id.adapter_ordinary_brand_gridview);
                contentView.setTag(oHolder);
                break;
        }
        return contentView;
    }

    class ViewExplosionHolder {
        View divideView, brandView, leftView, rightView;
        ImageView brandImg, productImg1, productImg2;
        TextView pdtName1, currentPrice1, oriPrice1, pdtName2, currentPrice2,
                oriPrice2;
    }

    class ViewOrdinaryHolder {
        TextView bigBrandView;
        NoScrollGridView gridView;
    }

    /**
     * A null id or bn is left out of the bundle rather than stored as null.
     */
    public void gotoProductDetailActivity(String product_Id, String product_bn) {
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        if (product_Id != null)
            bundle.putString("key_product_id", product_Id);
        if (product_bn != null)
            bundle.putString("key_product_bn", product_bn);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }
}
