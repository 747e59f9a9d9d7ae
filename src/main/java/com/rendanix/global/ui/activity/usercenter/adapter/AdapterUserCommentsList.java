/*
 * A ListView adapter listing the products the user has commented on. Each row shows the product
 * image, name and a price derived from goodsPrice in hundredths. It also holds an inner
 * NoScrollListView filled by a new AdapterUserCommentsListCItem built from that product's comment
 * list, with the shared listener passed down. Clicking the row opens ProductDetailActivity. The
 * view-all link appears only when there are more than two comments, and it starts
 * UserAllCommentsActivity for result through the context. That context is cast to
 * UserCommentsActivity, so the adapter must be created with that activity.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.UserAllCommentsActivity;
import com.rendanix.global.ui.activity.usercenter.UserCommentsActivity;
import com.rendanix.global.ui.widget.noscroll.NoScrollListView;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdapterUserCommentsList extends BaseAdapter {
	private Context mContext;
	private ArrayList<MyCommentsBean.CommentsProduct> data;
	/**
	 * Starts true; once hideAllText sets it false, rows inflated from then on start with the
	 * view-all link and bottom line hidden.
	 */
	private boolean showAllText = true;
	/**
	 * Passed to each row's inner comment adapter so comment-level events reach the same listener.
	 */
	private AdapterUserCommentsListCItem.CommentItemListener interf;
	public AdapterUserCommentsList(Context mContext){
		this.mContext = mContext;
	}

	public void hideAllText(){
		showAllText = false;
		notifyDataSetChanged();
	}
	
	public  void setInterf(AdapterUserCommentsListCItem.CommentItemListener interf) {
		this.interf = interf;
	}
	/**
	 * Stores the list reference only; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setCommentsData(ArrayList<MyCommentsBean.CommentsProduct> comments){
		
		this.data = comments;
	}
	@Override
	public int getCount() {
		return data!= null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data!=null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		ContentView cv;
        if(convertView == null){
			cv = new ContentView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_comments_item, null);
			cv.iv_user_comments_item_product_icon = (ImageView) convertView.findViewById(R.id.iv_user_comments_item_product_icon);
			cv.iv_user_comments_item_product_name = (TextView) convertView.findViewById(R.id.iv_user_comments_item_product_name);
			cv.iv_user_comments_item_product_price = (TextView) convertView.findViewById(R.id.iv_user_comments_item_product_price);
			cv.tv_user_comments_item_list = (NoScrollListView) convertView.findViewById(R.id.tv_user_comments_item_list);
			cv.tv_user_comments_to_all = (TextView) convertView.findViewById(R.id.tv_user_comments_to_all);

			cv.line_bottom = (ImageView) convertView.findViewById(R.id.line_bottom);
			cv.rl_user_comments_item = (RelativeLayout) convertView.findViewById(R.id.rl_user_comments_item);
			if(!showAllText){
				cv.tv_user_comments_to_all.setVisibility(View.GONE);
				cv.line_bottom.setVisibility(View.GONE);
			}
			convertView.setTag(cv);
		}else{
		         cv = (ContentView) convertView.getTag();
		}

        ImageLoader.getInstance().displayImage(data.get(position).goodsImgUrl,cv.iv_user_comments_item_product_icon, AppInitializer.getInstance().getOption());
        cv.iv_user_comments_item_product_name.setText(data.get(position).goodsName);
        // The cast to double happens before the division, so cents keep their fraction. For
        // example, 12345 becomes 123.45 before formatting, where integer division would give 123.
        cv.iv_user_comments_item_product_price.setText("¥"+ Utils.doubleFormat((double)data.get(position).goodsPrice/100,"###,###,##0.00"));
        if(data.get(position).commentList != null && data.get(position).commentList.size() >0){
            cv.tv_user_comments_item_list.setVisibility(View.VISIBLE);
            // A new inner adapter is built on every bind, so a recycled row never keeps the
            // previous product's comments.
            AdapterUserCommentsListCItem itemAdapter = new AdapterUserCommentsListCItem(mContext);
            itemAdapter.setData(data.get(position).commentList);
            itemAdapter.setCommentItemListener(interf);
            cv.tv_user_comments_item_list.setAdapter(itemAdapter);
        }else{
            cv.tv_user_comments_item_list.setVisibility(View.GONE);
        }
        // The link needs at least three comments: a list of 3 shows it, while 2, an empty list or
        // null hide it.
        if(data.get(position).commentList != null && data.get(position).commentList.size()>2){
        	cv.tv_user_comments_to_all.setVisibility(View.VISIBLE);
        }else{
        	cv.tv_user_comments_to_all.setVisibility(View.GONE);
        }
        cv.rl_user_comments_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the product detail screen with goodsId passed as text under key_goods_id.
				if(!Utils.isEmpty(data.get(position).goodsId + "")){
					Intent intent = new Intent(mContext,ProductDetailActivity.class);
					intent.putExtra("key_goods_id", data.get(position).goodsId+ "");
					mContext.startActivity(intent);
				}
			}
		});
        
        cv.tv_user_comments_to_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Product id, image, name and formatted price go as string extras, with allTopics
				// serialized inside a Bundle. mContext is cast to UserCommentsActivity so the
				// result returns there under request code 1002, and a different context type
				// throws ClassCastException.
				Intent intent = new Intent(mContext,UserAllCommentsActivity.class);
				intent.putExtra("goodsId", data.get(position).goodsId+"");
				intent.putExtra("goodsIcon", data.get(position).goodsImgUrl + "");
				intent.putExtra("goodsName",data.get(position).goodsName + "");
				intent.putExtra("goodsPrice", Utils.doubleFormat((double)data.get(position).goodsPrice/100,"###,###,##0.00")+"");
				Bundle bundle = new Bundle();
				bundle.putSerializable("goodsAllTopic", data.get(position).allTopics);
				intent.putExtra("bundle", bundle);
				((UserCommentsActivity)mContext).startActivityForResult(intent, 1002);
			}
		});
		return convertView;
	}

	class TitleView {
		Button btn_user_comments_top;
		TextView tv_user_comments_top_num;
	}

	/**
	 * Caches a product row's image, name, price, inner comment list, view-all link, bottom line
	 * and clickable container.
	 */
	class ContentView {
		ImageView iv_user_comments_item_product_icon;
		TextView iv_user_comments_item_product_name;
		TextView iv_user_comments_item_product_price;
		NoScrollListView tv_user_comments_item_list;
		TextView tv_user_comments_to_all;
		ImageView line_bottom;
		RelativeLayout rl_user_comments_item;
	}
}
