/*
 * Shows a pull-to-refresh list of brands for one category, chosen from the "name" intent extra.
 * initView sets type and title and binds the adapter to dataList. initPresenter then sends a JSON
 * body holding that type, so initView must run first or an empty type is sent. The presenter
 * answers through onGetMakeUpDataSuccess or onGetMakeUpDataFailed, and a success flattens two
 * brand lists from the response into dataList for the adapter. A pull gesture repeats the same
 * request, and showNetError or the failure path collapse the refresh header and hide progress.
 */
package com.rendanix.global.ui.activity.makeup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;
import com.rendanix.global.manager.bean.makeup.MakeUpBrandListBean;
import com.rendanix.global.manager.presenter.MakeUpBrandPresenter;
import com.rendanix.global.ui.adapter.MakeUpBrandListAdapter;
import com.rendanix.global.ui.iview.IMakeupBrandView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 品牌
 */
public class MakeUpBrandActivity extends BaseActivity implements IMakeupBrandView<MakeUpBrandBean> {

    private MakeUpBrandListAdapter mAdapter = null;

    private MakeUpBrandPresenter mBrandPresenter;

    private PullToRefreshListView mPTRListView;
    private ListView mListView;

    /**
     * The adapter is built around this list, so it is cleared and refilled in place on each
     * success rather than replaced.
     */
    private ArrayList<MakeUpBrandListBean> dataList = new ArrayList<MakeUpBrandListBean>();
    /**
     * Stays empty when the extra is missing or names neither category; the request is then sent
     * with "type":"" and the title bar gets an empty title.
     */
    private String type = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.beauty_brand_layout);
    }

    @Override
    public void initView() {
        String extraValue = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(extraValue)) {
            // Matching uses contains and tests "beauty" first, so an extra holding both words is
            // treated as beauty.
            if (extraValue.contains("beauty")) {
                title = getString(R.string.beauty_brand_titlename);
                type = "beauty";
            } else if (extraValue.contains("health")) {
                title = "保健品品牌";
                type = "health";
            }
        }
        setTitleBar(title, R.drawable.titile_bar_left_icon, R.color.white, R.color.black_333);
        showProgress(true, "");

        mPTRListView = (PullToRefreshListView) findViewById(R.id.beauty_brand_listview);
        mAdapter = new MakeUpBrandListAdapter(dataList, getApplicationContext());

        mListView = mPTRListView.getRefreshableView();
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void initPresenter() {
        mBrandPresenter = new MakeUpBrandPresenter(getApplicationContext(), this);
        // The first load passes true so the progress overlay covers the empty list.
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
        // For the beauty case the body sent is {"type":"beauty"}.
        JsonObject obj = new JsonObject();
        obj.addProperty("type", type);
        mBrandPresenter.getMakeUpBrandData(obj.toString());
    }

    @Override
    public void initListener() {
        super.initListener();

        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes false because the pull header already shows that loading is in progress.
                getDataFromNet(false);
            }
        });
    }

    @Override
    public void onGetMakeUpDataSuccess(MakeUpBrandBean bean) {
        hideProgress();
        // The list is emptied on every success callback before the null check, and the refresh
        // header is collapsed either way.
        dataList.clear();
        mPTRListView.onRefreshComplete();
        if (bean != null && bean.data != null) {
            ArrayList<MakeUpBrandBean.MakeupExplosionBrandBean>
                    expBrandList = bean.data.mExplosionBrandList;
            ArrayList<MakeUpBrandBean.MakeupOrdinaryBrandBean>
                    ordBrandList = bean.data.mOrdinaryBrandList;

            combineDataList(expBrandList,ordBrandList);
            // Hands the adapter the same list object it already holds, after combineDataList has
            // appended to it.
            mAdapter.updateData(dataList);
        } else {
            setEmptyText(getString(R.string.not_found_class), R.drawable.empty_nofinding, true);
        }
    }

    /**
     * Appends all kept explosion brands first, in response order, then the ordinary brands. An
     * explosion brand is kept only with exactly two recommended products, and an ordinary brand
     * only with at least one item. Example: explosion entries with 2, 1 and 2 products give two
     * rows, and an ordinary entry with an empty item list adds nothing.
     */
    private void combineDataList(ArrayList<MakeUpBrandBean.MakeupExplosionBrandBean>
                                         expBrandList,ArrayList<MakeUpBrandBean.MakeupOrdinaryBrandBean>
            ordBrandList){
        MakeUpBrandListBean mItem;
        int size = expBrandList.size();
        for(int i=0;i<size;i++){
            MakeUpBrandBean.MakeupExplosionBrandBean item = expBrandList.get(i);
            if(item.recmdProductList!=null && item.recmdProductList.size()==2) {
                mItem = new MakeUpBrandListBean();
                // Passes i, the index in the response list, not the row's position in dataList. In
                // the example above the second kept row gets 2.
                mItem.setExpBrandData(item, i);
                dataList.add(mItem);
            }
        }
        for(MakeUpBrandBean.MakeupOrdinaryBrandBean item : ordBrandList){
            if(item.odBrandItemList!=null && item.odBrandItemList.size()>0) {
                mItem = new MakeUpBrandListBean();
                mItem.setOrdinaryData(item);
                dataList.add(mItem);
            }
        }
    }

    @Override
    public void onGetMakeUpDataFailed(String errMsg) {
        // Failures while resetting the views or showing the dialog are logged instead of thrown
        // from the callback.
        try {
            mPTRListView.onRefreshComplete();
            hideProgress();
            setEmptyText(getString(R.string.neterror_and_try_again), R.drawable.empty_nodata, false);
            CommonDialog.getInstance().showDialog(MakeUpBrandActivity.this, getString(R.string.network_link_error), getString(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry passes true so the overlay shows again while the request runs.
                    getDataFromNet(true);
                }
            });
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
    }

    @Override
    public void showNetError() {
        super.showNetError();
        // Collapses the pull header so a refresh that ends in a network error does not stay stuck
        // in its loading state.
        mPTRListView.onRefreshComplete();
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page each time the activity resumes, not only on first creation.
        BIUtils.collectPage(this, "2.14","categoryBrand");
    }
}
