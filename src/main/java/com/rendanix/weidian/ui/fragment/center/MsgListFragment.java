/*
 * Shows one page-by-page list of user messages for a single message group and keeps the host
 * message-center tabs' unread counts current. Each load builds a JSON query for the current page
 * and hands it to MsgPresenter. The presenter reports back through showMsg or showError, which
 * either append rows to the HeaderFooterAdapter or end the refresh spinner. Pull-to-refresh resets
 * to page one and clears the adapter, while reaching the last row asks for the next page only when
 * the loaded pages were full. Tapping a row opens WDContainerActivity with that message.
 */
package com.rendanix.weidian.ui.fragment.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDMsgBean;
import com.rendanix.weidian.contract.MsgContract;
import com.rendanix.weidian.presenter.MsgPresenter;
import com.rendanix.weidian.ui.activity.WDContainerActivity;
import com.rendanix.weidian.ui.activity.setting.WDMsgCenterActivity;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * 用户消息列表
 *
 */
public class MsgListFragment extends BaseFragment implements OnItemEventListener, OnRefreshListener, MsgContract.View2 {

    /**
     * Message-group codes sent as msgGroup in the query; showMsg also switches on them to pick
     * which list of the reply to display.
     */
    public static final int TYPE_ALL_MSG    = 8;
    public static final int TYPE_NOTICE     = 5;
    public static final int TYPE_ORDER      = 6;
    public static final int TYPE_SETTLEMENT = 7;

    private RefreshLoadRecyclerView refreshLayout;

    private RecyclerView        recyclerView;
    private HeaderFooterAdapter adapter;
    private MsgPresenter        presenter;

    /**
     * Group code read from the arguments in initViews, falling back to TYPE_ALL_MSG when none was
     * set.
     */
    private int msgType;
    /**
     * One-based page number sent with each query; showMsg and showError also use it to tell a
     * first load from a later page.
     */
    private int pageIndex = 1;

