/*
 * Shows at most two of a list of comments as rows built from the product comment item layout, with
 * each row's views cached in a ViewHolder. setData supplies the list and setCommentItemListener
 * supplies the callback that receives row clicks, praise taps and confirmed deletions. getView
 * styles the author, fills in the text with topic and label spans, the images, the quoted reply,
 * the prime-praise link and the praise counter, and switches the row to a deleted-state look when
 * the comment is disabled. Praise taps change only the row's views and leave any change to the
 * data to the listener.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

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
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.ui.activity.product.adapter.ProductAllCommentsPicAdapter;
import com.rendanix.global.ui.activity.reputation.ReputationDetailActivity;
import com.rendanix.global.ui.widget.textview.ParserTextView;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.PraiseAnimHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AdapterUserCommentsListCItem extends BaseAdapter {
    /**
     * setData stores the caller's list itself, so later changes the caller makes to that list
     * appear the next time rows are bound.
     */
    private List<MyCommentsBean.Comment> comments;
    private Context context;
    /**
     * Click, praise and delete handlers call this without a null check, so it must be set before
     * any row can be tapped.
     */
    private CommentItemListener listener;
    /**
     * Both flags are set to true in the constructor; getView reads them as the outer gate before
     * its per-comment checks for row clicks and the delete button.
     */
    private boolean clickEnabled;
    private boolean deleteEnabled;

    public AdapterUserCommentsListCItem(Context context) {
        this.context = context;
        this.clickEnabled = true;
        this.deleteEnabled = true;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must trigger the refresh after replacing
     * the data.
     */
    public void setData(List<MyCommentsBean.Comment> comments) {
        this.comments = comments;
    }

    public void setCommentItemListener(CommentItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Caps the row count at two whatever the list size: a null list gives 0, one comment gives
        // 1, and five comments give 2.
        int count = 0;
        if (comments == null) {
            count = 0;
        } else if (comments.size() <= 2) {
            count = comments.size();
        } else if (comments.size() > 2) {
            count = 2;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the full list by position, so it agrees with getView for the two rows shown; a
        // null list yields null rather than throwing.
        MyCommentsBean.Comment comment;
        if (comments == null) {
            comment = null;
        } else {
            comment = comments.get(position);
        }
        return comment;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; the holder is attached with
        // setTag so later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_all_comments, null);

            holder.content = (ParserTextView) convertView.findViewById(R.id.ptv_comments_user_content);
            holder.pictures = (UnScrollGridView) convertView.findViewById(R.id.nsgv_comments_user_pictures);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_comments_user_name);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_comments_user_praise);
            holder.praiseDetails = (TextView) convertView.findViewById(R.id.tv_comments_praise_details);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comments_time);
            holder.choicestFlag = (ImageView) convertView.findViewById(R.id.iv_comments_choicest_flag);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_comments_delete);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.riv_comments_user_avatar);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.parise_already);
            holder.reComments = (RelativeLayout) convertView.findViewById(R.id.rl_recomments);
            holder.timeMore = (RelativeLayout) convertView.findViewById(R.id.rl_comments_time_more);

            holder.replyUserName = (TextView) convertView.findViewById(R.id.tv_recomments_user_name);
            holder.replyContent = (ParserTextView) convertView.findViewById(R.id.ptv_recomments_user_content);
            holder.replyPictures = (UnScrollGridView) convertView.findViewById(R.id.imgs_grid);
            holder.bottomLine = (ImageView) convertView.findViewById(R.id.iv_comments_bottom_line);
            holder.bottomLineDisable = (ImageView) convertView.findViewById(R.id.iv_comments_bottom_line_disable);
            //已删除
            holder.disableLabel = (TextView) convertView.findViewById(R.id.tv_isdisable);
            holder.disableText = (TextView) convertView.findViewById(R.id.tv_comment_disable);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Uses the capped count, so with five comments the count is 2 and only the row at position
        // 1 hides its divider as the last visible row.
        int count = comments == null ? 0 : getCount();
        if (count == position + 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // Rows for disabled comments get no click handler; the handler captures the final position
        // and hands the comment at that index to the listener.
        if (clickEnabled && !comments.get(position).disabled) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(comments.get(position));
                }
            });
        }
        // Both ids are turned into strings before comparing: memberId 42 and a current member id
        // of 42 become "42" and "42", which match, so only the author sees the delete button.
        if (deleteEnabled && String.valueOf(comments.get(position).memberId).equals("" + UserManager.getInstance().getMemberId())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through a confirmation dialog, and only its confirm action
                    // calls onDelete; the adapter does not remove the comment from its list
                    // itself.
                    AlertDialogManager.getInstance().showMessage(context, "确定删除？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDelete(comments.get(position));
                        }
                    });
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // Everything below is guarded against a null list, an out-of-range position and a null
        // entry.
        if (comments != null && position < comments.size() && comments.get(position) != null) {
            //这里是正常样式
            MyCommentsBean.Comment comment = comments.get(position);
            // The reply block starts hidden on every bind and is shown again only when replyFor is
            // non-null, so a recycled row never keeps the previous comment's reply.
            holder.reComments.setVisibility(View.GONE);
            // An empty or null URL skips loading, so the avatar view is not touched for that
            // comment.
            if (!TextUtils.isEmpty(comment.profileImgUrl)) {
                ImageUtils.loadImage(holder.avatar, comment.profileImgUrl);
            }

            //设置评论人样式
            if (comment.customerService) {
                // Customer-service authors get the theme red and the customer icon; other authors
                // get the default color plus an order icon only when hasOrder is set, and
                // otherwise all compound drawables are cleared so a recycled row drops its old
                // icon.
                holder.userName.setTextColor(ResUtils.getColor2(R.color.theme_red));
                holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable2(R.mipmap.usercenter_my_comments_customer_icon), null);
            } else {
                holder.userName.setTextColor(ResUtils.getColor2(R.color.color_6));
                if (comment.hasOrder) {
                    holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable2(R.mipmap.usercenter_my_comments_user_state_icon), null);
                } else {
                    holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            // The nickname is shortened by the helper first, then shown on one line with any
            // further overflow cut in the middle.
            holder.userName.setText(NavigationHelper.shortenMiddle(comments.get(position).nickName));
            holder.userName.setSingleLine(true);
            holder.userName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            // Text, images, time, reply and praise are bound only for comments that are not
            // disabled; disabled comments get the deleted-state layout further down.
            if (!comment.disabled) {
                // The text is set before the spans are appended, so topic tags follow the comment
                // text and labels follow the topics; null entries and null names are skipped.
                holder.content.setText(comment.comment);
                if (comment.topics != null && comment.topics.size() > 0) {
                    for (GlobalGoodsDetail.Topic topic : comment.topics) {
                        if (topic != null && topic.topicName != null) {
                            holder.content.appendTagSpan(topic.topicName);
                        }
                    }
                }
                if (comment.labels != null && comment.labels.size() > 0) {
                    for (GlobalGoodsDetail.Label label : comment.labels) {
                        if (label != null && label.labelName != null) {
                            holder.content.appendPlainSpan(label.labelName);
                        }
                    }
                }
                // A fresh picture adapter is made on each bind and given both the normal and the
                // HD URL lists; with no images the grid is hidden.
                if (comment.imgUrlList != null && comment.imgUrlList.size() > 0) {
                    holder.pictures.setVisibility(View.VISIBLE);
                    ProductAllCommentsPicAdapter adapter = new ProductAllCommentsPicAdapter(context);
                    adapter.setData(comment.imgUrlList, comment.imgUrlHDList);
                    holder.pictures.setAdapter(adapter);
                } else {
                    holder.pictures.setVisibility(View.GONE);
                }
                holder.time.setText(comment.commentTimeDistanceNew);

                // When the replied-to comment is disabled, only the deleted label shows in the
                // reply block; otherwise its name, text and pictures are shown and the label is
                // hidden.
                if (comment.replyFor != null) {
                    holder.reComments.setVisibility(View.VISIBLE);
                    if (comment.replyFor.disabled) {
                        holder.disableLabel.setVisibility(View.VISIBLE);
                        holder.replyUserName.setVisibility(View.GONE);
                        holder.replyContent.setVisibility(View.GONE);
                        holder.replyPictures.setVisibility(View.GONE);
                    } else {
                        holder.disableLabel.setVisibility(View.GONE);
                        holder.replyUserName.setVisibility(View.VISIBLE);
                        holder.replyContent.setVisibility(View.VISIBLE);
                        holder.replyPictures.setVisibility(View.VISIBLE);
                        //设置回复人样式
                        if (comment.replyFor.customerService) {
                            // Reply-author styling follows the same three cases as the main
                            // author: customer service, author with an order, and plain.
                            holder.replyUserName.setTextColor(ResUtils.getColor2(R.color.theme_red));
                            holder.replyUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable2(R.mipmap.usercenter_my_comments_customer_icon), null);
                        } else {
                            holder.replyUserName.setTextColor(ResUtils.getColor2(R.color.color_6));
                            if (comment.replyFor.hasOrder) {
                                holder.replyUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable2(R.mipmap.usercenter_my_comments_user_state_icon), null);
                            } else {
                                holder.replyUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                        holder.replyUserName.setText(NavigationHelper.shortenMiddle(comments.get(position).replyFor.nickName));
                        holder.replyUserName.setSingleLine(true);
                        holder.replyUserName.setEllipsize(TextUtils.TruncateAt.MIDDLE);

                        holder.replyContent.setText(comments.get(position).replyFor.comment);
                        // The grid is set visible just above and is hidden again here when the
                        // reply has no images.
                        if (comment.replyFor.imgUrlList != null && comment.replyFor.imgUrlList.size() > 0) {
                            holder.replyPictures.setVisibility(View.VISIBLE);
                            ProductAllCommentsPicAdapter adapter = new ProductAllCommentsPicAdapter(context);
                            adapter.setData(comment.replyFor.imgUrlList, comment.replyFor.imgUrlHDList);
                            holder.replyPictures.setAdapter(adapter);
                        } else {
                            holder.replyPictures.setVisibility(View.GONE);
                        }
                    }
                }

                // For prime praise, the flag and the details link are shown, and the link opens
                // ReputationDetailActivity with the commentId as a string under "reputation_id";
                // otherwise the link's listener is removed so a recycled row cannot open the wrong
                // detail page.
                if (comment.isPrimePraise) {
                    holder.choicestFlag.setVisibility(View.VISIBLE);
                    holder.praiseDetails.setVisibility(View.VISIBLE);
                    holder.praiseDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ReputationDetailActivity.class);
                            intent.putExtra("reputation_id", String.valueOf(comments.get(position).commentId));
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.choicestFlag.setVisibility(View.GONE);
                    holder.praiseDetails.setVisibility(View.GONE);
                    holder.praiseDetails.setOnClickListener(null);
                }
                //赞
                if (comments.get(position).isPraise) {
                    // The icon reflects the comment's current isPraise state at bind time.
                    holder.praiseIcon.setImageResource(R.mipmap.ic_parise_new);
                } else {
                    holder.praiseIcon.setImageResource(R.mipmap.comment_nopraise);
                }

                // A zero count shows as empty text rather than "0".
                if (comments.get(position).countPraise != 0) {
                    holder.praiseCount.setText("" + comments.get(position).countPraise);
                } else {
                    holder.praiseCount.setText("");
                }

                // holder is assigned on both branches of the recycle check, so it is not
                // effectively final; the anonymous listener needs this final copy to reach the
                // row's views.
                final ViewHolder finalHolder = holder;
                holder.praiseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing here writes isPraise or countPraise; the screen is updated from
                        // the unchanged model values and the model change is left to onPraise.
                        if (!comments.get(position).isPraise) {
                            // Not yet praised: a count of 3 shows "4", the filled icon appears,
                            // and onPraise fires only when the scale animation ends.
                            finalHolder.praiseCount.setText(String.valueOf((comments.get(position).countPraise + 1)));
                            finalHolder.praiseIcon.setImageResource(R.mipmap.ic_parise_new);
                            PraiseAnimHelper.playScaleAnimation(context, finalHolder.praiseIcon, new PraiseAnimHelper.AnimEndCallback() {
                                @Override
                                public void onEnd() {
                                    listener.onPraise(comments.get(position));
                                }
                            });
                        } else {
                            // Already praised: a count of 3 shows "2" and keeps the filled icon,
                            // while a count of 1 gives 0, which shows as empty text with the empty
                            // icon; onPraise fires at once, without animation.
                            int count = comments.get(position).countPraise - 1;
                            if (count != 0) {
                                finalHolder.praiseCount.setText(String.valueOf(count));
                            } else {
                                finalHolder.praiseCount.setText("");
                            }
                            if (comments.get(position).countPraise > 1) {
                                finalHolder.praiseIcon.setImageResource(R.mipmap.ic_parise_new);
                            } else {
                                finalHolder.praiseIcon.setImageResource(R.mipmap.comment_nopraise);
                            }
                            listener.onPraise(comments.get(position));
                        }
                    }
                });
            }

            // Disabled comments show a deleted message, choosing between the own-comment and
            // other-user wording by comparing memberId with the current member id, and hide the
            // text, praise views, pictures, reply block and time row.
            if (comments.get(position).disabled) {
                holder.disableText.setVisibility(View.VISIBLE);
                if (comments.get(position).memberId == UserManager.getInstance().getMemberId()) {
                    holder.disableText.setText("该评论已被你删除...");
                } else {
                    holder.disableText.setText("该评论已被原用户删除...");
                }

                holder.content.setVisibility(View.GONE);
                holder.content.setVisibility(View.GONE);
                holder.praiseIcon.setVisibility(View.GONE);
                holder.praiseCount.setVisibility(View.GONE);
                holder.choicestFlag.setVisibility(View.GONE);
                holder.praiseDetails.setVisibility(View.GONE);
                holder.pictures.setVisibility(View.GONE);
                holder.reComments.setVisibility(View.GONE);
                holder.timeMore.setVisibility(View.GONE);

            } else {
                // Views that a recycled disabled row may have hidden are made visible again here;
                // the picture grid, prime-praise views and reply block were already set to the
                // right visibility above.
                holder.disableText.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.praiseIcon.setVisibility(View.VISIBLE);
                holder.praiseCount.setVisibility(View.VISIBLE);
                holder.timeMore.setVisibility(View.VISIBLE);
                holder.bottomLineDisable.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Each callback receives the comment at the tapped row's position in the full list.
     */
    public interface CommentItemListener {
        public void onItemClick(MyCommentsBean.Comment goodsComment);

        public void onPraise(MyCommentsBean.Comment goodsComment);

        public void onDelete(MyCommentsBean.Comment goodsComment);
    }

    /**
     * Holds the view references found once per inflated row, so that rebinding a recycled row
     * needs no lookups.
     */
    private class ViewHolder {
        ParserTextView content;
        UnScrollGridView pictures;
        TextView userName;
        TextView praiseCount;
        TextView praiseDetails;
        TextView time;
        TextView disableLabel;
        TextView disableText;/*该评论已被你删除*/
        ImageView choicestFlag;
        ImageView deleteButton;
        ImageView bottomLine;
        ImageView praiseIcon;
        ImageView bottomLineDisable;
        SimpleDraweeView avatar;
        RelativeLayout reComments;
        RelativeLayout timeMore;

        TextView replyUserName;
        ParserTextView replyContent;
        UnScrollGridView replyPictures;
    }
}
