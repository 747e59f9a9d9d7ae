/*
 * Lists help questions in a pull-to-refresh RecyclerView under a fixed header view, and opens a
 * tapped question in the help detail screen. initData starts loadQuestions, which asks
 * QuestionPresenter for the list. showQuestion appends the results or shows an empty page,
 * showError shows an error page, and both stop the refresh. A header icon slides a service panel
 * up from the bottom with online and phone options. The animating flag and shouldInterceptBack
 * make back hide the panel, or ignore presses while it moves, and the status bar tint follows the
 * panel.
 */
package com.rendanix.weidian.ui.fragment.center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.rendanix.tools.Utils.IntentUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDQuestionBean;
import com.rendanix.weidian.contract.QuestionContract;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.presenter.QuestionPresenter;
import com.rendanix.weidian.ui.activity.WDContainerActivity;
import com.google.gson.JsonObject;

public class HelpFragment extends BaseFragment implements View.OnClickListener, OnItemEventListener, OnRefreshListener, QuestionContract.View2 {
    /**
     * Milliseconds used for both slide animations and for the delay before dialing, so the dialer
     * opens after the panel has slid away.
     */
    private static final int ANIMATION_DURATION = 300;

    private QuestionPresenter presenter;
    private RelativeLayout serviceLayout;
    private RefreshLoadRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter adapter;

    /**
     * Set when either slide starts and cleared in its onAnimationEnd; while it is true, back
     * presses are swallowed.
     */
    private boolean animating = false;//是否正在播放动画

    public static HelpFragment bindEmptyRefresh() {
        return new HelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_help, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        onSure();
        refreshLayout = ((RefreshLoadRecyclerView) recyclerHelper.findView(R.id.refreshLoad_recycler_view));
        refreshLayout.setRefreshListener(this, true, false);
        recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        GridSpacingDecoration decoration = new GridSpacingDecoration(hostActivity, R.drawable.wd_gap_line);
        // Position 0 is the header view, so no divider is drawn for it.
        decoration.setSkipFilter(new GridSpacingDecoration.SkipFilter() {
            @Override
            public boolean shouldSkip(int pos) {
                return pos == 0;
            }
        });
        recyclerView.addItemDecoration(decoration);
        adapter = new HeaderFooterAdapter(hostActivity, R.layout.wd_item_question);
        adapter.setItemListener(this, false, true, false);
        recyclerView.setAdapter(adapter);
        // Called only after the adapter exists, because it attaches the header view to it. It
        // sends no request.
        registerNetReceiver();

        serviceLayout = ((RelativeLayout) recyclerHelper.findView(R.id.wd_help_service_layout));
        // The service labels are built from HTML so the hours and number lines render in grey
        // under each title.
        Spanned span = Html.fromHtml("在线客服<br><font color='#8b8b8b'>(9:00-22:00)</font>");
        recyclerHelper.setSpannedText(R.id.wd_help_service_online, span);
        Spanned span2 = Html.fromHtml("电话客服<br><font color='#8b8b8b'>400-931-3883</font>");
        recyclerHelper.setSpannedText(R.id.wd_help_service_phone, span2);
        recyclerHelper.findView(R.id.wd_help_service_online).setOnClickListener(this);
        recyclerHelper.findView(R.id.wd_help_service_phone).setOnClickListener(this);
        // Tapping the panel background outside the two options also hides it.
        serviceLayout.setOnClickListener(this);
    }

