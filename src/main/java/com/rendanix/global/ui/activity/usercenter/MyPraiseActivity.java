/*
 * Shows the signed-in member's praised products as a paged list that loads more when pulled up,
 * lets each row toggle its praise, and opens the product detail on tap. getData asks
 * MyPraisePresenter for one page. The presenter reports the total through getDataCount and the
 * rows through getDataList, which appends them to allData and disables pulling once page times
 * pageSize covers the total. The adapter calls cancelPraise or praise with a row position. The
 * matching success callback flips isPraise on that row in allData and redraws it.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.manager.presenter.AddPraisePresenter;
import com.rendanix.global.manager.presenter.CancelPraisePresenter;
import com.rendanix.global.manager.presenter.MyPraisePresenter;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.AdapterMyPraiseList;
import com.rendanix.global.ui.activity.usercenter.adapter.ICancelPraise;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.global.ui.iview.IAddPraiseView;
import com.rendanix.global.ui.iview.IMyPraiseView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点赞
 */
public class MyPraiseActivity extends BaseActivity implements View.OnClickListener, IMyPraiseView, ICancelPraise, View.OnTouchListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener, IAddPraiseView, AdapterView.OnItemClickListener {
    private static final String TAG = MyPraiseActivity.class.getSimpleName();
    private AdapterMyPraiseList mAdapterMyPraiseList;
    private PullToRefreshListView lv_my_praise_list;
    private HeaderLayout mTitleBar;
    /**
     * 标题栏
     */
    private HeaderLayout mHeaderLayout;
    /**
     * 获取我的点赞列表Presenter
     */
    private MyPraisePresenter mMyPraisePresenter;
    /**
     * 取消点赞Presenter
     */
    private CancelPraisePresenter mCancelPraisePresenter;
    //   可见点赞列表
    private List<MyPraiseBean.PraiseProduct> allData = new ArrayList<MyPraiseBean.PraiseProduct>();

    /**
     * 条目总数量
     */
    private long count;

    /**
     * Listview实例
     */
    private ListView lv_actual_praise;

    /**
     * When true, the next getDataList clears allData before adding rows.
     */
    boolean isRefresh = false;
    boolean hasMore = false;
    private int page = 1;
    private int pageSize = 20;

