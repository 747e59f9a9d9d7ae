/*
 * Shows one home-page information card (image, title and description) for a list bean and opens
 * the article detail screen when the card is tapped. newInstance stores the bean in the fragment
 * arguments under "listBean". onCreateView inflates the layout, keeps the three views and wires
 * the click. onActivityCreated reads the bean back into listBean and fills the views. The click
 * handler reads listBean, so it depends on onActivityCreated having run first. The lifecycle and
 * visibility callbacks pass each change on to VdsAgent.
 */
package com.rendanix.global.ui.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.community.ArticleBean;
import com.rendanix.global.manager.bean.homepage.HomeInformationBean;
import com.rendanix.global.ui.activity.community.ArticleDetailActivity;
import com.rendanix.tools.Utils.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 首页捕获时间
 */
@Instrumented
public class CardRightFragment extends Fragment{

    private SimpleDraweeView imageView;
    private HomeInformationBean.ListBean listBean;
    private TextView titleView;
    private TextView contentView;

    /**
     * Builds the fragment with the bean in its arguments, so onActivityCreated can read it back by
     * the same "listBean" key.
     */
    public static CardRightFragment newInstance(HomeInformationBean.ListBean bean) {
        CardRightFragment xftCardFragment = new CardRightFragment();
        Bundle args = new Bundle();
        args.putSerializable("listBean", bean);
        xftCardFragment.setArguments(args);
        return xftCardFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_catch_time_information, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.red_b));
        imageView = view.findViewById(R.id.image);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        view.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only a bean with a non-empty id opens the detail screen; other taps do nothing.
                if (!TextUtils.isEmpty(listBean.id)) {
                    // Only the id is passed on, wrapped in a new Article, and "catchTime" is used
                    // as the referring page.
                    openArticleDetail(new ArticleBean.ListArticle.Article(listBean.id), "catchTime");
                }
            }
        });
        // Replaces the color set right after inflation with fully transparent, so the card ends up
        // with no background of its own.
        view.setBackgroundColor(Color.parseColor("#00000000"));
        return view;
    }

    /**
     * Passes the article and the referring page to ArticleDetailActivity as the "intent_data" and
     * "ref_page" extras. It uses getActivity(), so it needs the fragment to be attached.
     */
    public void openArticleDetail(ArticleBean.ListArticle.Article article, String refPage) {
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("intent_data", article);
        intent.putExtra("ref_page", refPage);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            // Restores the bean given to newInstance. listBean stays null when there are no
            // arguments, and then no view is filled.
            listBean = (HomeInformationBean.ListBean) getArguments().getSerializable("listBean");
        }

        if (listBean != null) {
            // Loading is skipped for an empty URL, so the image view keeps whatever the layout
            // gives it.
            if (!TextUtils.isEmpty(listBean.adImg)) {
                ImageUtils.ImageLoader.loadImage(imageView, listBean.adImg);
            }
            if (!TextUtils.isEmpty(listBean.adName)) {
                titleView.setText(listBean.adName);
            } else {
                // Sets empty text explicitly, so an empty name leaves a blank title and not the
                // layout's placeholder.
                titleView.setText("");
            }
            if (!TextUtils.isEmpty(listBean.adDesc)) {
                contentView.setText(listBean.adDesc);
            } else {
                contentView.setText("");
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the visibility change to VdsAgent so its page tracking follows the fragment
        // being shown or hidden.
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }
    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
