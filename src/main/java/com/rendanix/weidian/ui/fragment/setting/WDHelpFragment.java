/*
 * A help center made of a pull-to-refresh question list under a fixed header, plus a
 * customer-service panel that slides up from the bottom. loadQuestions asks QuestionPresenter for
 * the list. showQuestion appends the rows or shows an empty state, showError shows the network
 * empty state, and both end the refresh. Tapping a question opens the detail screen, passing its
 * title and content under the keys WDHelpDetailsFragment reads. The title bar's right icon slides
 * the panel in. Its buttons, its backdrop and the back key slide it out, and isAnimating blocks
 * back presses while either slide runs.
 */
package com.rendanix.weidian.ui.fragment.setting;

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

import com.rendanix.tools.Utils.CallUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.rendanix.tools.recycler.DividerItemDecoration;
import com.rendanix.tools.recycler.ItemClickListener;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBaseFragment;
import com.rendanix.weidian.bean.WDQuestionBean;
import com.rendanix.weidian.contract.QuestionContract;
import com.rendanix.weidian.presenter.QuestionPresenter;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.ui.activity.WDContainerActivity;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 帮助中心
 */
public class WDHelpFragment extends WDBaseFragment implements View.OnClickListener, ItemClickListener, PullRefreshListener, QuestionContract.View2 {
    /**
     * Created lazily by initPresenter, which loadQuestions calls when this is null.
     */
    private QuestionPresenter presenter;
    private BaseRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private RefreshLoadRecyclerView refreshLayout;
    private RelativeLayout serviceLayout;
    /**
     * Length of each slide in milliseconds. It is also the delay before dialing, so the panel
     * finishes hiding first.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Set at the start of either slide and cleared in that slide's onAnimationEnd.
     * shouldInterceptBack swallows back presses while it is set.
     */
    private boolean isAnimating = false;

