/*
 * Shows a paged list of product comments for the goods passed to setGoodsData, and each row can
 * nest the comment it replies to. onRefresh resets to page 1, while onLoadMoreRequested keeps the
 * current page; both go through registerNetReceiver, which asks the presenter for one page only
 * when goods data is present and no request is in flight. showProductComments receives the page,
 * clears the rows on page 1, appends the new rows and advances pageIndex unless the last page
 * arrived. refreshEmptyState then switches between the list and the empty view. The loading flag
 * is shared by all of these, holds back further requests, and is reset only when a result arrives.
 */
package com.rendanix.weidian.ui.fragment.found;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.weidian.R;
import com.rendanix.weidian.NetworkClient;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDGoodsDetailInfoBasicgetBean;
import com.rendanix.weidian.bean.WDMemberProductCommentAllListBean;
import com.rendanix.weidian.contract.ProductCommentContract;
import com.rendanix.weidian.presenter.ProductCommentPresenter;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;
import com.rendanix.weidian.ui.adapter.ProductAllCommentsPicAdapter;
import com.rendanix.weidian.utils.StringUtils;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProductEvaluateFragment extends BaseFragment implements OnRefreshListener, ProductCommentContract.View2, WDProductDetailActivity.ProductDetailCallback, BaseQuickAdapter.RequestLoadMoreListener {

    private View rootView;
    private RefreshLoadView refreshLoadView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<WDMemberProductCommentAllListBean.DataBean, BaseViewHolder> commentAdapter;
    private View emptyView;
    private ProductCommentPresenter presenter;

    private WDGoodsDetailInfoBasicgetBean.DataBean goodsDetail;
    /**
     * The 1-based page to request next. showProductComments increments it after each page that is
     * not the last, so after page 1 of 3 loads it holds 2.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True from sending a request until showProductComments runs. While it is set, further refresh
     * or load-more calls are dropped rather than queued.
     */
    private boolean loading = false;

    @Override
    public void setGoodsData(WDGoodsDetailInfoBasicgetBean.DataBean goodsDetail) {
        this.goodsDetail = goodsDetail;
        // Starts loading page 1 for the new goods. If a request is already in flight, this call
        // does nothing, because registerNetReceiver checks loading.
        onRefresh();
    }

    public void onDetailHidden() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls so one hierarchy is reused. Removing it from any
        // previous parent first lets it be returned to a new container, since Android refuses to
        // add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wd_fragment_product_evaluate, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        refreshLoadView = (RefreshLoadView) recyclerHelper.findView(R.id.refreshLoadView);
        refreshLoadView.setup(this, true, true);
        refreshLoadView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(ViewAnimations.createListEnterAnimation());
        recyclerView.addItemDecoration(new GridSpacingDecoration(getActivity(), R.drawable.wd_divider));
        // Each row binds one comment. Views are recycled, so the branches below set visibility and
        // content explicitly for each case they handle.
        commentAdapter = new BaseQuickAdapter<WDMemberProductCommentAllListBean.DataBean, BaseViewHolder>(R.layout.wd_item_product_evaluate) {
            @Override
            protected void convert(BaseViewHolder helper, WDMemberProductCommentAllListBean.DataBean item) {
                bindComment(helper, item);
            }

            protected void bindComment(final BaseViewHolder helper, final WDMemberProductCommentAllListBean.DataBean item) {
                helper.getLayoutPosition();
                SimpleDraweeView avatar = (SimpleDraweeView) helper.getView(R.id.wd_avatar);
                RelativeLayout rightLayout = (RelativeLayout) helper.getView(R.id.wd_rightView);
                TextView name = (TextView) helper.getView(R.id.wd_name);
                ImageView buy = (ImageView) helper.getView(R.id.wd_buy);
                TextView time = (TextView) helper.getView(R.id.wd_time);
                TextView content = (TextView) helper.getView(R.id.wd_content);


                TextView disable = (TextView) helper.getView(R.id.wd_disable);
                UnScrollGridView pictures = (UnScrollGridView) helper.getView(R.id.wd_pictures);
                RelativeLayout childView = (RelativeLayout) helper.getView(R.id.wd_childView);
                TextView childName = (TextView) helper.getView(R.id.wd_childName);
                ImageView childBuy = (ImageView) helper.getView(R.id.wd_childBuy);
                TextView childContent = (TextView) helper.getView(R.id.wd_childContent);
                UnScrollGridView childPictures = (UnScrollGridView) helper.getView(R.id.wd_childPictures);
                TextView childDisable = (TextView) helper.getView(R.id.wd_childDisable);

                if (!TextUtils.isEmpty(item.profileImgUrl)) {
                    avatar.setImageURI(Uri.parse(item.profileImgUrl));
                }

                // Customer-service authors get the red name and the service badge. Anyone else
                // gets the grey name, plus the order badge only if hasOrder is set; otherwise the
                // badge image is cleared.
                if (item.customerService) {
                    name.setTextColor(ResUtils.getColor(R.color.wd_red));
                    buy.setImageResource(R.mipmap.wd_usercenter_my_comments_customer_icon);
                } else {
                    name.setTextColor(ResUtils.getColor(R.color.wd_color_6));
                    if (item.hasOrder) {
                        buy.setImageResource(R.mipmap.wd_usercenter_my_comments_user_state_icon);
                    } else {
                        buy.setImageBitmap(null);
                    }
                }
                name.setText(
                        StringUtils.abbreviateMiddle(item.nickName)
                );
                time.setText(
                        item.commentTimeDistanceNew
                );
                content.setText(item.comment);
                // The picture grid is shown only for a non-null, non-empty list. A new
                // ProductAllCommentsPicAdapter is built on each bind and given both the normal and
                // the HD URL lists.
                if (item.imgUrlList != null && item.imgUrlList.size() > 0) {
                    pictures.setVisibility(View.VISIBLE);
                    ProductAllCommentsPicAdapter picsAdapter = new ProductAllCommentsPicAdapter(mContext);
                    picsAdapter.setData(item.imgUrlList, item.imgUrlHDList);
                    pictures.setAdapter(picsAdapter);
                } else {
                    pictures.setVisibility(View.GONE);
                }

                // Fills the quoted reply block from replyFor, applying the same badge and picture
                // rules as the outer comment.
                if (item.replyFor != null) {
                    if (item.replyFor.customerService) {
                        childName.setTextColor(ResUtils.getColor(R.color.wd_red));
                        childBuy.setImageResource(R.mipmap.wd_usercenter_my_comments_customer_icon);
                    } else {
                        childName.setTextColor(ResUtils.getColor(R.color.wd_color_6));
                        if (item.replyFor.hasOrder) {
                            childBuy.setImageResource(R.mipmap.wd_usercenter_my_comments_user_state_icon);

                        } else {
                            childBuy.setImageBitmap(null);
                        }
                    }
                    childName.setText(StringUtils.abbreviateMiddle(item.replyFor.nickName));
                    childContent.setText(item.replyFor.comment);
                    if (item.replyFor.imgUrlList != null && item.replyFor.imgUrlList.size() > 0) {
                        childPictures.setVisibility(View.VISIBLE);
                        ProductAllCommentsPicAdapter childPicsAdapter = new ProductAllCommentsPicAdapter(mContext);
                        childPicsAdapter.setData(item.replyFor.imgUrlList, item.replyFor.imgUrlHDList);
                        childPictures.setAdapter(childPicsAdapter);
                    } else {
                        childPictures.setVisibility(View.GONE);
                    }
                }


                // Runs after the filling above. A disabled reply shows only the disabled notice
                // and hides its name, content and pictures, overriding the picture visibility just
                // chosen. A null replyFor hides the whole block.
                if (item.replyFor != null) {
                    if (item.replyFor.disabled) {
                        childDisable.setVisibility(View.VISIBLE);
                        childName.setVisibility(View.GONE);
                        childContent.setVisibility(View.GONE);
                        childPictures.setVisibility(View.GONE);
                    } else {
                        childDisable.setVisibility(View.GONE);
                        childName.setVisibility(View.VISIBLE);
                        childContent.setVisibility(View.VISIBLE);
                        childPictures.setVisibility(View.VISIBLE);
                    }
                    childView.setVisibility(View.VISIBLE);
                } else {
                    childView.setVisibility(View.GONE);
                }
                //评论已删除
                if (item.disabled) {
                    // Chooses between two deletion messages by comparing the comment's memberId,
                    // as a string, with the value returned by NetworkClient's getVersionName().
                    if (String.valueOf(item.memberId).equals(NetworkClient.getInstance().getVersionName())) {
                        disable.setText("该评论已被你删除...");
                    } else {
                        disable.setText("该评论已被原用户删除...");
                    }
                    // This check comes last, so a deleted comment overrides the earlier steps. It
                    // hides content, pictures, the right-hand layout and the reply block, even if
                    // the reply block was made visible above.
                    disable.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);
                    pictures.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.GONE);
                    childView.setVisibility(View.GONE);
                } else {
                    // Pictures are not touched here, so their visibility stays as the image-list
                    // check above set it.
                    disable.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.VISIBLE);
                }


            }
        };
        // Attaching the load-more listener with recyclerView makes the adapter call
        // onLoadMoreRequested when the end of the list is reached. CustomLoadMoreView supplies the
        // footer text shown after loadMoreEnd.
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        commentAdapter.setLoadMoreView(new CustomLoadMoreView(appContextAlt, "没有更多评价啦~"));
        recyclerView.setAdapter(commentAdapter);

        emptyView = recyclerHelper.findView(R.id.wd_emptyView);

        // The list and the empty view both start hidden until the first response decides which one
        // to show.
        refreshLoadView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // Does nothing while goodsDetail is still null; in that case setGoodsData starts the load
        // later.
        onRefresh();
    }

    private void refreshEmptyState() {
        // Notifies the adapter first, then sets visibility. Any rows in the adapter show
        // refreshLoadView; zero rows show emptyView instead.
        commentAdapter.notifyDataSetChanged();
        //有数据显示列表，否则显示空视图
        if (commentAdapter.getData().size() > 0) {
            refreshLoadView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            refreshLoadView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        refreshLoadView.invalidate();
        emptyView.invalidate();
    }

    @Override
    public void initListener() {
        if (presenter == null) {
            // The presenter is created lazily and at most once. registerNetReceiver also calls
            // this method, so a request made before initListener still has a presenter.
            presenter = new ProductCommentPresenter(this, lifecycleProvider);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, which makes showProductComments clear the existing rows
        // before adding new ones.
        pageIndex = 1;
        registerNetReceiver();
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses the current pageIndex, which the previous successful page has already advanced.
        registerNetReceiver();
    }

    private void registerNetReceiver() {
        // loading is set before the call, so a second trigger that comes before the response is
        // ignored.
        if (goodsDetail != null && !loading) {
            loading = true;
            if (presenter == null) {
                initListener();
            }
            presenter.requestProductComments(goodsDetail.goodsId, pageIndex, pageSize);
        }
    }

    @Override
    public void showProductComments(WDMemberProductCommentAllListBean bean) {
        // Stops the pull indicator for every response, whether it succeeded or not.
        refreshLoadView.stopRefresh();
        // Only a non-null bean whose code equals "0000" changes the rows. Any other response just
        // finishes the load-more state and leaves rows and pageIndex unchanged, so the same page
        // is requested next time.
        if (bean != null && "0000".equals(bean.code)) {
            if (pageIndex == 1) {
                commentAdapter.getData().clear();
            }
            if (bean.data != null && bean.data.data != null && bean.data.data.size() > 0) {
                commentAdapter.getData().addAll(bean.data.data);
            }
            // For example, with totalPageCount 3, pages 1 and 2 increment pageIndex and call
            // loadMoreComplete. When page 3 arrives, pageIndex equals 3 and loadMoreEnd shows the
            // no-more footer. A missing data object is also treated as the end.
            if (bean.data == null || bean.data.totalPageCount == pageIndex) {
                //加载完毕
                commentAdapter.loadMoreEnd();
            } else {
                pageIndex++;
                commentAdapter.loadMoreComplete();
            }
        } else {
            commentAdapter.loadMoreComplete();
        }

        commentAdapter.notifyDataSetChanged();
        refreshEmptyState();
        // Cleared only after the rows and views are updated; until this point registerNetReceiver
        // ignores new triggers.
        loading = false;
        hideProgress();
    }


    @Override
    public void initData() {

    }
}
