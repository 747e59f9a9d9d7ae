/*
 * Lets the user pick a place to attach to a photo, listing nearby locations from a paged tag
 * search and returning the tapped one to the caller. Once location permission is held,
 * refreshOrders locates the device only when CheckoutAmountManager is not ready, storing latitude
 * through setFreight and longitude through setAmount. searchLocations reads those values back with
 * getAmount and getFreight for every request. Results arrive in showTagSearchResult, which uses
 * the shared page counter to decide between replacing and appending rows, and a non-empty first
 * page gets an extra entry with an empty id at its top.
 */
package com.rendanix.global.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.bean.note.NoteTagSearchAllResponse;
import com.rendanix.global.manager.bean.note.NoteTagSearchLocationResponse;
import com.rendanix.global.manager.contract.note.NoteTagContract;
import com.rendanix.global.manager.note2.NoteTagPresenter;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoLocationActivity extends BaseActivity2 implements NoteTagContract.View2 {
    /**
     * Bundle key under which the chosen row's Data object is returned; the caller passes the
     * currently chosen title under extraLocationTitle so that row can show a check mark.
     */
    public static String extraLocation = "extra_location";
    public static String extraLocationTitle = "extra_location_title";
    private EditText searchText;
    /**
     * Search text sent with every request; it stays empty until the user submits from the
     * keyboard, so the first search after locating runs with an empty keyword.
     */
    private String keyword = "";

    private RecyclerView recyclerView;
    /**
     * Rows per request; a response with exactly this many rows is taken to mean more may follow.
     */
    private static final int pageSize = 20;
    /**
     * 1-based page of the last request; showTagSearchResult reads it to tell a fresh list from a
     * next page, so it must be set before the request is sent.
     */
    private int page = 1;
    private View emptyView;
    /**
     * Title of the location chosen earlier, or empty when the photo has none yet.
     */
    private String selectedTitle;

    protected BaseQuickAdapter adapter;
    private NoteTagPresenter presenter;

    @Override
    public void runAction() {
        setContentView(R.layout.photo_activity_topic);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("选择位置",
                R.mipmap.icon_back, "取消", R.color.white, R.color.color_3, R.color.color_9);
        findTitleBar().getBottomLine().setVisibility(View.GONE);
        searchText = findViewById(R.id.photo_topic_search_text);
        // 键盘点击回车搜索
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may deliver no key event
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) &&
                        (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // A keyboard search always takes the current text and restarts from page 1.
                    keyword = v.getText().toString();
                    searchLocations(true);
                    return true;
                }
                return false;
            }
        });
        recyclerView = findViewById(R.id.photo_tag_search_location_list);
        findViewById(R.id.photo_tag_search_location_shadow).setVisibility(View.VISIBLE);
        initList();
    }

    private void initList() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedTitle = intent.getStringExtra(extraLocationTitle);
        }
        adapter = new BaseQuickAdapter(R.layout.photo_item_location_search) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindLocation(helper, (NoteTagSearchLocationResponse.Data) item);
            }

            protected void bindLocation(BaseViewHolder helper, final NoteTagSearchLocationResponse.Data data) {
                helper.setText(R.id.photo_item_location_search_name, data.title);
                // An empty id marks the entry built by onDialogConfirmed; it has no address line
                // and is checked only when no location was chosen before.
                if (data.id.equals("")) {
                    helper.getView(R.id.photo_item_location_search_address).setVisibility(View.GONE);
                    if (StringUtils.isEmpty(selectedTitle)) {
                        helper.getView(R.id.photo_item_location_search_check).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.photo_item_location_search_check).setVisibility(View.GONE);
                    }
                } else {
                    helper.getView(R.id.photo_item_location_search_address).setVisibility(View.VISIBLE);
                    helper.setText(R.id.photo_item_location_search_address, data.address);
                    // Ordinary rows are matched to the earlier choice by title alone, so several
                    // rows with the same title would all show the check.
                    if (!StringUtils.isEmpty(selectedTitle)
                            && selectedTitle.equals(data.title)) {
                        helper.getView(R.id.photo_item_location_search_check).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.photo_item_location_search_check).setVisibility(View.GONE);
                    }
                }
                helper.getView(R.id.photo_item_location_search_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tapped row, including the empty-id entry, goes back to the caller
                        // serialized under extraLocation with result code 402, and the screen
                        // closes.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(extraLocation, data);
                        intent.putExtras(bundle);
                        setResult(402, intent);
                        finish();
                    }
                });
            }
        };
        // Scrolling to the end asks for the next page with the same keyword;
        // searchLocations(false) bumps page before the request.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                searchLocations(false);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.photo_tag_search_empty);
    }

    @Override
    public void rightTitleOnClick(View v) {
        finish();
    }

    @Override
    public void loadData() {
        // The presenter is created here, not in initData, so searchLocations must not run before
        // loadData; it is bound to destroySignal so its requests end with this screen.
        presenter = new NoteTagPresenter(this, this, destroySignal);
        refreshOrders();
    }

    @Override
    public List<String> getPhonePermissions() {
        // Adds fine location to whatever the base class asks for; a null base list is replaced so
        // the add cannot fail.
        List<String> list = super.getPhonePermissions();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add("android.permission.ACCESS_FINE_LOCATION");
        return list;
    }

    @Override
    protected void onPhonePermissionDenied() {
        super.onPhonePermissionDenied();
        // refreshOrders checks the permissions again, so after a denial it only searches if
        // location access is in fact held.
        refreshOrders();
    }

    /**
     * Starts a fresh list; without location permission nothing is requested and no loading
     * indicator is shown.
     */
    private void refreshOrders() {
        page = 1;
        if (PermissionUtils.hasPermissions(this, getPhonePermissions())) {// 获取了定位权限，开启定位
            showLoading(true, "");
            // The device is located only when the manager has no stored position yet; otherwise
            // the stored coordinates are reused and the search starts at once.
            if (!CheckoutAmountManager.getInstance().isReady()) {
                LocationManager.getInstance().startLocation(this, new LocationManager.ILocationListener() {

                    @Override
                    public void onLocationSuccess(LocationBean locationBean) {
                        // A null location result starts no search.
                        if (null != locationBean) {
                            CheckoutAmountManager.getInstance().setFreight(locationBean.latitude);
                            CheckoutAmountManager.getInstance().setAmount(locationBean.longitude);
                            CheckoutAmountManager.getInstance().setNote(locationBean.locationCity);
                            searchLocations(true);
                        }
                    }

                    @Override
                    public void onLocationFail() {
                    }
                });
            } else {
                searchLocations(true);
            }
        }
    }

    /**
     * refresh true resets to page 1; false moves to the next page, for example from 2 to 3. The
     * literal 1 goes as the presenter's second argument on every call, followed by getAmount and
     * then getFreight.
     */
    private void searchLocations(boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        presenter.requestTagSearch(keyword, 1, page, pageSize,
                CheckoutAmountManager.getInstance().getAmount(), CheckoutAmountManager.getInstance().getFreight());
    }

    @Override
    public void showTagSearchResult(NoteTagSearchAllResponse response) {
        // Any missing level in the response is treated as an empty last page.
        if (response != null && response.data != null
                && response.data.location != null && response.data.location.list != null) {
            List<NoteTagSearchLocationResponse.Data> data = response.data.location.list;
            // page still holds the number of the request just sent, so 1 means a new search whose
            // rows replace the old ones.
            if (page == 1) {
                // The empty-id entry is put on top only when the search found something, so an
                // empty search leaves the list empty and shows emptyView.
                if (data.size() > 0) {
                    data.add(0, onDialogConfirmed());
                }
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
            // A full page of pageSize rows leaves paging on; fewer rows end it, with true passed
            // to loadMoreEnd.
            if (data.size() > 0 && data.size() == pageSize) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {
            adapter.loadMoreEnd(true);
        }

        // The empty view depends on the adapter's whole list, not on this response, so an empty
        // later page keeps the rows already shown.
        if (adapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTagError(String msg) {
        // An error only changes the screen when nothing is listed yet; rows already shown stay.
        if (adapter.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the empty-id Data row placed at the top of the first page; it carries a blank
     * Location object rather than null.
     */
    private NoteTagSearchLocationResponse.Data onDialogConfirmed() {
        NoteTagSearchLocationResponse response = new NoteTagSearchLocationResponse();
        NoteTagSearchLocationResponse.Data data = response.new Data();
        data.id = "";
        data.title = "不显示位置";
        NoteTagSearchLocationResponse.Location location = response.new Location();
        data.location = location;
        return data;
    }
}
