/*
 * Shows a paged list of features that are fetched 20 at a time by pageIndex. The first page loads
 * when the presenter is created. Later pages load on their own as the scroll nears the end, and a
 * pull resets to page 1. Each success stores the server's total count, then either appends to or
 * replaces data depending on isAutoLoadingMore, and advances page. Tapping a row opens WebActivity
 * with that row's url.
 */
package com.rendanix.global.ui.activity.makeup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.bean.makeup.MakeUpFeaturesBeanList;
import com.rendanix.global.manager.presenter.MakeUpFeaturesPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.adapter.MakeUpFeaturesAdapter;
import com.rendanix.global.ui.iview.IMakeupBrandView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.tools.Utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题
 */
public class MakeUpFeaturesActivity extends BaseActivity implements IMakeupBrandView<MakeUpFeaturesBeanList> {

    private MakeUpFeaturesAdapter mAdapter = null;

    private MakeUpFeaturesPresenter mFeaturesPresenter;

    private PullToRefreshListView mPTRListView;
    private ListView mListView;
    /**
     * True from autoLoadMore until the next callback. It makes success append instead of replace
     * and stops onScroll from starting a second load; success, failure and showNetError all clear
     * it.
     */
    private boolean isAutoLoadingMore = false;
    /**
     * The next page index to request. It starts at 1, is increased after each success callback and
     * is reset to 1 on pull.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Total item count reported by the server; auto-loading stops once data holds that many.
     */
    int count;

    /**
     * Holds the response's own list after a replacing load, so later appends add to that object.
     * It stays null until the first success.
     */
    ArrayList<MakeUpFeaturesBeanList.MakeUpFeaturesBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.beauty_features_layout);
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.beauty_features_titlename), R.drawable.titile_bar_left_icon, R.color.white, R.color.black_333);
        showProgress(true, "");

        mPTRListView = (PullToRefreshListView) findViewById(R.id.beauty_features_listview);
        mAdapter = new MakeUpFeaturesAdapter(this);
        mListView = mPTRListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToWebActivity("美妆专题",data.get(position).url,true);
            }
        });
        // Pauses image loading while the list scrolls or flings and forwards scroll events to the
        // inner listener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Uses equality, so it fires when the last visible row is one before the end.
                // Example: 20 items, first visible 10 and 9 visible gives 19 == 20 - 1. The flag
                // blocks repeat calls while that request is in flight.
                if (firstVisibleItem + visibleItemCount == totalItemCount - 1 && data.size() < count && !isAutoLoadingMore) {
                    autoLoadMore();
                }
            }
        }));
    }

    public void autoLoadMore() {
        // The flag must be set before the request so that the callback appends the new page.
        isAutoLoadingMore = true;
        getDataFromNet(false);
    }

    @Override
    public void initPresenter() {
        mFeaturesPresenter = new MakeUpFeaturesPresenter(getApplicationContext(), this);
        getDataFromNet(true);
    }

    /**
     * 从网络获取数据
     *
     * @param isShow
     */

    private void getDataFromNet(boolean isShow) {
        if (isShow) {
            showProgress(true, "");
        }
        // put on org.json.JSONObject declares JSONException, hence the catch. The second page
        // sends {"pageIndex":2,"pageSize":20}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("pageIndex", page);
            obj.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mFeaturesPresenter.getMakeUpFeaturesData(obj.toString());
    }

    @Override
    public void initListener() {
        super.initListener();

        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 with the flag unset makes the success callback replace data
                // instead of appending.
                page = 1;
                getDataFromNet(false);
            }
        });
    }

    @Override
    public void onGetMakeUpDataSuccess(MakeUpFeaturesBeanList bean) {
        hideProgress();
        mPTRListView.onRefreshComplete();
        // All three levels are checked because the list sits inside a nested data object.
        if (bean != null && bean.data!=null && bean.data.data!=null) {
            count = bean.data.count;
            if (isAutoLoadingMore) {
                data.addAll(bean.data.data);
            } else {
                data = bean.data.data;
            }

            mAdapter.updateData(data);
        } else {
            setEmptyText(getString(R.string.not_found_class), R.drawable.empty_nofinding, true);
        }
        // Both steps run on every success callback, including the empty-response branch, so page
        // advances even when nothing was added.
        isAutoLoadingMore = false;
        page++;
    }

    @Override
    public void onGetMakeUpDataFailed(String errMsg) {
        try {
            mPTRListView.onRefreshComplete();
            hideProgress();
            setEmptyText(getString(R.string.neterror_and_try_again), R.drawable.empty_nodata, false);
            CommonDialog.getInstance().showDialog(MakeUpFeaturesActivity.this, getString(R.string.network_link_error), getString(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDataFromNet(true);
                }
            });
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
        // page is left unchanged on failure, so the retry dialog asks for the same page again.
        isAutoLoadingMore = false;
    }

    @Override
    public void showNetError() {
        super.showNetError();
        mPTRListView.onRefreshComplete();
        hideProgress();
        isAutoLoadingMore = false;
    }

    /**
     * Passes the title, url and isNav flag as extras with those exact key names.
     */
    public void goToWebActivity(String title,String url,boolean isNav) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNav",isNav);
        startActivity(intent);
    }
}
