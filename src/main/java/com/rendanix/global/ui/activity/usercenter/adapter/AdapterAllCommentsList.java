/*
 * Binds a list of Comments.Data2 entries to rows that show the commenter's avatar, shortened name,
 * text, time and status icon, plus up to five thumbnails split across a top and a bottom image
 * row. When an entry has replyFor, the row also shows the replied-to block with that block's
 * images, and the entry's own image rows stay hidden. When an entry has no replyFor, the reply
 * block is hidden and the entry's own images are shown. Tapping a thumbnail opens
 * ImageViewPagerActivity with the high-resolution URL list and the tapped index. setComments and
 * addComments only change the backing list, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的评价中，全部评价列表的适配器
 */
public class AdapterAllCommentsList extends BaseAdapter {


    /**
     * Backing list for the rows; getView reads it directly, while getCount and getItem also cope
     * with it being null.
     */
    private List<Comments.Data2> comments = new ArrayList<>();

    private Context context;

    public AdapterAllCommentsList(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, creating an empty one if the field is null, so edits by the caller
     * show up after the next notifyDataSetChanged.
     */
    public List<Comments.Data2> getComments() {
        if (comments == null) {
            comments = new ArrayList<Comments.Data2>();
        }
        return comments;
    }

    /**
     * Keeps the given list by reference rather than copying it; a null argument becomes an empty
     * list, so the row count drops to 0.
     */
    public void setComments(List<Comments.Data2> comments) {
        if (comments != null) {
            this.comments = comments;
        } else {
            this.comments = new ArrayList<Comments.Data2>();
        }
    }

    /**
     * Appends in order without filtering duplicates; a null argument is ignored, so an empty page
     * of results adds nothing.
     */
    public void addComments(List<Comments.Data2> comments) {
        if (comments == null) {
            return;
        }
        if (this.comments == null) {
            this.comments = new ArrayList<Comments.Data2>();
        }

        this.comments.addAll(comments);
    }

    /**
     * Makes the view a square whose side is the screen width divided by 4.1, truncated; for
     * example, 1080 px gives 263 px, and four thumbnails take 1052 px, leaving room for margins.
     */
    void resizeToSquare(SimpleDraweeView view) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();

        params.width = (int) (width / 4.1);
        params.height = params.width;
        view.setLayoutParams(params);
    }

    /**
     * Same sizing for a plain ImageView; the casts near the end of getView pick this overload,
     * which gives the same result.
     */
    void resizeToSquare(ImageView view) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();

