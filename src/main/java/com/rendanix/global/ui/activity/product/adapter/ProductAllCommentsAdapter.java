/*
 * Binds a list of product comments to list rows, one inflated item_product_all_comments view per
 * row with a CommentViewHolder caching its child views. A row shows the avatar, a name badge, text
 * with topic and label spans, a picture grid, the time, a quoted reply, a praise toggle and, on
 * the signed-in user's own comments, a delete button. Actions are not carried out here: row taps,
 * praise toggles and confirmed deletes are reported through OnCommentActionListener, and praise
 * only updates the views at once. Comments flagged disabled collapse to a single deleted notice.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.widget.textview.ParserTextView;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.PraiseAnimHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class ProductAllCommentsAdapter extends BaseAdapter {
    private Context context;
    private List<Comments.Data2> comments;
    private OnCommentActionListener listener;
    private boolean canOperate;//为true时条目可点击，自己的评论可删除
    /**
     * Callbacks for the three row actions, each given the Comments.Data2 of the row acted on.
     * onDeleteClick fires only after the confirmation dialog, and onPraiseClick fires both for
     * praising and for removing a praise.
     */
    public interface OnCommentActionListener {
        void onItemClick(Comments.Data2 data);
        void onPraiseClick(Comments.Data2 data);
        void onDeleteClick(Comments.Data2 data);
    }

    public ProductAllCommentsAdapter(Context context) {
        this.context = context;
        // Row taps and deleting one's own comments are enabled from the start.
        canOperate = true;
    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * has to do that after setting or changing it.
     */
    public void setComments(List<Comments.Data2> comments) {
        this.comments = comments;
    }

    public List<Comments.Data2> getComments() {
        return this.comments;
    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn before setComments is called.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie within 0 to size - 1 of a non-null list, or List.get throws.
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its comment when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        View view = convertView;
        // Rows are inflated once and their child views cached in the tag; a recycled convertView
        // reuses its holder, so each view state set below has to be set on both branches of a
        // condition or it carries over from the previous comment.
        if (convertView == null) {
            holder = new CommentViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_product_all_comments, null);
            holder.content = (ParserTextView) view.findViewById(R.id.ptv_comments_user_content);
            holder.pictures = (UnScrollGridView) view.findViewById(R.id.nsgv_comments_user_pictures);
            holder.praiseCount = (TextView) view.findViewById(R.id.tv_comments_user_praise);
            holder.userName = (TextView) view.findViewById(R.id.tv_comments_user_name);
            holder.time = (TextView) view.findViewById(R.id.tv_comments_time);
            holder.praiseDetails = (TextView) view.findViewById(R.id.tv_comments_praise_details);
            holder.choicestFlag = (ImageView) view.findViewById(R.id.iv_comments_choicest_flag);
            holder.deleteButton = (ImageView) view.findViewById(R.id.iv_comments_delete);
            holder.avatar = (SimpleDraweeView) view.findViewById(R.id.riv_comments_user_avatar);
            holder.praiseIcon = (ImageView) view.findViewById(R.id.parise_already);
            holder.replyLayout = (RelativeLayout) view.findViewById(R.id.rl_recomments);
            holder.timeMoreLayout = (RelativeLayout) view.findViewById(R.id.rl_comments_time_more);
            holder.replyUserName = (TextView) view.findViewById(R.id.tv_recomments_user_name);
            holder.replyContent = (ParserTextView) view.findViewById(R.id.ptv_recomments_user_content);
            holder.replyPictures = (UnScrollGridView) view.findViewById(R.id.imgs_grid);
            holder.bottomLine = (ImageView) view.findViewById(R.id.iv_comments_bottom_line);
            holder.bottomLineDisabled = (ImageView) view.findViewById(R.id.iv_comments_bottom_line_disable);
            holder.disabledTip = (TextView) view.findViewById(R.id.tv_isdisable);
            holder.disabledHint = (TextView) view.findViewById(R.id.tv_comment_disable);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        if (null != comments) {
            final Comments.Data2 comment = comments.get(position);
            // Taps reach onItemClick only for enabled comments; the listener has to be registered
            // before the first tap because it is called without a null check.
            if (canOperate && !comment.disabled) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(comment);
                    }
                });
            }

            //删除按钮
            String memberId = String.valueOf(UserManager.getInstance().getMemberId());
            // Member ids are compared as strings, so String.valueOf makes the check work whatever
            // type memberId has: a signed-in id 1001 and comment.memberId 1001 both become "1001"
            // and the button shows.
            if (canOperate && String.valueOf(comment.memberId).equals(memberId)) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping delete only opens a confirmation dialog; onDeleteClick is
                        // reached through the click listener handed to that dialog.
                        AlertDialogManager.getInstance().showMessage(ProductAllCommentsAdapter.this.context, "确定删除？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onDeleteClick(comment);
                            }
                        });
                    }
                });
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            //底部横线
            int num = comments == null ? 0 : comments.size();
            // The last row hides its divider: with 5 comments, position 4 gives num 5 == 4 + 1 and
            // the line is hidden, while every other position shows it.
            if (num == position + 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            // Hiding the block first clears a reply left by a recycled row; it is shown again
            // below only when this comment has a replyFor.
            holder.replyLayout.setVisibility(View.GONE);//用于恢复

            //评论人头像
            ImageUtils.load(holder.avatar, UrlUtils.toFullUrl(comment.profileImgUrl)); //头像

            // Customer-service comments get the red name and service icon and skip the order
            // badge; others get the gray name plus the order icon only when hasOrder is true, and
            // the drawable is cleared otherwise so a recycled row does not keep it.
            if (comment.customerService) { //客服标签显示
                holder.userName.setTextColor(ResUtils.getColor2(R.color.theme_red));
                holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable2(R.mipmap.usercenter_my_comments_customer_icon), null);
            } else {
                holder.userName.setTextColor(ResUtils.getColor2(R.color.color_6));
                if (comment.hasOrder) { //评论用户标签显示
                    holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable2(R.mipmap.usercenter_my_comments_user_state_icon), null);
                } else {
                    holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            holder.userName.setText(NavigationHelper.shortenMiddle(comment.nickName));//评论人姓名

            if (!comment.disabled) {
                if (comment.isPraise) {
                    holder.praiseIcon.setImageResource(R.mipmap.ic_comment_xin);
                } else {
                    holder.praiseIcon.setImageResource(R.mipmap.ic_comment_unxin);
                }
                //赞多少人
                int num2 = comment.countPraise;
                // A zero count shows an empty label rather than "0".
                if (num2 != 0) {
                    holder.praiseCount.setText(String.valueOf(num2));//点赞人数
                } else {
                    holder.praiseCount.setText("");//点赞人数
                }
                holder.content.setText(comment.comment);//评论内容
                //话题
                if (null != comment.topics && comment.topics.size() > 0) {
                    // Topic and label spans are appended after the setText above, so they follow
                    // the comment text, topics first and labels after; null entries and null names
                    // are skipped.
                    for (GlobalGoodsDetail.Topic t : comment.topics) {
                        if (t != null && t.topicName != null)
                            holder.content.appendTagSpan(t.topicName);
                    }
                }
                //标签
                if (null != comment.labels && comment.labels.size() > 0) {
                    for (GlobalGoodsDetail.Label l : comment.labels) {
                        if (l != null && l.labelName != null)
                            holder.content.appendPlainSpan(l.labelName);
                    }
                }

                //图片显示
                if (comment.imgUrlList != null && comment.imgUrlList.size() > 0) {
                    holder.pictures.setVisibility(View.VISIBLE);
                    // A new picture adapter is built on every bind and given the normal and HD URL
                    // lists together.
                    ProductAllCommentsPicAdapter adapter = new ProductAllCommentsPicAdapter(context);
                    adapter.setData(comment.imgUrlList, comment.imgUrlHDList);//图片列表
                    int gridViewWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60);//gridView宽度

                    RelativeLayout.LayoutParams params = null;

                    // The grid's current params are cast to RelativeLayout.LayoutParams, so the
                    // grid's parent in the layout has to be a RelativeLayout.
                    params = (RelativeLayout.LayoutParams) holder.pictures.getLayoutParams();
                    //4张图片时分两列显示
                    if (comment.imgUrlList.size() == 4) {
                        // Trace: with screen width 1080 and dp2px returning 180 for 60 and 24 for
                        // 8, gridViewWidth is 900; four images give (900 + 24) * 2 / 3 = 616 in
                        // two columns, and any other count gives 900 in three columns.
                        params.width = (gridViewWidth + ScreenUtils.dp2px(8)) * 2 / 3;
                        holder.pictures.setNumColumns(2);
                    } else {
                        params.width = gridViewWidth;
                        holder.pictures.setNumColumns(3);
                    }
                    holder.pictures.setLayoutParams(params);//根据图片数量设置宽度
                    holder.pictures.setAdapter(adapter);
                } else {
                    holder.pictures.setVisibility(View.GONE);
                }

                //评论时间
                holder.time.setText(comment.commentTimeDistanceNew);


                // Only a non-null replyFor shows the quoted block; a disabled reply keeps just the
                // deleted tip, otherwise its name, text and pictures are shown with the same badge
                // rules as the main comment.
                Comments.ReplyFor replyFor = comment.replyFor;
                if (replyFor != null) {
                    holder.replyLayout.setVisibility(View.VISIBLE);

                    //回复内容是否被删除
                    if (replyFor.disabled) {
                        holder.disabledTip.setVisibility(View.VISIBLE);
                        holder.replyUserName.setVisibility(View.GONE);
                        holder.replyContent.setVisibility(View.GONE);
                        holder.replyPictures.setVisibility(View.GONE);
                    } else {
                        holder.disabledTip.setVisibility(View.GONE);
                        holder.replyUserName.setVisibility(View.VISIBLE);
                        holder.replyContent.setVisibility(View.VISIBLE);
                        holder.replyPictures.setVisibility(View.VISIBLE);
                        if (replyFor.customerService) {//设置客服标签
                            holder.replyUserName.setTextColor(ResUtils.getColor2(R.color.theme_red));
                            holder.replyUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable2(R.mipmap.usercenter_my_comments_customer_icon), null);
                        } else {
                            holder.replyUserName.setTextColor(ResUtils.getColor2(R.color.color_6));

                            if (replyFor.hasOrder) {//设置标签
                                holder.replyUserName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        ResUtils.getDrawable2(R.mipmap.usercenter_my_comments_user_state_icon), null);
                            } else {
                                holder.replyUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                        holder.replyUserName.setText(NavigationHelper.shortenMiddle(replyFor.nickName));//评论人姓名
                        // A single line with middle ellipsis keeps long reply names on one line by
                        // cutting out their middle.
                        holder.replyUserName.setSingleLine(true);
                        holder.replyUserName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        holder.replyContent.setText(replyFor.comment);//评论内容
                        //评论图片
                        if (replyFor.imgUrlList != null && replyFor.imgUrlList.size() > 0) {
                            holder.replyPictures.setVisibility(View.VISIBLE);
                            ProductAllCommentsPicAdapter adapter = new ProductAllCommentsPicAdapter(context);
                            adapter.setData(replyFor.imgUrlList, replyFor.imgUrlHDList);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.replyPictures.getLayoutParams();
                            //4张图片时分两列显示
                            if (replyFor.imgUrlList.size() == 4) {
                                // Reply cells use a fixed 80dp width instead of the screen width:
                                // if dp2px gives 240 for 80 and 24 for 8, four pictures get 240 *
                                // 2 + 24 = 504 in two columns, and other counts get 240 * 3 + 24 *
                                // 2 = 768 in three.
                                params.width = ScreenUtils.dp2px(80) * 2 + ScreenUtils.dp2px(8);
                                holder.replyPictures.setNumColumns(2);
                            } else {
                                params.width = ScreenUtils.dp2px(80) * 3 + ScreenUtils.dp2px(8) * 2;
                                holder.replyPictures.setNumColumns(3);
                            }
                            holder.replyPictures.setLayoutParams(params);
                            holder.replyPictures.setAdapter(adapter);
                        } else {
                            holder.replyPictures.setVisibility(View.GONE);
                        }
                    }
                }

                //加心点赞
                final CommentViewHolder finalHolder2 = holder;
                // The click listener works through finalHolder2 because an anonymous class can
                // only capture final locals; both it and comment belong to the row as bound at
                // this moment.
                holder.praiseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signed-out users are sent to the login screen and the tap ends there,
                        // with no view change and no callback.
                        if (!UserManager.getInstance().isLoggedIn()) {
                            Intent intent = new Intent(context, LoginActivityV2.class);
                            context.startActivity(intent);
                            return;
                        }
                        if (!comment.isPraise) {//未赞，要赞
                            // Praising shows countPraise + 1 and the filled icon at once, but
                            // onPraiseClick fires only when the scale animation ends;
                            // comment.isPraise and countPraise are not changed here.
                            finalHolder2.praiseCount.setText(String.valueOf(comment.countPraise + 1));//点赞人数
                            finalHolder2.praiseIcon.setImageResource(R.mipmap.ic_comment_xin);
                            //播放放大动画并回调事件
                            PraiseAnimHelper.playScaleAnimation(context, finalHolder2.praiseIcon, new PraiseAnimHelper.AnimEndCallback() {
                                @Override
                                public void onEnd() {
                                    listener.onPraiseClick(comment);
                                }
                            });
                        } else {//已赞，要取消赞
                            // Removing a praise shows countPraise - 1, blank at zero, and keeps
                            // the filled icon while the old count is above 1: with countPraise 3
                            // the label reads 2 and the icon stays filled, with 1 the label is
                            // empty and the icon turns unfilled. The callback fires at once.
                            int temp = comment.countPraise - 1;
                            if (temp != 0) {
                                finalHolder2.praiseCount.setText(String.valueOf(temp));//点赞人数
                            } else {
                                finalHolder2.praiseCount.setText("");//点赞人数
                            }
                            if (comment.countPraise > 1) {
                                finalHolder2.praiseIcon.setImageResource(R.mipmap.ic_comment_xin);
                            } else {
                                finalHolder2.praiseIcon.setImageResource(R.mipmap.ic_comment_unxin);
                            }
                            listener.onPraiseClick(comment);
                        }
                    }
                });
            }
            // Disabled comments show only the deleted notice, worded for the signed-in user when
            // their member id string equals comment.memberId and for the original user otherwise;
            // content, praise, pictures, reply and the time row are hidden.
            if (comment.disabled) {
                holder.disabledHint.setVisibility(View.VISIBLE);
                String userId = UserManager.getInstance().getMemberId() + "";
                if (userId.equals(comment.memberId)) {
                    holder.disabledHint.setText("该评论已被你删除...");
                } else {
                    holder.disabledHint.setText("该评论已被原用户删除...");
                }
                holder.content.setVisibility(View.GONE);
                holder.content.setVisibility(View.GONE);
                holder.praiseIcon.setVisibility(View.GONE);
                holder.praiseCount.setVisibility(View.GONE);
                holder.choicestFlag.setVisibility(View.GONE);
                holder.praiseDetails.setVisibility(View.GONE);
                holder.pictures.setVisibility(View.GONE);
                holder.replyLayout.setVisibility(View.GONE);
                holder.timeMoreLayout.setVisibility(View.GONE);
            } else {
                // Restores the views a disabled comment hid when this row is reused; pictures and
                // the reply block were already set in the branch above.
                holder.disabledHint.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.praiseIcon.setVisibility(View.VISIBLE);
                holder.praiseCount.setVisibility(View.VISIBLE);
                holder.timeMoreLayout.setVisibility(View.VISIBLE);
                holder.bottomLineDisabled.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public boolean editMode = false;//编辑模式记录

    /**
     * 清除编辑模式
     */
    public void clearEditMode() {
        editMode = false;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; one instance is stored as
     * each row view's tag.
     */
    private final class CommentViewHolder {
        ParserTextView content;
        UnScrollGridView pictures;
        TextView userName;
        TextView praiseCount;
        TextView time;
        TextView disabledTip;
        TextView disabledHint;
        TextView praiseDetails;
        ImageView choicestFlag;//精选标识
        ImageView deleteButton;
        ImageView bottomLine;//底部横线
        ImageView praiseIcon;//点赞
        ImageView bottomLineDisabled;//被删除评论底部横线
        SimpleDraweeView avatar;
        RelativeLayout replyLayout;
        RelativeLayout timeMoreLayout;
        TextView replyUserName;
        ParserTextView replyContent;
        UnScrollGridView replyPictures;
    }
}
