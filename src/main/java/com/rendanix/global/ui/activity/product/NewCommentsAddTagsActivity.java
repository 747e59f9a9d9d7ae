/*
 * Lets the user choose topics and labels for a goods item and returns the choice to the calling
 * screen. The starting selection comes from the intent as serialized lists. Each chosen item is
 * tracked twice: as an object in selectedTopics or selectedLabels, and by its display text in
 * selectedTagNames, where topics appear as "#name#" and labels appear bare. The presenter fetches
 * ongoing topics and hot labels, and showTopicAndLabel stores them and redraws all three rows.
 * Each tap or delete edits both kinds of list, then redraws the rows. Saving returns the typed
 * lists as the result.
 */
package com.rendanix.global.ui.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.ReputationListCallbacks;
import com.rendanix.global.manager.bean.product.TopicAndLabelBean;
import com.rendanix.global.manager.bean.product.TopicAndLabelBean.GlobalLabelVos;
import com.rendanix.global.manager.bean.product.TopicAndLabelBean.GlobalTopicVos;
import com.rendanix.global.manager.presenter.TopicPresenter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.WordWrapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的评论添加标签
 */
public final class NewCommentsAddTagsActivity extends BaseActivity2 implements ReputationListCallbacks.TopicLabelListener {
    /**
     * 选中的标签
     */
    public static final String EXTRA_SELECT_LABEL = "select_label";
    /**
     * 选中的话题
     */
    public static final String EXTRA_SELECT_TIPS = "select_tips";
    /**
     * 商品ID
     */
    public static final String EXTRA_GOODS_ID = "goods_id";


    // 已经添加的标签
    private WordWrapView addedTagsView;

    // 话题标签
    private WordWrapView ongoingTagsView;

    // 热门标签
    private WordWrapView hotTagsView;
    /**
     * Goods id from the intent, sent to the presenter together with the ids of the incoming
     * selection.
     */
    private String goodsId;
    /**
     * Hot labels and ongoing topics stay null until showTopicAndLabel fills them, so their rows
     * render empty before the first response arrives.
     */
    List<GlobalLabelVos> hotLabels;
    List<GlobalTopicVos> ongoingTopics;

    //这个是我们选中的tag
    private List<String> selectedTagNames = new ArrayList<String>();

    private Context context;
    private TopicPresenter tagPresenter;
    /**
     * The typed selections returned on save. initData replaces them with the intent lists, or with
     * empty lists when none came, so later code does not see null here.
     */
    private ArrayList<GlobalTopicVos> selectedTopics = new ArrayList<>();
    private ArrayList<GlobalLabelVos> selectedLabels = new ArrayList<>();

    /**
     * Comma-joined ids of the incoming selection; topics with ids 3 and 7 give "3,7". They are
     * built once in initData, stay null when the intent carried no items of that kind, and do not
     * follow later changes to the selection.
     */
    private String selectedTopicIds;
    private String selectedLabelIds;

    /**
     * 标签的位置类型
     */
    enum TagType {
        /**
         * Which row a tag view is built for. It decides the colours, whether the delete button
         * shows, and what a tap does.
         */
        ADD_TAGS, ONGOING_TAGS, HOT_TAGS
    }


    @Override
    public void runAction() {
        // Kept so the anonymous listeners below can inflate views and show toasts.
        context = this;
        setContentView(R.layout.activity_new_comments_add_tags);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("添加话题和标签", R.mipmap.icon_back,
                "保存", R.color.white,
                R.color.black, R.color.theme_red);
        // Unchecked casts: the caller must store ArrayLists of these element types under these
        // keys, or the cast throws.
        selectedTopics = (ArrayList<GlobalTopicVos>) getIntent().getSerializableExtra(EXTRA_SELECT_TIPS);
        selectedLabels = (ArrayList<GlobalLabelVos>) getIntent().getSerializableExtra(EXTRA_SELECT_LABEL);
        goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID);

        addedTagsView = ((WordWrapView) findViewById(R.id.added_tags_wordwrap));
        ongoingTagsView = ((WordWrapView) findViewById(R.id.ongoing_tags_wordwrap));
        hotTagsView = ((WordWrapView) findViewById(R.id.hot_tags__wordwrap));
        // Topic names are wrapped in '#' so they match the text the tag views display and the
        // click handlers compare against.
        if (selectedTopics != null && selectedTopics.size() > 0) {
            for (GlobalTopicVos globalTopicVos : selectedTopics) {
                selectedTagNames.add("#" + globalTopicVos.topicName + "#");
                // indexOf returns the first equal element, so the first item starts the string and
                // every later item appends ",id".
                if ((selectedTopics.indexOf(globalTopicVos) == 0)) {
                    selectedTopicIds = "" + globalTopicVos.topicId;
                } else {
                    selectedTopicIds += "," + globalTopicVos.topicId;
                }
            }
        } else {
            selectedTopics = new ArrayList<>();
        }

