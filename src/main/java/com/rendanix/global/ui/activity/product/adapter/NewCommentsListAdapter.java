/*
 * Binds a list of items to rows (product image, name, order time, topic tags, a comment box and an
 * image grid) and keeps each row's comment text and chosen topic ids in maps keyed by list
 * position, so input survives view recycling. getView reuses a cached ViewHolder, rebinds the
 * item, restores the comment from commentsMap and attaches listeners through initListener. The
 * text watcher writes trimmed text back to commentsMap, and the tag listener writes comma-joined
 * topic ids into TopicsMap; callers read both through the getters. Tapping the grid cell tagged
 * "camera_default" starts SelectPicPopupWindow for request code 1010 and tells the activity which
 * row asked.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.usercenter.comments.NewCommentsItemBean;
import com.rendanix.global.ui.activity.product.MoreNewCommentsActivity;
import com.rendanix.global.ui.widget.popwindow.SelectPicPopupWindow;
import com.rendanix.global.ui.widget.tagview.TagExLayout;
import com.rendanix.global.utils.DateUtils;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NewCommentsListAdapter extends BaseAdapter {
    private ArrayList<NewCommentsItemBean> goodsList;
    private LayoutInflater inflater;
    private MoreNewCommentsActivity activity;
    /**
     * Row position to trimmed comment text; only non-blank text is kept, and clearing a box
     * removes its entry.
     */
    private HashMap<Integer, String> commentsMap = new HashMap<>();
    /**
     * Row position to the selected topic ids joined by commas, e.g. topics 3 and 7 give "3,7"; an
     * empty selection stores "".
     */
    private HashMap<Integer, String> TopicsMap = new HashMap<>();

    public NewCommentsListAdapter(MoreNewCommentsActivity moreNewCommentsActivity, ArrayList<NewCommentsItemBean> data) {
        activity = moreNewCommentsActivity;
        goodsList = data;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return goodsList != null ? goodsList.size() : 0;
    }

    public ArrayList<NewCommentsItemBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<NewCommentsItemBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public NewCommentsItemBean getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_new_comments_list_item, null);
            holder.goods_img = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.goods_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.orderCreateTime = (TextView) convertView.findViewById(R.id.tv_buy);
            holder.editText = (EditText) convertView.findViewById(R.id.et_comment);
            holder.editTextLimitCount = (TextView) convertView.findViewById(R.id.tv_chat_count);
            holder.gridView = (GridView) convertView.findViewById(R.id.gv_comments_imagelist);
            holder.endDivideLine = convertView.findViewById(R.id.new_comment_end_divide);
            holder.tag_ex_layout = (TagExLayout) convertView.findViewById(R.id.tag_ex_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag listener is replaced on every bind, so its callbacks write under the position
        // this view now shows, not the one it was inflated for.
        holder.tag_ex_layout.setInterf(new TagExLayout.TagExListener() {
            @Override
            public void onSelectTrue(Set<GlobalGoodsDetail.Topic> selectValuesSet) {
                // topicIds is a shared field, so it is reset before each rebuild.
                topicIds="";
                for (Iterator iterator = selectValuesSet.iterator(); iterator.hasNext();) {
                    GlobalGoodsDetail.Topic  preIndex = (GlobalGoodsDetail.Topic ) iterator.next();
                    topicIds += preIndex.topicId + ",";
                }
                // Drops the trailing comma; with no selection the string is empty and is stored as
                // is.
                if (topicIds.length()>0){
                    topicIds = topicIds.substring(0, topicIds.length() - 1);
                }
                TopicsMap.put(position, topicIds);
            }

            @Override
            public void OnExpandListener(boolean isExpand) {
                // Expansion state is stored on the item so it survives rebinding;
                // notifyDataSetChanged reruns getView to apply it.
                goodsList.get(position).isExpand = isExpand;
                notifyDataSetChanged();
            }
        });
        holder.tag_ex_layout.setisPo(true);
        holder.tag_ex_layout.setData(goodsList.get(position).allTopics);

        // The tag is set before setText, so any watcher already on this recycled box saves the
        // restored text under the new position, not the old one.
        holder.editText.setTag(position);
        String comment = commentsMap.get(position);
        if (Utils.isNull(comment)) {
            holder.editText.setText(null);
        } else {
            holder.editText.setText(comment);
        }
        // Drops focus so a recycled box does not keep the caret from the row it showed before.
        holder.editText.clearFocus();
        NewCommentsItemBean item = goodsList.get(position);
        // Only the last row shows the closing divider.
        holder.endDivideLine.setVisibility(position == goodsList.size() - 1 ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(item.goodsImgUrl, holder.goods_img, AppInitializer.getInstance().getOption());
        holder.goods_name.setText(item.goodsName);
        holder.orderCreateTime.setText(activity.getString(R.string.order_book_time, DateUtils.getDateFromUnixtime(item.orderCreateTime)));

        // Each bind builds a fresh grid adapter over this item's image list.
        GridImageAdapter gridImageAdapter = new GridImageAdapter(activity, item.dataImgList);
        gridImageAdapter.setMoreCommets(true);
        holder.gridView.setAdapter(gridImageAdapter);
        initListener(holder, position);

        return convertView;
    }

    class ViewHolder {
        ImageView goods_img;
        TagExLayout tag_ex_layout;
        TextView goods_name;
        TextView orderCreateTime;
        EditText editText;
        TextView editTextLimitCount;
        GridView gridView;
        View endDivideLine;
    }

    private void initListener(final ViewHolder holder, final int listPosition) {
        holder.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editText = holder.editText.getText().toString();
                // Shows the current length against 500, e.g. "12/500".
                holder.editTextLimitCount.setText(editText.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editText = s.toString();
                // The row comes from the tag, not the captured listPosition, because the tag
                // tracks the row after recycling.
                int position = (int) holder.editText.getTag();
                if (!Utils.isNull(editText.trim())) {
                    commentsMap.put(position, editText.trim());
                } else {
                    commentsMap.remove(position);
                }
            }
        });
        holder.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Records the row of the box last released on; returning false lets the
                    // EditText still handle the touch itself.
                    index = (Integer) v.getTag();
                    EditText editText = (EditText) v;
                    editText.requestFocus();
                    editText.setFocusable(true);
                    editText.setCursorVisible(true);
                }
                return false;
            }
        });

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell tagged "camera_default" reacts; taps on other cells are ignored.
                String tag = (String) view.getTag();
                if (!Utils.isNull(tag) && tag.equalsIgnoreCase("camera_default")) {
                    Intent intent = new Intent(activity, SelectPicPopupWindow.class);
                    activity.startActivityForResult(intent, 1010);
                    activity.onClickofGridView(listPosition);
                }
            }
        });
    }

    /**
     * Stays -1 until a comment box is touched.
     */
    protected int index = -1;

    /**
     * Returns the live map, so callers see later edits.
     */
    public HashMap<Integer, String> getCommentsMap() {
        return commentsMap;
    }

    public HashMap<Integer, String> getTopicsMap() {
        return TopicsMap;
    }

    /**
     * Scratch buffer shared by every row's tag listener while building the id string.
     */
    private String topicIds = "";

}
