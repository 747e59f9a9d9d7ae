/*
 * Shows the user's saved ID cards in a list and reloads them from the presenter each time the
 * screen resumes. runAction reads the changeIdCard and orderId extras, and initData wires the
 * list, adapter and title bar. loadData creates the presenter once and gives it to the adapter as
 * its delete listener. The presenter answers through callbacks: a loaded list refills the shared
 * cardList, and a failure shows a retryable empty state. A deleted card, a new default card,
 * result code 102 or a tap on the empty-state retry all lead back to refreshList.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.camera.IDCardListPresenter;
import com.rendanix.global.manager.contract.IdCardCallback;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.ui.activity.useraddress.InputIdentiferActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.IdCardAdapter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;

public final class IDCardListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, IdCardCallback.IdCardDeleteCallback {
    private ListView listView;
    /**
     * The adapter gets this same list instance, and each load clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList<IDCardInfoBean> cardList = new ArrayList<>(4);
    private IdCardAdapter adapter;
    private IDCardListPresenter idCardPresenter;
    /**
     * Any message on this handler closes the activity, and onDestroy drops whatever is still
     * queued.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    public boolean changeIdCard;
    private Long orderId;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyHint;

    @Override
    public void runAction() {
        this.setContentView(R.layout.activity_idcard_list);
        // With no intent or missing extras, the fields keep their defaults: changeIdCard false and
        // orderId null, or 0 when the extra is missing from a present intent.
        if (getIntent() != null) {
            Intent intent = getIntent();
            changeIdCard = intent.getBooleanExtra("changeIdCard", false);
            orderId = intent.getLongExtra("orderId", 0L);
        }
        EventTracker.trackSimpleEvent(this, PageRoute.IDCARD.getRouteCode(), PageRoute.IDCARD.getPagePath());
    }

    @Override
    public void initData() {
        findViewById(R.id.add_card_button).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_idcard);
        listView.setLayoutAnimation(ViewAnimations.createListEnterAnimation());
        listView.setOnItemClickListener(this);
        adapter = new IdCardAdapter(this);
        listView.setAdapter(adapter);
        adapter.setDefaultListener(new IdCardAdapter.OnSetDefaultListener() {
            @Override
            public void onSetDefault(int position) {
                if (idCardPresenter != null) {
                    idCardPresenter.deleteIdCard(position);
                }
            }
        });

        titleBar.setTitle("身份证列表", R.mipmap.icon_back);
        titleBar.setTitleBarBackgroundColor(ResUtils.getColor2(R.color.white));
        titleBar.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
        titleBar.findViewById(R.id.ib_titlebar_left).setOnClickListener(this);
    }

    /**
     * Needs idCardPresenter from loadData. The loading indicator shown here is hidden by
     * onIdCardListLoaded or onIdCardListFailed, whichever the presenter calls back.
     */
    private void refreshList() {
        showLoading(false, "");
        idCardPresenter.fetchIdCards();
    }

    @Override
    public void loadData() {
        // Created only once, so a repeated loadData reuses the same presenter, tied to this
        // activity's destroySignal.
        if (this.idCardPresenter == null) {
            this.idCardPresenter = new IDCardListPresenter(this, this.destroySignal);
        }
        this.adapter.setDeleteListener(idCardPresenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means a card added in InputIdentiferActivity appears when the
        // user comes back, with no result code needed.
        refreshList();
    }

    @Override
    public void onIdCardListLoaded(IDCardListBean idCardListBean) {
        hideLoading();
        // A null response, null data and an empty list are all handled the same way: the old cards
        // are cleared from the adapter before the empty image is shown, so stale entries never
        // stay visible.
        if (idCardListBean == null || idCardListBean.data == null || idCardListBean.data.size() <= 0) {
            cardList.clear();
            adapter.setCards(this.cardList);
            setEmptyState(this.getResources().getString(R.string.idcard_null), R.mipmap.idcard_null, false);
            return;
        }

        this.cardList.clear();
        this.cardList.addAll(idCardListBean.data);
        adapter.setCards(this.cardList);
        hideEmptyLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onIdCardListFailed(String error) {
        hideLoading();
        // The failure empty state is built with retry enabled, which routes taps to
        // emptyRefreshClick.
        listView.setVisibility(View.GONE);
        setEmptyState(ResUtils.getString(R.string.tools_new_error), R.mipmap.tools_empty_nodata, true);
    }

    @Override
    public void emptyRefreshClick(View view) {
        // The fetch is started before the base class handles the click.
        refreshList();
        super.emptyRefreshClick(view);
    }

    @Override
    public void onIdCardDeleted(String url) {
        refreshList();
    }


    @Override
    public void onDeleteFail(String msg) {
        // Both delete-failure callbacks end in the same toast of the given message.
        onIdCardDeleteFailed(msg);
    }

    @Override
    public void onIdCardDeleteFailed(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onDefaultIdCardSet() {
        refreshList();
    }

    @Override
    public void onDefaultIdCardFailed(String message) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showToast(this.appContext, message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; the requestCode is ignored, so any child returning 102
        // triggers a reload.
        switch (resultCode) {
            case 102:
                refreshList();
                break;
        }
    }

    private void refreshOrders() {
        // Started without requesting a result; the new card is picked up by the onResume refresh.
        this.startActivity(new Intent(this, InputIdentiferActivity.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_card_button) {
            this.refreshOrders();
        } else if (id == R.id.ib_titlebar_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending message, so a queued finish cannot run after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
