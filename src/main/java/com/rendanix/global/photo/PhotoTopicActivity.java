/*
 * Shows a searchable, paged list of note topics and returns the one the user taps to the calling
 * screen. loadData creates the NoteTopicPresenter and asks for the first page. The search box and
 * the adapter's load-more hook change keyword and pageNo and request again, and showTopics either
 * replaces or extends the list depending on pageNo. The first page gets an extra entry with id 0
 * at the top, and the topic matching the id passed in is marked with a check. Tapping a row
 * finishes with result code 401, carrying that topic's name and id.
 */
package com.rendanix.global.photo;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.note.NoteTopicResponse;
import com.rendanix.global.manager.contract.note.NoteTopicContract;
import com.rendanix.global.manager.note2.NoteTopicPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoTopicActivity extends BaseActivity2 implements NoteTopicContract.View2 {

    /**
     * EXTRA_TOPIC carries the preselected topic id in; the other two keys carry the chosen topic
     * back out.
     */
    public static String EXTRA_TOPIC = "extra_topic";
    public static String EXTRA_TOPIC_NAME = "extra_topic_name";
    public static String EXTRA_TOPIC_ID = "extra_topic_id";

    /**
     * A page shorter than this is taken as the last page in showTopics.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Defaults to 0 when no topic was passed, which marks the id-0 entry as selected.
     */
    private int selectedTopicId;

    private RecyclerView topicList;
    private EditText searchText;
    private BaseQuickAdapter topicAdapter;
    private View emptyView;

    private String keyword = "";
    /**
     * Starts at 1, is reset to 1 for a new search, and is raised by one per load-more request.
     */
    private int pageNo = 1;

    private NoteTopicPresenter topicPresenter;

    @Override
    public void runAction() {
        setContentView(R.layout.photo_activity_topic);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("选择话题", R.mipmap.icon_back, "取消", R.color.white, R.color.color_3, R.color.color_9);
        findTitleBar().getBottomLine().setVisibility(View.GONE);
        searchText = (EditText) findViewById(R.id.photo_topic_search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // IME actions from the soft keyboard come without a key event
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyword = view.getText().toString();
                        // Resetting to 1 makes showTopics replace the list rather than append to
                        // it.
                        pageNo = 1;
                        refreshOrders();
                        return true;
                    }
                }
                return false;
            }
        });
        topicList = (RecyclerView) findViewById(R.id.photo_tag_search_location_list);
        View shadow = findViewById(R.id.photo_tag_search_location_shadow);
        shadow.setVisibility(View.VISIBLE);
        initTopicList();
    }

    private void initTopicList() {
        selectedTopicId = getIntent().getIntExtra(EXTRA_TOPIC, 0);
        topicAdapter = new BaseQuickAdapter(R.layout.photo_item_topic_search) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindTopic(helper, (NoteTopicResponse.TopicBean) item);
            }

            protected void bindTopic(BaseViewHolder holder, final NoteTopicResponse.TopicBean topic) {
                // The id-0 entry is shown without the "# " prefix that real topics get.
                if (topic.topicId == 0) {
                    holder.setText(R.id.photo_item_topic_search_name, topic.name);
                } else {
                    holder.setText(R.id.photo_item_topic_search_name, "# " + topic.name);
                }
                // Both branches set visibility because rows are recycled; a reused row would
                // otherwise keep the check mark of the topic it showed before.
                if (selectedTopicId == topic.topicId) {
                    holder.getView(R.id.photo_item_topic_search_check).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.photo_item_topic_search_check).setVisibility(View.GONE);
                }
                holder.getView(R.id.photo_item_topic_search_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_TOPIC_NAME, topic.name);
                        intent.putExtra(EXTRA_TOPIC_ID, topic.topicId);
                        // The caller receives result code 401, with the name and id under
                        // EXTRA_TOPIC_NAME and EXTRA_TOPIC_ID.
                        setResult(401, intent);
                        finish();
                    }
                });
            }
        };

        topicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is raised before the request, so showTopics appends the reply instead of
                // replacing the list.
                pageNo++;
                refreshOrders();
            }
        }, topicList);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        topicList.setAdapter(topicAdapter);

        emptyView = findViewById(R.id.photo_tag_search_empty);
    }

    @Override
    public void rightTitleOnClick(View view) {
        finish();
    }

    @Override
    public void loadData() {
        // refreshOrders uses this presenter, and it is only assigned here.
        topicPresenter = new NoteTopicPresenter(this, this, destroySignal);
        refreshOrders();
    }

    private void refreshOrders() {
        topicPresenter.requestTopics(keyword, pageNo, PAGE_SIZE);
    }

    @Override
    public void showTopics(NoteTopicResponse topicResponse) {
        if (topicResponse != null
                && topicResponse.data != null
                && topicResponse.data.list != null) {
            List<NoteTopicResponse.TopicBean> topics = topicResponse.data.list;
            // On page 1 the list is replaced. If that page has any topics, the id-0 entry from
            // onDialogConfirmed is inserted at index 0. An empty first page gets no such entry, so
            // the empty view shows.
            if (pageNo == 1) {
                topicAdapter.setNewData(topics);
                if (topics.size() > 0) {
                    NoteTopicResponse.TopicBean bean = onDialogConfirmed();
                    topicAdapter.addData(0, bean);
                }
            } else {
                topicAdapter.addData(topics);
            }
            // Only a full page keeps load-more open: with PAGE_SIZE 20, a page of 20 calls
            // loadMoreComplete, while 13 or 0 topics end paging.
            if (topics.size() > 0 && topics.size() >= PAGE_SIZE) {
                topicAdapter.loadMoreComplete();
            } else {
                topicAdapter.loadMoreEnd(true);
            }
        } else {
            // A missing response, data or list also ends paging, and the rows already shown stay.
            topicAdapter.loadMoreEnd(true);
        }

        if (topicAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            topicAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTopicError(String error) {
        // The empty view appears only when nothing has loaded; rows already shown stay after an
        // error.
        if (topicAdapter.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the entry with topicId 0 that heads page 1. TopicBean is an inner class, so a
     * throwaway NoteTopicResponse serves as its enclosing instance.
     */
    private NoteTopicResponse.TopicBean onDialogConfirmed() {
        NoteTopicResponse topicResponse = new NoteTopicResponse();
        NoteTopicResponse.TopicBean topic = topicResponse.new TopicBean();
        topic.topicId = 0;
        topic.name = "不参与任何话题";
        return topic;
    }
}
