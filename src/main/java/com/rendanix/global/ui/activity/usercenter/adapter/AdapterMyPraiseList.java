/*
 * A ListView adapter for the user's praised products. The constructor keeps only the context; rows
 * come from setData, which does not refresh the list itself. Each row shows the product image
 * loaded with the rounded ImageLoader option, the name and a formatted price. One of two buttons
 * is shown depending on isPraise. Button clicks are forwarded to the ICancelPraise listener with
 * the member id, product id and row position. The listener is called without a null check, so it
 * must be set before any row can be clicked.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterMyPraiseList extends BaseAdapter {
	private int count = 5;
	private Context mContext;
	private List<MyPraiseBean.PraiseProduct> data;
	private ICancelPraise mICancelPraise;

	public AdapterMyPraiseList(Context c) {
		mContext = c;
	}

	public ICancelPraise getmICancelPraise() {
		return mICancelPraise;
	}

	public void setmICancelPraise(ICancelPraise mICancelPraise) {
		this.mICancelPraise = mICancelPraise;
	}

	public List<MyPraiseBean.PraiseProduct> getData() {
		return data;
	}

	/**
	 * The list is replaced without calling notifyDataSetChanged, so the caller has to trigger the
	 * refresh.
	 */
	public void setData(List<MyPraiseBean.PraiseProduct> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Safe only because getCount returns 0 for null data, so getView is not reached without a
		// list.
		final MyPraiseBean.PraiseProduct mPraiseProduct = data.get(position);
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_usercenter_my_praise, null);
			vh.tv_praise_product_name = (TextView) convertView
					.findViewById(R.id.tv_praise_product_name);
			vh.layout_usercenter_margintop_10dp = (RelativeLayout) convertView
					.findViewById(R.id.layout_usercenter_margintop_10dp);
			vh.layout_usercenter_marginbotton_10dp = (RelativeLayout) convertView
					.findViewById(R.id.layout_usercenter_marginbotton_10dp);
			vh.tv_praise_product_price = (TextView) convertView
					.findViewById(R.id.tv_praise_product_price);
			vh.img_praise_product_icon = (ImageView) convertView
					.findViewById(R.id.img_praise_product_icon);
			vh.btn_cancel_praise = (TextView) convertView
					.findViewById(R.id.btn_cancel_praise);
			vh.btn_praise = (TextView)convertView.findViewById(R.id.btn_praise);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The top spacer shows only on the first row and the bottom spacer only on the last. For
		// example, with 3 items, row 0 gets the top spacer and row 2 the bottom; a single item
		// gets both.
		if (position == 0) {
			vh.layout_usercenter_margintop_10dp.setVisibility(View.VISIBLE);
		} else {
			vh.layout_usercenter_margintop_10dp.setVisibility(View.GONE);
		}
		if (position == data.size() - 1) {
			vh.layout_usercenter_marginbotton_10dp.setVisibility(View.VISIBLE);
		} else {
			vh.layout_usercenter_marginbotton_10dp.setVisibility(View.GONE);
		}
		if(mPraiseProduct != null){
			// When isPraise is false the cancel button shows and the praise button is hidden; when
			// it is true the reverse applies.
			if(!mPraiseProduct.isPraise){
				vh.btn_cancel_praise.setVisibility(View.VISIBLE);
				vh.btn_praise.setVisibility(View.GONE);
			}else{
				vh.btn_cancel_praise.setVisibility(View.GONE);
				vh.btn_praise.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(mPraiseProduct.imgUrl,
					vh.img_praise_product_icon,
					AppInitializer.getInstance().getRoundedOption());
			vh.tv_praise_product_name.setText(mPraiseProduct.productName);
			// The price is used as stored, with no division, and formatted with the ###,###,##0.00
			// pattern after a ￥ sign.
			vh.tv_praise_product_price.setText("￥"
					+ Utils.doubleFormat(mPraiseProduct.price,
							"###,###,##0.00"));
			vh.btn_cancel_praise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is passed back so the listener can tell which row to update
					// after its request.
					mICancelPraise.cancelPraise(mPraiseProduct.memberId, mPraiseProduct.productId,position);
				}
			});
			vh.btn_praise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mICancelPraise.praise(mPraiseProduct.memberId, mPraiseProduct.productId,position);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout layout_usercenter_margintop_10dp;
		RelativeLayout layout_usercenter_marginbotton_10dp;
		ImageView img_praise_product_icon;
		TextView tv_praise_product_name;
		TextView tv_praise_product_price;
		TextView btn_cancel_praise;
		TextView btn_praise;
	}
}
