/*
 * Builds the screen where a signed-in user writes a review of one product, with photos, topic and
 * label tags and an anonymous toggle. Product name and image come from the launching intent, or
 * from a not-yet-commented lookup when no name was passed. The photo grid's adapter list is the
 * shared photo state: it holds up to five paths, plus a trailing camera placeholder while there is
 * room. When photos are attached, submission compresses and saves them on a background thread and
 * uploads them, and the handler turns the returned image ids into the presenter call. Without
 * photos, the text alone is sent, and it must not be empty. The submitting flag blocks a second
 * upload while one is in flight.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.SubmitCommentsBean;
import com.rendanix.global.manager.bean.product.TopicAndLabelBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.manager.presenter.CommentPresenter;
import com.rendanix.global.manager.comments.MyNotCommentModel;
import com.rendanix.global.manager.express.list.OrderCheckPresenter;
import com.rendanix.global.ui.activity.usercenter.CommentSuccessActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.ui.widget.tagview.TagExLayout;
import com.rendanix.global.utils.SystemPhotoUtils;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.WordWrapView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 商品评论
 */
public final class NewCommentsActivity extends BaseActivity2 implements View.OnClickListener, OrderPayCallback.OrderPayStatusCallback, CommentCallbacks.NotCommentListener, CommentCallbacks.CommentSubmitListener, TagExLayout.TagExListener {
    /**
     * 最多图片张数
     */
    public static final int MAX_PHOTOS = 5;
    /**
     * Marker string for the camera tile; rows are tested with contains() on the public twin below,
     * not equals().
     */
    private static final String CAMERA_PLACEHOLDER_VALUE = "camera_default";
    public static final String CAMERA_PLACEHOLDER = "camera_default";
    /**
     * Request codes that onActivityResult switches on; the photo picker instead uses the literal
     * 233, which is handled there too.
     */
    private static final int REQUEST_TAGS = 1234;
    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_PHOTO_LIST = 1002;
    public static final int REQUEST_EDIT_PHOTO = 1012;
    
    Bitmap cameraBitmap = null;
    String photoFileName;
    private Context context;
    /**
     * 商品名称
     */
    private TextView nameView;
    private EditText commentEdit;
    private GridView photoGrid;
    /**
     * 商品图片
     */
    SimpleDraweeView productImage;
    private BaseListAdapter<String> photoAdapter;

    private CommentPresenter commentPresenter;
    private OrderCheckPresenter goodsPresenter;

