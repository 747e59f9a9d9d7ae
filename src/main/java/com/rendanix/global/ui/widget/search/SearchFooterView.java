/*
 * Builds a list footer that switches between a load-more row (spinning icon or a message) and a
 * panel of recommended keyword chips. search(keyword) drives it: a new non-empty keyword starts
 * the spinner and asks RecommendKeywordPresenter for page 1 with pageSize results, and the
 * presenter answers through showKeyword or showKeywordError. The keyword and hasMore fields
 * remember the last request, so repeating the same keyword redisplays the chips without a new
 * request, or shows the end-of-list message when that request produced none. The host list must
 * add getView() itself.
 */
package com.rendanix.global.ui.widget.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.goodslist.RecommendKeywordBean;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.presenter.RecommendKeywordPresenter;
import com.rendanix.global.ui.widget.tagview.FlowLayout;
import com.rendanix.tools.Utils.StringUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class SearchFooterView implements SearchCallbacks.RecommendKeywordListener {
    private Context context;
    private LifecycleTransformer lifecycle;
    private View footerView;
    private Animation rotateAnimation;
    private RelativeLayout loadMoreLayout;
    private ImageView loadingIcon;
    private TextView infoText;

    private View keywordLayout;
    private FlowLayout keywordContainer;

    private RecommendKeywordPresenter presenter;
    private final int pageSize = 10;
    private KeywordClickListener listener;

    /**
     * Last non-empty keyword sent to the presenter; it starts empty, so the first non-empty search
     * always triggers a request, and search("") never resets it.
     */
    private String keyword = "";
    /**
     * True only after showKeyword filled the chip panel for the current keyword; cleared whenever
     * a different keyword is requested.
     */
    private boolean hasMore;

    public SearchFooterView(Context context, KeywordClickListener listener, LifecycleTransformer lifecycle) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.listener = listener;
        // Loaded once and restarted by each showLoading call, then stopped with clearAnimation
        // when a message replaces the spinner.
        rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.tools_progress_round_plan);
        initViews();
        initPresenter();
    }

    private void initViews() {
        // Inflated without a parent, so the root's layout params are left for whichever list hosts
        // the footer.
        footerView = LayoutInflater.from(context).inflate(R.layout.search_list_footer, null);
        loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.list_getmore_foot);
        loadingIcon = (ImageView) footerView.findViewById(R.id.list_getmore_progress);
        infoText = (TextView) footerView.findViewById(R.id.tv_list_getmore_info);

        keywordLayout = footerView.findViewById(R.id.search_list_footer_keyword_layout);
        keywordContainer = (FlowLayout) footerView.findViewById(R.id.search_list_footer_keyword_content);
    }

    private void initPresenter() {
        presenter = new RecommendKeywordPresenter(this, lifecycle);
    }

    public View getView() {
        return footerView;
    }

    public void showLoading() {
        showLoadMore();
        infoText.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
    }

    /**
     * Example: search("shoes") sends a request; a second search("shoes") shows the chips if they
     * arrived, otherwise the end message; search("bags") then starts a new request.
     */
    public void search(String keyword) {

        if (!StringUtils.isEmpty(keyword)) {
            if (!this.keyword.equals(keyword)) {
                this.keyword = keyword;
                hasMore = false;
                showLoading();
                presenter.countSearch(keyword, pageSize, 1);
            } else if (hasMore) {
                showKeywordLayout();
            } else {
                // The recursive call with an empty string always lands in the else branch below,
                // so it cannot recurse further.
                search("");
            }
        } else {
            // Empty keyword: stop and hide the spinner, then show the end-of-list text in its
            // place.
            showLoadMore();
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("没有更多商品了");
        }
    }

    /**
     * Same layout as the end-of-list state, but with a tap-to-retry message.
     */
    public void showError() {
        showLoadMore();
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);
        infoText.setText("出错了？点我试试");
    }

    /**
     * The load-more row and the keyword panel are mutually exclusive; these two helpers keep
     * exactly one of them visible.
     */
    private void showLoadMore() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        keywordLayout.setVisibility(View.GONE);
    }

    private void showKeywordLayout() {
        loadMoreLayout.setVisibility(View.GONE);
        keywordLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showKeyword(RecommendKeywordBean recommendKeywordBean) {


        if (null != recommendKeywordBean && null != recommendKeywordBean.data && recommendKeywordBean.data.size() > 0) {
            // Clearing first stops chips from an earlier keyword piling up, since each call
            // inflates new chip views.
            keywordContainer.removeAllViews();

            // Counts chips so that at most ten are shown, however many keywords the response
            // holds.
            int i = 0;
            for (final String keyword : recommendKeywordBean.data) {
                i++;
                if (i > 10) {
                    break;
                }
                View keywordItem = LayoutInflater.from(context).inflate(R.layout.search_list_footer_content, null);
                keywordItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loop variable is final, so each chip reports its own keyword to the
                        // listener.
                        listener.onKeywordClick(keyword);
                    }
                });
                keywordContainer.addView(keywordItem);
                TextView k = (TextView) keywordItem.findViewById(R.id.search_list_footer_content_textview);
                k.setText(keyword);
            }
            hasMore = true;
            showKeywordLayout();
        } else {
            // A null or empty response falls back to the end-of-list message, leaving hasMore
            // false.
            search("");
        }
    }

    @Override
    public void showKeywordError(String keyword) {
        // A failed keyword request shows the end-of-list message rather than the retry text of
        // showError.
        search("");
    }

    /**
     * The presenter's own loading callbacks are ignored; the footer shows its spinner itself
     * through showLoading.
     */
    @Override
    public void showLoading(boolean isShow, String url) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginRequired() {

    }

    public interface KeywordClickListener {
        void onKeywordClick(String keyword);
    }
}
