/*
 * Binds a list of Comment objects to rows of adapter_usercenter_all_comments for a ListView-style
 * host. The list is filled through setList or addList and emptied by destroy; getCount and getItem
 * read it, and getView binds one entry per row, reusing row views through a ViewHolder kept in the
 * view tag. Each row shows either a plain comment or a reply together with the comment it quotes,
 * each with up to five thumbnails that open ImageViewPagerActivity when tapped. The overflow
 * button reports its row to an optional OnCommestsItemClickListener, which is looked up at tap
 * time and so may be set after binding.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.product.member.Comment;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read the screen width and start the image viewer; startActivity is
     * called on it with no FLAG_ACTIVITY_NEW_TASK, so it is expected to be an Activity.
     */
    private Context mContext;
    /**
     * Backing entries; null only after destroy, in which case getCount reports 0 and getList or
     * addList recreate an empty list.
     */
    private List<Comment> list = new ArrayList<>();

    public CommentsAdapter(Context c) {
        mContext = c;
    }


    /**
     * Stores the caller's list itself, not a copy, so later changes to it (and destroy's clear)
     * are shared with the caller; null becomes a new empty list. None of the list methods call
     * notifyDataSetChanged, so callers must do it.
     */
    public void setList(List<Comment> list) {
        this.list = null == list ? new ArrayList<Comment>() : list;
    }

    /**
     * Never returns null: recreates an empty list if destroy has dropped the field.
     */
    public List<Comment> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Appends to the current list, which may be the caller's list from setList; a null argument is
     * ignored, and a list dropped by destroy is replaced by a new one first.
     */
    public void addList(List<Comment> list) {
        if (list != null) {
            if (this.list == null) {
                this.list = new ArrayList<>();
            }
            this.list.addAll(list);
        }
    }

    /**
     * Makes the thumbnail square, with a side equal to the screen width divided by 4.1 and
     * truncated. On a 1080-pixel-wide screen that is 1080 / 4.1 = 263.4, so 263 by 263. It edits
     * the view's existing LayoutParams, so the view must already have them, as inflated views do.
     */
    void setRecommentsImageHeight(ImageView img) {
        ViewGroup.LayoutParams mLayoutParams = img.getLayoutParams();
        mLayoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / 4.1);
        mLayoutParams.height = mLayoutParams.width;
        img.setLayoutParams(mLayoutParams);
    }

    /**
     * Same square sizing as setRecommentsImageHeight, applied to the commenter's own thumbnails.
     */
    void setCommentsImageHeight(ImageView img) {
        ViewGroup.LayoutParams mLayoutParams = img.getLayoutParams();
        mLayoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / 4.1);
        mLayoutParams.height = mLayoutParams.width;
        img.setLayoutParams(mLayoutParams);
    }


    @Override
    public int getCount() {
        // Reports 0 after destroy, so the host asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null after destroy; otherwise an out-of-range position throws from List.get.
        return null == list ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears the list in place before dropping it, which also empties a list handed in through
     * setList. Afterwards getCount is 0 until a list is set or added again.
     */
    public void destroy() {
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    /**
     * Rebinds the visible fields on every call, because a recycled convertView still shows the
     * previous comment's state, and any view not reset here keeps its old value. Entries whose
     * replyFor is non-null fill both the reply and the quoted-comment sections; other entries hide
     * the quoted section.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Read from the list directly; the host only asks for positions below getCount, which is 0
        // after destroy.
        final Comment comment = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row root's layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_usercenter_all_comments, null);

            holder.iv_recomments_images01 = (ImageView) convertView.findViewById(R.id.iv_recomments_images01);
            holder.iv_recomments_images02 = (ImageView) convertView.findViewById(R.id.iv_recomments_images02);
            holder.iv_recomments_images03 = (ImageView) convertView.findViewById(R.id.iv_recomments_images03);
            holder.iv_recomments_images04 = (ImageView) convertView.findViewById(R.id.iv_recomments_images04);
            holder.iv_recomments_images05 = (ImageView) convertView.findViewById(R.id.iv_recomments_images05);
            holder.iv_recomments_images06 = (ImageView) convertView.findViewById(R.id.iv_recomments_images06);

            holder.iv_comments_images01 = (ImageView) convertView.findViewById(R.id.iv_comments_images01);
            holder.iv_comments_images02 = (ImageView) convertView.findViewById(R.id.iv_comments_images02);
            holder.iv_comments_images03 = (ImageView) convertView.findViewById(R.id.iv_comments_images03);
            holder.iv_comments_images04 = (ImageView) convertView.findViewById(R.id.iv_comments_images04);
            holder.iv_comments_images05 = (ImageView) convertView.findViewById(R.id.iv_comments_images05);
            holder.iv_comments_images06 = (ImageView) convertView.findViewById(R.id.iv_comments_images06);

            holder.img_comment_user_avatar = (ImageView) convertView.findViewById(R.id.img_comment_user_avatar);
            holder.img_comment_user_state = (ImageView) convertView.findViewById(R.id.img_comment_user_state);
            holder.tv_recomment_user_state = (ImageView) convertView.findViewById(R.id.tv_recomment_user_state);
            holder.tv_comment_user_name = (TextView) convertView.findViewById(R.id.tv_comment_user_name);
            holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tv_recomment_user_content = (TextView) convertView.findViewById(R.id.tv_recomment_user_content);
            holder.tv_recomment_user_name = (TextView) convertView.findViewById(R.id.tv_recomment_user_name);
            holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tv_recomment_time = (TextView) convertView.findViewById(R.id.tv_recomment_time);
            holder.layout_recomment = (RelativeLayout) convertView.findViewById(R.id.layout_recomment);
            holder.layout_comments_images_top = (LinearLayout) convertView.findViewById(R.id.layout_comments_images_top);
            holder.layout_comments_images_bottom = (LinearLayout) convertView.findViewById(R.id.layout_comments_images_bottom);
            holder.layout_recomments_images_top = (LinearLayout) convertView.findViewById(R.id.layout_recomments_images_top);
            holder.layout_recomments_images_bottom = (LinearLayout) convertView.findViewById(R.id.layout_recomments_images_bottom);
            holder.iv_more_btn = (ImageView) convertView.findViewById(R.id.iv_more_btn);
            holder.iv_praise_xin = (ImageView) convertView.findViewById(R.id.iv_praise_xin);
            holder.tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count);
            // The holder rides in the view's tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry binds nothing, so the row is returned showing whatever it last displayed.
        if (comment != null) {
            if (comment.replyFor != null) {
                // Hidden first, then possibly shown again by the hasOrder check below.
                holder.img_comment_user_state.setVisibility(View.GONE);
                holder.layout_recomment.setVisibility(View.VISIBLE);
                // The quoted author's name goes through Utils.splitName and gets a full-width
                // colon appended.
                holder.tv_recomment_user_name.setText(Utils.splitName(comment.replyFor.nickName)+ "：");
                holder.tv_recomment_user_content.setText(comment.replyFor.comment);
                holder.tv_comment_user_name.setText(Utils.splitName(comment.nickName));
                holder.tv_comment_content.setText(comment.comment);
                holder.tv_comment_time.setText(comment.commentTimeDistanceNew);
                holder.tv_recomment_time.setText(comment.replyFor.commentTimeDistanceNew);

                // The order badge belongs to the replying user. The quoted author's badge is
                // hidden in both cases and comes back only if the quoted comment is from customer
                // service.
                if (comment.hasOrder) {
                    holder.tv_recomment_user_state.setVisibility(View.GONE);
                    holder.img_comment_user_state.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_recomment_user_state.setVisibility(View.GONE);
                    holder.img_comment_user_state.setVisibility(View.GONE);
                }

                // When the quoted comment is not from customer service its badge stays hidden, but
                // the background is still reset so a recycled view does not keep the customer
                // icon.
                if (comment.replyFor.customerService) {
                    holder.tv_recomment_user_state.setVisibility(View.VISIBLE);
                    holder.tv_recomment_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_customer_icon);
                } else {
                    holder.tv_recomment_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_user_state_icon);
                }

                // The avatar loads with the comments display option; thumbnails below use the
                // general option.
                ImageLoader.getInstance().displayImage(comment.profileImgUrl,
                        holder.img_comment_user_avatar, AppInitializer.getInstance().getCommentsOption());

                // All four image rows are hidden before the quoted comment's images are checked,
                // so a recycled row does not keep images from an earlier comment. The replying
                // user's own image rows stay hidden in this branch.
                holder.layout_comments_images_top.setVisibility(View.GONE);
                holder.layout_comments_images_bottom.setVisibility(View.GONE);

                holder.layout_recomments_images_top.setVisibility(View.GONE);
                holder.layout_recomments_images_bottom.setVisibility(View.GONE);

                // The top row appears for one or more images and the bottom row only for more than
                // three. For example, 4 images show both rows and 3 show only the top.
                if (comment.replyFor.imgUrlList != null && comment.replyFor.imgUrlList.size() > 0) {
                    holder.layout_recomments_images_top.setVisibility(View.VISIBLE);

                    if (comment.replyFor.imgUrlList.size() > 3) {
                        holder.layout_recomments_images_bottom.setVisibility(View.VISIBLE);
                    }
                    // One Intent is shared by every thumbnail listener of this row, and each tap
                    // overwrites its "position" extra before starting the viewer. The bundle
                    // carries the HD URL list, while the thumbnails load from imgUrlList. The cast
                    // requires imgUrlHDList to be an ArrayList or null, or it throws.
                    final Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgIdArray", (ArrayList<String>) comment.replyFor.imgUrlHDList);
                    intent.putExtras(bundle);

                    // Only indices 0 to 4 have a case, so at most five thumbnails are filled and
                    // any later URLs are skipped. Slot 06 is given no image here.
                    for (int i = 0; i < comment.replyFor.imgUrlList.size(); i++) {
                        switch (i) {
                            case 0:
                                ImageLoader.getInstance().displayImage(comment.replyFor.imgUrlList.get(i), holder.iv_recomments_images01,
                                        AppInitializer.getInstance().getOption());
                                holder.iv_recomments_images01.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent.putExtra("position", 0);
                                        mContext.startActivity(intent);
                                    }
                                });
                                // On the first image, slots 02 to 05 are hidden so that a row
                                // recycled from a comment with more images shows only as many as
                                // this one has. Each later case makes its own slot visible again.
                                holder.iv_recomments_images02.setVisibility(View.GONE);
                                holder.iv_recomments_images03.setVisibility(View.GONE);
                                holder.iv_recomments_images04.setVisibility(View.GONE);
                                holder.iv_recomments_images05.setVisibility(View.GONE);
                                break;
                            case 1:
                                holder.iv_recomments_images02.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(comment.replyFor.imgUrlList.get(i), holder.iv_recomments_images02,
                                        AppInitializer.getInstance().getOption());
                                holder.iv_recomments_images02.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent.putExtra("position", 1);
                                        mContext.startActivity(intent);
                                    }
                                });
                                break;
                            case 2:
                                holder.iv_recomments_images03.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(comment.replyFor.imgUrlList.get(i), holder.iv_recomments_images03,
                                        AppInitializer.getInstance().getOption());
                                holder.iv_recomments_images03.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent.putExtra("position", 2);
                                        mContext.startActivity(intent);
                                    }
                                });
                                break;
                            case 3:
                                holder.iv_recomments_images04.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(comment.replyFor.imgUrlList.get(i), holder.iv_recomments_images04,
                                        AppInitializer.getInstance().getOption());
                                holder.iv_recomments_images04.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent.putExtra("position", 3);
                                        mContext.startActivity(intent);
                                    }
                                });
                                break;
                            case 4:
                                holder.iv_recomments_images05.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(comment.replyFor.imgUrlList.get(i), holder.iv_recomments_images05,
                                        AppInitializer.getInstance().getOption());
                                holder.iv_recomments_images05.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent.putExtra("position", 4);
                                        mContext.startActivity(intent);
                                    }
                                });
                                break;
                        }
                    }
                    // All six slots are resized each time, whether filled or hidden.
                    setRecommentsImageHeight(holder.iv_recomments_images01);
                    setRecommentsImageHeight(holder.iv_recomments_images02);
                    setRecommentsImageHeight(holder.iv_recomments_images03);
                    setRecommentsImageHeight(holder.iv_recomments_images04);
                    setRecommentsImageHeight(holder.iv_recomments_images05);
                    setRecommentsImageHeight(holder.iv_recomments_images06);
                }

            } else {
                // For a plain comment, the quoted section and both of the commenter's image rows
                // are hidden first. The image rows are shown again below only if this comment has
                // images.
                holder.layout_comments_images_top.setVisibility(View.GONE);
                holder.layout_comments_images_bottom.setVisibility(View.GONE);
                holder.layout_recomment.setVisibility(View.GONE);
                holder.tv_comment_user_name.setText(Utils.splitName(comment.nickName));
                holder.tv_comment_content.setText(comment.comment);
                holder.tv_comment_time.setText(comment.commentTimeDistanceNew);
                ImageLoader.getInstance().displayImage(comment.profileImgUrl,
                        holder.img_comment_user_avatar, AppInitializer.getInstance().getCommentsOption());
                if (comment.hasOrder) {
                    holder.img_comment_user_state.setVisibility(View.VISIBLE);
                } else {
                    holder.img_comment_user_state.setVisibility(View.GONE);
                }

                // Same thumbnail scheme as the reply branch, applied to the comment's own
                // imgUrlList and imgUrlHDList.
                if (comment.imgUrlList != null && comment.imgUrlList.size() > 0) {
                    final Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgIdArray", (ArrayList<String>) comment.imgUrlHDList);
                    intent.putExtras(bundle);
                    holder.layout_comments_images_top.setVisibility(View.VISIBLE);
                    if (comment.imgUrlList.size() > 3) {
                        holder.layout_comments_images_bottom.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < comment.imgUrlList.size(); i++) {
                        switch (i) {
                            case 0:
                                // Hiding the later slots at index 0 resets a recycled row; each
                                // later case shows its own slot again.
                                holder.iv_comments_images02.setVisibility(View.GONE);
                                holder.iv_comments_images03.setVisibility(View.GONE);
                                holder.iv_comments_images04.setVisibility(View.GONE);
                                holder.iv_comments_images05.setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImage(comment.imgUrlList.get(i), holder.iv_comments_images01,
                                        AppInitializer.getInstance().getOption());
                                holder.iv_comments_images01.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent.putExtra("position", 0);
                                        mContext.startActivity(intent);
                                    }
                                });
                                break;
                            case 1:
                                holder.iv_comments_images02.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(comment.imgUrlList.get(i), holder.iv_comments_images02,
                                        AppInitializer.getInstance().getOption());
                                holder.iv_comments_images02.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent.putExtra("position", 1);
                                        mContext.startActivity(intent);
                                    }
                                });
                                break;
                            case 2:
                                holder.iv_comments_images03.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(comment.imgUrlList.get(i), holder.iv_comments_images03,
                                        AppInitializer.getInstance().getOption());
                                holder.iv_comments_images03.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent.putExtra("position", 2);
                                        mContext.startActivity(intent);
                                    }
                                });
                                break;
                            case 3:
                                holder.iv_comments_images04.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(comment.imgUrlList.get(i), holder.iv_comments_images04,
                                        AppInitializer.getInstance().getOption());
                                holder.iv_comments_images04.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent.putExtra("position", 3);
                                        mContext.startActivity(intent);
                                    }
                                });
                                break;
                            case 4:
                                holder.iv_comments_images05.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(comment.imgUrlList.get(i), holder.iv_comments_images05,
                                        AppInitializer.getInstance().getOption());
                                holder.iv_comments_images05.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        intent.putExtra("position", 4);
                                        mContext.startActivity(intent);
                                    }
                                });
                                break;
                        }
                    }
                    setCommentsImageHeight(holder.iv_comments_images01);
                    setCommentsImageHeight(holder.iv_comments_images02);
                    setCommentsImageHeight(holder.iv_comments_images03);
                    setCommentsImageHeight(holder.iv_comments_images04);
                    setCommentsImageHeight(holder.iv_comments_images05);
                    setCommentsImageHeight(holder.iv_comments_images06);
                }
            }

            // Runs for both branches, after hasOrder has set the badge. A customer-service comment
            // always gets the badge with the customer icon, even without an order.
            if (comment.customerService) {
                // isShown also requires every ancestor to be visible and the view to be attached
                // to a window. On a freshly inflated row it is false, so VISIBLE is set anyway;
                // the result is the same either way.
                if (!holder.img_comment_user_state.isShown()) {
                    holder.img_comment_user_state.setVisibility(View.VISIBLE);
                }
                holder.img_comment_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_customer_icon);
            } else {
                // Otherwise the visibility chosen from hasOrder is kept and only the icon changes
                // to the member badge.
                holder.img_comment_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_user_state_icon);
            }
            // Final copies let the click handler report this row. The handler is replaced on every
            // bind, so a recycled button reports its current position.
            final View itemView = convertView;
            holder.iv_more_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives taps; with none set, the tap does nothing.
                    if (listener != null) {
                        listener.onCommestsItemClick(position, itemView, parent);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's child views so each inflated row is searched with findViewById only once.
     */
    class ViewHolder {
        private ImageView iv_more_btn;
        private ImageView iv_praise_xin;
        private TextView tv_praise_count;

        ImageView iv_recomments_images01;
        ImageView iv_recomments_images02;
        ImageView iv_recomments_images03;
        ImageView iv_recomments_images04;
        ImageView iv_recomments_images05;
        ImageView iv_recomments_images06;
        ImageView tv_recomment_user_state;

        ImageView iv_comments_images01;
        ImageView iv_comments_images02;
        ImageView iv_comments_images03;
        ImageView iv_comments_images04;
        ImageView iv_comments_images05;
        ImageView iv_comments_images06;
        LinearLayout layout_comments_images_top;
        LinearLayout layout_comments_images_bottom;
        LinearLayout layout_recomments_images_top;
        LinearLayout layout_recomments_images_bottom;

        RelativeLayout layout_recomment;

        TextView tv_comment_user_name;
        TextView tv_recomment_user_name;
        TextView tv_comment_content;
        TextView tv_recomment_user_content;

        ImageView img_comment_user_state;//判断是会员还是客服
        ImageView img_comment_user_avatar;

        TextView tv_comment_time;
        TextView tv_recomment_time;
    }

    /**
     * Optional; while null, overflow taps are ignored.
     */
    private OnCommestsItemClickListener listener;

    public void setOnCommestsItemClickListener(OnCommestsItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row position, the row view and the hosting list view when a row's overflow
     * button is tapped.
     */
    public interface OnCommestsItemClickListener {
        void onCommestsItemClick(int position, View v, ViewGroup adapterviews);
    }

}
