/*
 * Shows one information card (image, title and description) from a HomeInformationBean.ListBean
 * and opens the matching article when tapped. newInstance stores the bean in the arguments, and
 * onCreateView inflates the card and wires the click. onActivityCreated, which runs after the view
 * exists, reads the bean back and fills the views. The click handler reads the listBean field at
 * tap time, so it relies on onActivityCreated having already set it.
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
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class CatchTimeInformationFragment extends Fragment {
    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Set in onActivityCreated from the arguments; stays null when the fragment was created
     * without arguments.
     */
    private HomeInformationBean.ListBean listBean;
    public static CatchTimeInformationFragment newInstance(HomeInformationBean.ListBean listBean) {
        CatchTimeInformationFragment fragment = new CatchTimeInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listBean",listBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catch_time_information, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.red_b));
        imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView =  (TextView) view.findViewById(R.id.content);
        view.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the bean has no id; otherwise an Article built from that
                // id is opened with "catchTime" as the referring page.
                if(!TextUtils.isEmpty(listBean.id)){
                    ArticleBean.ListArticle.Article articleBean = new ArticleBean.ListArticle.Article(listBean.id);
                    openArticle(articleBean,"catchTime");
                }
            }
        });
        view.setBackgroundColor(Color.parseColor(""));
        return view;
    }

    /**
     * 打开文章
     */
    public void openArticle(ArticleBean.ListArticle.Article article, String refPage) {
        // The article and referring page travel as the "intent_data" and "ref_page" extras. Both
        // building the Intent and starting it go through getActivity(), so the fragment must be
        // attached when this is called.
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        intent.putExtra("intent_data", article);
        intent.putExtra("ref_page", refPage);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments() != null){
            listBean = (HomeInformationBean.ListBean) getArguments().getSerializable("listBean");
        }
        // With no bean, nothing is filled. A missing image leaves the image view as the layout set
        // it, while a missing name or description is explicitly set to empty text so no layout
        // placeholder shows.
        if(listBean!=null){
            if(!TextUtils.isEmpty(listBean.adImg)){
            ImageLoader.loadImage(imageView,listBean.adImg);
            }
            if(!TextUtils.isEmpty(listBean.adName)){
                titleView.setText(listBean.adName);
            }else{
                titleView.setText("");
            }
           if(!TextUtils.isEmpty(listBean.adDesc)){
               contentView.setText(listBean.adDesc);
           }else{
               contentView.setText("");
           }
        }
    }
}