    private void onSure() {
        HeaderLayout header = getHeaderLayout();
        header.setTitleAndIcons("帮助中心", R.mipmap.wd_titile_bar_left_icon, R.mipmap.wd_ic_pd_service);
        header.setTitleBarBackgroundColor(Color.WHITE);
        header.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.onBackPressed();
            }
        });
        header.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel opens only after the pulse on the header icon finishes.
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        showServiceLayout();
                    }
                });
            }
        });
    }

    private void registerNetReceiver() {
        View headerView = LayoutInflater.from(hostActivity).inflate(R.layout.wd_header_help_center, null);
        adapter.setHeaderView(headerView);
    }

    @Override
    public void initListener() {
        if (presenter == null) {
            presenter = new QuestionPresenter(this, lifecycleProvider);
        }
    }

    @Override
    public void initData() {
        super.initData();
        showProgress(true, "");
        loadQuestions();
    }

    private void loadQuestions() {
        if (presenter == null) {
            initListener();
        }
        // A request is sent only when user data exists. The request body is an empty JSON object,
        // {}.
        if (InfoManager.getInstance().getUserData() != null) {
            showProgress(true, null);
            JsonObject object = new JsonObject();
            presenter.requestQuestion(object.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wd_help_service_online) {
            hideServiceLayout();
        } else if (id == R.id.wd_help_service_phone) {
            hideServiceLayout();
            // Dialing waits ANIMATION_DURATION so it starts after the hide animation has run.
            serviceLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IntentUtils.dialPhone(hostActivity, "400-931-3883");
                }
            }, ANIMATION_DURATION);
        } else if (id == R.id.wd_help_service_layout) {
            hideServiceLayout();
        }
    }

    private void showServiceLayout() {
        if (serviceLayout != null) {
            animating = true;
            serviceLayout.setVisibility(View.VISIBLE);
            // The panel slides up from one of its own heights below into place. It is made visible
            // first so the slide can be seen.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(ANIMATION_DURATION);
            animation.setFillBefore(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The dark translucent status bar tint is applied only after the panel is
                    // fully in.
                    StatusBarUtils.setStatusBarColor(hostActivity, Color.parseColor("#78000000"));
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            serviceLayout.startAnimation(animation);
        }
    }

    private void hideServiceLayout() {
        if (serviceLayout != null) {
            animating = true;
            // The status bar goes back to white at the start of hiding. The view is set GONE only
            // at the end, so it stays visible while sliding down by its own height.
            StatusBarUtils.setStatusBarColor(hostActivity, ResUtils.getColor2(R.color.wd_white));
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            animation.setDuration(ANIMATION_DURATION);
            animation.setFillBefore(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    serviceLayout.setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            serviceLayout.startAnimation(animation);
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        // Back presses are consumed while a slide runs, so a press can't start a second animation
        // partway through. A visible panel is hidden instead of the screen being left.
        if (animating) {
            return true;
        }
        if (serviceLayout != null && serviceLayout.getVisibility() == View.VISIBLE) {
            hideServiceLayout();
            return true;
        }
        return super.shouldInterceptBack();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int type) {
        // Items are cast to ListEntity, the type showQuestion adds; a null item leaves the holder
        // text unchanged.
        WDQuestionBean.DataEntity.ListEntity entity = ((WDQuestionBean.DataEntity.ListEntity) adapter.getItem(position));
        if (entity != null) {
            holder.setText2(R.id.wd_item_title, entity.title);
        }
    }

    @Override
    public void onItemEvent(int eventType, int position, View view, Object data) {
        switch (eventType) {
            // Event type 2 opens the detail screen with flag 1012, passing the content and title
            // under the keys HelpDetailsFragment reads.
            case 2: {
                WDQuestionBean.DataEntity.ListEntity entity = ((WDQuestionBean.DataEntity.ListEntity) adapter.getItem(position));
                if (entity != null) {
                    Intent intent = new Intent(appContext, WDContainerActivity.class);
                    intent.putExtra("WD_FRAGMENT_FLAG", 1012);
                    intent.putExtra(HelpDetailsFragment.HELP_CONTENT_KEY, entity.content);
                    intent.putExtra(HelpDetailsFragment.HELP_TITLE_KEY, entity.title);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared before reloading because showQuestion appends with addAll; without
        // the clear, each refresh would duplicate the items.
        adapter.clear();
        loadQuestions();
    }

    @Override
    public void showQuestion(WDQuestionBean bean) {
        hideProgress();
        refreshLayout.finishRefresh();
        // A null reply or an empty list, such as zero items, shows the no-data page instead of an
        // empty list.
        if (bean != null && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
            adapter.addAll(bean.data.list);
        } else {
            //判断为空
            showEmptyWithMessage(ResUtils.getString(R.string.wd_no_data_now), R.mipmap.tools_empty_nodata, true);
        }
    }

    @Override
    public void showError(String err) {
        //判断为错误
        hideProgress();
        refreshLayout.finishRefresh();
        showEmptyWithMessage(ResUtils.getString(R.string.wd_tools_new_error), R.mipmap.tools_empty_network, true);
    }

    @Override
    public void onEmptyRefreshClick(View v) {
        super.onEmptyRefreshClick(v);
        // The empty page is hidden before retrying, and the retry goes through loadQuestions,
        // which shows progress again.
        hideEmptyLayout();
        loadQuestions();
    }
}
