/*
 * Lists the user's arrival notifications page by page and lets each one be deleted after a
 * confirmation dialog. loadData creates the list loader and the unsubscriber and requests page
 * pageIndex. Results come back in showArrivalList, which appends rows, and errors come back in
 * showArrivalListError. Adapter item events drive paging and open product detail. A delete stores
 * the row id in deleteId and shows a dialog, and on confirm the id goes to the unsubscriber; a
 * success reply in showArrival reloads the whole list from page 1.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.arrival.ArrivalBean;
import com.rendanix.global.manager.bean.arrival.ArrivalListBean;
import com.rendanix.global.manager.contract.product.ArrivalContract;
import com.rendanix.global.manager.arrival.ArrivalListLoader;
import com.rendanix.global.manager.arrival.ArrivalUnsubscriber;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 到货通知列表
 */
public final class ArrivalListActivity extends BaseActivity2 implements ArrivalContract.ArrivalView,
        ArrivalContract.ArrivalListView, OnItemEventListener, OnRefreshListener {


    private ArrivalListLoader listPresenter;
    private ArrivalUnsubscriber deletePresenter;
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter adapter;
    /**
     * Starts at 1, goes up by one for each action-1 item event, and is reset to 1 by onRefresh.
     */
    private int pageIndex = 1;//当前页
    /**
     * Holds the id of the last row whose delete button was tapped until the dialog is confirmed.
     */
    private int deleteId;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_arrival_list);


    }

    @Override
    public void loadData() {
        // Presenters are created only once and reused if loadData runs again.
        if (listPresenter == null) {
            listPresenter = new ArrivalListLoader(this, destroySignal);
        }
        if (deletePresenter == null) {
            deletePresenter = new ArrivalUnsubscriber(this, destroySignal);
        }
        refreshOrders();

    }

    @Override
    public void initData() {
        setTitleWithRight("", R.mipmap.icon_back, "");
        refreshView = (RefreshLoadRecyclerView) contentHolder.findView(R.id.refreshLoad_recycler_view);
        refreshView.setOnRefreshListener(this, true, false);
        recyclerView = refreshView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);//使recyclerview保持固定的大小,这样会提高RecyclerView的性能
        // A null animator turns off item change animations.
        recyclerView.setItemAnimator(null);

        adapter = new HeaderFooterAdapter(this, R.layout.item_arrival_list);
        adapter.setItemListener(this, true, true, false);
        recyclerView.setAdapter(adapter);
        refreshView.setBackgroundColor(ResUtils.getColor2(R.color.color_f4));
        recyclerView.setBackgroundColor(ResUtils.getColor2(R.color.color_f4));
    }

    @Override
    public boolean interceptLeftClick(View view) {
        finish();
        // Finishes the screen but still returns the base class result for the click.
        return super.interceptLeftClick(view);
    }

    private void refreshOrders() {
        listPresenter.requestArrival(pageIndex);
    }

    private void contactService() {
        // The empty layout stays hidden while there is no adapter; otherwise it is shown exactly
        // when the adapter holds no rows.
        if (adapter != null && adapter.getDataCount() <= 0) {
            contentHolder.setVisibility(R.id.empty_data_layout, View.VISIBLE);
        } else {
            contentHolder.setVisibility(R.id.empty_data_layout, View.GONE);
        }
    }

    @Override
    public void showArrivalList(ArrivalListBean orderBean) {
        // The pull-to-refresh indicator is stopped before any rows are added, even when the
        // response is empty.
        refreshView.refreshComplete();
        if (orderBean != null && orderBean.data != null && orderBean.data.data != null && orderBean
                .data.data.size() > 0) {

            // Rows are appended rather than replaced, and onRefresh clears the adapter before it
            // reloads page 1.
            for (ArrivalListBean.DataEntityX.DataEntity entity : orderBean.data.data) {
                adapter.addItem(entity);
            }

            // A response with fewer than 10 rows calls showFooterError on the adapter after 500
            // ms: 7 rows trigger it, while exactly 10 leave the footer as it is.
            if (orderBean.data.data.size() < 10) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.showFooterError();
                    }
                }, 500);
            }
        }

        contactService();
    }

    /**
     * 请求错误时提示
     */
    @Override
    public void showArrivalListError(String msg) {
        // Shows the error text, then after 500 ms switches the footer with showFooterEnd and makes
        // it tappable.
        refreshView.refreshComplete();
        ToastUtils.show(this, msg);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.showFooterEnd();
                adapter.getFooterView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A footer tap starts again from page 1 and clears the existing rows, so a
                        // failure on page 3 reloads every page from the start.
                        onRefresh();
                    }
                });
            }
        }, 500);
        contactService();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        adapter.clear();
        refreshOrders();
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int viewType) {
        final ArrivalListBean.DataEntityX.DataEntity entity = (ArrivalListBean.DataEntityX.DataEntity) adapter.getItem(position);

        if (entity != null) {
            SimpleDraweeView picView = (SimpleDraweeView) holder.getView(R.id.item_img);
            // 75 dp is converted to pixels and used as both the width and the height of the image
            // request.
            int tempSize = ScreenUtils.dp2px(75f);
            ImageLoader.loadImage(picView, entity.productImgUrl, tempSize, tempSize);
            holder.setText(R.id.item_title, entity.productName);
            holder.setText(R.id.item_price, String.format("", entity.productPrice));
            // stockFlg true shows the in-stock label, and false shows the out-of-stock label.
            if (entity.stockFlg) {
                holder.setText(R.id.item_status, "库存状态：有货");
            } else {
                holder.setText(R.id.item_status, "库存状态：无货");
            }
            holder.setOnClickListener(R.id.item_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id is kept here; the delete itself waits for the dialog's confirm
                    // button.
                    deleteId = entity.id;
                    registerNetworkReceiver();
                }
            });

        }
    }

    @Override
    public void onItemEvent(int action, int position, View view, Object extra) {
        // Action 1 raises pageIndex by one and then requests that page, while action 2 opens
        // product detail for the row at position.
        if (action == 1) {
            pageIndex++;
            refreshOrders();
        } else if (action == 2) {
            ArrivalListBean.DataEntityX.DataEntity entity = (ArrivalListBean.DataEntityX.DataEntity) adapter.getItem(position);
            if (entity != null) {
                Intent intent = new Intent(
                        ArrivalListActivity.this,
                        ProductDetailActivity.class);
                intent.putExtra(
                        "key_product_id",
                        entity.productId);
                startActivity(intent);
            }
        }
    }

    private void registerNetworkReceiver() {
        // Confirming runs deleteArrival with the id saved in deleteId.
        AlertDialogManager.getInstance().showDualButtonDialog(this,
                "确定要删除到货通知吗？", "", false,
                "", true, new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteArrival();
                    }
                });
    }

    private void deleteArrival() {
        // Recreated if missing, so a delete still works when loadData has not set it up.
        if (deletePresenter == null) {
            deletePresenter = new ArrivalUnsubscriber(this, destroySignal);
        }
        // The id is sent to the unsubscriber as a decimal string, so 57 becomes "57".
        deletePresenter.onArrivalError(String.valueOf(deleteId));
    }

    @Override
    public void showArrival(ArrivalBean arrivalBean) {
        // Only a data status of "0" counts as success: the server message is shown and the list
        // reloads from page 1. Any other reply, including a null body, shows the fixed toast
        // instead.
        if (arrivalBean != null && arrivalBean.data != null && "0".equals(arrivalBean.data.status)) {
            ToastUtils.show(appContext, arrivalBean.data.msg);
            this.onRefresh();
        } else {
            ToastUtils.show(appContext, "");
        }
    }

    @Override
    public void showArrivalError(String msg) {
        // When a delete fails, the list stays as it was.
        ToastUtils.show(appContext, msg);
    }

    /**
     * Paging is driven by action 1 in onItemEvent, not by this callback.
     */
    @Override
    public void onLoadMore() {
    }
}
