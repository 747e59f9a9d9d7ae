/*
 * Shows the logistics tab of the dynamic-message screen, which asks for message group 3 and lights
 * host tab 2. It reuses the business row adapter. Replies fill the list page by page, and failures
 * roll back pageIndex. Tapping a row opens the order detail screen for that row's order and shop.
 * An activity result delivered here reloads from the first page.
 */
package com.rendanix.global.ui.activity.usercenter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.manager.presenter.DynamicPresenter;
import com.rendanix.global.ui.activity.usercenter.OrderDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicBusinessAdapter;
import com.rendanix.global.ui.iview.IDynamicView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;

public class LogisticsFragment extends DynamicBaseFragment<DynamicBean.DynamicBusinessBean> implements IDynamicView, AdapterView.OnItemClickListener {

    /**
     * Same adapter type as the after-sales tab, because both tabs hold DynamicBusinessBean rows.
     */
    private DynamicBusinessAdapter adapter;

    @Override
    public void initData() {
        // Either this or getDataFromNet creates the presenter, whichever runs first.
        if (dynamicPresenter == null) {
            dynamicPresenter = new DynamicPresenter(this);
        }
    }

    @Override
    public void setAdapter() {
        adapter = new DynamicBusinessAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        super.setAdapter();
    }

    @Override
    public void refreshData() {
        // Group 3 is logistics in the base's refresh doc.
        refresh(3);
    }

    @Override
    public void onGetDynamicDataSuccess(DynamicBean bean) {
        hideProgress();
        isNeedRefresh = false;
        try {
            if (!Utils.isNull(bean) && !Utils.isNull(bean.data) && !Utils.isNull(bean.data.logisticsVo) && bean.data.logisticsVo.size() > 0) {
                // For example, a reply of 40 rows with logisticsIsHashMore false still leaves
                // paging open, because it matches pageSize.
                if (bean.data.logisticsIsHashMore) {
                    hasMoreData = true;
                } else if (bean.data.logisticsVo.size() == 40) {
                    hasMoreData = true;
                } else {
                    hasMoreData = false;
                }
                // A first-page reply replaces the current rows. Replies for later pages are added
                // to them.
                if (pageIndex == 1) {
                    dataLists.clear();
                }
                dataLists.addAll(bean.data.logisticsVo);
                adapter.setData(dataLists);
                hideEmptyLayout();
                if (dynamicActivity != null) {
                    if (bean.data.msgUnReaderReturnVo.information) {
                        dynamicActivity.setTabDot(2, true);
                    } else {
                        dynamicActivity.setTabDot(2, false);
                    }
                }
            } else {
                if (pageIndex == 1) {
                    dataLists.clear();
                    adapter.setData(dataLists);
                    // The empty view has no retry button here, because the request itself
                    // succeeded.
                    showEnmpty(getActivity().getString(R.string.dynamic_enmpty), R.drawable.no_dynamic, false);
                }
                if (bean.data.logisticsVo.size() == 0) {
                    hasMoreData = false;
                }
            }
            // This is the last write to tab 2's dot, so the logistics flag decides its final
            // state.
            if (bean.data.msgUnReaderReturnVo.logistics) {
                dynamicActivity.setTabDot(2, true);
            } else {
                dynamicActivity.setTabDot(2, false);
            }
        } catch (Exception e) {
            // Progress is already hidden, so a bad reply only leaves the list as it was and logs
            // the error.
            LogUtils.logException(e);
        }
    }

    @Override
    public void onGetDynamicDataFailed(String errMsg) {
        hideProgress();
        isNeedRefresh = false;
        // Steps back from a failed load-more so the same page is requested next time.
        if (pageIndex > 1) {
            pageIndex--;
        }

        if (pageIndex == 1 && dataLists.size() == 0) {
            // The server's message is shown with a retry button, and only when the list is empty.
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
        try {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            // orderId and shopId arrive as strings and are parsed to long. If a value does not
            // parse, the catch logs it and no screen opens.
            intent.putExtra("orderId", Long.parseLong(adapter.getItem(position).orderId));
            intent.putExtra("shopId", Long.parseLong(adapter.getItem(position).shopId));
            getActivity().startActivityForResult(intent, 1);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 whatever screen or result code triggered the callback.
        pageIndex = 1;
        refreshData();
    }
}