    /**
     * 商品全局id
     */
    private String productId;
    private String goodsId = "";
    private String goodsName = "";
    private String goodsImage = "";
    private String goodsTitle = "";
    /**
     * 正在提交
     */
    private boolean submitting = false;
    private String commentText = "";
    /**
     * 图片
     */
    private UserImageBean uploadedImages = null;
    /**
     * 话题
     */
    private String topicIdsText = "";
    /**
     * 是否匿名
     */
    private boolean anonymous = false;
    /**
     * 话题
     */
    private ArrayList<TopicAndLabelBean.GlobalTopicVos> selectedTopics = new ArrayList<>();
    /**
     * 标签
     */
    private ArrayList<TopicAndLabelBean.GlobalLabelVos> selectedLabels = new ArrayList<>();
    private ArrayList<Integer> topicIds = new ArrayList<>();
    private ArrayList<Integer> labelIds = new ArrayList<>();
    private TextView buyView;
    private long commentGoodsId;
    /**
     * Runs on the looper of the thread that built the activity and receives the outcome of
     * SystemPhotoUtils.uploadFileList, which is given this handler.
     */
    private Handler uiHandler = new Handler(Looper.myLooper()) {
        // These private codes are what handleMessage switches on; 1002 equals REQUEST_PHOTO_LIST
        // only by value, and the two never meet because one is a message code and the other a
        // request code.
        private static final int SUBMIT_COMMENT = 998;
        private static final int UPLOAD_FAILED = 1002;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUBMIT_COMMENT:
                    // 提交评论
                    hideLoading();
                    // msg.obj is expected to be a UserImageBean; a null obj is ignored silently
                    // and leaves the loading state hidden.
                    uploadedImages = (UserImageBean) msg.obj;
                    if (uploadedImages != null) {
                        {
                            // Joins the uploaded image ids with commas and no trailing separator,
                            // for example ids 11, 12 and 15 become "11,12,15".
                            StringBuilder images = new StringBuilder();
                            for (int i = 0; i < uploadedImages.data.size(); i++) {
                                images.append(uploadedImages.data.get(i).id);
                                if (i < uploadedImages.data.size() - 1) {
                                    images.append(",");
                                }
                            }
                            // Uses commentText captured in rightTitleOnClick rather than
                            // re-reading the edit box, since this runs after the asynchronous
                            // upload.
                            commentPresenter.onCommentSubmitRequested(commentGoodsId, bookTime, commentText, goodsId, images.toString(), true, topicIdsText, topicIds, labelIds, anonymous);
                        }
                    }
                    break;
                case UPLOAD_FAILED:
                    hideLoading();
                    ToastUtils.showShort(context, R.string.file_upload_fail);
                    // Clearing submitting lets the user tap publish again after a failed upload.
                    if (submitting) {
                        submitting = false;
                    }
                    break;
            }
        }
    };
    private TextView anonymousView;
    private List<String> tagTexts = new ArrayList<>();
    private WordWrapView tagWrapView;
    private LinearLayout tagTopicLayout;
    /**
     * Set from onBookTimeChanged and sent with every submission; it stays 0 until that callback
     * arrives.
     */
    private long bookTime;

    /**
     * Must run before initData, because every view lookup there depends on the layout set here.
     */
    @Override
    public void runAction() {
        context = this;
        setContentView(R.layout.activity_new_comments);
        EventTracker.trackSimpleEvent(this, PageRoute.COMMENT_CENTER_SHARE.getRouteCode(), PageRoute.COMMENT_CENTER_SHARE.getPagePath());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent intent = getIntent();
        // Each optional extra keeps its empty-string default when absent, so later isEmpty checks
        // decide whether the product lookup is needed.
        if (intent.hasExtra("goodsId")) {
            goodsId = intent.getStringExtra("goodsId");
        }
        productId = intent.getStringExtra("productId");
        if (intent.hasExtra("GOODS_NAME")) {
            goodsName = intent.getStringExtra("GOODS_NAME");
        }
        if (intent.hasExtra("GOODS_IMAGE")) {
            goodsImage = intent.getStringExtra("GOODS_IMAGE");
        }
        if (intent.hasExtra("GOODS_TITLE")) {
            goodsTitle = intent.getStringExtra("GOODS_TITLE");
        }
        if (intent.hasExtra("commentGoodsId")) {
            // Without this extra, commentGoodsId stays 0 and is submitted as 0.
            commentGoodsId = intent.getLongExtra("commentGoodsId", 0);
        }
    }

    /**
     * Publish button handler: commentText is overwritten only by non-empty input, so a blank box
     * keeps any earlier text for the photo path, while submitComment receives the trimmed current
     * text.
     */
    @Override
    public void rightTitleOnClick(View view) {
        super.rightTitleOnClick(view);
        if (!NavigationHelper.isEmptyObject(commentEdit.getText().toString().trim())) {
            commentText = commentEdit.getText().toString().trim();
        }
        submitComment(commentEdit.getText().toString().trim());
    }

    @Override
    public void initData() {
        // Any title other than "评论" is normalised to "评论晒单"; the bar below always shows "评论晒单".
        if (!goodsTitle.equals("评论")) {
            goodsTitle = "评论晒单";
        }
        setTitleBarStyleWithRight("评论晒单", R.mipmap.icon_back, "发布", R.color.white, R.color.black, R.color.theme_red);
        productImage = (SimpleDraweeView) findViewById(R.id.iv_product);
        anonymousView = (TextView) findViewById(R.id.tv_anonymous);
        anonymousView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_name);
        buyView = (TextView) findViewById(R.id.tv_buy);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        tagWrapView = (WordWrapView) findViewById(R.id.new_comment_added_tags__wordwrap);
        tagTopicLayout = (LinearLayout) findViewById(R.id.layout_tag_and_topic);
        photoGrid = (GridView) findViewById(R.id.gv_comments_imagelist);
        // Each row is either the camera placeholder, shown with no delete button, or a photo path
        // loaded by URL with a delete button.
        photoAdapter = new BaseListAdapter<String>(this, R.layout.item_conments_photo) {
            @Override
            public void convert(final CommonViewHolder holder, String item, final int position) {
                if (item.contains(CAMERA_PLACEHOLDER)) {
                    // 摄像头图片占位
                    ImageLoader.loadResource((SimpleDraweeView) holder.findView(R.id.iv_photo), R.mipmap.ic_comment_camera_default);
                    holder.setVisibility(R.id.iv_del, View.GONE);
                    // Detaching the listener matters because rows are recycled, and a recycled
                    // photo row would otherwise keep its delete handler.
                    holder.setOnClickListener(R.id.iv_del, (View.OnClickListener) null);
                } else {
                    ImageLoader.loadUrl((SimpleDraweeView) holder.findView(R.id.iv_photo), item);
                    holder.setVisibility(R.id.iv_del, View.VISIBLE);
                    holder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the one captured when the row was bound; removal relies
                            // on the grid re-binding rows after the adapter changes.
                            photoAdapter.removeAt(position);
                            String lastItem = (String) photoAdapter.getItem(photoAdapter.getCount() - 1);
                            // Restores the camera tile when the list was full, for example five
                            // photos with no placeholder become four photos plus the placeholder
                            // after one delete.
                            if (!lastItem.contains(CAMERA_PLACEHOLDER)) {
                                photoAdapter.add(CAMERA_PLACEHOLDER);
                            }
                        }
                    });
                }
            }
        };
        // The grid starts with the placeholder alone, so a count above 1 later means at least one
        // photo is attached.
        photoAdapter.add(CAMERA_PLACEHOLDER);
        photoGrid.setAdapter(photoAdapter);

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the camera tile opens the picker; tapping a photo opens the editor with
                // placeholder-free paths and the tapped index, and the result comes back as
                // REQUEST_EDIT_PHOTO.
                if (((String) photoAdapter.getItem(position)).contains(CAMERA_PLACEHOLDER)) {
                    openPhotoPicker();
                } else {
                    Intent intent = new Intent(NewCommentsActivity.this, MultiPicEditActivity.class);
                    intent.putStringArrayListExtra("pics", removePlaceholder((ArrayList<String>) photoAdapter.getItems()));
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_EDIT_PHOTO);
                }
            }
        });

        findViewById(R.id.layout_add_tag_topic).setOnClickListener(this);


        refreshOrders();
    }

    /**
     * Returns a new list holding only real photo paths; the input list is not modified.
     */
    private ArrayList<String> removePlaceholder(ArrayList<String> items) {
        ArrayList<String> _items = new ArrayList<>();
        for (String item : items) {
            if (!item.contains(CAMERA_PLACEHOLDER)) {
                _items.add(item);
            }
        }
        return _items;
    }

    /**
     * Applies whatever name and image are currently known; called from initData and again when the
     * product lookup returns.
     */
    private void refreshOrders() {
        if (!StringUtils.isEmpty(goodsImage)) {
            ImageLoader.loadImage(productImage, goodsImage);
        }
        buyView.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(goodsName)) {
            nameView.setText(goodsName);
        }
    }

    @Override
    public void loadData() {
        // Presenters are created once and tied to destroySignal, so a repeated loadData reuses
        // them.
        if (commentPresenter == null) {
            commentPresenter = new CommentPresenter(this, destroySignal);
        }
        if (goodsPresenter == null) {
            goodsPresenter = new OrderCheckPresenter(this, destroySignal);
        }
        // The arguments 1, 1 and goodsId go to the lookup, whose result arrives in
        // onNotCommentLoaded, or in onNotCommentFailed, which closes the screen.
        if (StringUtils.isEmpty(goodsName)) {
            // 查询商品信息
            new MyNotCommentModel(this, destroySignal).onCommentStatusChanged(1, 1, goodsId);
        }
        goodsPresenter.checkHasOrder(goodsId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_tag_topic:
                // Sends the current topic and label selections so the tag screen can preselect
                // them; its result is read under REQUEST_TAGS.
                Intent intent = new Intent(this, NewCommentsAddTagsActivity.class);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("select_label", selectedLabels);
                intent.putExtra("select_tips", selectedTopics);
                startActivityForResult(intent, REQUEST_TAGS);
                overridePendingTransition(R.anim.activity_goodslist_open, R.anim.activity_goodslist_close);
                break;
            case R.id.tv_anonymous:
                // Flips the flag sent with the submission and swaps the left drawable; setBounds
                // is required because setCompoundDrawables draws nothing for a drawable without
                // bounds.
                anonymous = !anonymous;
                Drawable drawable;
                if (!anonymous) {
                    drawable = ResUtils.getDrawable2(R.mipmap.ic_cart_checkbox_unselected);
                } else {
                    drawable = ResUtils.getDrawable2(R.mipmap.circle_selected_shopping_cart);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                anonymousView.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }

    /**
     * Not logged in: opens login and stops. With photos: starts one upload, and later taps are
     * ignored while submitting is true. Without photos: rejects empty text, otherwise submits
     * directly with a null image list.
     */
    void submitComment(String content) {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivityV2.class);
            intent.putExtra("ref_page", PageRoute.COMMENT_CENTER_SHARE.getPagePath());
            startActivity(intent);
            return;
        }
        // A count above 1 means at least one real photo, because one placeholder is kept whenever
        // there is room.
        if (photoAdapter.getCount() > 1) {
            if (!submitting) {
                submitting = true;
                uploadPhotos();
            }
        } else {
            if (NavigationHelper.isEmptyObject(content)) {
                ToastUtils.showToast(this, R.string.comments_is_null);
            } else {
                commentPresenter.onCommentSubmitRequested(commentGoodsId, bookTime, content, goodsId, null, true, topicIdsText, topicIds, labelIds, anonymous);
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to path plus fileName. path must end with a
     * separator, and mkdir creates only the last directory level.
     */
    public void saveBitmap(Bitmap bitmap, String fileName, String path) throws IOException {
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        File file = new File(path + fileName);
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Shows the loading state on the main thread, then compresses and saves the photos on a new
     * thread; the result is delivered to uiHandler, which hides the loading state.
     */
    private void uploadPhotos() {
        showLoading(false, "");
        new Thread() {
            public void run() {
                if (photoAdapter.getCount() > 1) {
                    ArrayList<String> paths = new ArrayList<>();
                    // The placeholder is normally the last row and is skipped. When the grid holds
                    // MAX_PHOTOS rows and the last one is a real photo, all rows are uploaded. For
                    // example, 3 photos plus the placeholder give a count of 4 and a loopNum of 3,
                    // while 5 photos give a count of 5 and a loopNum of 5.
                    int loopNum = photoAdapter.getCount() - 1;
                    if (photoAdapter.getCount() == MAX_PHOTOS && !((String) photoAdapter.getItem(MAX_PHOTOS - 1)).contains(CAMERA_PLACEHOLDER)) {
                        loopNum = photoAdapter.getCount();
                    }
                    for (int i = 0; i < loopNum; i++) {
                        // Produces index-based names such as "0.jpg" and "2.jpg", so each upload
                        // overwrites the files of the previous one in the same cache folder.
                        String name = String.format(i + "%s", ".jpg");
                        Bitmap bitmap = SystemPhotoUtils.compressBySize((String) photoAdapter.getItem(i), 1280, 800);
                        try {
                            String imageCacheDir = getExternalCacheDir() + "/commentimg/";
                            // The path is recorded before saving, so a save that throws still
                            // leaves its path in the upload list.
                            paths.add(imageCacheDir + name);
                            saveBitmap(bitmap, name, imageCacheDir);
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        } finally {
                            // Recycling frees the pixel memory right after the file is written,
                            // instead of waiting for garbage collection.
                            if (bitmap != null) {
                                bitmap.recycle();
                                bitmap = null;
                            }
                        }
                    }
                    // Nothing is uploaded when no path was collected, and then no message reaches
                    // the handler.
                    if (paths.size() > 0) {
                        SystemPhotoUtils.uploadFileList(paths, uiHandler);
                    }
                }
            }
        }.start();
    }

    @Override
    public void onCommentSubmitResult(SubmitCommentsBean submitCommentsBean) {
        ToastUtils.showToast(this, R.string.comments_send_success);
        // The shared initialized flag is set to true on success and to false on failure.
        AppInitializer.initialized = true;
        try {
            Intent intent2 = new Intent(this, CommentSuccessActivity.class);
            // The new comment id is passed to the success screen as a string, and this screen
            // closes.
            intent2.putExtra("intent_data", submitCommentsBean.data.commentId + "");
            startActivity(intent2);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentSubmitFailed(String errMsg) {
        ToastUtils.showToast(this, R.string.comments_send_failure);
        AppInitializer.initialized = false;
    }

    /**
     * Rebuilds every tag chip from tagTexts, in list order, after clearing the old ones; it is
     * called after tag selection and after each chip delete.
     */
    private void contactService() {
        // 重置布局
        tagWrapView.removeAllViews();
        if (tagTexts != null && tagTexts.size() > 0) {
            for (String tagName : tagTexts) {
                addTagView(tagWrapView, tagName);
            }
        }
    }

    private void addTagView(WordWrapView wea, String name) {
        View v = LayoutInflater.from(context).inflate(R.layout.content_tag_editlayout, null);
        final TextView tagText = (TextView) v.findViewById(R.id.content_tag_text);
        LinearLayout tag = (LinearLayout) v.findViewById(R.id.content_tag_layout);
        ImageView imageView = (ImageView) v.findViewById(R.id.content_tag_del_btn);
        View view = v.findViewById(R.id.tag_seize_view);
        // Colour depends on the position of the first entry with this text: index 0 is red, index
        // 1 is amber (#ff9a04), and all later ones are gray. Two identical texts therefore get the
        // colour of the first.
        int index = tagTexts.indexOf(name);
        if (index == 0) {
            tag.setBackgroundResource(R.drawable.comment_tag_bg_red);
            imageView.setImageResource(R.mipmap.commom_red_close);
            tagText.setTextColor(ResUtils.getColor2(R.color.theme_red));
        } else if (index == 1) {
            tag.setBackgroundResource(R.drawable.comment_tag_bg_yellow);
            imageView.setImageResource(R.mipmap.commom_orange_close);
            tagText.setTextColor(Color.parseColor("#ff9a04"));
        } else {
            tag.setBackgroundResource(R.drawable.comment_tag_bg_gray);
            imageView.setImageResource(R.mipmap.commom_gray_close);
            tagText.setTextColor(ResUtils.getColor2(R.color.color_3));
        }
        imageView.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 在标签列表中删除
                String tagName = tagText.getText().toString();
                tagTexts.remove(tagName);
                removeTagByName(tagName);

                // 重新加载标签
                contactService();
            }
        });
        tagText.setText(name);
        tagText.setTextSize(12);
        wea.addView(v);
    }

    private void removeTagByName(String tagName) {
        // Topic chips are shown as "#name#", so the hashes are stripped before comparing. When
        // several entries share the name, the last match is removed, and remove(null) leaves a
        // list unchanged when nothing matched.
        String name = tagName.replace("#", "");
        TopicAndLabelBean.GlobalTopicVos topic_remove = null;
        TopicAndLabelBean.GlobalLabelVos label_remove = null;
        if (selectedTopics != null) {
            for (TopicAndLabelBean.GlobalTopicVos topic : selectedTopics) {
                if (name.equals(topic.topicName)) {
                    topic_remove = topic;
                }
            }
            selectedTopics.remove(topic_remove);
        }

        if (selectedLabels != null) {
            for (TopicAndLabelBean.GlobalLabelVos label : selectedLabels) {
                if (name.equals(label.labelName)) {
                    label_remove = label;
                }
            }
            selectedLabels.remove(label_remove);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Tries the file path carried in the result's action URI first and falls back to
                // the bitmap in the "data" extra; the image is saved under IMAGE_CACHE_DIR and
                // then recycled.
                if (data != null && resultCode == RESULT_OK && data.getExtras() != null) {
                    try {
                        Uri uri = Uri.parse(data.getAction());
                        if (uri != null) {
                            cameraBitmap = BitmapFactory.decodeFile(uri.getPath());
                        }
                        if (cameraBitmap == null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                Object obj = bundle.get("data");
                                if (obj != null) {
                                    Bitmap bmp = (Bitmap) obj;
                                    cameraBitmap = bmp;
                                }

                            }
                        }
                        SystemPhotoUtils.saveFile(cameraBitmap, AppConstants.IMAGE_CACHE_DIR + photoFileName);
                        if (cameraBitmap != null) {
                            cameraBitmap.recycle();
                            cameraBitmap = null;
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else {
                    // On a cancelled or empty result, any file already at the expected path is
                    // deleted.
                    File photo = new File(AppConstants.IMAGE_CACHE_DIR + photoFileName);
                    if (null != photo && photo.exists()) {
                        photo.delete();
                    }
                }
                break;
            case REQUEST_TAGS:
                if (resultCode == RESULT_OK && data != null) {
                    // The tag texts and both id lists are rebuilt from scratch from the returned
                    // selections; topics come first, wrapped in '#', and labels follow as plain
                    // text. This order sets the chip colours in addTagView.
                    tagTexts.clear();
                    topicIds.clear();
                    labelIds.clear();
                    Bundle extras = data.getExtras();
                    selectedTopics = (ArrayList<TopicAndLabelBean.GlobalTopicVos>) extras.getSerializable("select_tips");
                    selectedLabels = (ArrayList<TopicAndLabelBean.GlobalLabelVos>) extras.getSerializable("select_label");

                    if (selectedTopics != null && selectedTopics.size() > 0) {
                        for (TopicAndLabelBean.GlobalTopicVos topic : selectedTopics) {
                            topicIds.add(topic.topicId);
                            tagTexts.add("#" + topic.topicName + "#");
                        }
                    }
                    if (selectedLabels != null && selectedLabels.size() > 0) {
                        for (TopicAndLabelBean.GlobalLabelVos label : selectedLabels) {
                            labelIds.add(label.labelId);
                            tagTexts.add(label.labelName);
                        }
                    }
                    contactService();
                }
                break;
            case REQUEST_PHOTO_LIST:
                // Both the photo list and edit results replace the grid with the returned
                // "dataList".
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    ArrayList<String> arrayList = ((ArrayList<String>) extras.getSerializable("dataList"));
                    setPhotoList(arrayList);
                }
                break;
            case REQUEST_EDIT_PHOTO:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    ArrayList<String> arrayList = ((ArrayList<String>) extras.getSerializable("dataList"));
                    setPhotoList(arrayList);
                }
                break;
            // Picker result code set in openPhotoPicker; the chosen paths arrive under
            // "SELECTED_PHOTOS" and replace the grid contents.
            case 233:
                if (resultCode == RESULT_OK && data != null) {
                    setPhotoList(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                }
        }
    }

    public void openPhotoPicker() {
        List<String> items = new ArrayList<>();
        items.addAll(photoAdapter.getItems());
        // With four photos plus the placeholder, the placeholder is dropped here;
        // removePlaceholder below strips it in every case anyway, so only real paths are passed as
        // preselected.
        if (photoAdapter.getCount() == MAX_PHOTOS && items.get(items.size() - 1).contains(CAMERA_PLACEHOLDER)) {
            items.remove(items.size() - 1);
        }
        // The picker allows up to MAX_PHOTOS selections in MAX_PHOTOS - 1 columns, with camera,
        // GIF and preview enabled.
        me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(MAX_PHOTOS).setGridColumnCount(MAX_PHOTOS - 1).setShowCamera(true).setShowGif(true).setPreviewEnabled(true).setSelected(removePlaceholder((ArrayList<String>) items)).start(this, 233);
    }

    /**
     * Appends the camera tile to the given list while there is room and then uses that list as the
     * adapter data. For example, 3 paths become 3 plus the placeholder, while 5 paths stay 5 with
     * no camera tile. A null list leaves the grid unchanged.
     */
    private void setPhotoList(ArrayList<String> dataList) {
        if (dataList != null) {
            if (dataList.size() < MAX_PHOTOS) {
                dataList.add(CAMERA_PLACEHOLDER);
            }
            photoAdapter.replaceAll(dataList);
        }
    }

    @Override
    public void onBookTimeChanged(long endTime, boolean showEndTime, long startTime, boolean hasChanged) {
        // endTime is kept for submission. When hasChanged is true, the photo grid is always shown
        // and the tag layout is not touched; otherwise showEndTime shows or hides both together.
        // In every case showEndTime alone decides whether the buy line shows the formatted
        // startTime.
        bookTime = endTime;
        if (hasChanged) {
            photoGrid.setVisibility(View.VISIBLE);
            if (showEndTime) {
                buyView.setText(getString(R.string.order_book_time, DateUtils2.format(startTime)));
            } else {
                buyView.setText("");
            }
        } else {
            if (showEndTime) {
                photoGrid.setVisibility(View.VISIBLE);
                tagTopicLayout.setVisibility(View.VISIBLE);
                buyView.setText(getString(R.string.order_book_time, DateUtils2.format(startTime)));
            } else {
                photoGrid.setVisibility(View.GONE);
                tagTopicLayout.setVisibility(View.GONE);
                buyView.setText("");
            }
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showToast(this, msg);
        // Any presenter error re-enables submission.
        if (submitting) {
            submitting = false;
        }
    }

    @Override
    public void onLoginRequired() {
        super.onLoginRequired();
        if (submitting) {
            submitting = false;
        }
    }

    /**
     * 选择变化的回调
     *
     * @param allChosen
     */
    @Override
    public void onSelectTrue(Set<GlobalGoodsDetail.Topic> allChosen) {
        // Rebuilds the comma-separated topic id string from the whole current selection, for
        // example ids 3 and 7 become "3,7", following the set's iteration order. An empty set
        // leaves "".
        topicIdsText = "";
        for (GlobalGoodsDetail.Topic s : allChosen) {
            topicIdsText += s.topicId + ",";
        }
        if (topicIdsText.length() > 0) {
            topicIdsText = topicIdsText.substring(0, topicIdsText.length() - 1);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops pending upload results so the handler does not touch views after the activity is
        // gone.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onNotCommentLoaded(List<MyNotCommentBean.NotCommentProduct> data) {
        hideLoading();
        // Only the first returned product supplies the name and image; an empty or null list
        // leaves the header unchanged.
        if (data != null && data.size() > 0) {
            MyNotCommentBean.NotCommentProduct product = data.get(0);
            goodsName = product.goodsName;
            goodsImage = product.goodsImgUrl;
            refreshOrders();
        }
    }

    @Override
    public void onNotCommentFailed(String errMsg) {
        hideLoading();
        ToastUtils.showToast(this, errMsg);
        // Failure of the product lookup closes the screen after showing the error.
        finish();
    }

    @Override
    public void onNotCommentDeleted(long commentGoodsId) {

    }

    @Override
    public void OnExpandListener(boolean expand) {

    }
}