        params.width = (int) (width / 4.1);
        params.height = params.width;
        view.setLayoutParams(params);
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }


    /**
     * Row views are inflated once and cached in a CommentViewHolder through setTag; recycled rows
     * reuse the cached views, so every visibility and listener is set again on each bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        // Reads from the field directly; the local name shadows the field and holds only this
        // row's entry.
        final Comments.Data2 comments = this.comments.get(position);
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_usercenter_all_comments, null);
            viewHolder.replyImage1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_recomments_images01);
            viewHolder.replyImage2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_recomments_images02);
            viewHolder.replyImage3 = (SimpleDraweeView) convertView.findViewById(R.id.iv_recomments_images03);
            viewHolder.replyImage4 = (SimpleDraweeView) convertView.findViewById(R.id.iv_recomments_images04);
            viewHolder.replyImage5 = (SimpleDraweeView) convertView.findViewById(R.id.iv_recomments_images05);
            viewHolder.replyImage6 = (SimpleDraweeView) convertView.findViewById(R.id.iv_recomments_images06);

            viewHolder.commentImage1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_comments_images01);
            viewHolder.commentImage2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_comments_images02);
            viewHolder.commentImage3 = (SimpleDraweeView) convertView.findViewById(R.id.iv_comments_images03);
            // The fourth comment slot is a plain ImageView, which is why it is filled with
            // setImageURI instead of the image loader.
            viewHolder.commentImage4 = (ImageView) convertView.findViewById(R.id.iv_comments_images04);
            viewHolder.commentImage5 = (SimpleDraweeView) convertView.findViewById(R.id.iv_comments_images05);
            viewHolder.commentImage6 = (SimpleDraweeView) convertView.findViewById(R.id.iv_comments_images06);

            viewHolder.userAvatar = (SimpleDraweeView) convertView.findViewById(R.id.img_comment_user_avatar);
            viewHolder.userStateIcon = (ImageView) convertView.findViewById(R.id.img_comment_user_state);
            viewHolder.replyUserStateIcon = (ImageView) convertView.findViewById(R.id.tv_recomment_user_state);

            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_comment_user_name);
            viewHolder.commentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            viewHolder.replyContent = (TextView) convertView.findViewById(R.id.tv_recomment_user_content);
            viewHolder.replyUserName = (TextView) convertView.findViewById(R.id.tv_recomment_user_name);
            viewHolder.commentTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
            viewHolder.replyTime = (TextView) convertView.findViewById(R.id.tv_recomment_time);

            viewHolder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.layout_recomment);

            viewHolder.commentImagesTop = (LinearLayout) convertView.findViewById(R.id.layout_comments_images_top);
            viewHolder.commentImagesBottom = (LinearLayout) convertView.findViewById(R.id.layout_comments_images_bottom);
            viewHolder.replyImagesTop = (LinearLayout) convertView.findViewById(R.id.layout_recomments_images_top);
            viewHolder.replyImagesBottom = (LinearLayout) convertView.findViewById(R.id.layout_recomments_images_bottom);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // A null entry skips all binding, so the row keeps whatever the recycled view last showed.
        if (null != comments) {
            // Reply case: the row shows this entry plus the comment it replies to.
            if (comments.replyFor != null) {
                // Hidden first; hasOrder and the customerService check further down may show it
                // again.
                viewHolder.userStateIcon.setVisibility(View.GONE);
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                // Appends a full-width colon after the shortened nickname of the replied-to user.
                viewHolder.replyUserName.setText(NavigationHelper.shortenMiddle(comments.replyFor.nickName) + "：");
                viewHolder.replyContent.setText(comments.replyFor.comment);
                viewHolder.userName.setText(NavigationHelper.shortenMiddle(comments.nickName));
                viewHolder.commentContent.setText(comments.comment);
                viewHolder.commentTime.setText(comments.commentTimeDistanceNew);
                viewHolder.replyTime.setText(comments.replyFor.commentTimeDistanceNew);
                // hasOrder controls only this entry's status icon; the reply icon is hidden here
                // and set just below from replyFor.customerService.
                if (comments.hasOrder) {
                    viewHolder.replyUserStateIcon.setVisibility(View.GONE);
                    viewHolder.userStateIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.replyUserStateIcon.setVisibility(View.GONE);
                    viewHolder.userStateIcon.setVisibility(View.GONE);
                }
                // The reply icon appears only for a customer-service reply; otherwise it is
                // hidden, but its background is still switched to the user-state icon.
                if (comments.replyFor.customerService) {
                    viewHolder.replyUserStateIcon.setVisibility(View.VISIBLE);
                    viewHolder.replyUserStateIcon.setBackgroundResource(R.mipmap.usercenter_my_comments_customer_icon);
                } else {
                    viewHolder.replyUserStateIcon.setVisibility(View.GONE);
                    viewHolder.replyUserStateIcon.setBackgroundResource(R.mipmap.usercenter_my_comments_user_state_icon);
                }
                ImageUtils.ImageLoader.loadImage(viewHolder.userAvatar, comments.profileImgUrl);

                // All four image rows are hidden before any are shown, because a recycled row may
                // still have them visible from a previous entry.
                viewHolder.commentImagesTop.setVisibility(View.GONE);
                viewHolder.commentImagesBottom.setVisibility(View.GONE);
                viewHolder.replyImagesTop.setVisibility(View.GONE);
                viewHolder.replyImagesBottom.setVisibility(View.GONE);
                if (comments.replyFor.imgUrlList != null && comments.replyFor.imgUrlList.size() > 0) {

                    viewHolder.replyImagesTop.setVisibility(View.VISIBLE);
                    // The bottom row is needed only when there is a fourth URL; for example, 2
                    // images show only the top row, and 5 images show both rows.
                    if (comments.replyFor.imgUrlList.size() > 3) {
                        viewHolder.replyImagesBottom.setVisibility(View.VISIBLE);
                    }

                    // One intent is shared by every thumbnail listener in this row; each click
                    // writes its own "position" just before starting, which overwrites the value
                    // from earlier clicks.
                    final Intent intent = new Intent(context, ImageViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    // The viewer gets imgUrlHDList while the thumbnails come from imgUrlList, so
                    // the two lists must be in the same order for the tapped index to match.
                    bundle.putStringArrayList("imgIdArray", comments.replyFor.imgUrlHDList);

                    intent.putExtras(bundle);
                    // Each index fills one slot; only indices 0 to 4 have a case, so a sixth or
                    // later URL falls to the default and is not shown.
                    for (int i = 0; i < comments.replyFor.imgUrlList.size(); i++) {
                        switch (i) {
                            case 0:
                                ImageUtils.ImageLoader.loadImage(viewHolder.replyImage1, comments.replyFor.imgUrlList.get(i));
                                viewHolder.replyImage1.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 0);
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case 1:
                                ImageUtils.ImageLoader.loadImage(viewHolder.replyImage2, comments.replyFor.imgUrlList.get(i));
                                viewHolder.replyImage2.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 1);
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case 2:
                                ImageUtils.ImageLoader.loadImage(viewHolder.replyImage3, comments.replyFor.imgUrlList.get(i));
                                viewHolder.replyImage3.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 2);
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case 3:
                                ImageUtils.ImageLoader.loadImage(viewHolder.replyImage4, comments.replyFor.imgUrlList.get(i));
                                viewHolder.replyImage4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 3);
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case 4:
                                ImageUtils.ImageLoader.loadImage(viewHolder.replyImage5, comments.replyFor.imgUrlList.get(i));
                                viewHolder.replyImage5.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 4);
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            default:
                        }
                    }
                    // Sizing runs on every bind and for all slots, including slots with no image
                    // this time.
                    resizeToSquare(viewHolder.replyImage1);
                    resizeToSquare(viewHolder.replyImage2);
                    resizeToSquare(viewHolder.replyImage3);
                    resizeToSquare(viewHolder.replyImage4);
                    resizeToSquare(viewHolder.replyImage5);
                    resizeToSquare(viewHolder.replyImage6);
                }
            } else {
                // No-reply case: only this entry's own fields and images are bound.
                viewHolder.commentImagesTop.setVisibility(View.GONE);
                viewHolder.commentImagesBottom.setVisibility(View.GONE);
                // Hiding the whole reply block also hides its image rows, so they are not reset
                // separately here.
                viewHolder.replyLayout.setVisibility(View.GONE);
                viewHolder.userName.setText(NavigationHelper.shortenMiddle(comments.nickName));
                viewHolder.commentContent.setText(comments.comment);
                viewHolder.commentTime.setText(comments.commentTimeDistanceNew);
                ImageUtils.ImageLoader.loadImage(viewHolder.userAvatar, comments.profileImgUrl);
                if (comments.hasOrder) {
                    viewHolder.userStateIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.userStateIcon.setVisibility(View.GONE);
                }
                if (comments.imgUrlList != null && comments.imgUrlList.size() > 0) {
                    // Same single shared intent as in the reply case, here carrying this entry's
                    // own high-resolution list.
                    final Intent intent = new Intent(context, ImageViewPagerActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgIdArray", comments.imgUrlHDList);

                    intent.putExtras(bundle);

                    viewHolder.commentImagesTop.setVisibility(View.VISIBLE);
                    // Same rule as for replies: the bottom row appears only when there are more
                    // than three images.
                    if (comments.imgUrlList.size() > 3) {
                        viewHolder.commentImagesBottom.setVisibility(View.VISIBLE);
                    }

                    for (int i = 0; i < comments.imgUrlList.size(); i++) {
                        switch (i) {
                            case 0:
                                ImageUtils.ImageLoader.loadImage(viewHolder.commentImage1, comments.imgUrlList.get(i));
                                viewHolder.commentImage1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 0);
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case 1:
                                ImageUtils.ImageLoader.loadImage(viewHolder.commentImage2, comments.imgUrlList.get(i));
                                viewHolder.commentImage2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 1);
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case 2:
                                ImageUtils.ImageLoader.loadImage(viewHolder.commentImage3, comments.imgUrlList.get(i));
                                viewHolder.commentImage3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 2);
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case 3:
                                // The URL string is parsed into a Uri and set directly on the
                                // plain ImageView.
                                viewHolder.commentImage4.setImageURI(Uri.parse(comments.imgUrlList.get(i)));
                                viewHolder.commentImage4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 3);
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case 4:
                                ImageUtils.ImageLoader.loadImage(viewHolder.commentImage5, comments.imgUrlList.get(i));
                                viewHolder.commentImage5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 4);
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            default:
                        }
                    }
                    // The casts select the ImageView overload of resizeToSquare.
                    resizeToSquare((ImageView) viewHolder.commentImage1);
                    resizeToSquare((ImageView) viewHolder.commentImage2);
                    resizeToSquare((ImageView) viewHolder.commentImage3);
                    resizeToSquare(viewHolder.commentImage4);
                    resizeToSquare((ImageView) viewHolder.commentImage5);
                    resizeToSquare((ImageView) viewHolder.commentImage6);
                }
            }
            // Runs after both branches and decides the final icon: customer service forces the
            // icon visible with the customer image; otherwise the user-state image is set and the
            // visibility chosen above from hasOrder is kept.
            if (comments.customerService) {
                // isShown also requires every ancestor to be visible, so this may set VISIBLE on
                // an icon that is already VISIBLE, which changes nothing.
                if (!viewHolder.userStateIcon.isShown()) {
                    viewHolder.userStateIcon.setVisibility(View.VISIBLE);
                }
                viewHolder.userStateIcon.setBackgroundResource(R.mipmap.usercenter_my_comments_customer_icon);
            } else {
                viewHolder.userStateIcon.setBackgroundResource(R.mipmap.usercenter_my_comments_user_state_icon);
            }
        }
        return convertView;
    }


    /**
     * Holds the views looked up once per inflated row, so later binds skip findViewById.
     */
    private final class CommentViewHolder {
        ImageView userStateIcon, replyUserStateIcon;
        SimpleDraweeView userAvatar, replyImage1, replyImage2, replyImage3, replyImage4, replyImage5, replyImage6, commentImage1, commentImage2, commentImage3, commentImage5, commentImage6;
        ImageView commentImage4;
        TextView userName, replyUserName, commentContent, replyContent;
        TextView commentTime, replyTime;
        RelativeLayout replyLayout;
        LinearLayout commentImagesTop, commentImagesBottom, replyImagesTop, replyImagesBottom;
    }
}
