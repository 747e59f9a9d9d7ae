/*
 * Shows the signed-in user's products that still await a comment, as a paged pull-to-refresh list
 * with an optional clickable banner on top. runAction builds the views and wires this activity in
 * as listener for the list, its adapter and the banner. loadData creates the MyNotCommentModel
 * presenter and asks for the first page. Results come back through onNotCommentLoaded or
 * onNotCommentFailed, and the total comes through onNotCommentDeleted. Pull gestures, row taps and
 * a successful return from the comment screen all change pageIndex and the refresh flag, then go
 * back through onDialogConfirmed to request data again.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.comments.MyNotCommentModel;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.product.NewCommentsActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.AddressCallback;
import com.rendanix.global.ui.activity.usercenter.adapter.AdapterNotCommentList;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未评价商品列表
 */

final public class NotCommentActivity extends BaseActivity2 implements View.OnClickListener
        , View.OnTouchListener, AdapterView.OnItemClickListener, CommentCallbacks.NotCommentListener, AddressCallback, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Page number sent to the presenter, starting at 1. A pull-down refresh or a submitted comment
     * resets it to 1, and a pull-up raises it by one only while fewer products are held than
     * totalCount.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private MyNotCommentModel presenter;
    private PullToRefreshListView commentListView;
    private AdapterNotCommentList commentAdapter;
    /**
     * Pages add up in this list, and the adapter is handed this same instance. Row positions
     * passed to onAddressChosen are used as indexes into it.
     */
    private List<MyNotCommentBean.NotCommentProduct> products = new ArrayList<>();
    /**
     * When true, the next loaded page clears the list before it is added, so the list is replaced
     * rather than extended. It stays true until a pull-up sets it false.
     */
    boolean isRefreshing = false;
    boolean isCommentSubmitted = false;
    /**
     * The comment screen is started with this request code, and onActivityResult checks for it.
     */
    public final static int REQUEST_CODE_COMMENT = 11100;
    private SimpleDraweeView topImageView;
    private String entranceUrl;
    private String entranceImageUrl;
    /**
     * The total that onNotCommentDeleted reports. It starts at 0, and while the held count is not
     * below it, new pages are not added and the page index does not move forward.
     */
    private long totalCount = 0;
    boolean isLoadingMore = false;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_usercenter_not_comments);
        commentListView = (PullToRefreshListView) findViewById(R.id.lv_not_comments_list);
        topImageView = (SimpleDraweeView) findViewById(R.id.img_user_comments_top);
        ViewGroup.LayoutParams lp = topImageView.getLayoutParams();
        // The banner height is a fixed fraction of the screen width. For example, a screen 1080 px
        // wide gives 176 px once the result is cut to an int.
        lp.height = (int) (ScreenUtils.getScreenWidth() * 0.1633986928);
        topImageView.setLayoutParams(lp);
        entranceUrl = LoadingConfigManager.getConfigValue("entranceurl");
        entranceImageUrl = LoadingConfigManager.getConfigValue("entranceimg");
        // The banner is shown and clickable only when both config values are non-empty. Otherwise
        // it is GONE and takes no space.
        if (!NavigationHelper.isEmptyObject(entranceUrl) && !NavigationHelper.isEmptyObject(entranceImageUrl)) {
            ImageLoader.loadImage(topImageView, entranceImageUrl);
            topImageView.setOnClickListener(this);
            topImageView.setVisibility(View.VISIBLE);
        } else {
            topImageView.setVisibility(View.GONE);
        }
        // The adapter's listener is this activity, so row actions arrive in onAddressChosen.
        commentAdapter = new AdapterNotCommentList(this);
        commentAdapter.setListener(this);
        commentListView.setAdapter(commentAdapter);
        commentListView.setLayoutAnimation(ViewAnimations.getLayoutAnimation());
        commentListView.setOnTouchListener(this);
        commentListView.setOnRefreshListener(this);
        commentListView.setOnItemClickListener(this);
        commentListView.setOnLastItemVisibleListener(this);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("\u672a\u6652\u5355\u5546\u54c1", R.mipmap.icon_back
                , "", R.color.white, R.color.color_3, R.color.theme_red);

    }

    /**
     * Shows the loading view and requests the current page and size. If the presenter is not
     * created yet, nothing is requested.
     */
    private void onDialogConfirmed() {
        showLoading(false, "");
        if (this.presenter != null) {
            this.presenter.onCommentStatusChanged(this.pageIndex, this.pageSize, "");
        }
    }

    @Override
    public void loadData() {
        // The presenter is built once and tied to destroySignal, and later calls reuse it.
        if (this.presenter == null) {
            this.presenter = new MyNotCommentModel(this, this.destroySignal);
        }
        onDialogConfirmed();
    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user_comments_top:
                Intent intent = new Intent(NotCommentActivity.this, WebActivity.class);
                // The banner opens the configured entrance page in WebActivity.
                intent.putExtra("url", entranceUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotCommentLoaded(List<MyNotCommentBean.NotCommentProduct> products) {
        // Errors raised while handling the callback are logged and not thrown on.
        try {
            hideLoading();
            // On a refresh the list is cleared first, so page 1 replaces the old rows.
            if (this.isRefreshing) {
                this.products.clear();
            }
            if (products != null && products.size() > 0) {
                // With totalCount 45 and 20 held, the page is added. With 45 held, the page is
                // dropped and a "no more data" toast is shown.
                if (this.products.size() < this.totalCount) {
                    this.products.addAll(products);
                } else {
                    ToastUtils.show(this, R.string.no_more_data);
                }
            } else {
                // A null or empty page shows the empty state, but only if nothing is held yet.
                contactService();
            }
            // The same list is handed over again, then the rows are redrawn.
            if (commentAdapter != null) {
                commentAdapter.setProducts(this.products);
                commentAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onNotCommentFailed(String message) {
        try {
            hideLoading();
            // On failure the rows already shown are kept. The empty state appears only when the
            // list is empty.
            contactService();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void contactService() {
        if (this.products == null || this.products.size() <= 0) {
            setEmptyState("\u6ca1\u6709\u672a\u6652\u5355\u5546\u54c1...", R.mipmap.uncomment_null, false);
        }
    }

    void updateLastRefreshTime() {
        String label = DateUtils.formatDateTime(this.getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Stamps the current date and time as the last-updated label, then closes the pull
        // indicator.
        commentListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        commentListView.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling from the start means refresh, and any other mode is a pull-up to load more.
        if (commentListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            this.isRefreshing = true;
            this.isLoadingMore = false;
            this.pageIndex = 1;
            this.pageSize = 20;
        } else {
            this.isRefreshing = false;
            this.isLoadingMore = true;
            // With 40 held and a total of 45, page 2 becomes 3. With 45 held, the same page is
            // requested again.
            if (this.products.size() < this.totalCount) {
                this.pageIndex = this.pageIndex + 1;
            }
            this.pageSize = 20;
        }
        onDialogConfirmed();
        // This runs just after the request is made, so the indicator closes without waiting for
        // the data callback.
        updateLastRefreshTime();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list handle the touch in its normal way.
        return false;
    }

    @Override
    public void onAddressChosen(String goodsId, String goodsImage, String goodsName, int position) {

        Intent intent = new Intent(NotCommentActivity.this, NewCommentsActivity.class);
        intent.putExtra("GOODS_NAME", goodsName);
        intent.putExtra("GOODS_IMAGE", goodsImage);
        intent.putExtra("goodsId", "" + goodsId);

        Bundle bundle = new Bundle();
        // position indexes this activity's product list, which the adapter shares. The product's
        // topics go in a Bundle as a Serializable.
        bundle.putSerializable("good_topic", products.get(position).allTopics);
        intent.putExtra("bundle", bundle);

        startActivityForResult(intent, REQUEST_CODE_COMMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_COMMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // After a comment succeeds, the list is reloaded from page 1 with isRefreshing
                // set, so fresh data replaces it.
                this.isCommentSubmitted = true;
                this.isRefreshing = true;
                this.pageIndex = 1;
                this.pageSize = 20;
                onDialogConfirmed();
                // The global flag records whether the comment screen returned RESULT_OK, and any
                // other result sets it false.
                AppInitializer.initialized = true;
            } else {
                AppInitializer.initialized = false;
            }
        }
    }

    @Override
    public void onNotCommentDeleted(long totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyNotCommentBean.NotCommentProduct product = (MyNotCommentBean.NotCommentProduct) commentAdapter.getItem(position);
        // The detail screen opens only when the adapter returns a non-empty item, and goodsId is
        // passed as a String.
        if (!NavigationHelper.isEmptyObject(product)) {
            Intent intent = new Intent(NotCommentActivity.this, ProductDetailActivity.class);
            intent.putExtra("key_goods_id", "" + product.goodsId);
            startActivity(intent);
        }
    }
}
