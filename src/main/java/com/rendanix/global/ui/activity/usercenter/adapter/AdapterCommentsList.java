/*
 * Builds list rows from MyCommentsBean.Comment entries, one row per element of the list passed to
 * setCommentList. getView inflates the row layout only when no recycled view is offered, and
 * caches the child views in a ViewHolder stored as the view's tag. It then fills the row in one of
 * two modes. When the comment has a replyFor entry, the row shows the comment plus a nested block
 * with the replied-to comment and that entry's images; otherwise it shows only the comment and its
 * own images. Image URLs go through the shared ImageLoader instance, and the two sizing helpers
 * make image cells square at a fraction of the screen width.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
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
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.ui.common.RoundImageView;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterCommentsList extends BaseAdapter {
    /**
     * Used to inflate rows and to read the screen width for image sizing; kept for the adapter's
     * lifetime.
     */
    private Context mContext;
    /**
     * Backing data, kept by reference exactly as handed to setCommentList; null is treated as an
     * empty list by getCount and getItem.
     */
    private List<MyCommentsBean.Comment> commentList;

    public List<MyCommentsBean.Comment> getCommentList() {
        return commentList;
    }

    /**
     * Only replaces the reference and triggers no refresh, so a caller that swaps the list must
     * notify the list view itself.
     */
    public void setCommentList(List<MyCommentsBean.Comment> commentList) {
        this.commentList = commentList;
    }

    public AdapterCommentsList(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any position while the list
        // is unset.
        return (commentList == null ? 0 : commentList.size());
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null; otherwise a position outside the list throws from List.get.
        return (commentList == null ? null : commentList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    /**
     * Makes the view a square one fifth of the screen width, used for the replied-to comment's
     * image cells; a 1080 px wide screen gives 216 x 216. Relies on the view already having layout
     * params, which holds for children of an inflated layout.
     */
    void setRecommentsImageHeight(ImageView view) {
        ViewGroup.LayoutParams mLayoutParams = view.getLayoutParams();
        // The quotient is truncated toward zero by the int cast.
        mLayoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / (double) 5);
        mLayoutParams.height = mLayoutParams.width;
        view.setLayoutParams(mLayoutParams);
    }

    /**
     * Same squaring with width divided by 4.5, used for the commenter's own images; 1080 px gives
     * (int) 240.0 = 240, so these cells are wider than the 216 px reply cells.
     */
    void setCommentsImageHeight(ImageView view) {
        ViewGroup.LayoutParams mLayoutParams = view.getLayoutParams();
        mLayoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / 4.5);
        mLayoutParams.height = mLayoutParams.width;
        view.setLayoutParams(mLayoutParams);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Read before the recycling check; indexing the list directly is fine because getView is
        // only reached for positions that getCount reported.
        MyCommentsBean.Comment mComment = commentList.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // applied to the returned row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_usercenter_my_comments_list, null);
            //头像
            vh.my_comments_avatar = (RoundImageView) convertView.findViewById(R.id.my_comments_avatar);
            vh.iv_recomments_images01 = (ImageView) convertView.findViewById(R.id.iv_recomments_images01);
            vh.iv_recomments_images02 = (ImageView) convertView.findViewById(R.id.iv_recomments_images02);
            vh.iv_recomments_images03 = (ImageView) convertView.findViewById(R.id.iv_recomments_images03);
            vh.iv_recomments_images04 = (ImageView) convertView.findViewById(R.id.iv_recomments_images04);
            vh.iv_recomments_images05 = (ImageView) convertView.findViewById(R.id.iv_recomments_images05);
            vh.iv_recomments_images06 = (ImageView) convertView.findViewById(R.id.iv_recomments_images06);
            vh.iv_comments_images01 = (ImageView) convertView.findViewById(R.id.iv_comments_images01);
            vh.iv_comments_images02 = (ImageView) convertView.findViewById(R.id.iv_comments_images02);
            vh.iv_comments_images03 = (ImageView) convertView.findViewById(R.id.iv_comments_images03);
            vh.iv_comments_images04 = (ImageView) convertView.findViewById(R.id.iv_comments_images04);
            vh.iv_comments_images05 = (ImageView) convertView.findViewById(R.id.iv_comments_images05);
            vh.iv_comments_images06 = (ImageView) convertView.findViewById(R.id.iv_comments_images06);
            vh.my_comments_username = (TextView) convertView.findViewById(R.id.my_comments_username);
            vh.my_recomments_username = (TextView) convertView.findViewById(R.id.my_recomments_username);
            vh.my_recomments_userstate = (TextView) convertView.findViewById(R.id.my_recomments_userstate);
            vh.my_comments_content = (TextView) convertView.findViewById(R.id.my_comments_content);
            vh.my_recomments_content = (TextView) convertView.findViewById(R.id.my_recomments_content);
            vh.my_comments_time = (TextView) convertView.findViewById(R.id.my_comments_time);
            vh.my_recomments_time = (TextView) convertView.findViewById(R.id.my_recomments_time);
            vh.layout_my_recomment = (RelativeLayout) convertView.findViewById(R.id.layout_my_recomment);
            vh.img_my_recomments_user_state = (ImageView) convertView.findViewById(R.id.img_my_recomments_user_state);
            vh.img_my_comments_user_state = (ImageView) convertView.findViewById(R.id.img_my_comments_user_state);
            //上面图片的总父布局
            vh.layout_comments_images_top = (LinearLayout) convertView.findViewById(R.id.layout_comments_images_top);
            //下面图片的总父布局
            vh.layout_comments_images_bottom = (LinearLayout) convertView.findViewById(R.id.layout_comments_images_bottom);

            vh.layout_recomments_images_top = (LinearLayout) convertView.findViewById(R.id.layout_recomments_images_top);
            vh.layout_recomments_images_bottom = (LinearLayout) convertView.findViewById(R.id.layout_recomments_images_bottom);

            // Caching the holder in the tag lets later calls with a recycled view skip every
            // findViewById lookup.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so a recycled row keeps whatever it showed last.
        if (mComment != null) {
            //评论
            if (mComment.replyFor != null) {
                // Both order badges are reset to GONE before binding because a recycled row may
                // still show them; in this branch only the replied-to badge can be turned back on,
                // when replyFor.hasOrder is set.
                vh.img_my_comments_user_state.setVisibility(View.GONE);
                vh.img_my_recomments_user_state.setVisibility(View.GONE);
                vh.layout_my_recomment.setVisibility(View.VISIBLE);

                // The avatar, name, text and time on top belong to the comment itself, and the
                // nested block below gets the replied-to entry's name, text and time.
                ImageLoader.getInstance().displayImage(mComment.profileImgUrl, vh.my_comments_avatar, AppInitializer.getInstance().getCommentsOption());

                vh.my_comments_username.setText(Utils.splitName(mComment.nickName));
                vh.my_comments_content.setText(mComment.comment);

                // A full-width colon is appended to the replied-to author's name before the text
                // shown next to it.
                vh.my_recomments_username.setText(Utils.splitName(mComment.replyFor.nickName) + "：");
                vh.my_recomments_content.setText(mComment.replyFor.comment);

                vh.my_comments_time.setText(mComment.commentTimeDistanceNew);
                vh.my_recomments_time.setText(mComment.replyFor.commentTimeDistanceNew);
                if (mComment.replyFor.hasOrder) {
                    vh.img_my_recomments_user_state.setVisibility(View.VISIBLE);
                }
                //评论里面的图片
                vh.layout_comments_images_top.setVisibility(View.GONE);
                // In reply mode the comment's own image rows stay hidden; only the replied-to
                // comment's images can appear.
                vh.layout_comments_images_bottom.setVisibility(View.GONE);

                //评论中的图片      上面一行
                vh.layout_recomments_images_top.setVisibility(View.GONE);
                //评论中的图片      下面一行
                vh.layout_recomments_images_bottom.setVisibility(View.GONE);

                //是否存有图片的地址
                if (mComment.replyFor.imgUrlList != null && mComment.replyFor.imgUrlList.size() > 0) {
                    // One to three URLs show only the top row, and four or more also show the
                    // bottom row; for example, 4 URLs show both rows and load cells 1 to 4.
                    vh.layout_recomments_images_top.setVisibility(View.VISIBLE);
                    //大于3个图片才显示的第二行图片
                    if (mComment.replyFor.imgUrlList.size() > 3) {
                        vh.layout_recomments_images_bottom.setVisibility(View.VISIBLE);
                    }
                    // Indexes 0 to 4 each map to one fixed cell, and index 5 or higher matches no
                    // case and loads nothing. All reply images use the general display option
                    // rather than the comments option.
                    for (int i = 0; i < mComment.replyFor.imgUrlList.size(); i++) {
                        switch (i) {
                            case 0:
                                //5列
                                ImageLoader.getInstance().displayImage(mComment.replyFor.imgUrlList.get(i), vh.iv_recomments_images01, AppInitializer.getInstance().getOption());
                                break;
                            case 1:
                                //5列
                                ImageLoader.getInstance().displayImage(mComment.replyFor.imgUrlList.get(i), vh.iv_recomments_images02, AppInitializer.getInstance().getOption());
                                break;
                            case 2:
                                //5列
                                ImageLoader.getInstance().displayImage(mComment.replyFor.imgUrlList.get(i), vh.iv_recomments_images03, AppInitializer.getInstance().getOption());
                                break;
                            case 3:
                                //5列
                                ImageLoader.getInstance().displayImage(mComment.replyFor.imgUrlList.get(i), vh.iv_recomments_images04, AppInitializer.getInstance().getOption());
                                break;
                            case 4:
                                //5列
                                ImageLoader.getInstance().displayImage(mComment.replyFor.imgUrlList.get(i), vh.iv_recomments_images05, AppInitializer.getInstance().getOption());
                                break;
                        }
                    }

                    // All six reply cells are resized on every bind, including cells that got no
                    // URL for this row.
                    setRecommentsImageHeight(vh.iv_recomments_images01);
                    setRecommentsImageHeight(vh.iv_recomments_images02);
                    setRecommentsImageHeight(vh.iv_recomments_images03);
                    setRecommentsImageHeight(vh.iv_recomments_images04);
                    setRecommentsImageHeight(vh.iv_recomments_images05);
                    setRecommentsImageHeight(vh.iv_recomments_images06);
                }

            } else {//评论
                // Plain mode resets the comment image rows and the order badge, then hides the
                // nested reply block, so a recycled row from reply mode loses its nested content.
                vh.layout_comments_images_top.setVisibility(View.GONE);
                vh.layout_comments_images_bottom.setVisibility(View.GONE);
                vh.img_my_comments_user_state.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(mComment.profileImgUrl, vh.my_comments_avatar, AppInitializer.getInstance().getCommentsOption());

                vh.my_comments_username.setText(Utils.splitName(mComment.nickName));
                vh.my_comments_content.setText(mComment.comment);
                vh.layout_my_recomment.setVisibility(View.GONE);
                vh.my_comments_time.setText(mComment.commentTimeDistanceNew);
                // The badge comes back only when this comment's own hasOrder is set.
                if (mComment.hasOrder) {
                    vh.img_my_comments_user_state.setVisibility(View.VISIBLE);
                }

                // The same row rule applies as in reply mode: the top row shows for one or more
                // URLs, and the bottom row shows only for more than three.
                if (mComment.imgUrlList != null && mComment.imgUrlList.size() > 0) {
                    vh.layout_comments_images_top.setVisibility(View.VISIBLE);
                    if (mComment.imgUrlList.size() > 3) {
                        vh.layout_comments_images_bottom.setVisibility(View.VISIBLE);
                    }
                    // Indexes 0 to 4 go to the five first comment cells with the comments display
                    // option, and higher indexes are skipped.
                    for (int i = 0; i < mComment.imgUrlList.size(); i++) {
                        switch (i) {
                            case 0:
                                //占4列
                                ImageLoader.getInstance().displayImage(mComment.imgUrlList.get(i), vh.iv_comments_images01, AppInitializer.getInstance().getCommentsOption());
                                break;
                            case 1:
                                //占4列
                                ImageLoader.getInstance().displayImage(mComment.imgUrlList.get(i), vh.iv_comments_images02, AppInitializer.getInstance().getCommentsOption());
                                break;
                            case 2:
                                //占4列
                                ImageLoader.getInstance().displayImage(mComment.imgUrlList.get(i), vh.iv_comments_images03, AppInitializer.getInstance().getCommentsOption());
                                break;
                            case 3:
                                //占4列
                                ImageLoader.getInstance().displayImage(mComment.imgUrlList.get(i), vh.iv_comments_images04, AppInitializer.getInstance().getCommentsOption());
                                break;
                            case 4:
                                //占4列
                                ImageLoader.getInstance().displayImage(mComment.imgUrlList.get(i), vh.iv_comments_images05, AppInitializer.getInstance().getCommentsOption());
                                break;

                        }
                    }


                    // Comment cells use the 4.5 divisor, and all six are resized whether or not
                    // they received an image.
                    setCommentsImageHeight(vh.iv_comments_images01);
                    setCommentsImageHeight(vh.iv_comments_images02);
                    setCommentsImageHeight(vh.iv_comments_images03);
                    setCommentsImageHeight(vh.iv_comments_images04);
                    setCommentsImageHeight(vh.iv_comments_images05);
                    setCommentsImageHeight(vh.iv_comments_images06);
                }

            }

        }


        // The same view object comes back whether it was freshly inflated or recycled, so the list
        // view can keep recycling it.
        return convertView;
    }

    /**
     * One holder per inflated row, filled once with the child views found at inflation, so each
     * rebind only changes content and visibility.
     */
    class ViewHolder {
        RoundImageView my_comments_avatar;
        ImageView iv_recomments_images01;
        ImageView iv_recomments_images02;
        ImageView iv_recomments_images03;
        ImageView iv_recomments_images04;
        ImageView iv_recomments_images05;
        ImageView iv_recomments_images06;
        ImageView iv_comments_images01;
        ImageView iv_comments_images02;
        ImageView iv_comments_images03;
        ImageView iv_comments_images04;
        ImageView iv_comments_images05;
        ImageView iv_comments_images06;
        TextView my_comments_username;
        TextView my_recomments_username;
        TextView my_recomments_userstate;
        TextView my_comments_content;
        TextView my_recomments_content;
        TextView my_comments_time;
        TextView my_recomments_time;
        RelativeLayout layout_my_recomment;
        ImageView img_my_recomments_user_state;
        ImageView img_my_comments_user_state;
        LinearLayout layout_comments_images_top;
        LinearLayout layout_comments_images_bottom;
        LinearLayout layout_recomments_images_top;
        LinearLayout layout_recomments_images_bottom;
    }
}
