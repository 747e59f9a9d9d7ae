/*
 * Shows four fragments in a ViewPager, each with a header layout (my_order, my_footer,
 * my_favorite, my_cart). The intent extra "which" picks the opening page. Header i in tabLayouts
 * belongs to page i: child 0 of each header is its label TextView and child 1 is an indicator that
 * is visible only for the selected page. A header tap or a swipe changes the page, and
 * onPageSelected then resets every indicator and label colour. Tapping the outer container or the
 * close icon finishes the screen.
 */
package com.rendanix.global.easemob.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity4;

import java.util.ArrayList;
import java.util.List;

/**
 * 容纳orderList fragment/FooterFragment 的容器Activity
 */
public class ContainerActivityForCec extends BaseActivity4 implements View.OnClickListener {

    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Page index from the "which" extra, 0 when the extra is absent; it is applied at the end of
     * initListeners, once the adapter exists.
     */
    private int initialTab;

    /**
     * Order must match the fragment order in initListeners, because onPageSelected and onClick
     * index this array with the page position.
     */
    private LinearLayout[] tabLayouts = new LinearLayout[4];

    @Override
    public void initViews() {
        initialTab = getIntent().getIntExtra("which", 0);
        setContentView(R.layout.easemob_fragment_container_layout);

        LinearLayout myOrder = (LinearLayout) findViewById(R.id.my_order);
        myOrder.setOnClickListener(this);

        LinearLayout myFooter = (LinearLayout) findViewById(R.id.my_footer);
        myFooter.setOnClickListener(this);

        LinearLayout myFavorite = (LinearLayout) findViewById(R.id.my_favorite);
        myFavorite.setOnClickListener(this);

        LinearLayout myCart = (LinearLayout) findViewById(R.id.my_cart);
        myCart.setOnClickListener(this);

        tabLayouts[0] = myOrder;
        tabLayouts[1] = myFooter;
        tabLayouts[2] = myFavorite;
        tabLayouts[3] = myCart;
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {

        findViewById(R.id.iv_close).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Each fragment is created once per activity instance, and the adapter's getItem returns
        // these same objects rather than new ones.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new MyOrderFragment());
            fragments.add(new MyFooterFragment());
            fragments.add(new FavoritesFragment());
            fragments.add(new CartProductsFragment());
        }
        // Only three other pages exist, so a limit of 4 keeps every created fragment attached
        // instead of destroying the pages that are swiped away.
        viewPager.setOffscreenPageLimit(4);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int tabPosition) {
                return fragments.get(tabPosition);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides every indicator and shows only the selected one, so selecting page 2
                // leaves only my_favorite's child 1 visible; the same pass resets every label to
                // color_2 and then paints the selected label with a fixed hex colour.
                tabLayouts[0].getChildAt(1).setVisibility(View.INVISIBLE);
                tabLayouts[1].getChildAt(1).setVisibility(View.INVISIBLE);
                tabLayouts[2].getChildAt(1).setVisibility(View.INVISIBLE);
                tabLayouts[3].getChildAt(1).setVisibility(View.INVISIBLE);
                tabLayouts[position].getChildAt(1).setVisibility(View.VISIBLE);

                ((TextView) tabLayouts[0].getChildAt(0)).setTextColor(getResources().getColor(R.color.color_2));
                ((TextView) tabLayouts[1].getChildAt(0)).setTextColor(getResources().getColor(R.color.color_2));
                ((TextView) tabLayouts[2].getChildAt(0)).setTextColor(getResources().getColor(R.color.color_2));
                ((TextView) tabLayouts[3].getChildAt(0)).setTextColor(getResources().getColor(R.color.color_2));

                ((TextView) tabLayouts[position].getChildAt(0)).setTextColor(Color.parseColor("#E6465A"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Runs after the listener is attached, so a nonzero start page updates the headers through
        // onPageSelected.
        viewPager.setCurrentItem(initialTab);
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.my_order:
                // The guard skips a tap on the page already shown; the indicator is set here and
                // set again by onPageSelected once setCurrentItem changes the page, which also
                // recolours the labels. For example, tapping my_cart while on page 0 moves the
                // pager to 3, and onPageSelected(3) highlights the my_cart label.
                if (viewPager.getCurrentItem() != 0) {

                    tabLayouts[0].getChildAt(1).setVisibility(View.VISIBLE);
                    tabLayouts[1].getChildAt(1).setVisibility(View.INVISIBLE);
                    tabLayouts[2].getChildAt(1).setVisibility(View.INVISIBLE);
                    tabLayouts[3].getChildAt(1).setVisibility(View.INVISIBLE);
                    viewPager.setCurrentItem(0);

                }
                break;
            case R.id.my_footer:

                if (viewPager.getCurrentItem() != 1) {
                    tabLayouts[0].getChildAt(1).setVisibility(View.INVISIBLE);
                    tabLayouts[1].getChildAt(1).setVisibility(View.VISIBLE);
                    tabLayouts[2].getChildAt(1).setVisibility(View.INVISIBLE);
                    tabLayouts[3].getChildAt(1).setVisibility(View.INVISIBLE);
                    viewPager.setCurrentItem(1);

                }
                break;
            case R.id.my_favorite:

                if (viewPager.getCurrentItem() != 2) {
                    tabLayouts[0].getChildAt(1).setVisibility(View.INVISIBLE);
                    tabLayouts[1].getChildAt(1).setVisibility(View.INVISIBLE);
                    tabLayouts[2].getChildAt(1).setVisibility(View.VISIBLE);
                    tabLayouts[3].getChildAt(1).setVisibility(View.INVISIBLE);
                    viewPager.setCurrentItem(2);

                }
                break;
            case R.id.my_cart:

                if (viewPager.getCurrentItem() != 3) {

                    tabLayouts[0].getChildAt(1).setVisibility(View.INVISIBLE);
                    tabLayouts[1].getChildAt(1).setVisibility(View.INVISIBLE);
                    tabLayouts[2].getChildAt(1).setVisibility(View.INVISIBLE);
                    tabLayouts[3].getChildAt(1).setVisibility(View.VISIBLE);

                    viewPager.setCurrentItem(3);

                }
                break;
        }
    }
}
