/*
 * Hosts a four-tab tag picker for a photo: a ViewPager of prebuilt result pages (all, location,
 * brand, product), a search box, and a presenter that fetches results. The current tagType picks
 * both the page and the request, and typeToPage turns a type into a page index. Searches, tab
 * changes and load-more requests all go through loadResults, which either resets the page's
 * counter or keeps it. Each presenter callback goes to the page for the tagType in force when the
 * callback arrives. Picking a tag, or getting an OK result with data back from the cart screen,
 * ends the activity with result code 201.
 */
package com.rendanix.global.photo;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.note.NoteTagContract;
import com.rendanix.global.manager.bean.note.NoteTagSearchAllResponse;
import com.rendanix.global.manager.note2.NoteTagPresenter;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.Utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Photo Tag Search Activity
 */
public class TagSearchActivity extends BaseActivity2 implements
        ViewPager.OnPageChangeListener, View.OnClickListener, NoteTagContract.View2, TagSearchBaseView.TagSearchListener {

    /**
     * Intent extras read in loadData: the starting tag type, which must be one of the TYPE_ values
     * below, and an optional starting keyword.
     */
    public static final String EXTRA_TAG_SEARCH_TYPE = "extra_tag_search_type";
    public static final String EXTRA_TAG_SEARCH_KEY = "extra_tag_search_key";
    /**
     * Tag types used for requests and for switchTab; typeToPage maps each one to its pager index,
     * which is currently the same number.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_LOCATION = 1;
    public static final int TYPE_BRAND = 2;
    public static final int TYPE_PRODUCT = 3;

    private ViewPager viewPager;
    private EditText searchEditText;
    private String keyword;
    private int tagType;

    private NoteTagPresenter presenter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Request code for the cart screen, checked in onActivityResult.
     */
    private final int REQUEST_CODE = 101;
    /**
     * Both are filled by refreshOrders, and views is indexed by page, so
     * views.get(typeToPage.get(type)) is the page for a type.
     */
    private Map<Integer, Integer> typeToPage = new HashMap<>();
    private List<TagSearchBaseView> views = new ArrayList<>();

    @Override
    public void runAction() {
        setContentView(R.layout.photo_activity_tag_search);
    }

    @Override
    public void initData() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.photo_tag_search_tab);
        viewPager = (ViewPager) findViewById(R.id.photo_tag_search_viewpager);
        searchEditText = (EditText) findViewById(R.id.photo_tag_search_edittext);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive without a key event
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH)
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // A key event counts only on its down press, so one Enter press searches once;
                    // the typed text becomes the keyword and paging restarts at 1.
                    keyword = v.getText().toString();
                    loadResults(true);
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.photo_tag_search_back).setOnClickListener(this);
        findViewById(R.id.photo_tag_search_cancel).setOnClickListener(this);

        // Must run before loadData, which reads typeToPage and the pages built here.
        refreshOrders();
    }

    @Override
    public void loadData() {
        presenter = new NoteTagPresenter(this, this, destroySignal);
        keyword = getIntent().getStringExtra(EXTRA_TAG_SEARCH_KEY);
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
        }
        tagType = getIntent().getIntExtra(EXTRA_TAG_SEARCH_TYPE, 0);
        // A missing extra defaults to TYPE_ALL; a value outside the four TYPE_ values has no entry
        // in typeToPage.
        viewPager.setCurrentItem(typeToPage.get(tagType));
        // The listener is added after the initial jump, so that jump does not fire onPageSelected
        // and its reload; the call below makes the first request.
        viewPager.addOnPageChangeListener(this);

        loadResults(true);

    }

    /**
     * reset sets the current page's counter back to 1; load-more passes false so the request uses
     * the counter the page has already advanced. A keyword always sends a request with zero
     * coordinates. With no keyword, only the location tab sends one, using the device location,
     * and only when both longitude and latitude are non-zero. For example, an empty keyword on the
     * brand tab sends nothing, and the page keeps its old rows.
     */
    private void loadResults(boolean reset) {

        if (reset) {
            views.get(typeToPage.get(tagType)).setCurrentPage(1);
        }
        if (!StringUtils.isEmpty(keyword)) {
            presenter.requestTagSearch(keyword, tagType, views.get(typeToPage.get(tagType)).getCurrentPage(), TagSearchBaseView.PAGE_SIZE, 0d, 0d);
        } else {
            if (tagType == TYPE_LOCATION) {
                LocationBean location = LocationManager.getInstance().getLocation();
                if (location != null && location.longitude != 0 && location.latitude != 0) {
                    presenter.requestTagSearch(keyword, tagType, views.get(typeToPage.get(tagType)).getCurrentPage(), TagSearchBaseView.PAGE_SIZE, location.longitude, location.latitude);
                }
            }
        }

    }

    /**
     * Builds the type-to-page map and the four pages in page order. Each page's index in views
     * must equal its mapped position, because every lookup goes through
     * views.get(typeToPage.get(type)).
     */
    private void refreshOrders() {
        typeToPage.put(TYPE_ALL, 0);
        typeToPage.put(TYPE_LOCATION, 1);
        typeToPage.put(TYPE_BRAND, 2);
        typeToPage.put(TYPE_PRODUCT, 3);
        views.add(new TagSearchAllView(this, typeToPage.get(TYPE_ALL), "全部", this));
        views.add(new TagSearchLocationView(this, typeToPage.get(TYPE_LOCATION), "地点", this));
        views.add(new TagSearchBrandView(this, typeToPage.get(TYPE_BRAND), "品牌", this));
        views.add(new TagSearchProductView(this, typeToPage.get(TYPE_PRODUCT), "商品", this, destroySignal));
        TagSearchPagerAdapter adapter = new TagSearchPagerAdapter(views);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reverse lookup from page index to tag type: page 2 gives TYPE_BRAND, and the new page
        // then reloads from page 1.
        for (int p : typeToPage.keySet()) {
            if(position == typeToPage.get(p)){
                tagType = p;
                break;
            }
        }
        loadResults(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showTagSearchResult(NoteTagSearchAllResponse response) {
        // Uses tagType at arrival time, so if the tab changed after the request was sent, the
        // newly shown page gets this response.
        views.get(typeToPage.get(tagType)).setData(response);
    }

    @Override
    public void showTagError(String s) {
        // A null response makes the page's bindData treat it as having no results.
        views.get(typeToPage.get(tagType)).setData(null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_tag_search_back:
            case R.id.photo_tag_search_cancel:
                finish();
                break;
        }
    }

    @Override
    public void loadMore() {
        loadResults(false);
    }

    @Override
    public void switchTab(int tabIndex) {
        // tabIndex is a TYPE_ value, not a page index, so it is mapped first; the page change then
        // reloads through onPageSelected.
        viewPager.setCurrentItem(typeToPage.get(tabIndex));
    }

    /**
     * The tagType here is the number the page passes, not the activity's field, and it is returned
     * to the caller under result code 201.
     */
    @Override
    public void pickTag(String tagId, String tagName, int tagType) {
        Intent intent = new Intent();
        intent.putExtra("extra_tag_name", tagName);
        intent.putExtra("extra_tag_type", tagType);
        intent.putExtra("EXTRA_TAG_ID", tagId);
        setResult(201, intent);
        finish();
    }

    @Override
    public void openCart(int tagType) {
        Intent intent = new Intent(this, PhotoSearchCartActivity.class);
        // The page's tag number goes to the cart screen as its page index.
        intent.putExtra("extra_page_index", tagType);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result that carries data is forwarded; a cancel or an empty result keeps this
        // screen open.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    setResult(201, data);
                    finish();
                }
            }
        }
    }

    /**
     * Serves the four prebuilt pages. Each page view is its own key object, so isViewFromObject
     * compares identity, and destroyItem only detaches the view, which keeps the page object and
     * its data for reuse.
     */
    private class TagSearchPagerAdapter extends PagerAdapter {
        private List<TagSearchBaseView> views;

        public TagSearchPagerAdapter(List<TagSearchBaseView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));

        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The tab strip labels come from each page's title.
            return views.get(position).getTitle();
        }
    }

}
