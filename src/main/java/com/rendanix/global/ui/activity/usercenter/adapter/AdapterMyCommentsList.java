/*
 * Supplies the rows of a list screen that shows the user's purchased products, each with up to two
 * of their comments. A caller hands in the product list, the count of products still without a
 * review, and a callback. getView then inflates or recycles a row, caches its subviews in a
 * ViewHolder, and rebinds every part of it, because a recycled row still carries the previous
 * row's visibility, text and images. The first row also carries a banner with that count and a
 * button that either calls the callback or shows a toast, while each comment block renders either
 * a plain comment or a reply together with the comment it answers. Tapping a thumbnail opens
 * ImageViewPagerActivity at that image, and the all-comments button opens AllCommentsActivity for
 * the product. None of the setters refresh the list, so the caller has to ask the list to redraw
 * after changing data.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.ui.activity.usercenter.AllCommentsActivity;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.common.RoundImageView;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter state is small and shared by all rows: the context, the product list, the unreviewed
 * count and the callback. Click handlers created in getView read the count and callback fields
 * when they fire, not when the row was bound, so later setter calls change what an already drawn
 * button does.
 */
public class AdapterMyCommentsList extends BaseAdapter {
    /**
     * Context used to inflate rows, read the screen width for thumbnail sizes, show the toast and
     * start both the image viewer and the all-comments screen.
     */
    private Context mContext;
    /**
     * Products shown one per row. The setter keeps the caller's list reference as given, and
     * getCount and getView read it on each call, so edits to that list show up after the next
     * redraw. Null and empty are both treated as zero rows.
     */
    private List<MyCommentsBean.CommentsProduct> mCommentsProductData;
    /**
     * Number of purchased products not yet reviewed. Above zero it makes the first row show the
     * banner and lets the banner button call the callback; at zero or below the banner is hidden
     * and the button only shows a toast.
     */
    private long notCommentsNumber = 0;
    /**
     * Receiver for the two actions rows can trigger: opening the unreviewed-products screen and
     * replying to a comment. It may be null; every call site checks for null and then does
     * nothing.
     */
    private ISendReplyComment mISendReplyComment;

    /**
     * Only the context is stored. Until the setters run, the list is null, the count is zero and
     * the callback is null, so getCount reports no rows.
     */
    public AdapterMyCommentsList(Context c) {
        this.mContext = c;
    }


    public long getNotCommentsNumber() {
        return notCommentsNumber;
    }

    /**
     * Changes only the field. The banner text and visibility are computed in getView, so they stay
     * as they were until rows are rebound, while the banner button's click check sees the new
     * value at once.
     */
    public void setNotCommentsNumber(long notCommentsNumber) {
        this.notCommentsNumber = notCommentsNumber;
    }

    public ISendReplyComment getmISendReplyComment() {
        return mISendReplyComment;
    }

    /**
     * Takes effect for taps on rows already on screen as well, because every listener reads this
     * field at the moment it is clicked.
     */
    public void setmISendReplyComment(ISendReplyComment mISendReplyComment) {
        this.mISendReplyComment = mISendReplyComment;
    }

