/*
 * Shows search results by placing a PCSearchListFragment in R.id.content, with the category or
 * keywords and the title from the launching intent as its arguments. initData builds those
 * arguments from the fields that initView fills in. The activity registers with appObserverHub on
 * create and unregisters on destroy, and it closes itself when a PCFloatView message arrives. On
 * destroy it also clears the ScreeningManager singleton, and a back press may toggle the
 * fragment's filter drawer instead of leaving.
 */
package com.rendanix.parallelcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.base.PCBaseFragmentActivity;
import com.rendanix.parallelcar.fragment.PCSearchListFragment;
import com.rendanix.parallelcar.widget.screening.manager.ScreeningManager;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.d.KeyValuePair;

import java.util.Observable;

/**
 * 搜索结果界面
 */

public final class PCCarListActivity extends PCBaseFragmentActivity {

    private PCSearchListFragment searchFragment;
    public static final String CATEGORY_KEY = "Category";
    public static final String TITLE_KEY = "title";
    public static final String KEYWORDS_KEY = "keywords";
    private String category;
    private String title2;
    private String keywords;

    @Override
    public void initView() {
        setContentView(R.layout.pc_activity_search_listfilter);
        setTheme(R.style.PC_ScreenAmgTheme);
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.pc_bar_color));
        category = getIntent().getStringExtra(CATEGORY_KEY);
        keywords = getIntent().getStringExtra(KEYWORDS_KEY);
        title2 = getIntent().getStringExtra(TITLE_KEY);
        // title is inherited from the base class and receives the referring page name.
        title = getIntent().getStringExtra("ref_page");
    }

    @Override
    public void initData() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (searchFragment == null) {
            searchFragment = new PCSearchListFragment();
        }

        Bundle bundle = new Bundle();

        // Category wins over keywords: when both extras are present only Category is passed, and
        // when neither is present the fragment gets no search term.
        if (category != null) {
            bundle.putString("Category", category);
        } else if (keywords != null) {
            bundle.putString("keywords", keywords);
        }

        if (title2 != null) {
            bundle.putString("title", title2);
        }

        searchFragment.setArguments(bundle);

        ft.replace(R.id.content, searchFragment);
        ft.commit();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unregisterNetworkReceiver();
        appObserverHub.register(this);
    }

    @Override
    protected void onDestroy() {
        if (appObserverHub != null) {
            appObserverHub.unregister(this);
        }
        // Clears the shared ScreeningManager singleton, so its state is reset when this screen
        // goes away.
        ScreeningManager.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg is cast without a check, so messages on the hub must be KeyValuePair or null, and a
        // null message is ignored.
        KeyValuePair msg = (KeyValuePair) arg;
        if (msg == null) {
            return;
        }

        if (msg.matches("com.rendanix.parallelcar.widget.PCFloatView")) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterNetworkReceiver();
    }

    @Override
    public void onBackPressed() {
        if (searchFragment != null) {
            // When the fragment's registerNetworkReceiver() returns true, back only toggles the
            // filter drawer and the activity stays open.
            if (searchFragment.registerNetworkReceiver()) {
                searchFragment.toggleFilterDrawer();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