        if (selectedLabels != null && selectedLabels.size() > 0) {
            for (GlobalLabelVos globalLabelVos : selectedLabels) {
                selectedTagNames.add(globalLabelVos.labelName);
                if ((selectedLabels.indexOf(globalLabelVos) == 0)) {
                    selectedLabelIds = "" + globalLabelVos.labelId;
                } else {
                    selectedLabelIds += "," + globalLabelVos.labelId;
                }
            }
        } else {
            selectedLabels = new ArrayList<>();
        }

        // This runs before loadData's request returns, so at this point only the selected row has
        // content.
        refreshOrders();
        onDialogConfirmed();
        refreshAddedTags();
    }



    @Override
    public void loadData() {
        // The presenter is created once and reused if loadData runs again.
        if (tagPresenter == null) {
            tagPresenter = new TopicPresenter(this, destroySignal);
        }
        // Sends the id strings built in initData, which may be null.
        tagPresenter.tagReputation(goodsId, selectedLabelIds, selectedTopicIds);
    }


    /**
     * Rebuilds the selected row from selectedTagNames in list order; addTagView picks each tag's
     * colour from its position.
     */
    private void refreshAddedTags() {
        addedTagsView.removeAllViews();
        if (selectedTagNames != null && selectedTagNames.size() > 0) {
            for (String value : selectedTagNames) {
                addTagView(addedTagsView, null, null, value, TagType.ADD_TAGS);
            }
        }
    }


    /**
     * 刷新数据
     */
    private void refreshOrders() {
        // Rebuilds the ongoing-topics row; each tag's fill shows whether its display text is in
        // selectedTagNames.
        ongoingTagsView.removeAllViews();
        if (ongoingTopics != null && ongoingTopics.size() > 0) {
            for (GlobalTopicVos topic : ongoingTopics) {
                addTagView(ongoingTagsView, topic, null, null, TagType.ONGOING_TAGS);
            }
        }
    }

    /**
     * 刷新数据
     */
    private void onDialogConfirmed() {
        // Rebuilds the hot-labels row in the same way as the topics row.
        hotTagsView.removeAllViews();
        if (hotLabels != null && hotLabels.size() > 0) {
            for (GlobalLabelVos hotTagBean : hotLabels) {
                addTagView(hotTagsView, null, hotTagBean, null, TagType.HOT_TAGS);
            }
        }
    }

    /**
     * 添加标签
     */
    private void addTagView(WordWrapView wordWrapView, final GlobalTopicVos globalTopicVos, final GlobalLabelVos globalLabelVos, String addTagName, TagType tagType) {

        // Name precedence: a label's name overrides a topic's, which overrides the given text.
        // With none of them, the tag shows an empty string.
        if (addTagName == null) {
            addTagName = "";
        }
        if (globalTopicVos != null) {
            addTagName = "#" + globalTopicVos.topicName + "#";
        }
        if (globalLabelVos != null) {
            addTagName = globalLabelVos.labelName;
        }


        // Inflated without a parent; the view is attached to the row at the end of this method.
        View ll = LayoutInflater.from(context).inflate(R.layout.content_tag_editlayout, null);
        LinearLayout contentTag = (LinearLayout) ll.findViewById(R.id.content_tag_layout);
        final ImageView content_tag_del_btn = (ImageView) ll.findViewById(R.id.content_tag_del_btn);
        final TextView textView = (TextView) ll.findViewById(R.id.content_tag_text);
        View tagSeizeView = ll.findViewById(R.id.tag_seize_view);

        switch (tagType) {
            case ADD_TAGS:
                // Colour follows the first position of this name in selectedTagNames: index 0 is
                // red, index 1 is orange, and any later or missing index is gray. Removing the
                // first tag moves the next one into red on the redraw.
                int i = selectedTagNames.indexOf(addTagName);
                if (i == 0) {
                    contentTag.setBackgroundResource(R.drawable.comment_tag_bg_red);
                    content_tag_del_btn.setImageResource(R.mipmap.commom_red_close);
                    textView.setTextColor(ResUtils.getColor2(R.color.theme_red));
                } else if (i == 1) {
                    contentTag.setBackgroundResource(R.drawable.comment_tag_bg_yellow);
                    content_tag_del_btn.setImageResource(R.mipmap.commom_orange_close);
                    textView.setTextColor(Color.parseColor("#ff9a04"));
                } else {
                    contentTag.setBackgroundResource(R.drawable.comment_tag_bg_gray);
                    content_tag_del_btn.setImageResource(R.mipmap.commom_gray_close);
                    textView.setTextColor(ResUtils.getColor2(R.color.color_3));
                }

                content_tag_del_btn.setVisibility(View.VISIBLE);
                tagSeizeView.setVisibility(View.GONE);

                content_tag_del_btn.setOnClickListener(new View.OnClickListener() {//事件监听
                    @Override
                    public void onClick(View view) {
                        // Reads the text shown at click time, removes that entry from the name
                        // list and the typed lists, then redraws all three rows so the highlights
                        // stay in step.
                        String remove = textView.getText().toString();
                        selectedTagNames.remove(remove);
                        removeSelectedTag(remove);
                        refreshAddedTags();
                        refreshOrders();
                        onDialogConfirmed();
                    }
                });
                break;
            case ONGOING_TAGS:
                content_tag_del_btn.setVisibility(View.GONE);
                tagSeizeView.setVisibility(View.VISIBLE);
                // A filled background marks a topic that is already selected.
                if (selectedTagNames.contains(addTagName)) {
                    contentTag.setBackgroundResource(R.drawable.comment_tag_bg_grayfull);
                } else {
                    contentTag.setBackgroundResource(R.drawable.comment_tag_bg_gray);
                }
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping toggles the tag. An unselected tag is added unless five tags of
                        // either kind are already chosen; in that case a toast shows and nothing
                        // changes. A selected tag is removed by its text.
                        if (!selectedTagNames.contains(textView.getText().toString())) {
                            if (selectedTagNames.size() >= 5) {
                                ToastUtils.show(context, "最多只能添加五个话题和标签");
                                return;
                            }
                            selectedTagNames.add(textView.getText().toString());
                            // globalTopicVos is the final parameter captured when this view was
                            // built, so the exact topic object for this tag is stored.
                            selectedTopics.add(globalTopicVos);
                        } else {
                            selectedTagNames.remove(textView.getText().toString());
                            removeSelectedTag(textView.getText().toString());
                        }
                        refreshAddedTags();
                        refreshOrders();
                        onDialogConfirmed();
                    }
                });
                break;
            case HOT_TAGS:
                content_tag_del_btn.setVisibility(View.GONE);
                tagSeizeView.setVisibility(View.VISIBLE);
                if (selectedTagNames.contains(addTagName)) {
                    contentTag.setBackgroundResource(R.drawable.comment_tag_bg_grayfull);
                } else {
                    contentTag.setBackgroundResource(R.drawable.comment_tag_bg_gray);
                }
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same toggle as the topics row, but the captured label is added to
                        // selectedLabels.
                        if (!selectedTagNames.contains(textView.getText().toString())) {
                            if (selectedTagNames.size() >= 5) {
                                ToastUtils.show(context, "最多只能添加五个话题和标签");
                                return;
                            }
                            selectedTagNames.add(textView.getText().toString());
                            selectedLabels.add(globalLabelVos);
                        } else {
                            selectedTagNames.remove(textView.getText().toString());
                            removeSelectedTag(textView.getText().toString());
                        }
                        refreshAddedTags();
                        refreshOrders();
                        onDialogConfirmed();
                    }
                });
                break;


            default:
                break;
        }

        textView.setText(addTagName);
        textView.setTextSize(12);
        wordWrapView.addView(ll);
    }

    /**
     * Strips every '#' so a topic's display text matches its bare topicName; "#Summer#" becomes
     * "Summer".
     */
    private void removeSelectedTag(String value) {
        value = value.replace("#", "");
        GlobalTopicVos topic = null;
        if (selectedTopics != null) {
            // Keeps the last topic whose name matches and then calls remove with it, or with null
            // when nothing matched. The same text is also checked against label names, so a topic
            // and a label that share a name are both removed.
            for (GlobalTopicVos globalTopicVos : selectedTopics) {
                if (value.equals(globalTopicVos.topicName)) {
                    topic = globalTopicVos;
                }
            }
            selectedTopics.remove(topic);
        }
        GlobalLabelVos tag = null;
        if (selectedLabels != null) {
            for (GlobalLabelVos label : selectedLabels) {
                if (value.equals(label.labelName)) {
                    tag = label;
                }
            }
            selectedLabels.remove(tag);
        }
    }

    @Override
    public void showTopicAndLabel(TopicAndLabelBean tagBean) {
        // A null response or null data leaves the current rows unchanged.
        if (tagBean != null && tagBean.data != null) {
            hotLabels = tagBean.data.globalLabelVos;
            ongoingTopics = tagBean.data.globalTopicVos;
            refreshAddedTags();
            refreshOrders();
            onDialogConfirmed();
        }
    }

    @Override
    public void showTopicAndLabelError(String error) {
        ToastUtils.show(this, error);
    }


    @Override
    public void rightTitleOnClick(View v) {
        super.rightTitleOnClick(v);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Uses the same keys as the incoming extras, so the caller can read the result and pass it
        // back in next time.
        bundle.putSerializable(EXTRA_SELECT_TIPS, selectedTopics);
        bundle.putSerializable(EXTRA_SELECT_LABEL, selectedLabels);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

}
