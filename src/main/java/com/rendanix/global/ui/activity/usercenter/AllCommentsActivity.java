/*
 * Shows the comments for one product, named by intent extras, and lets the user reply to any
 * comment. CommentsPresenter loads pages into allDataList through commentLoadSuccess, and the
 * adapter renders that list. A pull from the top restarts at page 1; a pull from the end moves to
 * the next page. Both paths send their request through initData. Tapping a row stores its
 * commentId and goodsId and opens the reply bar and keyboard; the send button passes the text to
 * ReplyCommentsPresenter. A successful reply replaces the list with a reload of the current page,
 * and the product header opens the product detail screen.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.presenter.CommentsPresenter;
import com.rendanix.global.manager.presenter.ReplyCommentsPresenter;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.AdapterAllCommentsList;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.global.ui.iview.ICommentsView;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：产品评论列表实现类
 */
public class AllCommentsActivity extends BaseActivity implements View.OnClickListener, ICommentsView, CommentCallbacks.ReplyCommentListener,
        View.OnTouchListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Message codes for mHandler; each message re-posts itself every 100 ms until its margin limit
     * is reached.
     */
    private static final int ANIMITION_UP = 1001;
    private static final int ANIMITION_DOWN = 1002;

    private PullToRefreshListView lv_all_comments_list;
    /**
     * 头部布局
     */
    private HeaderLayout mHeaderLayout;
    /**
     * 自定义导航栏
     */
    private HeaderLayout mTitleBar;
    /**
     * 商品信息布局
     */
    private RelativeLayout layout_usercenter_comments_product_top;
    /**
     * 评论商品布局
     */
    private RelativeLayout layout_usercenter_comment_product;
    /**
     * 商品图片
     */
    private ImageView img_comment_product_icon;
    /**
     * 商品名称
     */
    private TextView tv_comment_product_name;
    /**
     * 商品价格
     */
    private TextView tv_comment_product_price;
    /**
     * 所有评论的适配器
     */
    private AdapterAllCommentsList mAdapterAllCommentsList;
    /**
     * 键盘监听器
     */
    private KeyboardListenRelativeLayout layout_activity_usercenter_all_comment;
    /**
     * 回复评论布局
     */
    private RelativeLayout layout_usercenter_reply_comment;
    /**
     * 回复评论编辑框
     */
    private EditText edit_usercenter_reply_comment;
    /**
     * 发送按钮
     */
    private Button btn_usercenter_send_reply_comment;

    /**
     * Intent extra keys read in initContentView; if a caller leaves one out, the matching field
     * stays null.
     */
    public static final String GOODS_ID = "goodsId";
    public static final String GOODS_ICON = "goodsIcon";
    public static final String GOODS_NAME = "goodsName";
    public static final String GOODS_PRICE = "goodsPrice";
    /**
     * 评论内容
     */
    private String content;
    /**
     * 商品Id
     */
    private String goodsId;
    /**
     * 商品图片链接
     */
    private String goodsIcon;
    /**
     * 商品价格
     */
    private String goodsPrice;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 评论Id
     */
    private String commentId;
    /**
     * 回复评论
     */
    private ReplyCommentsPresenter mReplyCommentsPresenter;

    private float mStartY = 0;
    private float y = 0;
    /**
     * Current top margin in pixels of the animated product layout. It starts at 0 and is shared by
     * both directions, so each animation resumes from where the other stopped.
     */
    int marginY = 0;
    /**
     * Moves the top margin of layout_usercenter_comment_product by 5 pixels per message. Going up
     * from 0 it applies 0, -5, … -75 and stops once marginY reaches -80: 16 steps over about 1.6
     * s. Going down counts back until marginY is 0 again.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            // New params keep the current width and height but drop any rules the old params held,
            // so only the top margin is set.
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(layout_usercenter_comment_product.getLayoutParams().width,
                    layout_usercenter_comment_product.getLayoutParams().height);

            switch (msg.what) {
                // HEADER START:HEADER上滑
                case ANIMITION_UP:
                    if (marginY > -80) {
                        mLayoutParams.setMargins(0, marginY, 0, 0);
                        layout_usercenter_comment_product.setLayoutParams(mLayoutParams);
                        marginY -= 5;
                        mHandler.sendEmptyMessageDelayed(ANIMITION_UP, 100);
                    }
                    break;
                case ANIMITION_DOWN:
                    if (marginY < 0) {
                        mLayoutParams.setMargins(0, marginY, 0, 0);
                        layout_usercenter_comment_product.setLayoutParams(mLayoutParams);
                        marginY += 5;
                        mHandler.sendEmptyMessageDelayed(ANIMITION_DOWN, 100);
                    }
                    break;
            }
        }

        ;
    };
    /**
     * 所有评论
     */
    private CommentsPresenter persenter;

    /**
     * Paging state. page is 1-based and is sent with pageSize on every request; count is the total
     * reported by the server and caps how many rows are appended.
     */
    private int page = 1;
    private int pageSize = 20;
    private String topicIds = "";
    public List<Comments.Data2> allDataList = new ArrayList<>();
    /**
     * When true, the next successful load replaces the list instead of appending to it. Only a
     * pull from the end sets it back to false.
     */
    boolean isRefresh = false;
    boolean hasMore = false;
    private int count;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_usercenter_all_comments);
        // 初始化控件
        lv_all_comments_list = (PullToRefreshListView) findViewById(R.id.lv_all_comments_list);
        layout_usercenter_comments_product_top = (RelativeLayout) findViewById(R.id.layout_usercenter_comments_product_top);
        img_comment_product_icon = (ImageView) findViewById(R.id.img_comment_product_icon);
        tv_comment_product_name = (TextView) findViewById(R.id.tv_comment_product_name);
        tv_comment_product_price = (TextView) findViewById(R.id.tv_comment_product_price);
        layout_activity_usercenter_all_comment = (KeyboardListenRelativeLayout) findViewById(R.id.activity_usercenter_all_comment_kblayout);
        layout_usercenter_reply_comment = (RelativeLayout) findViewById(R.id.layout_usercenter_reply_comment);
        edit_usercenter_reply_comment = (EditText) findViewById(R.id.edit_usercenter_reply_comment);
        btn_usercenter_send_reply_comment = (Button) findViewById(R.id.btn_usercenter_send_reply_comment);
        mAdapterAllCommentsList = new AdapterAllCommentsList(this);

        layout_usercenter_comments_product_top.setOnClickListener(this);
        // 添加适配器
        lv_all_comments_list.setAdapter(mAdapterAllCommentsList);
        lv_all_comments_list.setLayoutAnimation(AnimitionUtils.getListAnim());
        // 监听事件
        lv_all_comments_list.setOnTouchListener(this);
        lv_all_comments_list.setOnRefreshListener(this);
        lv_all_comments_list.setOnLastItemVisibleListener(this);
        // 获取数据
        persenter = new CommentsPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra(GOODS_ID);
            goodsIcon = intent.getStringExtra(GOODS_ICON);
            goodsName = intent.getStringExtra(GOODS_NAME);
            goodsPrice = intent.getStringExtra(GOODS_PRICE);
        }
        // 商品信息
        ImageLoader.getInstance().displayImage(goodsIcon, img_comment_product_icon, AppInitializer.getInstance().getOption());
        tv_comment_product_name.setText(goodsName);
        tv_comment_product_price.setText("￥" + goodsPrice);

        initData();
        // Created after the first request is sent; it is only needed once the send button is
        // pressed.
        mReplyCommentsPresenter = new ReplyCommentsPresenter(this, destroyTransformer);
        // 监听事件
        btn_usercenter_send_reply_comment.setOnClickListener(this);
        // 软键盘收缩失去焦点
        layout_activity_usercenter_all_comment
                .setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
                    @Override
                    public void onKeyboardStateChanged(int state) {
                        // Hiding the keyboard clears both text and hint, so a half-typed reply and
                        // its target name do not carry over to the next row tapped.
                        switch (state) {
                            // 软键盘隐藏
                            case -2:
                                layout_usercenter_reply_comment.setVisibility(View.GONE);
                                edit_usercenter_reply_comment.setText("");
                                edit_usercenter_reply_comment.setHint("");
                                break;
                            // 软键盘弹出
                            case -3:
                                layout_usercenter_reply_comment.setVisibility(View.VISIBLE);
                                edit_usercenter_reply_comment.requestFocus();
                                break;
                        }
                    }
                });
    }

    @Override
    public void initView() {
        setTitleBar("全部评论", R.drawable.titile_bar_left_icon, "", R.color.white, R.color.color_2, R.color.red);
    }

    private void initData() {
        // The member id is joined with an empty string so it is sent as text. The progress dialog
        // stays up until one of the load callbacks hides it.
        persenter.getComments(goodsId, UserInfoManager.getInstance().getMemberId() + "", page, pageSize);
        showProgress(true, "");
    }

    @Override
    public void initPresenter() {


    }

    @Override
    public void onClick(View v) {
        if (v == btn_usercenter_send_reply_comment) {
            // Text must be at least two characters long; null, empty and single-character input
            // are rejected with a toast.
            if (Utils.isNull(edit_usercenter_reply_comment.getText())
                    || edit_usercenter_reply_comment.getText().length() <= 1) {
                showToast(R.string.comments_is_null);
                Toast.makeText(this, R.string.comments_reply_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            content = edit_usercenter_reply_comment.getText().toString();
            showProgress(true, "");
            // commentId comes from the last tapped row, and topicIds is passed as an empty string.
            mReplyCommentsPresenter.onCommentPosted(content, commentId, goodsId, topicIds);
            hideSoftInput();
        }
        if (v == layout_usercenter_comments_product_top) {
            // The detail screen opens only when a goods id is known, and it receives the id under
            // key_goods_id.
            if (!Utils.isEmpty(goodsId)) {
                Intent intent = new Intent(AllCommentsActivity.this, ProductDetailActivity.class);
                intent.putExtra("key_goods_id", goodsId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void commentLoadSuccess(Comments comments) {
        if (comments != null && comments.data != null) {
            // The total is updated on every response that carries data, before the size check
            // below uses it.
            count = comments.data.count;
        }

        hideProgress();
        if (isRefresh) {
            allDataList.clear();
        }
        if (comments != null && comments.data != null && comments.data.data != null) {
            // Example with count 25: the first page of 20 rows is appended (0 < 25), then a second
            // page of 5 is appended (20 < 25). A further load finds 25 not below 25 and only shows
            // the no-more-data toast.
            if (allDataList.size() < count) {
                allDataList.addAll(comments.data.data);
            } else {
                Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            }
        }
        if (allDataList == null || allDataList.size() <= 0) {
            setEnmpty();
        }
        mAdapterAllCommentsList.setComments(allDataList);
        mAdapterAllCommentsList.notifyDataSetInvalidated();
        // The listener is registered again on each load. It reads allDataList at click time and
        // checks the position against the list size before using it.
        lv_all_comments_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (allDataList != null && allDataList.size() > position) {
                    // These ids become the reply target for the send button; goodsId is
                    // overwritten with the row's goods id.
                    commentId = "" + allDataList.get(position).commentId;
                    goodsId = "" + allDataList.get(position).goodsId;
                    layout_usercenter_reply_comment.setVisibility(View.VISIBLE);
                    edit_usercenter_reply_comment.setText("");
                    edit_usercenter_reply_comment.requestFocus();
                    if (!Utils.isEmpty(allDataList.get(position).nickName)) {
                        edit_usercenter_reply_comment.setHint("回复\t" + allDataList.get(position).nickName);
                    }
                    InputMethodManager inputManager = (InputMethodManager) edit_usercenter_reply_comment.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(edit_usercenter_reply_comment, 0);
                }
            }
        });
    }

    private void setEnmpty() {
        if (allDataList == null || allDataList.size() <= 0) {
            setEmptyText("还没有评论...", R.drawable.no_comments_icon, false);
        }
    }

    @Override
    public void commentLoadMoreSuccess(Comments comments) {
        // 加载更多
    }

    /**
     * Hides the progress and shows the empty placeholder only if nothing is loaded; rows already
     * on screen stay.
     */
    @Override
    public void commentLoadFailure(String result) {
        try {
            hideProgress();
            setEnmpty();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onReplyLoaded(ReplyCommentsBean repBean) {
        try {
            hideProgress();
            showToast(R.string.comments_reply_success);
            // Clears the list and reloads the current page so the new reply appears.
            isRefresh = true;
            initData();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onReplyFailed(String result) {
        try {
            hideProgress();
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    // 刷新更新
    void refreshUpdate() {
        // 更新标签
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Runs straight after the request is sent, so the pull indicator closes before the
        // response arrives. The label shows the current date and time in abbreviated form.
        lv_all_comments_list.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        lv_all_comments_list.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上啦加载、下拉刷新
        PullToRefreshBase.Mode currentMode = lv_all_comments_list.getCurrentMode();
        // A pull from the top resets to page 1 and replaces the list. A pull from the end advances
        // the page only while fewer rows than count are held. Example: with 25 of 25 rows loaded
        // the page stays the same, that page is fetched again and commentLoadSuccess reports that
        // there is no more data.
        if (currentMode == PullToRefreshBase.Mode.PULL_FROM_START) {
            isRefresh = true;
            hasMore = false;
            page = 1;
            pageSize = 20;
        } else {
            isRefresh = false;
            hasMore = true;
            if (allDataList.size() < count) {
                page++;
            }
            pageSize = 20;
        }

        initData();
        refreshUpdate();
    }

    @Override
    public void onLastItemVisible() {

    }

    /**
     * Returning false leaves the touch to the list itself, so scrolling and pulling still work.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void showNetError() {
        try {
            super.showNetError();
            // Retry sends the request again with the current page and refresh state unchanged.
            CommonDialog.getInstance().showDialog(this, "网络不给力，请重试！", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showLoading(boolean cancelable, String message) {
        showProgress(cancelable, message);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onLoginRequired() {
        // Login-required responses go to the base class's verification handling.
        onVerificationError();
    }
}
