/*
 * Lets the user pick a tag for a photo and returns the choice with result code 101. The tag can
 * come from recent history, from up to four nearby locations, or from a hand-off to
 * TagSearchActivity. A header view holds the search shortcuts and a horizontal list of recent
 * tags, kept through SpUtils under key_tag_history_list as Gson JSON; the main list shows nearby
 * locations under that header. loadData creates the NoteTagPresenter and, when location permission
 * is held, gets the device position, or reuses one already stored in CheckoutAmountManager, before
 * asking for nearby locations. Location picks made here and tags returned from TagSearchActivity
 * are pushed to the front of the history, capped at ten entries, and saved back.
 */
package com.rendanix.global.photo;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.bean.note.NoteTagSearchAllResponse;
import com.rendanix.global.manager.bean.note.NoteTagSearchLocationResponse;
import com.rendanix.global.manager.contract.note.NoteTagContract;
import com.rendanix.global.manager.note2.NoteTagPresenter;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TagChooseActivity extends BaseActivity2 implements View.OnClickListener, NoteTagContract.View2 {

    /**
     * Request code for every TagSearchActivity launch; onActivityResult checks only the result
     * code, not this value.
     */
    public static final int REQUEST_CODE_SEARCH = 201;

    public static final String EXTRA_TAG_ID = "EXTRA_TAG_ID";
    public static final String EXTRA_TAG_NAME = "extra_tag_name";
    public static final String EXTRA_TAG_TYPE = "extra_tag_type";

    /**
     * Passed with the nearby-location request; the row at index MAX_LOCATION_COUNT - 1 turns into
     * a "more" link.
     */
    private static final int MAX_LOCATION_COUNT = 4;

    private View headerView;
    private EditText searchEdit;
    private RecyclerView locationList;
    private BaseQuickAdapter locationAdapter;

    /**
     * Last text submitted from the search box, forwarded to TagSearchActivity.
     */
    private String keyword;

    private RecyclerView historyList;
    private BaseQuickAdapter<TagHistory, BaseViewHolder> historyAdapter;

    private View recommendTitle;
    private View recentUseLayout;

    private NoteTagPresenter locationPresenter;

    @Override
    public void runAction() {
        setContentView(R.layout.photo_activity_tag_choose);
        EventTracker.trackSimpleEvent(this, PageRoute.NOTE_PHOTO_EDIT_TAG_SEARCH_ALL.getRouteCode(), PageRoute.NOTE_PHOTO_EDIT_TAG_SEARCH_ALL.getPagePath());
    }

    @Override
    public void initData() {
        searchEdit = (EditText) findViewById(R.id.photo_tag_choose_edittext);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // IME actions from the soft keyboard come without a key event
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyword = textView.getText().toString();

                        // Search type 0 carries the typed keyword; the header shortcuts use types
                        // 1 to 3 without a keyword.
                        Intent intent = new Intent(TagChooseActivity.this, TagSearchActivity.class);
                        intent.putExtra("extra_tag_search_key", keyword);
                        intent.putExtra("extra_tag_search_type", 0);
                        startActivityForResult(intent, REQUEST_CODE_SEARCH);
                        return true;
                    }
                }
                return false;
            }
        });

        findViewById(R.id.photo_tag_choose_cancel).setOnClickListener(this);

        locationList = (RecyclerView) findViewById(R.id.photo_tag_choose_list);

        // The header must exist before the adapter below adds it, and initHeader also fills the
        // history list.
        initHeader();

        locationAdapter = new BaseQuickAdapter(R.layout.photo_item_tag_layout) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindLocation(helper, (NoteTagSearchLocationResponse.Data) item);
            }

            protected void bindLocation(BaseViewHolder viewHolder, final NoteTagSearchLocationResponse.Data data) {
                viewHolder.setText(R.id.photo_item_tag_first_row, data.title);
                viewHolder.setText(R.id.photo_item_tag_second_row_left_text, data.address);
                viewHolder.getView(R.id.photo_item_tag_search_content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A location tag's id is its coordinates joined by a comma; for example,
                        // lat 31.2 and lng 121.4 give "31.2,121.4".
                        String tagId = data.location.lat + "," + data.location.lng;
                        finishWithTag(tagId, data.title, 0, true);
                    }
                });
                // The last recommended location is shown as a "more" entry instead
                int position = locationAdapter.getData().indexOf(data);
                // The position counts only data items, not the header. With four results, indices
                // 0 to 2 show as locations, and index 3 shows only the "more" link, which opens a
                // distance search (type 1). With three or fewer results, no "more" link appears.
                if (position == MAX_LOCATION_COUNT - 1) {
                    viewHolder.getView(R.id.photo_item_tag_search_content_layout).setVisibility(View.GONE);
                    View more = viewHolder.getView(R.id.photo_item_tag_more);
                    more.setVisibility(View.VISIBLE);
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TagChooseActivity.this, TagSearchActivity.class);
                            intent.putExtra("extra_tag_search_type", 1);
                            startActivityForResult(intent, REQUEST_CODE_SEARCH);
                        }
                    });
                }
            }
        };
        locationAdapter.addHeaderView(headerView);
        locationList.setAdapter(locationAdapter);
        locationList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initHeader() {
        // Inflated with no parent; addHeaderView attaches it to the list later.
        headerView = inflater.inflate(R.layout.photo_header_tag_choose, null);
        headerView.findViewById(R.id.photo_tag_choose_distance).setOnClickListener(this);
        headerView.findViewById(R.id.photo_tag_choose_brand).setOnClickListener(this);
        headerView.findViewById(R.id.photo_tag_choose_product).setOnClickListener(this);
        headerView.findViewById(R.id.photo_tag_choose_delete).setOnClickListener(this);

        recentUseLayout = headerView.findViewById(R.id.photo_tag_choose_recent_use_layout);
        historyList = (RecyclerView) headerView.findViewById(R.id.photo_header_tag_choose_history_layout);
        recommendTitle = headerView.findViewById(R.id.photo_header_tag_recommend_location_title);
        // Loads saved history into the header; this runs before locationAdapter exists.
        refreshOrders();
    }

    @Override
    public void loadData() {
        locationPresenter = new NoteTagPresenter(this, this, destroySignal);
        // Starts the permission-gated location lookup that ends in contactService.
        onDialogConfirmed();
    }

    private void refreshOrders() {
        // Reads the JSON written by saveToHistory. An empty string leaves historyItems as the
        // empty list and hides the recent-use section.
        String strDate = SpUtils.getString2("key_tag_history_list");
        if (!StringUtils.isEmpty(strDate)) {
            Type listType = new TypeToken<List<TagHistory>>() {
            }.getType();
            List<TagHistory> list = GsonHelper.GSON.fromJson(strDate, listType);
            if (list != null && list.size() > 0) {
                // A non-empty parsed list replaces historyItems, so later saves and clears act on
                // the loaded entries.
                historyItems = list;
                recentUseLayout.setVisibility(View.VISIBLE);
            } else {
                recentUseLayout.setVisibility(View.GONE);
            }
        } else {
            recentUseLayout.setVisibility(View.GONE);
        }

        historyAdapter = new BaseQuickAdapter(R.layout.photo_item_history_tag) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindHistory(helper, (TagHistory) item);
            }

            protected void bindHistory(BaseViewHolder viewHolder, final TagHistory history) {
                ImageView image = (ImageView) viewHolder.getView(R.id.photo_item_history_tag_image);
                // Types 0, 1 and 2 pick the location, brand and commodity icons; any other type
                // leaves the image view unchanged.
                switch (history.tagType) {
                    case 0:
                        image.setImageResource(R.mipmap.pick_icon_line_location);
                        break;
                    case 1:
                        image.setImageResource(R.mipmap.pick_icon_line_brand);
                        break;
                    case 2:
                        image.setImageResource(R.mipmap.pick_icon_line_commodity);
                        break;

                }
                TextView text = (TextView) viewHolder.getView(R.id.photo_item_history_tag_text);
                text.setText(history.tagName);

                viewHolder.getView(R.id.photo_item_history_tag_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // History picks pass false, so choosing a saved tag does not add it to
                        // history again.
                        finishWithTag(history.tagId, history.tagName, history.tagType, false);
                    }
                });
            }
        };
        historyList.setAdapter(historyAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Recent tags scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyList.setLayoutManager(linearLayoutManager);
        historyAdapter.setNewData(historyItems);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, TagSearchActivity.class);
        switch (view.getId()) {
            // Each shortcut opens TagSearchActivity with its own search type: 1 for distance, 2
            // for brand and 3 for product.
            case R.id.photo_tag_choose_distance:
                intent.putExtra("extra_tag_search_type", 1);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
                break;
            case R.id.photo_tag_choose_brand:
                intent.putExtra("extra_tag_search_type", 2);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
                break;
            case R.id.photo_tag_choose_product:
                intent.putExtra("extra_tag_search_type", 3);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
                break;
            case R.id.photo_tag_choose_delete:
                // Clears saved history through registerNetworkReceiver.
                registerNetworkReceiver();
                break;
            case R.id.photo_tag_choose_cancel:
                finish();
                break;
        }
    }

    @Override
    public List<String> getPhonePermissions() {
        // Returns the base permissions plus fine location, which onDialogConfirmed checks before
        // locating. A null list from the base class is replaced by a new one.
        List<String> permissions = super.getPhonePermissions();
        if (permissions == null) {
            permissions = new ArrayList<>();
        }
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return permissions;
    }

    @Override
    protected void onPhonePermissionDenied() {
        super.onPhonePermissionDenied();
        // Runs the lookup again, which does nothing unless every permission from
        // getPhonePermissions is now granted.
        onDialogConfirmed();
    }

    private void onDialogConfirmed() {
        // Without every permission, no location or search request is made.
        if (PermissionUtils.hasPermissions(this, getPhonePermissions())) {
            showLoading(true, "");
            // Once CheckoutAmountManager holds a position, it is reused and no new location fix is
            // taken.
            if (!CheckoutAmountManager.getInstance().isReady()) {
                LocationManager.getInstance().startLocation(this, new LocationManager.ILocationListener() {
                    @Override
                    public void onLocationSuccess(LocationBean bean) {
                        if (bean != null) {
                            // Latitude is stored via setFreight, longitude via setAmount and the
                            // city via setNote; contactService reads the first two back through
                            // the matching getters.
                            CheckoutAmountManager.getInstance().setFreight(bean.latitude);
                            CheckoutAmountManager.getInstance().setAmount(bean.longitude);
                            CheckoutAmountManager.getInstance().setNote(bean.locationCity);

                            // Only a non-null fix leads to the search.
                            contactService();
                        }
                    }

                    @Override
                    public void onLocationFail() {
                        hideLoading();
                    }
                });
            } else {
                contactService();
            }
        }
    }

    private void contactService() {
        // Passes an empty keyword, MAX_LOCATION_COUNT, then the stored longitude (getAmount) and
        // latitude (getFreight).
        locationPresenter.requestTagSearch("", 1, 1, MAX_LOCATION_COUNT, CheckoutAmountManager.getInstance().getAmount(), CheckoutAmountManager.getInstance().getFreight());
    }

    @Override
    public void showTagSearchResult(NoteTagSearchAllResponse response) {
        // The list is replaced only when the whole chain down to location.list is present;
        // otherwise the earlier rows stay.
        if (response != null
                && response.data != null
                && response.data.location != null
                && response.data.location.list != null) {
            List<NoteTagSearchLocationResponse.Data> list = response.data.location.list;
            locationAdapter.setNewData(list);
        }
        // The recommend title shows exactly when there are location rows under it.
        if (locationAdapter.getData().size() > 0) {
            recommendTitle.setVisibility(View.VISIBLE);
            locationAdapter.notifyDataSetChanged();
        } else {
            recommendTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTagError(String msg) {
        // After an error, the title is hidden only if no locations are shown yet.
        if (locationAdapter.getData().size() == 0) {
            recommendTitle.setVisibility(View.GONE);
        }
    }

    private void finishWithTag(String tagId, String tagName, int tagType, boolean isSaveHistory) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TAG_NAME, tagName);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        intent.putExtra(EXTRA_TAG_ID, tagId);
        // saveToHistory reads the tag back from this intent, so the extras must be set first.
        // Location picks pass true and history picks pass false.
        if (isSaveHistory)
            saveToHistory(intent);
        // Result code 101 tells the caller a tag was chosen; results forwarded from
        // TagSearchActivity use the same code.
        setResult(101, intent);
        finish();
    }

    /**
     * Cap on the number of saved history entries.
     */
    private final int maxHistorySize = 10;

    private List<TagHistory> historyItems = new ArrayList<>();

    private void saveToHistory(Intent intent) {
        if (intent != null) {
            TagHistory history = new TagHistory();
            history.tagName = intent.getStringExtra(EXTRA_TAG_NAME);
            history.tagId = intent.getStringExtra(EXTRA_TAG_ID);
            // The type falls back to 3 when the intent carries none.
            history.tagType = intent.getIntExtra(EXTRA_TAG_TYPE, 3);

            // The oldest entry is evicted first: with ten entries, index 9 is dropped and the new
            // tag goes to index 0, so the list stays at ten. Entries are not de-duplicated, so a
            // tag picked twice appears twice.
            if (historyItems.size() >= maxHistorySize) {
                historyItems.remove(historyItems.size() - 1);
            }
            historyItems.add(0, history);
            refreshHistoryVisibility();
            // The whole list is rewritten as JSON under the key that refreshOrders reads.
            SpUtils.putString("key_tag_history_list", new Gson().toJson(historyItems));
        }
    }

    private void registerNetworkReceiver() {
        // Runs for the delete button: it empties the in-memory list and stores an empty string,
        // which refreshOrders treats as no history.
        historyItems.clear();
        refreshHistoryVisibility();

        SpUtils.putString("key_tag_history_list", "");
    }

    private void refreshHistoryVisibility() {
        // The adapter is notified only when entries remain; an empty list just hides the
        // recent-use section.
        if (historyItems.size() > 0) {
            historyAdapter.notifyDataSetChanged();
            recentUseLayout.setVisibility(View.VISIBLE);
        } else {
            recentUseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 201 from TagSearchActivity means a tag was picked there. It is added to
        // history and passed on to this activity's caller with code 101. Any other result keeps
        // this screen open.
        if (resultCode == 201) {
            saveToHistory(data);
            setResult(101, data);
            finish();
        }
    }

    /**
     * History entry serialised with Gson. For location tags picked here, tagId is the comma-joined
     * coordinate string.
     */
    public static class TagHistory {
        public String tagName;
        public String tagId;
        public int tagType;
    }
}