    public static WDHelpFragment newInstance() {
        return new WDHelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_help, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitleBar();
        refreshLayout = (RefreshLoadRecyclerView) holder.getView(R.id.refreshLoad_recycler_view);
        refreshLayout.setListener(this, true, false);
        recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, R.drawable.wd_gap_line);
        dividerItemDecoration.setDividerFilter(new DividerItemDecoration.DividerFilter() {
            @Override
            public boolean isHidden(int position) {
                // Hides the divider at position 0 only. Every other position keeps its divider.
                return position == 0;
            }
        });
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new BaseRecyclerAdapter(activity, R.layout.wd_item_question);
        adapter.setItemListener(this, false, true, false);
        recyclerView.setAdapter(adapter);
        addHeaderView();
        serviceLayout = (RelativeLayout) holder.getView(R.id.wd_help_service_layout);
        // fromHtml turns the br into a line break and greys the second line of the label.
        Spanned onlineText = Html.fromHtml("在线客服<br><font color='#8b8b8b'>(9:00-22:00)</font>");
        holder.setText(R.id.wd_help_service_online, onlineText);
        Spanned phoneText = Html.fromHtml("电话客服<br><font color='#8b8b8b'>400-123-4567</font>");
        holder.setText(R.id.wd_help_service_phone, phoneText);
        holder.getView(R.id.wd_help_service_online).setOnClickListener(this);
        holder.getView(R.id.wd_help_service_phone).setOnClickListener(this);
        // Tapping the panel's backdrop also hides the panel.
        serviceLayout.setOnClickListener(this);
    }

    private void initTitleBar() {
        HeaderLayout headerLayout = getTitleBar();
        headerLayout.setTitle("帮助中心", R.mipmap.wd_titile_bar_left_icon, R.mipmap.wd_ic_pd_service);
        headerLayout.setTitleBarBackgroundColor(Color.WHITE);
        headerLayout.setLeftListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                activity.onBackPressed();
            }
        });
        headerLayout.setRightListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The panel opens only from DialogHelper.performClick's callback, not directly
                // from this listener.
                DialogHelper.performClick(v, new DialogHelper.ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        showServiceLayout();
                    }
                });
            }
        });
    }

    /**
     * 添加头部视图
     */
    private void addHeaderView() {
        // Inflated with a null parent, so any layout_* attributes on the XML root are ignored.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.wd_header_help_center, null);
        adapter.addHeaderView(headerView);
    }

    /**
     * Safe to call more than once, because it creates the presenter only when none exists.
     */
    public void initPresenter() {
        if (presenter == null) {
            presenter = new QuestionPresenter(this, destroyProvider);
        }
    }

    @Override
    public void initData() {
        showProgress(true, "");
        loadQuestions();
    }

    /**
     * 加载问题信息
     */
    private void loadQuestions() {
        if (presenter == null) {
            initPresenter();
        }
        // User data is only checked for presence and is not sent. The request body is an empty
        // JSON object, "{}".
        if (InfoManager.getInstance().getUserData() != null) {
            showProgress(true, null);
            JsonObject jsonObject = new JsonObject();
            presenter.requestQuestion(jsonObject.toString());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.wd_help_service_online) {
            // The online-service button only hides the panel and starts nothing else.
            hideServiceLayout();
        } else if (id == R.id.wd_help_service_phone) {
            hideServiceLayout();
            // Dialing waits ANIMATION_DURATION (300 ms) so the hide animation finishes first.
            serviceLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallUtils.call(activity, "400-123-4567");
                }
            }, ANIMATION_DURATION);
        } else if (id == R.id.wd_help_service_layout) {
            hideServiceLayout();
        }
    }

    /**
     * 展示客服
     */
    private void showServiceLayout() {
        if (serviceLayout != null) {
            isAnimating = true;
            // The panel is made visible before the animation starts, so it is drawn while sliding.
            serviceLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) serviceLayout, View.VISIBLE);
            // The Y offset runs from 1 to 0 of the panel's own height, so the panel rises from
            // fully below its place into position.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(ANIMATION_DURATION);
            translateAnimation.setFillBefore(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The status bar color changes only after the slide-in ends, once the panel
                    // covers the screen.
                    StatusBarUtils.setColor(activity, Color.parseColor("#78000000"));
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            serviceLayout.startAnimation(translateAnimation);
        }
    }

    /**
     * 隐藏客服
     */
    private void hideServiceLayout() {
        if (serviceLayout != null) {
            isAnimating = true;
            // The white status bar is restored immediately, before the panel starts moving.
            StatusBarUtils.setColor(activity, ResourceUtils.getColor(R.color.wd_white));
            // The Y offset runs from 0 to 1 of the panel's own height, so the panel slides down
            // out of view.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            translateAnimation.setDuration(ANIMATION_DURATION);
            translateAnimation.setFillBefore(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set only after the slide ends, so the panel stays visible while
                    // moving out.
                    serviceLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility((View) serviceLayout, View.GONE);
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            serviceLayout.startAnimation(translateAnimation);
        }
    }

    @Override
    public boolean shouldInterceptBack(View v) {
        // While a slide runs, back is consumed and ignored. If the panel is showing, back hides it
        // instead of leaving. Otherwise the base class decides.
        if (isAnimating) {
            return true;
        } else if (serviceLayout != null && serviceLayout.getVisibility() == View.VISIBLE) {
            hideServiceLayout();
            return true;
        } else {
            return super.shouldInterceptBack(v);
        }
    }

    @Override
    public void onBindItem(RecyclerViewHolder holder, int position, int viewType) {
        WDQuestionBean.DataEntity.ListEntity listEntity = (WDQuestionBean.DataEntity.ListEntity) adapter.getItem(position);
        if (listEntity != null) {
            holder.setText(R.id.wd_item_title, listEntity.title);
        }
    }

    @Override
    public void onItemClick(int viewType, int position, View view, Object obj) {
        // Only view type 2 opens details. Clicks on any other view type are ignored.
        if (viewType == 2) {
            WDQuestionBean.DataEntity.ListEntity listEntity = (WDQuestionBean.DataEntity.ListEntity) adapter.getItem(position);
            if (listEntity != null) {
                Intent intent = new Intent(context, WDContainerActivity.class);
                intent.putExtra("WD_FRAGMENT_FLAG", 1012);
                // These literal keys match EXTRA_HELP_CONTENT and EXTRA_HELP_TITLE in
                // WDHelpDetailsFragment.
                intent.putExtra("help_content", listEntity.content);
                intent.putExtra("help_title", listEntity.title);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The adapter is cleared first, because showQuestion appends rows instead of replacing
        // them.
        adapter.clearData();
        loadQuestions();
    }

    /**
     * There is no paging. The list changes only through refresh or the empty-state retry.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void showQuestion(WDQuestionBean data) {
        hideProgress();
        refreshLayout.finishRefresh();
        // A null or empty list shows the no-data empty state, and the adapter keeps whatever rows
        // it already held.
        if (data != null && data.data != null && data.data.list != null && data.data.list.size() > 0) {
            adapter.addData(data.data.list);
        } else {
            showEmptyState(ResourceUtils.getString(R.string.wd_no_data_now), R.mipmap.tools_empty_nodata, true);
        }
    }

    @Override
    public void showError(String message) {
        hideProgress();
        refreshLayout.finishRefresh();
        // The empty state is shown whether or not the list already has rows.
        showEmptyState(ResourceUtils.getString(R.string.wd_tools_new_error), R.mipmap.tools_empty_network, true);
    }

    @Override
    public void onRefreshClick(View v) {
        super.onRefreshClick(v);
        // Retrying from the empty state hides it and reloads without clearing the adapter.
        hideEmptyLayout();
        loadQuestions();
    }
}
