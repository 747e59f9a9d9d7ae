/*
 * Shows a paginated list of comments for the goods handed in by the product detail screen.
 * setGoodsData and initViews both call onRefresh, which resets to page 1 and asks the presenter
 * for comments. Scrolling to the end calls onLoadMoreRequested for the next page. The presenter
 * answers through showProductComments, which replaces or appends rows, either advances the page
 * counter or ends paging, and then switches between the list and the empty view. A shared loading
 * flag drops new requests while one is pending, and an anonymous adapter binds each row together
 * with an optional nested replied-to comment.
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

import com.rendanix.tools.recycler.DividerItemDecoration;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.weidian.R;
import com.rendanix.weidian.NetworkClient;
import com.rendanix.weidian.base.WDBaseFragment;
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

public class WDProductEvaluateFragment extends WDBaseFragment implements PullRefreshListener, ProductCommentContract.View2, WDProductDetailActivity.ProductDetailCallback, BaseQuickAdapter.RequestLoadMoreListener {

    private RefreshLoadView refreshLoadView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<WDMemberProductCommentAllListBean.DataBean, BaseViewHolder> adapter;
    private View rootView;
    private View emptyView;

    private ProductCommentPresenter presenter;
    private WDGoodsDetailInfoBasicgetBean.DataBean goodsInfo;
    /**
     * Next 1-based page to request; onRefresh resets it to 1, and showProductComments raises it
     * only after a response that is not the last page.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every request.
     */
    private int pageSize = 10;
    /**
     * Set before a request and cleared only in showProductComments, so refresh and load-more calls
     * made while a response is pending are dropped rather than queued.
     */
    private boolean loading = false;

    @Override
    public void setGoodsData(WDGoodsDetailInfoBasicgetBean.DataBean goodsInfo) {
        this.goodsInfo = goodsInfo;
        // This is where loading begins once goods arrive, because requestComments does nothing
        // while goodsInfo is null.
        onRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the inflated view and detach it from its previous parent
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wd_fragment_product_evaluate, container, false);
        }
        // A cached view may still be attached to the container of an earlier creation, and a view
        // that has a parent cannot be returned for a new one, so it is removed first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        refreshLoadView = (RefreshLoadView) holder.findView(R.id.refreshLoadView);
        refreshLoadView.setup(this, true, true);
        refreshLoadView.setBackgroundColor(Color.parseColor("#f0f0f0"));

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(DialogHelper.getLayoutAnimation());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.wd_divider));
        // The adapter's data list is the only store of loaded comments; showProductComments clears
        // and appends to it directly.
        adapter = new BaseQuickAdapter<WDMemberProductCommentAllListBean.DataBean, BaseViewHolder>(R.layout.wd_item_product_evaluate) {
            @Override
            protected void convert(BaseViewHolder helper, WDMemberProductCommentAllListBean.DataBean item) {
                bindComment(helper, item);
            }

            protected void bindComment(BaseViewHolder helper, WDMemberProductCommentAllListBean.DataBean bean) {

                int layoutPosition = helper.getLayoutPosition();

                SimpleDraweeView avatar = (SimpleDraweeView) helper.getView(R.id.wd_avatar);
                RelativeLayout rightView = (RelativeLayout) helper.getView(R.id.wd_rightView);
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

                if (!TextUtils.isEmpty(bean.profileImgUrl)) {
                    avatar.setImageURI(Uri.parse(bean.profileImgUrl));
                }
                // Rows are recycled, so each branch sets the name color and badge explicitly,
                // clearing the badge with setImageBitmap(null) rather than leaving the previous
                // row's icon; a customer-service author takes precedence over hasOrder.
                if (bean.customerService) {
                    name.setTextColor(ResourceUtils.getColor(R.color.wd_red));
                    buy.setImageResource(R.mipmap.wd_usercenter_my_comments_customer_icon);
                } else {
                    name.setTextColor(ResourceUtils.getColor(R.color.wd_color_6));
                    if (bean.hasOrder) {
                        buy.setImageResource(R.mipmap.wd_usercenter_my_comments_user_state_icon);
                    } else {
                        buy.setImageBitmap(null);
                    }
                }
                name.setText(StringUtils.abbreviateMiddle(bean.nickName));
                time.setText(bean.commentTimeDistanceNew);
                content.setText(bean.comment);
                // A new picture adapter is built on every bind, and the grid is hidden when the
                // list is null or empty.
                if (bean.imgUrlList != null && bean.imgUrlList.size() > 0) {
                    pictures.setVisibility(View.VISIBLE);
                    ProductAllCommentsPicAdapter picAdapter = new ProductAllCommentsPicAdapter(mContext);
                    picAdapter.setData(bean.imgUrlList, bean.imgUrlHDList);
                    pictures.setAdapter(picAdapter);
                } else {
                    pictures.setVisibility(View.GONE);
                }

                // replyFor is the comment being answered; its binding mirrors the parent's,
                // including the customer-service-over-hasOrder order.
                if (bean.replyFor != null) {
                    if (bean.replyFor.customerService) {
                        childName.setTextColor(ResourceUtils.getColor(R.color.wd_red));
                        childBuy.setImageResource(R.mipmap.wd_usercenter_my_comments_customer_icon);
                    } else {
                        childName.setTextColor(ResourceUtils.getColor(R.color.wd_color_6));
                        if (bean.replyFor.hasOrder) {
                            childBuy.setImageResource(R.mipmap.wd_usercenter_my_comments_user_state_icon);
                        } else {
                            childBuy.setImageBitmap(null);
                        }
                    }
                    childName.setText(StringUtils.abbreviateMiddle(bean.replyFor.nickName));
                    childContent.setText(bean.replyFor.comment);
                    if (bean.replyFor.imgUrlList != null && bean.replyFor.imgUrlList.size() > 0) {
                        childPictures.setVisibility(View.VISIBLE);
                        ProductAllCommentsPicAdapter childPicAdapter = new ProductAllCommentsPicAdapter(mContext);
                        childPicAdapter.setData(bean.replyFor.imgUrlList, bean.replyFor.imgUrlHDList);
                        childPictures.setAdapter(childPicAdapter);
                    } else {
                        childPictures.setVisibility(View.GONE);
                    }
                }

                // Runs after the reply's picture binding, so a disabled reply ends with only the
                // disable text showing, whatever visibility was set above.
                if (bean.replyFor != null) {
                    if (bean.replyFor.disabled) {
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

                // Checked last because a disabled comment also hides the whole reply block,
                // overriding the childView visibility set just above; its content, pictures and
                // right-hand view are hidden as well.
                if (bean.disabled) {
                    // The signed-in member's id comes from the host (NetworkClient). A match picks
                    // the "deleted by you" text, otherwise "deleted by the original user".
                    if (String.valueOf(bean.memberId).equals(NetworkClient.getInstance().getVersionName())) {
                        disable.setText("该评论已被你删除...");
                    } else {
                        disable.setText("该评论已被原用户删除...");
                    }
                    disable.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);
                    pictures.setVisibility(View.GONE);
                    rightView.setVisibility(View.GONE);
                    childView.setVisibility(View.GONE);
                } else {
                    disable.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                }
            }
        };
        // Ties reaching the list's end to this fragment's onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Footer text shown once loadMoreEnd is called.
        adapter.setLoadMoreView(new CustomLoadMoreView(context, "没有更多评价啦~"));
        recyclerView.setAdapter(adapter);

        emptyView = holder.findView(R.id.wd_emptyView);

        // Both the list and the empty view stay hidden until the first response reaches
        // updateEmptyState, so neither appears before the data is known.
        refreshLoadView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        onRefresh();
    }

    /**
     * Shows the refresh list when the adapter holds at least one comment, otherwise the empty
     * view; for example, a page-1 response with no rows clears the list and leaves only the empty
     * view visible.
     */
    private void updateEmptyState() {
        adapter.notifyDataSetChanged();
        if (adapter.getData().size() > 0) {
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
    public void initData() {
        if (presenter == null) {
            // Created once; requestComments also calls this method if a request is made before
            // initData has run.
            presenter = new ProductCommentPresenter(this, destroyProvider);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestComments();
    }

    @Override
    public void onLoadMoreRequested() {
        requestComments();
    }

    private void requestComments() {
        // Without goods there is no goodsId to query, so requests made before setGoodsData are
        // ignored.
        if (goodsInfo != null && !loading) {
            loading = true;
            if (presenter == null) {
                initData();
            }
            presenter.requestProductComments(goodsInfo.goodsId, pageIndex, pageSize);
        }
    }

    @Override
    public void showProductComments(WDMemberProductCommentAllListBean bean) {
        refreshLoadView.stopRefresh();
        // Only a response whose code equals "0000" changes the rows or the page; a null or other
        // response only calls loadMoreComplete and keeps the current list.
        if (bean != null && "0000".equals(bean.code)) {
            // A page-1 response replaces the whole list, which is how onRefresh discards earlier
            // pages.
            if (pageIndex == 1) {
                adapter.getData().clear();
            }
            if (bean.data != null && bean.data.data != null && bean.data.data.size() > 0) {
                adapter.getData().addAll(bean.data.data);
            }

            // Example with totalPageCount 3: the responses for pages 1 and 2 raise pageIndex to 2
            // and then 3 and call loadMoreComplete; the page-3 response matches, so loadMoreEnd
            // shows the footer. A null data block ends paging at once.
            if (bean.data == null || bean.data.totalPageCount == pageIndex) {
                adapter.loadMoreEnd();
            } else {
                pageIndex++;
                adapter.loadMoreComplete();
            }
        } else {
            adapter.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();

        updateEmptyState();
        // Cleared only after the list and pageIndex are updated, so the next request asks for the
        // new page.
        loading = false;

        hideProgress();
    }

    public void onLoadError() {
    }

    public void onRetry() {
    }
}
