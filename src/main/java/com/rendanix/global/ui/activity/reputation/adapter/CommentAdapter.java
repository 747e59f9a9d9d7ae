/*
 * Binds comment rows (avatar, name, bought badge, text, time, praise count and praise icon) from a
 * list of CommentBean. Tapping the praise area calls CommentsPraiseManager to praise or cancel,
 * according to the state stored in the view's tag. The callback then updates that comment's
 * isPraise and countPraise in the list and redraws. setComments swaps in the list reference;
 * addComments appends to that same list, so it must come after setComments with a non-null list.
 */
package com.rendanix.global.ui.activity.reputation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CommentsPraiseManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.CommentsPraiseBean;
import com.rendanix.global.manager.bean.reputation.CommentBean;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 全部点评适配器
 */
public class CommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Reused for every getView call and overwritten each time; the click listeners capture comment
     * and position, not this field.
     */
    private CommentAdapter.ViewHolder holder;
    private BaseActivity2 activity;
    /**
     * Null until setComments is called; getCount then reports 0, so getView is never asked for a
     * row.
     */
    private ArrayList<CommentBean> comments;

    public CommentAdapter(BaseActivity2 context){
        activity = context;
        inflater = LayoutInflater.from(activity);
    }

    public void setComments(ArrayList<CommentBean> comments) {
        this.comments = comments;
    }

    /**
     * Adds into the list given to setComments, so calling it first with a null list throws
     * NullPointerException.
     */
    public void addComments(ArrayList<CommentBean> comments){
        this.comments.addAll(comments);
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments == null ? null : comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_all_koubei, null);

            holder = new ViewHolder();
            holder.userImage = (SimpleDraweeView) convertView.findViewById(R.id.riv_user_img);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.buyBadge = convertView.findViewById(R.id.iv_is_buy);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

            holder.praiseLayout = convertView.findViewById(R.id.view_praise);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.tv_praise_count);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise);

            holder.divider = convertView.findViewById(R.id.view_line);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hides the divider only on the last row, e.g. with 5 comments position 4 has no line
        // below it.
        holder.divider.setVisibility(position == comments.size() - 1 ? View.GONE : View.VISIBLE);

        // A null entry skips all binding and leaves the row's views as they were.
        final CommentBean comment = comments.get(position);

        if (comment != null) {

            ImageLoader.loadImage(holder.userImage, comment.profileImgUrl);
            holder.userName.setText(comment.nickName);
            holder.buyBadge.setVisibility(
                    "true".equals(comment.hasOrder) ?
                            View.VISIBLE : View.GONE);
            holder.contentView.setText(comment.comment);
            holder.timeView.setText(comment.commentTimeDistanceNew);

            // The count is made INVISIBLE, which keeps its space, only when the text is exactly
            // "0"; any other value, including null, stays visible.
            holder.praiseCountView.setVisibility(
                    "0".equals(comment.countPraise) ?
                            View.INVISIBLE : View.VISIBLE);
            holder.praiseCountView.setText(comment.countPraise);

            // The current praised state is stored as a Boolean in the tag. The click handler reads
            // it to choose between praise and cancel, and notifyDataSetChanged refreshes it after
            // either succeeds.
            holder.praiseLayout.setTag("true".equals(comment.isPraise));
            holder.praiseIcon.setImageResource("true".equals(comment.isPraise) ?
                    R.mipmap.ic_parise_new : R.mipmap.comment_nopraise);

            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean isPraised = (boolean) view.getTag();

                    if(!isPraised) {

                        // The row position is passed as the token and comes back as pos in the
                        // callback, where it indexes comments to update the right entry.
                        CommentsPraiseManager.getInstance().praise(activity,
                                comment.commentId, String.valueOf(UserManager.getInstance().getMemberId()),
                                position, new CommentsPraiseManager.PraiseCallback() {
                                    @Override
                                    public void onResult(CommentsPraiseBean result, Object pos) {

                                        int position = (int) pos;
                                        comments.get(position).isPraise = "true";

                                        try {
                                            // The count is kept as a string and parsed to step it:
                                            // "7" becomes "8". A null or non-numeric value fails
                                            // to parse and is reset to "1".
                                            comments.get(position).countPraise = String.valueOf(Integer.parseInt(comments.get(position).countPraise) + 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            comments.get(position).countPraise = "1";
                                        }
                                        notifyDataSetChanged();
                                    }
                                });

                    } else {

                        CommentsPraiseManager.getInstance().cancelPraise(activity,
                                comment.commentId, String.valueOf(UserManager.getInstance().getMemberId()),
                                position, new CommentsPraiseManager.PraiseCallback() {
                                    @Override
                                    public void onResult(CommentsPraiseBean result, Object pos) {

                                        int position = (int) pos;
                                        comments.get(position).isPraise = "false";

                                        try {
                                            // Decrements the same way: "7" becomes "6". An
                                            // unparseable value is reset to "0".
                                            comments.get(position).countPraise = String.valueOf(Integer.parseInt(comments.get(position).countPraise) - 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            comments.get(position).countPraise = "0";
                                        }
                                        notifyDataSetChanged();
                                    }
                                });
                    }
                }
            });
        }

        return convertView;
    }

    private final class ViewHolder {
        SimpleDraweeView userImage;
        TextView userName;
        View buyBadge;
        TextView contentView;
        TextView timeView;

        View praiseLayout;
        TextView praiseCountView;
        ImageView praiseIcon;

        View divider;
    }
}