    public List<MyCommentsBean.CommentsProduct> getmCommentsProductData() {
        return mCommentsProductData;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the list widget keeps
     * its old row count until the caller triggers a refresh.
     */
    public void setmCommentsProductData(List<MyCommentsBean.CommentsProduct> mCommentsProductData) {
        this.mCommentsProductData = mCommentsProductData;
    }

    @Override
    public int getCount() {
        // Null and empty both give zero; otherwise one row per product, so three products give
        // three rows. With no products no row exists at all, so the banner, which lives only in
        // the first row, cannot show either.
        return mCommentsProductData != null && mCommentsProductData.size() > 0 ? mCommentsProductData.size() :0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list instead of throwing; with a non-empty list an
        // out-of-range position still reaches List.get, which throws IndexOutOfBoundsException.
        return mCommentsProductData == null || mCommentsProductData.size() == 0 ? null : mCommentsProductData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id names a slot in the list rather than a
        // particular product.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // First use of a row view: inflate the layout once and look up all subviews now, so that
        // later scrolling reuses them without repeated findViewById searches.
        if (convertView == null) {
            vh = new ViewHolder();
            // No parent is passed to inflate, so the row is created detached and the list attaches
            // it after getView returns.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_usercenter_my_comments, null);

            vh.btn_all_comments = (TextView) convertView.findViewById(R.id.btn_all_comments);


            // Product header views and the container that holds both comment blocks.
            vh.layout_usercenter_my_comments_list = (LinearLayout) convertView.findViewById(R.id.layout_usercenter_my_comments_list);
            vh.tv_comments_product_name = (TextView) convertView.findViewById(R.id.tv_comments_product_name);
            vh.tv_comments_product_price = (TextView) convertView.findViewById(R.id.tv_comments_product_price);
            vh.img_comments_product_icon = (ImageView) convertView.findViewById(R.id.img_comments_product_icon);

            vh.layout_usercenter_my_comment_item = (RelativeLayout) convertView.findViewById(R.id.layout_usercenter_my_comment_item);

            // Outer blocks for the first and second comment; each is hidden or shown per row
            // further down.
            vh.layout_first_comments = (RelativeLayout) convertView.findViewById(R.id.layout_first_comments);
            vh.layout_second_comments = (RelativeLayout) convertView.findViewById(R.id.layout_second_comments);

            // Banner area with the unreviewed count and its button, shown only on position 0.
            vh.layout_usercenter_my_comment_top = (RelativeLayout) convertView.findViewById(R.id.layout_usercenter_my_comment_top);
            vh.btn_to_comment = (Button) convertView.findViewById(R.id.btn_to_comment);
            vh.textview_not_comment_num = (TextView) convertView.findViewById(R.id.textview_not_comment_num);

            // First comment block: avatar, then six thumbnail slots for the quoted comment's
            // images and six for the comment's own images.
            vh.first_my_comments_avatar = (RoundImageView) convertView.findViewById(R.id.first_my_comments_avatar);
            vh.first_iv_recomments_images01 = (ImageView) convertView.findViewById(R.id.first_iv_recomments_images01);
            vh.first_iv_recomments_images02 = (ImageView) convertView.findViewById(R.id.first_iv_recomments_images02);
            vh.first_iv_recomments_images03 = (ImageView) convertView.findViewById(R.id.first_iv_recomments_images03);
            vh.first_iv_recomments_images04 = (ImageView) convertView.findViewById(R.id.first_iv_recomments_images04);
            vh.first_iv_recomments_images05 = (ImageView) convertView.findViewById(R.id.first_iv_recomments_images05);
            vh.first_iv_recomments_images06 = (ImageView) convertView.findViewById(R.id.first_iv_recomments_images06);

            vh.first_iv_comments_images01 = (ImageView) convertView.findViewById(R.id.first_iv_comments_images01);
            vh.first_iv_comments_images02 = (ImageView) convertView.findViewById(R.id.first_iv_comments_images02);
            vh.first_iv_comments_images03 = (ImageView) convertView.findViewById(R.id.first_iv_comments_images03);
            vh.first_iv_comments_images04 = (ImageView) convertView.findViewById(R.id.first_iv_comments_images04);
            vh.first_iv_comments_images05 = (ImageView) convertView.findViewById(R.id.first_iv_comments_images05);
            vh.first_iv_comments_images06 = (ImageView) convertView.findViewById(R.id.first_iv_comments_images06);

            // Text fields for the first comment and, when it is a reply, for the comment it
            // answers.
            vh.first_my_comments_username = (TextView) convertView.findViewById(R.id.first_my_comments_username);
            vh.first_my_recomments_username = (TextView) convertView.findViewById(R.id.first_my_recomments_username);
            vh.first_my_recomments_userstate = (TextView) convertView.findViewById(R.id.first_my_recomments_userstate);
            vh.first_my_comments_content = (TextView) convertView.findViewById(R.id.first_my_comments_content);
            vh.first_my_recomments_content = (TextView) convertView.findViewById(R.id.first_my_recomments_content);
            vh.first_my_comments_time = (TextView) convertView.findViewById(R.id.first_my_comments_time);
            vh.first_my_recomments_time = (TextView) convertView.findViewById(R.id.first_my_recomments_time);

            // Reply container, the two badge icons, and a top and bottom row of thumbnails for
            // each image set; each bottom row is revealed only when more than three images exist.
            vh.first_layout_my_recomment = (RelativeLayout) convertView.findViewById(R.id.first_layout_my_recomment);
            vh.first_img_my_recomments_user_state = (ImageView) convertView.findViewById(R.id.first_img_my_recomments_user_state);
            vh.first_img_my_comments_user_state = (ImageView) convertView.findViewById(R.id.first_img_my_comments_user_state);
            vh.first_layout_comments_images_top = (LinearLayout) convertView.findViewById(R.id.first_layout_comments_images_top);
            vh.first_layout_comments_images_bottom = (LinearLayout) convertView.findViewById(R.id.first_layout_comments_images_bottom);
            vh.first_layout_recomments_images_top = (LinearLayout) convertView.findViewById(R.id.first_layout_recomments_images_top);
            vh.first_layout_recomments_images_bottom = (LinearLayout) convertView.findViewById(R.id.first_layout_recomments_images_bottom);

            // Second comment block, looked up with the same structure as the first so the binding
            // code below can mirror it.
            vh.second_my_comments_avatar = (RoundImageView) convertView.findViewById(R.id.second_my_comments_avatar);
            vh.second_iv_recomments_images01 = (ImageView) convertView.findViewById(R.id.second_iv_recomments_images01);
            vh.second_iv_recomments_images02 = (ImageView) convertView.findViewById(R.id.second_iv_recomments_images02);
            vh.second_iv_recomments_images03 = (ImageView) convertView.findViewById(R.id.second_iv_recomments_images03);
            vh.second_iv_recomments_images04 = (ImageView) convertView.findViewById(R.id.second_iv_recomments_images04);
            vh.second_iv_recomments_images05 = (ImageView) convertView.findViewById(R.id.second_iv_recomments_images05);
            vh.second_iv_recomments_images06 = (ImageView) convertView.findViewById(R.id.second_iv_recomments_images06);

            vh.second_iv_comments_images01 = (ImageView) convertView.findViewById(R.id.second_iv_comments_images01);
            vh.second_iv_comments_images02 = (ImageView) convertView.findViewById(R.id.second_iv_comments_images02);
            vh.second_iv_comments_images03 = (ImageView) convertView.findViewById(R.id.second_iv_comments_images03);
            vh.second_iv_comments_images04 = (ImageView) convertView.findViewById(R.id.second_iv_comments_images04);
            vh.second_iv_comments_images05 = (ImageView) convertView.findViewById(R.id.second_iv_comments_images05);
            vh.second_iv_comments_images06 = (ImageView) convertView.findViewById(R.id.second_iv_comments_images06);

            vh.second_my_comments_username = (TextView) convertView.findViewById(R.id.second_my_comments_username);
            vh.second_my_recomments_username = (TextView) convertView.findViewById(R.id.second_my_recomments_username);
            vh.second_my_recomments_userstate = (TextView) convertView.findViewById(R.id.second_my_recomments_userstate);
            vh.second_my_comments_content = (TextView) convertView.findViewById(R.id.second_my_comments_content);
            vh.second_my_recomments_content = (TextView) convertView.findViewById(R.id.second_my_recomments_content);
            vh.second_my_comments_time = (TextView) convertView.findViewById(R.id.second_my_comments_time);
            vh.second_my_recomments_time = (TextView) convertView.findViewById(R.id.second_my_recomments_time);

            vh.second_layout_my_recomment = (RelativeLayout) convertView.findViewById(R.id.second_layout_my_recomment);
            vh.second_img_my_recomments_user_state = (ImageView) convertView.findViewById(R.id.second_img_my_recomments_user_state);
            vh.second_img_my_comments_user_state = (ImageView) convertView.findViewById(R.id.second_img_my_comments_user_state);

            vh.second_layout_comments_images_top = (LinearLayout) convertView.findViewById(R.id.second_layout_comments_images_top);
            vh.second_layout_comments_images_bottom = (LinearLayout) convertView.findViewById(R.id.second_layout_comments_images_bottom);
            vh.second_layout_recomments_images_top = (LinearLayout) convertView.findViewById(R.id.second_layout_recomments_images_top);
            vh.second_layout_recomments_images_bottom = (LinearLayout) convertView.findViewById(R.id.second_layout_recomments_images_bottom);

            // Storing the holder on the view lets a recycled convertView hand back the same
            // lookups.
            convertView.setTag(vh);
        } else {
            // Recycled row: its subviews still show whatever the last bound position left in them.
            vh = (ViewHolder) convertView.getTag();
        }

        // The banner belongs to the first row only. Every other row, and any state with a zero or
        // negative count, hides it, which also clears it from a recycled first-row view reused
        // further down.
        if(position==0&&notCommentsNumber>0){
            vh.layout_usercenter_my_comment_top.setVisibility(View.VISIBLE);
        }else{
            vh.layout_usercenter_my_comment_top.setVisibility(View.GONE);
        }

        // Markup that wraps the count in a colored font tag and breaks the sentence onto two
        // lines; it is built on every row even where the banner is hidden.
        String fromHtmlText="你有<font color="+"#f34568"+" size=5>"+notCommentsNumber+"</font>个购买过的商品未晒单，<br>快点分享一下你的使用感受吧！";

        // Html.fromHtml turns the markup into styled text so the count renders in its own color
        // inside the sentence.
        vh.textview_not_comment_num.setText(Html.fromHtml(fromHtmlText));

        // A fresh listener replaces any previous one on the recycled button each time. It reads
        // the adapter field on click, so it reflects setNotCommentsNumber calls made after
        // binding.
        vh.btn_to_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a positive count the callback decides what to open; a null callback makes
                // the tap do nothing at all, without a toast.
                if(notCommentsNumber>0){
                    if(mISendReplyComment!=null){
                        mISendReplyComment.startNotCommentsActivity();
                    }

                }else{
                    // A duration of 0 equals Toast.LENGTH_SHORT; the message comes from a string
                    // resource.
                    Toast.makeText(mContext,R.string.order_not_show,0).show();
                }


            }
        });


        // Covers a list that was cleared or shrank since the widget last counted rows: the product
        // part is hidden and only the banner logic above applies to this row.
        if (mCommentsProductData == null || mCommentsProductData.size() <= position) {
            vh.layout_usercenter_my_comment_item.setVisibility(View.GONE);
        } else {
            vh.layout_usercenter_my_comment_item.setVisibility(View.VISIBLE);
            // Captured as final because the comment and all-comments listeners below read its
            // fields when tapped.
            final MyCommentsBean.CommentsProduct mCommentsProduct = mCommentsProductData.get(position);
            // A null entry skips all product binding, although the item area was just made
            // visible.
            if (mCommentsProduct != null) {
                // Product image is loaded asynchronously into the icon with the shared display
                // options from AppInitializer.
                ImageLoader.getInstance().displayImage(mCommentsProduct.goodsImgUrl, vh.img_comments_product_icon, AppInitializer.getInstance().getOption());

                // String concatenation turns a null name into the text null rather than leaving
                // the field empty.
                vh.tv_comments_product_name.setText("" + mCommentsProduct.goodsName);
                // goodsPrice is divided by 100 before formatting, so a stored 123456 becomes
                // 1234.56, which Utils.doubleFormat then receives with a grouped two-decimal
                // pattern. The same arithmetic is repeated for the all-comments extras.
                vh.tv_comments_product_price.setText("￥ " + Utils.doubleFormat(mCommentsProduct.goodsPrice / 100d, "###,###,##0.00"));

                // Both comment blocks start hidden so a recycled row cannot keep showing blocks
                // from its previous product; the code below re-shows only the ones this product
                // has.
                vh.layout_first_comments.setVisibility(View.GONE);
                vh.layout_second_comments.setVisibility(View.GONE);

                // No comments means the whole list container is hidden, together with the two
                // blocks already hidden above.
                if (mCommentsProduct.commentList == null || mCommentsProduct.commentList.size() <= 0) {
                    vh.layout_usercenter_my_comments_list.setVisibility(View.GONE);
                } else {
                    vh.layout_usercenter_my_comments_list.setVisibility(View.VISIBLE);

                    vh.layout_first_comments.setVisibility(View.VISIBLE);
                    // Only the first element is read here. A list of any length fills at most two
                    // blocks, and the second only when the list has exactly two entries.
                    final MyCommentsBean.Comment mFirstComment = mCommentsProduct.commentList.get(0);

                    // Tapping the whole first block asks the callback to start a reply, passing
                    // this comment's id, the product id and the author's nickname, all captured
                    // from this row at bind time.
                    vh.layout_first_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null!=mISendReplyComment){
                                mISendReplyComment.sendReplyComments(mFirstComment.commentId,mCommentsProduct.goodsId,mFirstComment.nickName);
                            }

                        }
                    });


                    // Block contents are rebound only for a non-null entry; the block itself was
                    // already made visible.
                    if (mFirstComment != null) {

                        // A non-null replyFor selects the reply layout, which shows this comment
                        // together with the comment it answers inside the reply container.
                        if (mFirstComment.replyFor != null) {
                            //回复

                            vh.first_img_my_comments_user_state.setVisibility(View.GONE);
                            // Both badges start hidden so the hasOrder checks below decide them
                            // from scratch.
                            vh.first_img_my_recomments_user_state.setVisibility(View.GONE);

                            // The reply container is made visible here and hidden in the
                            // plain-comment branch, so both paths set it.
                            vh.first_layout_my_recomment.setVisibility(View.VISIBLE);

                            // Avatars use a separate display option set from the one used for
                            // product and thumbnail images.
                            ImageLoader.getInstance().displayImage(mFirstComment.profileImgUrl, vh.first_my_comments_avatar, AppInitializer.getInstance().getCommentsOption());

                            vh.first_my_comments_username.setText(Utils.splitName(mFirstComment.nickName));
                            vh.first_my_comments_content.setText(mFirstComment.comment);

                            // The quoted author's name gets a full-width colon appended so it
                            // reads as a label before the quoted text.
                            vh.first_my_recomments_username.setText(Utils.splitName(mFirstComment.replyFor.nickName) + "：");
                            vh.first_my_recomments_content.setText(mFirstComment.replyFor.comment);
                            vh.first_my_comments_time.setText(mFirstComment.commentTimeDistanceNew);
                            vh.first_my_recomments_time.setText(mFirstComment.replyFor.commentTimeDistanceNew);

                            // Each badge is shown when its author's hasOrder flag is set; the
                            // quoted author's badge is checked first, then this comment's author.
                            if(mFirstComment.replyFor.hasOrder){
                                vh.first_img_my_recomments_user_state.setVisibility(View.VISIBLE);
                            }else{
                                vh.first_img_my_recomments_user_state.setVisibility(View.GONE);
                            }

                            // This comment's own badge follows its own hasOrder flag, independent
                            // of the quoted comment.
                            if(mFirstComment.hasOrder){
                                vh.first_img_my_comments_user_state.setVisibility(View.VISIBLE);
                            }else{
                                vh.first_img_my_comments_user_state.setVisibility(View.GONE);
                            }

                            // customerService overrides the quoted badge: it is shown regardless
                            // of hasOrder and gets the customer-service icon. Otherwise it keeps
                            // the visibility chosen from hasOrder and the regular user-state icon,
                            // which also replaces a customer icon left by a recycled row.
                            if(mFirstComment.replyFor.customerService){
                                vh.first_img_my_recomments_user_state.setVisibility(View.VISIBLE);
                                vh.first_img_my_recomments_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_customer_icon);

                            }else{
                                vh.first_img_my_recomments_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_user_state_icon);
                            }

                            // All four thumbnail rows are cleared first. In the reply layout only
                            // the quoted comment's images are drawn, so this comment's own image
                            // rows stay hidden.
                            vh.first_layout_comments_images_top.setVisibility(View.GONE);
                            vh.first_layout_comments_images_bottom.setVisibility(View.GONE);

                            vh.first_layout_recomments_images_top.setVisibility(View.GONE);
                            vh.first_layout_recomments_images_bottom.setVisibility(View.GONE);

                            // Images are drawn from the quoted comment only when its list is
                            // non-null and non-empty; otherwise both quoted rows stay hidden.
                            if (mFirstComment.replyFor.imgUrlList != null && mFirstComment.replyFor.imgUrlList.size() > 0) {
                                //有图

                                vh.first_layout_recomments_images_top.setVisibility(View.VISIBLE);

                                // The bottom row is needed only past three images: four images
                                // show both rows, three show just the top one.
                                if (mFirstComment.replyFor.imgUrlList.size() > 3) {
                                    vh.first_layout_recomments_images_bottom.setVisibility(View.VISIBLE);
                                }

                                // One Intent serves every thumbnail of this comment. It carries
                                // the high-resolution list under imgIdArray, and each click writes
                                // its own index into position on that same object right before
                                // starting the viewer, so every tap sends the index of the image
                                // tapped.
                                final Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                                Bundle bundle = new Bundle();
                                // Thumbnails come from imgUrlList while the viewer gets
                                // imgUrlHDList, so the click index picks the right picture only
                                // when both lists hold the same images in the same order.
                                bundle.putStringArrayList("imgIdArray", mFirstComment.replyFor.imgUrlHDList);
                                intent.putExtras(bundle);

                                // The switch maps indexes 0 to 4 onto slots one to five; an index
                                // of 5 or more matches no case and is skipped, so at most five
                                // images are displayed.
                                for (int i = 0; i < mFirstComment.replyFor.imgUrlList.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            ImageLoader.getInstance().displayImage(mFirstComment.replyFor.imgUrlList.get(i), vh.first_iv_recomments_images01, AppInitializer.getInstance().getOption());
                                            vh.first_iv_recomments_images01.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    intent.putExtra("position", 0);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            // Index 0 always runs first and hides slots two to
                                            // five, and each later index re-shows its own slot.
                                            // With three images, slots two and three come back
                                            // while four and five stay hidden, which clears stale
                                            // slots from a recycled row.
                                            vh.first_iv_recomments_images02.setVisibility(View.GONE);
                                            vh.first_iv_recomments_images03.setVisibility(View.GONE);
                                            vh.first_iv_recomments_images04.setVisibility(View.GONE);

                                            vh.first_iv_recomments_images05.setVisibility(View.GONE);
                                            break;
                                        // Each later case shows its slot, loads the image and
                                        // installs a listener that sends that same index to the
                                        // viewer.
                                        case 1:
                                            vh.first_iv_recomments_images02.setVisibility(View.VISIBLE);
                                            ImageLoader.getInstance().displayImage(mFirstComment.replyFor.imgUrlList.get(i), vh.first_iv_recomments_images02, AppInitializer.getInstance().getOption());

                                            vh.first_iv_recomments_images02.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    intent.putExtra("position", 1);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            break;
                                        case 2:
                                            vh.first_iv_recomments_images03.setVisibility(View.VISIBLE);
                                            ImageLoader.getInstance().displayImage(mFirstComment.replyFor.imgUrlList.get(i), vh.first_iv_recomments_images03, AppInitializer.getInstance().getOption());

                                            vh.first_iv_recomments_images03.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    intent.putExtra("position", 2);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            break;
                                        case 3:
                                            vh.first_iv_recomments_images04.setVisibility(View.VISIBLE);
                                            ImageLoader.getInstance().displayImage(mFirstComment.replyFor.imgUrlList.get(i), vh.first_iv_recomments_images04, AppInitializer.getInstance().getOption());

                                            vh.first_iv_recomments_images04.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    intent.putExtra("position", 3);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            break;
                                        case 4:
                                            vh.first_iv_recomments_images05.setVisibility(View.VISIBLE);
                                            ImageLoader.getInstance().displayImage(mFirstComment.replyFor.imgUrlList.get(i), vh.first_iv_recomments_images05, AppInitializer.getInstance().getOption());

                                            vh.first_iv_recomments_images05.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    intent.putExtra("position", 4);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            break;
                                    }
                                }

                                // Every slot is sized, including ones that stay hidden, so a slot
                                // already has its square size whenever a later row reveals it;
                                // reply thumbnails use a fifth of the screen width.
                                setRecommentsImageHeight(vh.first_iv_recomments_images01);
                                setRecommentsImageHeight(vh.first_iv_recomments_images02);
                                setRecommentsImageHeight(vh.first_iv_recomments_images03);
                                setRecommentsImageHeight(vh.first_iv_recomments_images04);
                                setRecommentsImageHeight(vh.first_iv_recomments_images05);
                                setRecommentsImageHeight(vh.first_iv_recomments_images06);
                            }
                        } else {
                            //不是回复

                            vh.first_layout_comments_images_top.setVisibility(View.GONE);
                            // Plain comment: its own image rows start hidden, and the reply
                            // container is hidden a few lines down.
                            vh.first_layout_comments_images_bottom.setVisibility(View.GONE);

                            // Badge starts hidden and is then set from hasOrder just below.
                            vh.first_img_my_comments_user_state.setVisibility(View.GONE);

                            ImageLoader.getInstance().displayImage(mFirstComment.profileImgUrl, vh.first_my_comments_avatar, AppInitializer.getInstance().getCommentsOption());

                            vh.first_my_comments_username.setText(Utils.splitName(mFirstComment.nickName));
                            vh.first_my_comments_content.setText(mFirstComment.comment);
                            // Hides the reply container that a recycled row may still show from a
                            // reply it displayed before.
                            vh.first_layout_my_recomment.setVisibility(View.GONE);

                            vh.first_my_comments_time.setText(mFirstComment.commentTimeDistanceNew);

                            if(mFirstComment.hasOrder){
                                vh.first_img_my_comments_user_state.setVisibility(View.VISIBLE);
                            }else{
                                vh.first_img_my_comments_user_state.setVisibility(View.GONE);
                            }

                            // This comment's own images fill the comment thumbnail rows under the
                            // same rules as the quoted images: the top row for any image, the
                            // bottom row beyond three.
                            if (mFirstComment.imgUrlList != null && mFirstComment.imgUrlList.size() > 0) {
                                //有图

                                vh.first_layout_comments_images_top.setVisibility(View.VISIBLE);
                                // For example, five images show both rows, two images show only
                                // the top row.
                                if (mFirstComment.imgUrlList.size() > 3) {
                                    vh.first_layout_comments_images_bottom.setVisibility(View.VISIBLE);
                                }

                                // Viewer intent built the same way, here with this comment's own
                                // HD list.
                                final Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("imgIdArray", mFirstComment.imgUrlHDList);
                                intent.putExtras(bundle);


                                // Same slot mapping as the quoted images: indexes 0 to 4 fill
                                // slots one to five and any further index is ignored.
                                for (int i = 0; i < mFirstComment.imgUrlList.size(); i++) {
                                    switch (i) {
                                        case 0:

                                            ImageLoader.getInstance().displayImage(mFirstComment.imgUrlList.get(i), vh.first_iv_comments_images01, AppInitializer.getInstance().getOption());
                                            vh.first_iv_comments_images01.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    intent.putExtra("position", 0);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            // Slots two to five are hidden on index 0 before later
                                            // indexes show theirs again; with a single image only
                                            // slot one stays on screen.
                                            vh.first_iv_comments_images02.setVisibility(View.GONE);
                                            vh.first_iv_comments_images03.setVisibility(View.GONE);
                                            vh.first_iv_comments_images04.setVisibility(View.GONE);

                                            vh.first_iv_comments_images05.setVisibility(View.GONE);
                                            break;
                                        case 1:
                                            vh.first_iv_comments_images02.setVisibility(View.VISIBLE);
                                            ImageLoader.getInstance().displayImage(mFirstComment.imgUrlList.get(i), vh.first_iv_comments_images02, AppInitializer.getInstance().getOption());

                                            vh.first_iv_comments_images02.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    intent.putExtra("position", 1);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            break;
                                        case 2:
                                            vh.first_iv_comments_images03.setVisibility(View.VISIBLE);
                                            ImageLoader.getInstance().displayImage(mFirstComment.imgUrlList.get(i), vh.first_iv_comments_images03, AppInitializer.getInstance().getOption());

                                            vh.first_iv_comments_images03.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    intent.putExtra("position", 2);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            break;
                                        case 3:
                                            vh.first_iv_comments_images04.setVisibility(View.VISIBLE);
                                            ImageLoader.getInstance().displayImage(mFirstComment.imgUrlList.get(i), vh.first_iv_comments_images04, AppInitializer.getInstance().getOption());

                                            vh.first_iv_comments_images04.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    intent.putExtra("position", 3);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            break;
                                        case 4:
                                            vh.first_iv_comments_images05.setVisibility(View.VISIBLE);
                                            ImageLoader.getInstance().displayImage(mFirstComment.imgUrlList.get(i), vh.first_iv_comments_images05, AppInitializer.getInstance().getOption());

                                            vh.first_iv_comments_images05.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    intent.putExtra("position", 4);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            break;
                                    }
                                }
                                // Own-comment thumbnails are sized at screen width divided by 4.5,
                                // a little larger than the quoted ones.
                                setCommentsImageHeight(vh.first_iv_comments_images01);
                                setCommentsImageHeight(vh.first_iv_comments_images02);
                                setCommentsImageHeight(vh.first_iv_comments_images03);
                                setCommentsImageHeight(vh.first_iv_comments_images04);
                                setCommentsImageHeight(vh.first_iv_comments_images05);
                                setCommentsImageHeight(vh.first_iv_comments_images06);
                            }
                        }

                        // Runs after both branches, so customerService settles the final badge on
                        // this comment: shown with the customer icon when set, otherwise the
                        // user-state icon with whatever visibility hasOrder gave it.
                        if(mFirstComment.customerService){

                            // isShown is false whenever the view or any ancestor is not visible or
                            // the row is not attached, which can happen inside getView. The
                            // guarded call then simply makes the badge visible, the same end state
                            // as when it already was.
                            if(!vh.first_img_my_comments_user_state.isShown()){
                                vh.first_img_my_comments_user_state.setVisibility(View.VISIBLE);
                            }
                            vh.first_img_my_comments_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_customer_icon);

                        }else{
                            vh.first_img_my_comments_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_user_state_icon);
                        }
                    }

                    // The second block appears only when the list holds exactly two comments; with
                    // three or more, only the first block is filled and the second stays hidden
                    // from the reset above.
                    if (mCommentsProduct.commentList.size() == 2) {
                        vh.layout_second_comments.setVisibility(View.VISIBLE);
                        // Everything below mirrors the first block, using the second_ views and
                        // index 1 of the list.
                        final MyCommentsBean.Comment mSecondComment = mCommentsProduct.commentList.get(1);

                        // Reply tap for the second comment, passing the same kinds of arguments as
                        // the first block's handler.
                        vh.layout_second_comments.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(null!=mISendReplyComment){
                                    mISendReplyComment.sendReplyComments(mSecondComment.commentId,mCommentsProduct.goodsId,mSecondComment.nickName);
                                }

                            }
                        });


                        if (mSecondComment != null) {
                            // Reply layout for the second comment, bound the same way as for the
                            // first.
                            if (mSecondComment.replyFor != null) {
                                //回复
                                vh.second_img_my_comments_user_state.setVisibility(View.GONE);
                                vh.second_img_my_recomments_user_state.setVisibility(View.GONE);

                                vh.second_layout_my_recomment.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(mSecondComment.profileImgUrl, vh.second_my_comments_avatar, AppInitializer.getInstance().getCommentsOption());

                                vh.second_my_comments_username.setText(Utils.splitName(mSecondComment.nickName));
                                vh.second_my_comments_content.setText(mSecondComment.comment);

                                vh.second_my_recomments_username.setText(Utils.splitName(mSecondComment.replyFor.nickName) + "：");
                                vh.second_my_recomments_content.setText(mSecondComment.replyFor.comment);
                                vh.second_my_comments_time.setText(mSecondComment.commentTimeDistanceNew);
                                vh.second_my_recomments_time.setText(mSecondComment.replyFor.commentTimeDistanceNew);

                                if(mSecondComment.replyFor.hasOrder){
                                    vh.second_img_my_recomments_user_state.setVisibility(View.VISIBLE);
                                }else{
                                    vh.second_img_my_recomments_user_state.setVisibility(View.GONE);
                                }

                                if(mSecondComment.hasOrder){
                                    vh.second_img_my_comments_user_state.setVisibility(View.VISIBLE);
                                }else{
                                    vh.second_img_my_comments_user_state.setVisibility(View.GONE);
                                }

                                // Quoted author's badge for the second comment: forced visible
                                // with the customer icon for customerService, otherwise the
                                // user-state icon with the visibility hasOrder set.
                                if(mSecondComment.replyFor.customerService){
                                    vh.second_img_my_recomments_user_state.setVisibility(View.VISIBLE);
                                    vh.second_img_my_recomments_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_customer_icon);

                                }else{
                                    vh.second_img_my_recomments_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_user_state_icon);
                                }

                                // Clearing all four rows before showing the quoted images keeps
                                // the second comment's own image rows hidden in reply mode.
                                vh.second_layout_comments_images_top.setVisibility(View.GONE);
                                vh.second_layout_comments_images_bottom.setVisibility(View.GONE);

                                vh.second_layout_recomments_images_top.setVisibility(View.GONE);
                                vh.second_layout_recomments_images_bottom.setVisibility(View.GONE);

                                // Quoted images of the second comment: top row for one to three
                                // images, both rows for four or more.
                                if (mSecondComment.replyFor.imgUrlList != null && mSecondComment.replyFor.imgUrlList.size() > 0) {
                                    //有图

                                    vh.second_layout_recomments_images_top.setVisibility(View.VISIBLE);

                                    if (mSecondComment.replyFor.imgUrlList.size() > 3) {
                                        vh.second_layout_recomments_images_bottom.setVisibility(View.VISIBLE);
                                    }

                                    final Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("imgIdArray", mSecondComment.replyFor.imgUrlHDList);
                                    intent.putExtras(bundle);

                                    // Loop over the quoted image URLs; indexes beyond 4 match no
                                    // case and are skipped.
                                    for (int i = 0; i < mSecondComment.replyFor.imgUrlList.size(); i++) {
                                        switch (i) {
                                            case 0:
                                                // Here the case for index 0 hides slots two to five
                                                // before loading slot one rather than after; the
                                                // visible result is the same.
                                                vh.second_iv_recomments_images02.setVisibility(View.GONE);
                                                vh.second_iv_recomments_images03.setVisibility(View.GONE);
                                                vh.second_iv_recomments_images04.setVisibility(View.GONE);

                                                vh.second_iv_recomments_images05.setVisibility(View.GONE);

                                                ImageLoader.getInstance().displayImage(mSecondComment.replyFor.imgUrlList.get(i), vh.second_iv_recomments_images01, AppInitializer.getInstance().getOption());

                                                vh.second_iv_recomments_images01.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        intent.putExtra("position", 0);
                                                        mContext.startActivity(intent);
                                                    }
                                                });

                                                break;
                                            case 1:
                                                vh.second_iv_recomments_images02.setVisibility(View.VISIBLE);
                                                ImageLoader.getInstance().displayImage(mSecondComment.replyFor.imgUrlList.get(i), vh.second_iv_recomments_images02, AppInitializer.getInstance().getOption());

                                                vh.second_iv_recomments_images02.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        intent.putExtra("position", 1);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case 2:
                                                vh.second_iv_recomments_images03.setVisibility(View.VISIBLE);
                                                ImageLoader.getInstance().displayImage(mSecondComment.replyFor.imgUrlList.get(i), vh.second_iv_recomments_images03, AppInitializer.getInstance().getOption());

                                                vh.second_iv_recomments_images03.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        intent.putExtra("position", 2);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case 3:
                                                vh.second_iv_recomments_images04.setVisibility(View.VISIBLE);
                                                ImageLoader.getInstance().displayImage(mSecondComment.replyFor.imgUrlList.get(i), vh.second_iv_recomments_images04, AppInitializer.getInstance().getOption());

                                                vh.second_iv_recomments_images04.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        intent.putExtra("position", 3);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case 4:
                                                vh.second_iv_recomments_images05.setVisibility(View.VISIBLE);
                                                ImageLoader.getInstance().displayImage(mSecondComment.replyFor.imgUrlList.get(i), vh.second_iv_recomments_images05, AppInitializer.getInstance().getOption());

                                                vh.second_iv_recomments_images05.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        intent.putExtra("position", 4);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                                break;
                                        }
                                    }

                                    // All six reply slots are sized to a fifth of the screen
                                    // width, whether shown or not.
                                    setRecommentsImageHeight(vh.second_iv_recomments_images01);
                                    setRecommentsImageHeight(vh.second_iv_recomments_images02);
                                    setRecommentsImageHeight(vh.second_iv_recomments_images03);
                                    setRecommentsImageHeight(vh.second_iv_recomments_images04);
                                    setRecommentsImageHeight(vh.second_iv_recomments_images05);
                                    setRecommentsImageHeight(vh.second_iv_recomments_images06);

                                }
                            } else {
                                //不是回复

                                vh.second_layout_comments_images_top.setVisibility(View.GONE);
                                // Plain-comment layout for the second comment, with its own image
                                // rows hidden first.
                                vh.second_layout_comments_images_bottom.setVisibility(View.GONE);

                                vh.second_img_my_comments_user_state.setVisibility(View.GONE);

                                ImageLoader.getInstance().displayImage(mSecondComment.profileImgUrl, vh.second_my_comments_avatar, AppInitializer.getInstance().getCommentsOption());

                                vh.second_my_comments_username.setText(Utils.splitName(mSecondComment.nickName));
                                vh.second_my_comments_content.setText(mSecondComment.comment);
                                vh.second_layout_my_recomment.setVisibility(View.GONE);

                                vh.second_my_comments_time.setText(mSecondComment.commentTimeDistanceNew);

                                // Badge follows hasOrder here; the customerService check after the
                                // branch may still override it.
                                if(mSecondComment.hasOrder){
                                    vh.second_img_my_comments_user_state.setVisibility(View.VISIBLE);
                                }else{
                                    vh.second_img_my_comments_user_state.setVisibility(View.GONE);
                                }

                                // Own images of the second comment, with the same row and slot
                                // rules as the first block.
                                if (mSecondComment.imgUrlList != null && mSecondComment.imgUrlList.size() > 0) {
                                    //有图

                                    vh.second_layout_comments_images_top.setVisibility(View.VISIBLE);
                                    if (mSecondComment.imgUrlList.size() > 3) {
                                        vh.second_layout_comments_images_bottom.setVisibility(View.VISIBLE);
                                    }

                                    final Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("imgIdArray", mSecondComment.imgUrlHDList);
                                    intent.putExtras(bundle);


                                    for (int i = 0; i < mSecondComment.imgUrlList.size(); i++) {
                                        switch (i) {
                                            case 0:

                                                ImageLoader.getInstance().displayImage(mSecondComment.imgUrlList.get(i), vh.second_iv_comments_images01, AppInitializer.getInstance().getOption());
                                                vh.second_iv_comments_images01.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        intent.putExtra("position", 0);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                                // Slots two to five are hidden on index 0 and
                                                // re-shown by later indexes as they are reached.
                                                vh.second_iv_comments_images02.setVisibility(View.GONE);
                                                vh.second_iv_comments_images03.setVisibility(View.GONE);
                                                vh.second_iv_comments_images04.setVisibility(View.GONE);

                                                vh.second_iv_comments_images05.setVisibility(View.GONE);
                                                break;
                                            case 1:
                                                vh.second_iv_comments_images02.setVisibility(View.VISIBLE);
                                                ImageLoader.getInstance().displayImage(mSecondComment.imgUrlList.get(i), vh.second_iv_comments_images02, AppInitializer.getInstance().getOption());

                                                vh.second_iv_comments_images02.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        intent.putExtra("position", 1);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case 2:
                                                vh.second_iv_comments_images03.setVisibility(View.VISIBLE);
                                                ImageLoader.getInstance().displayImage(mSecondComment.imgUrlList.get(i), vh.second_iv_comments_images03, AppInitializer.getInstance().getOption());

                                                vh.second_iv_comments_images03.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        intent.putExtra("position", 2);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case 3:
                                                vh.second_iv_comments_images04.setVisibility(View.VISIBLE);
                                                ImageLoader.getInstance().displayImage(mSecondComment.imgUrlList.get(i), vh.second_iv_comments_images04, AppInitializer.getInstance().getOption());

                                                vh.second_iv_comments_images04.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        intent.putExtra("position", 3);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case 4:
                                                vh.second_iv_comments_images05.setVisibility(View.VISIBLE);
                                                ImageLoader.getInstance().displayImage(mSecondComment.imgUrlList.get(i), vh.second_iv_comments_images05, AppInitializer.getInstance().getOption());

                                                vh.second_iv_comments_images05.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        intent.putExtra("position", 4);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                                break;
                                        }
                                    }
                                    // Own-comment slots of the second block sized at screen width
                                    // divided by 4.5.
                                    setCommentsImageHeight(vh.second_iv_comments_images01);
                                    setCommentsImageHeight(vh.second_iv_comments_images02);
                                    setCommentsImageHeight(vh.second_iv_comments_images03);
                                    setCommentsImageHeight(vh.second_iv_comments_images04);
                                    setCommentsImageHeight(vh.second_iv_comments_images05);
                                    setCommentsImageHeight(vh.second_iv_comments_images06);
                                }
                            }
                            // Final badge decision for the second comment, same rule as the first:
                            // customerService forces it visible with the customer icon.
                            if(mSecondComment.customerService){

                                if(!vh.second_img_my_comments_user_state.isShown()){
                                    vh.second_img_my_comments_user_state.setVisibility(View.VISIBLE);
                                }
                                vh.second_img_my_comments_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_customer_icon);

                            }else{
                                vh.second_img_my_comments_user_state.setBackgroundResource(R.drawable.usercenter_my_comments_user_state_icon);
                            }
                        }
                    }
                }

                // Set on every bound product row, so the all-comments button always opens the
                // product currently shown in this recycled view.
                vh.btn_all_comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AllCommentsActivity.class);
                        // All four extras are passed as strings built by concatenation, so a null
                        // field arrives as the text null and goodsId arrives in text form whatever
                        // its type.
                        intent.putExtra("goodsId", "" + mCommentsProduct.goodsId);
                        intent.putExtra("goodsIcon", "" + mCommentsProduct.goodsImgUrl);
                        intent.putExtra("goodsName", "" + mCommentsProduct.goodsName);
                        // Price extra uses the same divide-by-100 formatting as the header, so
                        // 99900 becomes 999.00 before formatting.
                        intent.putExtra("goodsPrice", "" + Utils.doubleFormat(mCommentsProduct.goodsPrice / 100d, "###,###,##0.00"));
                        mContext.startActivity(intent);
                    }
                });

            }
        }

        // The same view is returned whether new or recycled; the list widget takes it from here.
        return convertView;
    }

    /**
     * Makes a reply thumbnail square at one fifth of the screen width. widthPixels and 5 are both
     * ints, so the division truncates: 1080 gives 216 and 1084 also gives 216. The view's existing
     * layout params are changed and set back so the change is applied.
     */
    void setRecommentsImageHeight(final ImageView view) {
        ViewGroup.LayoutParams mLayoutParams = view.getLayoutParams();
        mLayoutParams.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels) / 5);
        mLayoutParams.height = mLayoutParams.width;
        view.setLayoutParams(mLayoutParams);
    }

    /**
     * Makes an own-comment thumbnail square at screen width divided by 4.5. That division is done
     * in double and then truncated by the cast: 1080 gives 240, while 1000 gives 222.2 and so 222.
     */
    void setCommentsImageHeight(final ImageView view) {
        ViewGroup.LayoutParams mLayoutParams = view.getLayoutParams();
        mLayoutParams.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels) / 4.5);
        mLayoutParams.height = mLayoutParams.width;
        view.setLayoutParams(mLayoutParams);
    }

    /**
     * Cache of every subview in a row, filled once per inflated view and stored as its tag. The
     * fields hold plain references with no state of their own; the first_ and second_ groups match
     * the two comment blocks one for one.
     */
    class ViewHolder {
        /**
         * Container of both comment blocks; hidden when a product has no comments.
         */
        LinearLayout layout_usercenter_my_comments_list;
        TextView btn_all_comments;

        /**
         * Banner shown only on position 0 while the unreviewed count is positive.
         */
        RelativeLayout layout_usercenter_my_comment_top;
        Button btn_to_comment;
        TextView textview_not_comment_num;
        TextView tv_comments_product_name;
        TextView tv_comments_product_price;
        ImageView img_comments_product_icon;
        RelativeLayout layout_usercenter_my_comment_item;
        /**
         * First comment block; the first_ fields below belong to it.
         */
        RelativeLayout layout_first_comments;
        RoundImageView first_my_comments_avatar;
        /**
         * Slots for the comment's own images in display order; index i of the image list goes to
         * slot i plus one.
         */
        ImageView first_iv_comments_images01;
        ImageView first_iv_comments_images02;
        ImageView first_iv_comments_images03;
        ImageView first_iv_comments_images04;
        ImageView first_iv_comments_images05;
        ImageView first_iv_comments_images06;

        /**
         * Slots for the quoted comment's images in reply mode, numbered the same way.
         */
        ImageView first_iv_recomments_images01;
        ImageView first_iv_recomments_images02;
        ImageView first_iv_recomments_images03;
        ImageView first_iv_recomments_images04;
        ImageView first_iv_recomments_images05;
        ImageView first_iv_recomments_images06;

        TextView first_my_comments_username;
        TextView first_my_recomments_username;
        TextView first_my_recomments_userstate;
        TextView first_my_comments_content;
        TextView first_my_recomments_content;
        TextView first_my_comments_time;
        TextView first_my_recomments_time;
        /**
         * Container for the quoted comment, visible only for replies.
         */
        RelativeLayout first_layout_my_recomment;
        ImageView first_img_my_recomments_user_state;
        ImageView first_img_my_comments_user_state;
        /**
         * Top and bottom rows of own-image slots; the bottom row is shown only when there are more
         * than three images.
         */
        LinearLayout first_layout_comments_images_top;

        LinearLayout first_layout_comments_images_bottom;

        LinearLayout first_layout_recomments_images_top;

        LinearLayout first_layout_recomments_images_bottom;


        /**
         * Second comment block, filled only when a product has exactly two comments.
         */
        RelativeLayout layout_second_comments;
        RoundImageView second_my_comments_avatar;
        ImageView second_iv_comments_images01;
        ImageView second_iv_comments_images02;
        ImageView second_iv_comments_images03;
        ImageView second_iv_comments_images04;
        ImageView second_iv_comments_images05;
        ImageView second_iv_comments_images06;

        ImageView second_iv_recomments_images01;
        ImageView second_iv_recomments_images02;
        ImageView second_iv_recomments_images03;
        ImageView second_iv_recomments_images04;
        ImageView second_iv_recomments_images05;
        ImageView second_iv_recomments_images06;

        TextView second_my_comments_username;
        TextView second_my_recomments_username;
        TextView second_my_recomments_userstate;
        TextView second_my_comments_content;
        TextView second_my_recomments_content;
        TextView second_my_comments_time;
        TextView second_my_recomments_time;
        RelativeLayout second_layout_my_recomment;
        ImageView second_img_my_recomments_user_state;
        ImageView second_img_my_comments_user_state;

        LinearLayout second_layout_comments_images_top;

        LinearLayout second_layout_comments_images_bottom;

        LinearLayout second_layout_recomments_images_top;

        LinearLayout second_layout_recomments_images_bottom;

    }

}
