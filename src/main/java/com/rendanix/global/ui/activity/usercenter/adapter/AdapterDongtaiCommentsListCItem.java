/*
 * Binds a list of comment records into list rows and shows no more than the first two entries.
 * Each row has an avatar, a name badge, text with topic tags, a picture grid, an optional quoted
 * reply, a like state and a "more" button. The caller supplies the list with setData and a
 * listener with setInterface, and getView reads the list again on every bind. The more button
 * opens a popup built by initMoreToastView, whose delete, like and reply actions each close it
 * through dismissPop and then pass the comment to the listener. All rows share one popupWindow
 * field, so only the most recent popup is tracked.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.ui.activity.product.adapter.ProductAllCommentsPicAdapter;
import com.rendanix.global.ui.animation.AnimationUtils;
import com.rendanix.global.ui.common.RoundImageView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.global.ui.widget.noscroll.NoScrollGridView;
import com.rendanix.global.ui.widget.textview.ParserTextView;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterDongtaiCommentsListCItem extends BaseAdapter {
    private Context mContext;
    private List<MyCommentsBean.Comment> commentsData;
    /**
     * Receives delete, praise and reply callbacks. It stays null until setInterface is called, and
     * the popup handlers call it without checking, so it must be set before any popup action is
     * used.
     */
    private AdapterUserCommentsListCItem.CommentItemListener interf;
    /**
     * Holds the popup opened most recently from any row. Each click on a more button replaces it,
     * and dismissPop clears it.
     */
    private PopupWindow popupWindow = null;
    /**
     * Controls the more button on every row. When false, the button is made INVISIBLE rather than
     * GONE, so its space in the layout stays.
     */
    private boolean isShowMore;

    /**
     * The more button is shown by default with this constructor.
     */
    public AdapterDongtaiCommentsListCItem(Context context) {
        mContext = context;
        isShowMore = true;
    }

    public AdapterDongtaiCommentsListCItem(Context context, boolean isShowMore) {
        mContext = context;
        this.isShowMore = isShowMore;
    }

    /**
     * Keeps a reference to the caller's list. It does not notify observers, so a list already on
     * screen redraws only when the caller triggers a refresh.
     */
    public void setData(List<MyCommentsBean.Comment> data) {
        commentsData = data;
    }

    public void setInterface(AdapterUserCommentsListCItem.CommentItemListener itemz) {
        interf = itemz;
    }

    @Override
    public int getCount() {
        // Caps the count at two. A null list gives 0, a list of one gives 1, and a list of five
        // gives 2, so entries past index 1 are never bound.
        return commentsData == null ? 0 : commentsData.size() <= 2 ? commentsData.size() : 2;
    }

    @Override
    public Object getItem(int position) {
        // Assumes position lies inside the list; getCount keeps the list view within the first two
        // entries.
        return commentsData == null ? null : commentsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    /**
     * The relative compound-drawable calls below need a newer API level. The annotation only
     * silences lint's check and adds no runtime guard.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder vh;

        final View convertView;
        // A fresh row is inflated and its child views are looked up once into a ViewHolder stored
        // as the tag. A recycled row gets its holder back from the tag, so every visibility set
        // below must be reset on each bind.
        if (view == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_dongtai_all_comments_item, null);
            vh.ptv_comments_user_content = (ParserTextView) convertView.findViewById(R.id.ptv_comments_user_content);
            vh.nsgv_comments_user_pictures = (NoScrollGridView) convertView.findViewById(R.id.nsgv_comments_user_pictures);
            vh.tv_comments_user_name = (TextView) convertView.findViewById(R.id.tv_comments_user_name);
            vh.tv_comments_user_praise = (TextView) convertView.findViewById(R.id.tv_comments_user_praise);
            vh.tv_comments_time = (TextView) convertView.findViewById(R.id.tv_comments_time);
            vh.iv_comments_choicest_flag = (ImageView) convertView.findViewById(R.id.iv_comments_choicest_flag);
            vh.riv_comments_user_avatar = (RoundImageView) convertView.findViewById(R.id.riv_comments_user_avatar);
            vh.iv_comments_more = (ImageView) convertView.findViewById(R.id.iv_comments_more);
            vh.ll_comments_more_toast = (View) convertView.findViewById(R.id.ll_comments_more_toast);
            vh.ll_comments_more_toast_2 = (View) convertView.findViewById(R.id.ll_comments_more_toast_2);
            vh.iv_comments_parise_already = (ImageView) convertView.findViewById(R.id.iv_comments_parise_already);
            vh.rl_recomments = (RelativeLayout) convertView.findViewById(R.id.rl_recomments);
            vh.rl_comments_time_more = (RelativeLayout) convertView.findViewById(R.id.rl_comments_time_more);
            vh.tv_recomments_user_name = (TextView) convertView.findViewById(R.id.tv_recomments_user_name);
            vh.ptv_recomments_user_content = (ParserTextView) convertView.findViewById(R.id.ptv_recomments_user_content);
            vh.nsgv_recomments_user_pictures = (NoScrollGridView) convertView.findViewById(R.id.nsgv_recomments_user_pictures);
            vh.tv_isdisable = (TextView) convertView.findViewById(R.id.tv_isdisable);
            vh.tv_comment_disable = (TextView) convertView.findViewById(R.id.tv_comment_disable);
            convertView.setTag(vh);
        } else {
            convertView = view;
            vh = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row keeps whatever visibility it had for its last
        // position.
        if (isShowMore) {
            vh.iv_comments_more.setVisibility(View.VISIBLE);
        } else {
            vh.iv_comments_more.setVisibility(View.INVISIBLE);
        }
        if (commentsData != null) {
            // The reply area is hidden first and shown again only when replyFor is present, so a
            // recycled row never shows a stale quoted reply.
            vh.rl_recomments.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(commentsData.get(position).profileImgUrl, vh.riv_comments_user_avatar,
                    AppInitializer.getInstance().getCommentsOption());
            // Customer service takes priority: a red name with the customer icon at the end. Other
            // users get the color_6 name with the order icon when hasOrder is true, or no drawable
            // at all. This clears any icon left on a recycled row.
            if (commentsData.get(position).customerService) {
                vh.tv_comments_user_name.setTextColor(mContext.getResources().getColor(R.color.red));
                vh.tv_comments_user_name.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.usercenter_my_comments_customer_icon), null);
            } else {
                vh.tv_comments_user_name.setTextColor(mContext.getResources().getColor(R.color.color_6));
                if (commentsData.get(position).hasOrder) {
                    vh.tv_comments_user_name.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.usercenter_my_comments_user_state_icon), null);
                } else {
                    vh.tv_comments_user_name.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            }
            // The nickname goes through Utils.splitName and is kept to one line, with long names
            // cut in the middle.
            vh.tv_comments_user_name.setText(Utils.splitName(commentsData.get(position).nickName));
            vh.tv_comments_user_name.setSingleLine(true);
            vh.tv_comments_user_name.setEllipsize(TextUtils.TruncateAt.MIDDLE);


            // Text, topics, pictures, the reply, the like state and the more listener are bound
            // only for comments that are not disabled. The disabled case is handled by the
            // visibility block further down.
            if (!commentsData.get(position).disabled) {
                vh.ptv_comments_user_content.setText(commentsData.get(position).comment);

                // Each topic is added after the comment text as a tag span. Null topics and topics
                // without a name are skipped.
                if (commentsData.get(position).topics != null && commentsData.get(position).topics.size() > 0) {
                    for (GlobalGoodsDetail.Topic topic : commentsData.get(position).topics) {
                        if (topic != null && topic.topicName != null) {
                            vh.ptv_comments_user_content.appendTagSpan(topic.topicName);
                        }
                    }
                }
                // Each bind builds a new picture adapter from the thumbnail list and the HD list.
                // The grid is shown only when the thumbnail list is non-empty.
                if (commentsData.get(position).imgUrlList != null && commentsData.get(position).imgUrlList.size() > 0) {
                    vh.nsgv_comments_user_pictures.setVisibility(View.VISIBLE);
                    ProductAllCommentsPicAdapter picAdapter = new ProductAllCommentsPicAdapter(mContext);
                    picAdapter.setData(commentsData.get(position).imgUrlList, commentsData.get(position).imgUrlHDList);
                    vh.nsgv_comments_user_pictures.setAdapter(picAdapter);
                } else {
                    vh.nsgv_comments_user_pictures.setVisibility(View.GONE);
                }
                vh.tv_comments_time.setText(commentsData.get(position).commentTimeDistanceNew);
                // A quoted reply that is disabled shows only the tv_isdisable placeholder.
                // Otherwise its name, text and pictures are restored to VISIBLE and bound with the
                // same badge rules as the main comment.
                if (commentsData.get(position).replyFor != null) {
                    vh.rl_recomments.setVisibility(View.VISIBLE);
                    if (commentsData.get(position).replyFor.disabled) {
                        vh.tv_isdisable.setVisibility(View.VISIBLE);
                        vh.tv_recomments_user_name.setVisibility(View.GONE);
                        vh.ptv_recomments_user_content.setVisibility(View.GONE);
                        vh.nsgv_recomments_user_pictures.setVisibility(View.GONE);
                    } else {
                        vh.tv_isdisable.setVisibility(View.GONE);
                        vh.tv_recomments_user_name.setVisibility(View.VISIBLE);
                        vh.ptv_recomments_user_content.setVisibility(View.VISIBLE);
                        vh.nsgv_recomments_user_pictures.setVisibility(View.VISIBLE);
                        if (commentsData.get(position).replyFor.customerService) {
                            vh.tv_recomments_user_name.setTextColor(mContext.getResources().getColor(R.color.red));
                            vh.tv_recomments_user_name.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.usercenter_my_comments_customer_icon), null);
                        } else {
                            vh.tv_recomments_user_name.setTextColor(mContext.getResources().getColor(R.color.color_6));
                            if (commentsData.get(position).replyFor.hasOrder) {
                                vh.tv_recomments_user_name.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.usercenter_my_comments_user_state_icon), null);
                            } else {
                                vh.tv_recomments_user_name.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                        vh.tv_recomments_user_name.setText(Utils.splitName(commentsData.get(position).replyFor.nickName));
                        vh.tv_recomments_user_name.setSingleLine(true);
                        vh.tv_recomments_user_name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        vh.ptv_recomments_user_content.setText(commentsData.get(position).replyFor.comment);
                        // The reply grid was just set VISIBLE above. It is hidden again here when
                        // the reply has no thumbnails.
                        if (commentsData.get(position).replyFor.imgUrlList != null && commentsData.get(position).replyFor.imgUrlList.size() > 0) {
                            vh.nsgv_recomments_user_pictures.setVisibility(View.VISIBLE);
                            ProductAllCommentsPicAdapter rePicAdapter = new ProductAllCommentsPicAdapter(mContext);
                            rePicAdapter.setData(commentsData.get(position).replyFor.imgUrlList, commentsData.get(position).replyFor.imgUrlHDList);
                            vh.nsgv_recomments_user_pictures.setAdapter(rePicAdapter);
                        } else {
                            vh.nsgv_recomments_user_pictures.setVisibility(View.GONE);
                        }
                    }
                }
                // INVISIBLE keeps the flag's space, so the layout does not shift between featured
                // and ordinary comments.
                if (commentsData.get(position).isPrimePraise) {
                    vh.iv_comments_choicest_flag.setVisibility(View.VISIBLE);
                } else {
                    vh.iv_comments_choicest_flag.setVisibility(View.INVISIBLE);
                }
                // The icon shows the current member's like state, and the number beside it is the
                // total like count from the record.
                if (commentsData.get(position).isPraise) {
                    vh.iv_comments_parise_already.setImageResource(R.drawable.product_comments_parise_already);
                } else {
                    vh.iv_comments_parise_already.setImageResource(R.drawable.product_comments_parise);
                }
                vh.tv_comments_user_praise.setText(commentsData.get(position).countPraise + "");

                // Both the position and the holder are captured final, so each click reads the
                // record and views bound at the time the listener was set.
                vh.iv_comments_more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The anchor view matches the popup's layout. The member's own comments
                        // anchor to ll_comments_more_toast, where the popup has a delete row, and
                        // other comments anchor to ll_comments_more_toast_2.
                        int[] location = new int[2];
                        View commentsMoreView = initMoreToastView(commentsData.get(position), vh);
                        if (commentsData.get(position).memberId == UserInfoManager.getInstance().getMemberId()) {
                            vh.ll_comments_more_toast.getLocationInWindow(location);
                        } else {
                            vh.ll_comments_more_toast_2.getLocationInWindow(location);
                        }
                        // The anchor's window coordinates become the popup's top-left corner,
                        // because NO_GRAVITY places the popup at the raw x and y.
                        int ivX = location[0];
                        int ivY = location[1];
                        popupWindow = new PopupWindow(commentsMoreView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Setting a background drawable together with setOutsideTouchable lets a
                        // touch outside the popup close it on platform versions that need a
                        // background for that.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(convertView, Gravity.NO_GRAVITY, ivX, ivY);
                    }
                });
            }
            // A disabled comment shows a deletion notice whose wording depends on whether its
            // memberId equals the signed-in member's id. It then hides the text, like icon and
            // count, featured flag, pictures, reply and the time/more row.
            if (commentsData.get(position).disabled) {
                vh.tv_comment_disable.setVisibility(View.VISIBLE);
                if (commentsData.get(position).memberId == UserInfoManager.getInstance().getMemberId()) {
                    vh.tv_comment_disable.setText("该评论已被你删除...");
                } else {
                    vh.tv_comment_disable.setText("该评论已被原用户删除...");
                }
                vh.ptv_comments_user_content.setVisibility(View.GONE);
                vh.ptv_comments_user_content.setVisibility(View.GONE);
                vh.iv_comments_parise_already.setVisibility(View.GONE);
                vh.tv_comments_user_praise.setVisibility(View.GONE);
                vh.iv_comments_choicest_flag.setVisibility(View.GONE);
                vh.nsgv_comments_user_pictures.setVisibility(View.GONE);
                vh.rl_recomments.setVisibility(View.GONE);
                vh.rl_comments_time_more.setVisibility(View.GONE);
            } else {
                // Brings back the views the disabled branch may have hidden on a recycled row. The
                // flag, pictures and reply keep the visibility set in the binding block above.
                vh.tv_comment_disable.setVisibility(View.GONE);
                vh.ptv_comments_user_content.setVisibility(View.VISIBLE);
                vh.iv_comments_parise_already.setVisibility(View.VISIBLE);
                vh.tv_comments_user_praise.setVisibility(View.VISIBLE);
                vh.rl_comments_time_more.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Builds the popup content for one comment. The delete row and its divider appear only when
     * the comment's memberId equals the signed-in member's id. The praise label is taken from
     * isPraise, and the praise handler later reads that label back as its state.
     */
    private View initMoreToastView(final MyCommentsBean.Comment data, final ViewHolder vh) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.comments_more, null);
        if (data.memberId == UserInfoManager.getInstance().getMemberId()) {
            view.findViewById(R.id.tv_more_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_more_delete_line).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_more_delete).setVisibility(View.GONE);
            view.findViewById(R.id.tv_more_delete_line).setVisibility(View.GONE);
        }
        if (data.isPraise) {
            ((TextView) view.findViewById(R.id.tv_more_praise)).setText("已赞");
        } else {
            ((TextView) view.findViewById(R.id.tv_more_praise)).setText("点赞");
        }
        // Delete closes the popup first and then asks for confirmation. The listener's onDelete
        // runs only when the dialog's confirm button is pressed.
        view.findViewById(R.id.tv_more_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPop();
                CommonDialog.getInstance().showDialog(mContext, "确定删除？", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        interf.onDelete(data);
                    }
                });
            }
        });
        // Chooses between like and unlike by comparing the label text, not by reading isPraise.
        // Neither path changes countPraise or isPraise on the record; the displayed number is
        // worked out from the stored count. For example, with countPraise 3 and not yet liked, the
        // row shows 4.
        view.findViewById(R.id.tv_more_praise).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPop();
                if (((TextView) v).getText().equals("点赞")) {
                    vh.tv_comments_user_praise.setText(String.valueOf(data.countPraise + 1));
                    vh.iv_comments_parise_already.setImageResource(R.drawable.product_comments_parise_already);
                    // On like, onPraise runs only after the icon animation reports that it has
                    // finished, not right away.
                    AnimationUtils.createAnimation(mContext, vh.iv_comments_parise_already, new AnimationUtils.AnimationFinishListener() {

                        @Override
                        public void finish() {
                            interf.onPraise(data);
                        }
                    });
                } else if (((TextView) v).getText().equals("已赞")) {
                    // On unlike, with countPraise 1 the row shows 0 and the outline icon. With
                    // countPraise 5 it shows 4 and keeps the filled icon. onPraise is called at
                    // once, with no animation.
                    vh.tv_comments_user_praise.setText(String.valueOf(data.countPraise - 1));
                    if (data.countPraise > 1) {
                        vh.iv_comments_parise_already.setImageResource(R.drawable.product_comments_parise_already);
                    } else {
                        vh.iv_comments_parise_already.setImageResource(R.drawable.product_comments_parise);
                    }
                    interf.onPraise(data);
                }
            }
        });
        // Reply closes the popup and passes the comment to onItemClick.
        view.findViewById(R.id.tv_more_reply).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPop();
                interf.onItemClick(data);
            }
        });
        return view;
    }

    /**
     * Caches one row's child views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        RoundImageView riv_comments_user_avatar; // 用户头像
        TextView tv_comments_user_name; // 用户名称
        TextView tv_comments_user_praise; // 用户点赞数
        TextView tv_comments_time; // 评论时间
        NoScrollGridView nsgv_comments_user_pictures; // 评论图片gridview
        NoScrollGridView nsgv_recomments_user_pictures; // 回复评论图片gridview
        ImageView iv_comments_parise_already; // 评论点赞
        ParserTextView ptv_comments_user_content; // 用户评论内容
        ParserTextView ptv_recomments_user_content; // 回复用户评论内容
        ImageView iv_comments_more; // 评论进行更多操作
        View ll_comments_more_toast; // 评论列表更多操作 popupwindow 所依附view
        View ll_comments_more_toast_2; // 评论列表更多操作（没有删除操作） popupwindow 所依附view
        ImageView iv_comments_choicest_flag; // 评论精选标记

        RelativeLayout rl_recomments; // 回复评论的评论区域
        RelativeLayout rl_comments_time_more; // 评论时间和操作区域
        /**
         * Name of the quoted reply's author. It is hidden when the reply is disabled.
         */
        TextView tv_recomments_user_name;
        /**
         * Placeholder shown in the reply area instead of the reply's content when the quoted reply
         * is disabled.
         */
        TextView tv_isdisable;
        /**
         * Notice shown in place of the whole comment when the comment itself is disabled.
         */
        TextView tv_comment_disable;

    }

    /**
     * Closes the tracked popup and clears the field. When no popup is tracked, the call does
     * nothing.
     */
    public void dismissPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