    /**
     * Stores the group code in the arguments bundle under "msgType", so it is kept when the
     * fragment is recreated and is read back in initViews.
     */
    public static MsgListFragment newInstance(int type) {
        MsgListFragment fragment = new MsgListFragment();
        Bundle args = new Bundle();
        args.putInt("msgType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.wd_fragment_msg,
                container,
                false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        msgType = getArguments().getInt("msgType", TYPE_ALL_MSG);

        refreshLayout = (RefreshLoadRecyclerView) recyclerHelper.findView(R.id.refreshLoad_recycler_view);
        refreshLayout.setRefreshListener(this, true, false);

        recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new GridSpacingDecoration(hostActivity, R.drawable.wd_gap_line));
        adapter = new HeaderFooterAdapter(hostActivity, R.layout.wd_item_msg);
        adapter.setItemListener(this, true, true, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // Creates the presenter once; repeated calls keep the existing one.
        if (null == presenter)
            presenter = new MsgPresenter(this, lifecycleProvider);
    }

    @Override
    public void initData() {
        super.initData();
        bindEmptyRefresh();
    }

    /**
     * Builds {"msgQuery":{processType "1", msgGroup, pageIndex, pageSize 10}} and sends it through
     * the presenter. The presenter is created first if initListener has not run yet, so the
     * request does not depend on the order of lifecycle calls. The page size of 10 must match the
     * 10 used in the full-page check in onItemEvent.
     */
    private void bindEmptyRefresh() {
        if (null == presenter)
            initListener();
        JsonObject msgQuery = new JsonObject();
        msgQuery.addProperty("processType", "1");
        msgQuery.addProperty("msgGroup", msgType);
        msgQuery.addProperty("pageIndex", pageIndex);
        msgQuery.addProperty("pageSize", 10);
        JsonObject params = new JsonObject();
        params.add("msgQuery", msgQuery);
        presenter.requestMsg(params.toString());
    }

    @Override
    public void onRefresh() {
        // Resetting the page and clearing rows before the request makes showMsg treat the reply as
        // a first load, so it ends the spinner and does not append new rows after stale ones.
        pageIndex = 1;
        adapter.clear();
        bindEmptyRefresh();
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int layoutRes) {
        WDMsgBean.DataEntity.MicroNoticeEntity entity = (WDMsgBean.DataEntity.MicroNoticeEntity) adapter.getItem(position);
        if (null != entity && null != entity) {
            // Rows whose hideContent is null are left as bound.
            if (null != entity.hideContent) {
                try {
                    // The title becomes "[ time ]" followed by msgTitle from the JSON in
                    // hideContent; stateUpdateTime must be a decimal number string.
                    Long stateUpdateTime = Long.parseLong(entity.stateUpdateTime);
                    String time = DateUtils2.formatTime(stateUpdateTime);
                    String title = new JSONObject(entity.hideContent).getString("msgTitle");
                    String tip = "[ " + time + " ]" + title;
                    holder.setText2(R.id.wd_item_title, tip);
                } catch (Exception ex) {
                    // Any failure, such as a non-numeric or null time, or hideContent that is not
                    // JSON or lacks msgTitle, falls back to showing hideContent unchanged.
                    holder.setText2(R.id.wd_item_title, entity.hideContent);
                }
            }
        }
    }

    @Override
    public void onItemEvent(int which, int pos, View view, Object data) {
        // 2: item clicked, 1: last item reached
        if (which == 2) {
            WDMsgBean.DataEntity.MicroNoticeEntity entity = (WDMsgBean.DataEntity.MicroNoticeEntity) adapter.getItem(pos);
            if (entity != null) {
                Intent intent = new Intent(appContext, WDContainerActivity.class);
                // Passes flag 1003 under "WD_FRAGMENT_FLAG", and the tapped message under
                // "intent_data", to WDContainerActivity.
                intent.putExtra("WD_FRAGMENT_FLAG", 1003);
                intent.putExtra("intent_data", entity);
                startActivity(intent);
            }
        } else if (which == 1) {
            // The item count minus one is compared with ten rows per loaded page, and only a full
            // last page triggers another request. For example, on page 1 a count of 11 means ten
            // data rows, so page 2 is fetched. A count of 8 means fewer than ten came back, so no
            // further page is requested.
            if ((adapter.getItemCount() - 1) == 10 * pageIndex) {
                pageIndex++;
                bindEmptyRefresh();
            } else {
                // When rows are present the footer switches to its error state; with a single item
                // in the adapter it is hidden instead.
                if (adapter.getItemCount() > 1) {
                    adapter.showFooterError();
                } else {
                    adapter.showFooterHidden();
                }
            }
        }
    }

    @Override
    public void showMsg(WDMsgBean msg) {
        // Only a first-page load shows the progress and pull spinner, so only then are they
        // dismissed.
        if (pageIndex == 1) {
            hideProgress();
            refreshLayout.refreshComplete();
        }
        // Unread counts in the reply update tabs 0 to 3 in the order all, notice, order,
        // settlement. This happens only when the fragment is hosted by WDMsgCenterActivity.
        if (null != msg && null != msg.data) {
            //配合tab?
            if (msg.data.msgUnReaderReturnVo != null && hostActivity instanceof WDMsgCenterActivity) {
                WDMsgCenterActivity activity = (WDMsgCenterActivity) hostActivity;
                activity.selectTab(0, msg.data.msgUnReaderReturnVo.microAll);
                activity.selectTab(1, msg.data.msgUnReaderReturnVo.microNotice);
                activity.selectTab(2, msg.data.msgUnReaderReturnVo.microOrder);
                activity.selectTab(3, msg.data.msgUnReaderReturnVo.microSettlement);
            }
            // Each group code reads its own list from the reply. Null or empty lists, or an
            // unlisted code, add nothing.
            switch (msgType) {
                case TYPE_NOTICE:
                    if (null != msg.data.microNotice && msg.data.microNotice.size() > 0) {
                        adapter.addAll(msg.data.microNotice);
                    }
                    break;
                case TYPE_ORDER:
                    if (null != msg.data.microOrder && msg.data.microOrder.size() > 0) {
                        adapter.addAll(msg.data.microOrder);
                    }
                    break;
                case TYPE_SETTLEMENT:
                    if (null != msg.data.microSettlement && msg.data.microSettlement.size() > 0) {
                        adapter.addAll(msg.data.microSettlement);
                    }
                    break;
                case TYPE_ALL_MSG:
                    if (null != msg.data.microAllMsg && msg.data.microAllMsg.size() > 0) {
                        adapter.addAll(msg.data.microAllMsg);
                    }
                    break;
            }
            // An empty view is set only when the first page brought no data; an empty later page
            // leaves the existing rows in place.
            if (pageIndex == 1 && adapter.getDataSize() == 0) {
                View emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.wd_empty_view, null);
                adapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showError(String error) {
        // Errors on later pages leave the screen unchanged here.
        if (pageIndex == 1) {
            hideProgress();
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onEmptyRefreshClick(View emptyView) {
        super.onEmptyRefreshClick(emptyView);
        // Retries with the current pageIndex rather than resetting it to one.
        hideEmptyLayout();
        bindEmptyRefresh();
    }
}
