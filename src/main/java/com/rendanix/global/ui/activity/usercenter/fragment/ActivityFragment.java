/*
 * Shows the activity tab of the dynamic-message screen. It asks the base class for message group 4
 * and adds each returned page of activity items to the list. It also turns the dot on host tab 3
 * on or off. The presenter reports back through onGetDynamicDataSuccess or onGetDynamicDataFailed.
 * These set pageIndex and hasMoreData, which the base's pull-to-refresh code reads on the next
 * load. Tapping an item either opens a web page or shares a red-packet link.
 */
package com.rendanix.global.ui.activity.usercenter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.manager.presenter.DynamicPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicActiveAdapter;
import com.rendanix.global.ui.iview.IDynamicView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;

public class ActivityFragment extends DynamicBaseFragment<DynamicBean.DynamicActivityBean> implements IDynamicView, AdapterView.OnItemClickListener {

    /**
     * Created in setAdapter, which the base's initViews calls, so it is null until the view
     * exists.
     */
    private DynamicActiveAdapter adapter;

    @Override
    public void initData() {
        // Only the first call creates the presenter. getDataFromNet repeats the same check, so
        // loading works whichever of the two runs first.
        if (dynamicPresenter == null) {
            dynamicPresenter = new DynamicPresenter(this);
        }
    }

    @Override
    public void refreshData() {
        // Group 4 is the activity group in the base's refresh doc. The current pageIndex is sent
        // with it.
        refresh(4);
    }

    @Override
    public void setAdapter() {
        adapter = new DynamicActiveAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // Runs after the adapter is attached so the base can drop the loading footer it added in
        // initViews.
        super.setAdapter();
    }

    @Override
    public void onGetDynamicDataSuccess(DynamicBean bean) {
        hideProgress();
        // Clearing this after any reply stops setUserVisibleHint from fetching again when the tab
        // is shown later.
        isNeedRefresh = false;
        try {
            if (!Utils.isNull(bean) && !Utils.isNull(bean.data) && !Utils.isNull(bean.data.activityVos) && bean.data.activityVos.size() > 0) {
                // The page counts as full when the server flag is set or the page holds 40 rows,
                // the base pageSize. For example, 40 rows with the flag false still allows another
                // page, while 25 rows ends paging.
                if (bean.data.activityIsHashMore) {
                    hasMoreData = true;
                } else if (bean.data.activityVos.size() == 40) {
                    hasMoreData = true;
                } else {
                    hasMoreData = false;
                }
                // Page 1 replaces the list. Later pages are appended to it.
                if (pageIndex == 1) {
                    dataLists.clear();
                }
                dataLists.addAll(bean.data.activityVos);
                adapter.setData(dataLists);
                hideEmptyLayout();
                if (dynamicActivity != null) {
                    if (bean.data.msgUnReaderReturnVo.information) {
                        dynamicActivity.setTabDot(3, true);
                    } else {
                        dynamicActivity.setTabDot(3, false);
                    }
                }
            } else {
                // An empty first page shows the empty view without a retry button. An empty later
                // page keeps the rows already loaded.
                if (pageIndex == 1) {
                    dataLists.clear();
                    adapter.setData(dataLists);
                    showEnmpty(getActivity().getString(R.string.dynamic_enmpty), R.drawable.no_dynamic, false);
                }

                if (bean.data.activityVos.size() == 0) {
                    hasMoreData = false;
                }
            }

            // This check runs after both branches, so the activity flag decides the final dot on
            // tab 3.
            if (bean.data.msgUnReaderReturnVo.activity) {
                dynamicActivity.setTabDot(3, true);
            } else {
                dynamicActivity.setTabDot(3, false);
            }
        } catch (Exception e) {
            // Progress was hidden before the try, so a malformed reply still clears the spinner.
            // The exception is only logged.
            LogUtils.logException(e);
        }
    }

    @Override
    public void onGetDynamicDataFailed(String errMsg) {
        hideProgress();
        isNeedRefresh = false;
        // Undoes the increment from a pull-up load. For example, if page 3 fails, pageIndex goes
        // back to 2 and the next pull-up asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }

        // The error text and a retry button appear only when nothing is on screen.
        if (pageIndex == 1 && dataLists.size() == 0) {
            showEnmpty("" + errMsg, R.drawable.no_dynamic, true);
        }
    }

    @Override
    public void getDataFromNet(boolean isShowProgress) {
        showProgress(isShowProgress, "");
        if (dynamicPresenter == null) {
            dynamicPresenter = new DynamicPresenter(this);
        }
        refreshData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DynamicBean.DynamicActivityBean bean = adapter.getItem(position);
        // Type 3 opens the item's URL in WebActivity under its name. Every other type goes to
        // shareWeb with the red-packet URL, and the red-packet text is passed twice.
        if (bean.activityType == 3) {
            //h5
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", bean.activityName);
            intent.putExtra("url", bean.activityUrl);
            getActivity().startActivityForResult(intent, 1);
        } else {
            //红包
            shareWeb(bean.redUrl, bean.redPacketContent, bean.redPacketContent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the first page whatever the request or result code is.
        pageIndex = 1;
        refreshData();
    }
}
