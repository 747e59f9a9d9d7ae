/*
 * Runs the first-launch guide: it shows a gender-choice fragment built from an optional
 * TodayTopBean and listens for deep links to the home page while the screen exists. Deep-link
 * callbacks are registered in initView and removed in onDestroy, and their parameters are stored
 * for statistics and source reporting. The back key steps from the recommendation fragment back to
 * gender choice and otherwise closes the screen.
 */
package com.rendanix.global.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.JMLinkCallback;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.StatisticsParams;
import com.rendanix.global.manager.bean.TodayTopBean;
import com.rendanix.global.ui.fragment.CustomRecommendFragment;
import com.rendanix.global.ui.fragment.GenderChooseFragment;
import com.seldevan.bi.report.SourceDataHelper;

import java.util.Map;

public final class GuidePageActivity extends BaseActivity5 {

    private TodayTopBean todayTop;

    @Override
    public void initView() {
        setContentView(R.layout.activity_guide_page);
        registerDeepLinks();
    }

    private void registerDeepLinks() {
        JMLinkAPI.getInstance().registerWithAnnotation();
        JMLinkAPI.getInstance().register(StatisticsParams.PageType.HOME_PAGE.getValue(), new JMLinkCallback() {
            @Override
            public void execute(Map<String, String> params, Uri uri) {
                // Null or empty parameter maps are ignored. Otherwise the map goes both to the
                // shared statistics holder and to saved source data, using the application context
                // rather than this activity.
                if (params != null && params.size() > 0) {
                    StatisticsParams.getInstance().putParams(params);
                    String s = params.get("mwKey");

                    SourceDataHelper.saveSourceData(AppInitializer.getInstance().getContext(), params);

                }
            }
        });
    }

    @Override
    public void loadData() {

        Intent intent = getIntent();
        if (intent != null) {
            // todayTop stays null when there is no intent or no such extra, and it is passed to
            // the fragment as is.
            todayTop = (TodayTopBean) intent.getSerializableExtra("intent_data");
        }

        GenderChooseFragment newInstance = GenderChooseFragment.newInstance(todayTop);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        // The same tag that onKeyDown looks up to find the current guide fragment.
        final String fragmentTag = "fragmentTag";
        ft.replace(R.id.fragment_guide_container, newInstance, fragmentTag);
        ft.commit();
    }

    @Override
    public void bindListeners() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            final String fragmentTag = "fragmentTag";
            FragmentManager fm = getSupportFragmentManager();
            Fragment current = fm.findFragmentByTag(fragmentTag);
            // The replacement fragment is added without the tag, so a later back press finds no
            // tagged fragment and finishes the screen.
            if (current instanceof CustomRecommendFragment) {
                FragmentTransaction tn = fm.beginTransaction();
                tn.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                tn.replace(R.id.fragment_guide_container, GenderChooseFragment.newInstance(todayTop));
                tn.commit();
            } else {
                finish();
            }
            // The back press is consumed in both branches, so the default back handling never runs
            // here.
            return true;


        }
        return super.onKeyDown(keyCode, event);
    }

    private static void unregisterDeepLinks() {
        JMLinkAPI.getInstance().unregisterDefault();
        JMLinkAPI.getInstance().unregister(StatisticsParams.PageType.HOME_PAGE.getValue());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterDeepLinks();
    }
}