    //取消点赞提交点赞时记录position
    private AddPraisePresenter mAddPraisePresenter;
    /**
     * Row position of the add-praise request in flight. A second tap before the first answer
     * arrives overwrites it.
     */
    private int addPraisePosition;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_usercenter_my_praise);
        BIUtils.collectPage(this, "2.13", "collect");
        lv_my_praise_list = (PullToRefreshListView) findViewById(R.id.lv_my_praise_list);
        // Only loading from the bottom is enabled, so onRefresh normally takes its load-more
        // branch.
        lv_my_praise_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The adapter and item-click listener are attached to the inner ListView of the
        // pull-to-refresh wrapper.
        lv_actual_praise = lv_my_praise_list.getRefreshableView();
        mAdapterMyPraiseList = new AdapterMyPraiseList(this);
        lv_actual_praise.setAdapter(mAdapterMyPraiseList);
        lv_actual_praise.setOnItemClickListener(this);
        mAdapterMyPraiseList.setmICancelPraise(this);
        //listview前刷新动画
        lv_my_praise_list.setLayoutAnimation(AnimitionUtils.getListAnim());
        mMyPraisePresenter = new MyPraisePresenter(this);
        mCancelPraisePresenter = new CancelPraisePresenter(this);
        mAddPraisePresenter = new AddPraisePresenter(this);
        // The first request is sent before the touch and refresh listeners are attached.
        initData();
        lv_my_praise_list.setOnTouchListener(this);
        lv_my_praise_list.setOnRefreshListener(this);
        lv_my_praise_list.setOnLastItemVisibleListener(this);
    }

    /**
     * Used for the first load and for the vollyError retry. It keeps the current page and
     * isRefresh values.
     */
    private void initData() {
        showProgress(false, "");
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        mMyPraisePresenter.getMyPraise(UserInfoManager.getInstance().getMemberId() + "", page, pageSize);
    }

    @Override
    public void initView() {

        setTitleBar("我的点赞", R.drawable.titile_bar_left_icon, "",
                R.color.white, R.color.color_2, R.color.red);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 获取点赞数据列表的接口信息
     *
     * @param data
     */
    @Override
    public void getDataList(List<MyPraiseBean.PraiseProduct> data) {
        hideProgress();

        // Relies on getDataCount having set count before the rows arrive. Example: count 45, page
        // 3, pageSize 20 gives 45 <= 60, so pulling is turned off. With count still 0, the first
        // page already turns it off.
        if (count <= pageSize * page) {
            lv_my_praise_list.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        if (isRefresh) {
            allData.clear();

        }

        if (mAdapterMyPraiseList != null && data != null && data.size() > 0) {

            // Appends only while fewer than count rows are loaded; otherwise it shows a "no more
            // data" toast.
            if (allData.size() < count) {

                allData.addAll(data);
            }
            //提示没有更多
            else {
                Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();

            }
        } else {
            // An empty or null page shows the placeholder only if nothing is loaded yet.
            setEnmpty();
        }
        mAdapterMyPraiseList.setData(allData);
        mAdapterMyPraiseList.notifyDataSetChanged();
        lv_actual_praise.scrollTo(0, -1);
    }


    private void setEnmpty() {
        // Shows the "not praised yet" placeholder only when allData is empty.
        if (allData == null || allData.size() <= 0) {
            setEmptyText("还没有赞过...", R.drawable.not_praise_icon, false);
        }
    }

    /**
     * 取消点赞
     *
     * @param memberId
     * @param productId
     */
    @Override
    public void cancelPraise(long memberId, long productId, int position) {
        try {
            // Builds a JSON body with memberId and productId. The position travels with the
            // request so cancelSuccess knows which row to update.
            JsonObject js = new JsonObject();
            js.addProperty("memberId", memberId);
            js.addProperty("productId", productId);
            if (mCancelPraisePresenter != null)
                mCancelPraisePresenter.cancelPraise(js.toString(), position);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 添加点赞
     *
     * @param memberId
     * @param productId
     * @param position
     */
    @Override
    public void praise(long memberId, long productId, int position) {
        // Records the row before the request, because addPraiseSuccess receives no position.
        addPraisePosition = position;
        if (mAddPraisePresenter != null)
            mAddPraisePresenter.addPraise(productId);
    }

    /**
     * 取消点赞成功
     *
     * @param position
     */
    @Override
    public void cancelSuccess(int position) {
        try {
            if (allData != null && mAdapterMyPraiseList != null) {
                // Sets isPraise to true on the row; addPraiseSuccess sets the opposite value. A
                // position outside allData throws, and the exception is logged.
                allData.get(position).isPraise = true;
                mAdapterMyPraiseList.setData(allData);
                mAdapterMyPraiseList.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 取消点赞请求失败
     *
     * @param msg
     */
    @Override
    public void cancelFiald(String msg) {
    }

    /**
     * 请求出错时回退页码并弹出重试对话框
     *
     * @param result
     */
    @Override
    public void vollyError(String result) {
        // Steps the page back so that a failed load-more asks for the same page again. page never
        // drops below 1.
        if (page > 1) {
            page--;
        }
        try {
            hideProgress();
            setEnmpty();
            CommonDialog.getInstance().showDialog(this, "网络不给力，请重试！", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries with the current page and without clearing the list.
                    initData();
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    void refreshUpdate() {

        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        lv_my_praise_list.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        lv_my_praise_list.onRefreshComplete();
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //没有更多的数据时
        if (count <= allData.size()) {

            showToast(R.string.no_more_data);
            refreshUpdate();
            return;
        }
        PullToRefreshBase.Mode mode = lv_my_praise_list.getCurrentMode();
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            isRefresh = true;
            hasMore = false;
            page = 1;
            pageSize = 20;
        } else {
            isRefresh = false;
            hasMore = true;
            if (allData.size() < count) {
                page++;
            }
            pageSize = 20;
        }

        getData();
        // Stops the pull indicator right after the request is sent, not when the data arrives.
        refreshUpdate();
    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * @param isSuccess 添加点赞成功
     */
    @Override
    public void addPraiseSuccess(boolean isSuccess) {
        try {
            showToast(R.string.praise_success);
            //点赞成功设置已点赞
            if (allData != null && mAdapterMyPraiseList != null) {
                // Writes to the row saved by praise. The toast is shown before any update, even
                // when the row cannot be updated.
                allData.get(addPraisePosition).isPraise = false;
                mAdapterMyPraiseList.setData(allData);
                mAdapterMyPraiseList.notifyDataSetChanged();
            }
            return;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 添加点赞失败
     *
     * @param result
     */
    @Override
    public void addPraiseFailure(String result) {
        try {
            showToast(result);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 网络错误时弹出重试对话框
     */
    @Override
    public void showNetError() {
        try {
            super.showNetError();
            CommonDialog.getInstance().showDialog(this, "网络不给力，请重试！", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restarts from page 1 and replaces the list.
                    isRefresh = true;
                    hasMore = false;
                    page = 1;
                    pageSize = 20;
                    getData();
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 数据数量
     *
     * @param count
     */
    @Override
    public void getDataCount(long count) {
        // Stores the server total that getDataList and onRefresh compare against.
        this.count = count;
    }

    /**
     * 条目点击事件，跳转到产品详情页面
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyPraiseBean.PraiseProduct praiseProduct = (MyPraiseBean.PraiseProduct) mAdapterMyPraiseList.getItem(position);
        if (!Utils.isNull(praiseProduct)) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            // Passes both the goods id and the product id as string extras. A null row opens
            // nothing.
            intent.putExtra("key_goods_id", praiseProduct.goodsId + "");
            intent.putExtra("key_product_id", praiseProduct.productId + "");
            startActivity(intent);
        }
    }
}
