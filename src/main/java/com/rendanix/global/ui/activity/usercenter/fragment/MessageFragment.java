/*
 * Shows a paged list of message entries for a tab of the host activity, fetched through a
 * DynamicPresenter that reports back to this fragment. initData creates the presenter once and
 * loads page one. The success and failure callbacks update the shared pageIndex, dataLists,
 * hasMoreData and isNeedRefresh state inherited from the base fragment, and the success callback
 * also sets the unread dot on tab 0. Tapping a type 1 or type 3 message opens the comment screen,
 * and any activity result resets to page one and reloads.
 */
package com.rendanix.global.ui.activity.usercenter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.manager.presenter.DynamicPresenter;
import com.rendanix.global.ui.activity.usercenter.DynamicCommentActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicMsgAdapter;
import com.rendanix.global.ui.iview.IDynamicView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;

public class MessageFragment extends DynamicBaseFragment<DynamicBean.DynamicMsgBean>implements IDynamicView, AdapterView.OnItemClickListener{
    private DynamicMsgAdapter adapter;

    @Override
    public void initData() {
        // The presenter is created only on the first initData call, so later calls reuse the same
        // instance.
        if (dynamicPresenter == null) {
            dynamicPresenter = new DynamicPresenter(this);
        }
        showProgress(true, "");
        refreshData();
    }

    @Override
    public void refreshData() {
        // Passes 1, the same first-page value that the callbacks test pageIndex against.
        refresh(1);
    }

    @Override
    public void setAdapter() {
        // The success callback and onItemClick read this adapter, so setAdapter must run before
        // either of them.
        adapter = new DynamicMsgAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        super.setAdapter();
    }

    @Override
    public void onGetDynamicDataFailed(String errMsg) {
        hideProgress();
        isNeedRefresh = false;
        // Lowers pageIndex after a failed later page but never below 1; for example, a failure at
        // 3 leaves 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // The empty view with the error text appears only when the first page failed and nothing
        // is already listed.
        if (pageIndex == 1 && dataLists.size() == 0) {
            showEnmpty("" + errMsg, R.drawable.no_dynamic, true);
        }
    }

    @Override
    public void onGetDynamicDataSuccess(DynamicBean bean) {
        hideProgress();
        isNeedRefresh = false;
        try {
            if (!Utils.isNull(bean) && !Utils.isNull(bean.data) && !Utils.isNull(bean.data.informationVos) && bean.data.informationVos.size() > 0) {
                // The server's flag takes priority; the size check below is used only when it is
                // false.
                if (bean.data.informationIsHashMore) {
                    hasMoreData = true;
                } else {
                    // a full page of 40 items may have more behind it
                    if (bean.data.informationVos.size() == 40) {
                        hasMoreData = true;
                    } else {
                        hasMoreData = false;
                    }
                }
                // Page one replaces the list; any later page is appended to what is already shown.
                if (pageIndex == 1) {
                    dataLists.clear();
                }
                dataLists.addAll(bean.data.informationVos);
                adapter.setData(dataLists);
                hideEmptyLayout();
                if (dynamicActivity != null) {
                    if (bean.data.msgUnReaderReturnVo.information) {
                        dynamicActivity.setTabDot(0, true);
                    } else {
                        dynamicActivity.setTabDot(0, false);
                    }
                }
            } else {
                // An empty or missing first page clears the old rows and shows the empty view; an
                // empty later page leaves the list unchanged.
                if (pageIndex == 1) {
                    dataLists.clear();
                    adapter.setData(dataLists);
                    showEnmpty(getActivity().getString(R.string.dynamic_enmpty), R.drawable.no_dynamic, false);
                }
                if (bean.data.informationVos.size() == 0) {
                    hasMoreData = false;
                }
            }
            // Sets the tab 0 unread dot again on both branches, so an empty page still updates it.
            if (bean.data.msgUnReaderReturnVo.information) {
                dynamicActivity.setTabDot(0, true);
            } else {
                dynamicActivity.setTabDot(0, false);
            }
        } catch (Exception e) {
            // Any exception in the block is logged instead of being passed to the caller.
            LogUtils.logException(e);
        }
    }

    @Override
    public void getDataFromNet(boolean isShowProgress) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DynamicCommentActivity.class);
        // Only message types 1 and 3 open the comment screen; taps on any other type do nothing.
        switch (adapter.getItem(position).messageType) {
            case 1:
            case 3:
                intent.putExtra("msgKey", adapter.getItem(position).messageId);
                intent.putExtra("msgType", adapter.getItem(position).messageType);
                // Started from the host activity with request code 1.
                getActivity().startActivityForResult(intent
                        , 1);
                break;
        }
    }

    /**
     * 在评论页进行的操作这里刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting to page 1 makes the reload replace the list instead of appending to it.
        pageIndex = 1;
        refreshData();
    }
}
