/*
 * Collects a title, body, topic, location and, for video, products for a photo set or a video,
 * then publishes it as a note. refreshOrders reads the launch intent to choose photo or video mode
 * and fills the shared publishNote bean, which every later step edits. For photos, sending
 * compresses local images on a worker thread and uploads them through SystemPhotoUtils, and the
 * handler writes the returned URLs back into publishNote before the presenter publishes it. For
 * video, the presenter first supplies an upload token and the file goes up through the Qiniu
 * UploadManager; the cover then follows the same compress, upload and publish path. Picker results
 * come back through onActivityResult, and images that are added or edited come back through
 * onNewIntent.
 */
package com.rendanix.global.photo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.note.NoteTagSearchLocationResponse;
import com.rendanix.global.manager.bean.note.NoteUploadVideoToeknResponse;
import com.rendanix.global.manager.bean.note.PublishNoteBean;
import com.rendanix.global.manager.bean.note.PublishNoteResponseBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.contract.note.NotePublishContract;
import com.rendanix.global.manager.note2.PublishNotePresenter;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.utils.SystemPhotoUtils;
import com.rendanix.global.utils.DialogHelper;
import com.rendanix.global.utils.YesNoDialogHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter's view callbacks (showVideoToken, showPublishResult, showPublishError,
 * showVideoError), so network results land back here; it is also the click listener for the option
 * rows and the send button.
 */
public class PublishActivity extends BaseActivity2 implements View.OnClickListener, NotePublishContract.View2 {
    /**
     * 发布内容类型  1 图集  2 视频
     */
    public static final String EXTRA_PUBLISH_TYPE = "extra_publish_type";
    /**
     * Request codes matched in onActivityResult; the cover picker uses the literal 233 instead.
     */
    public static final int REQUEST_TOPIC = 401;
    public static final int REQUEST_LOCATION = 402;
    /**
     * Limit for the remaining-character counter; a 12-character title shows 18.
     */
    private final int MAX_TITLE_LENGTH = 30;
    public static final String EXTRA_IMAGE_LIST = "extra_image_list";
    public static final String EXTRA_VIDEO_PATH = "extra_video_path";
    public static final String EXTRA_VIDEO_THUMBNAIL_PATH = "extra_video_thumbnail_path";
    public static final String EXTRA_VIDEO_PATH_SOURCE = "extra_video_path_source";
    public static final int REQUEST_PRODUCT = 403;
    /**
     * Marker imgUrl value; getSelectedImages drops entries whose imgUrl equals it before
     * publishing or editing.
     */
    public static final String TAG_ADD_BUTTON = "tag_add_button";
    private EditText titleEdit;
    private TextView titleWordCount;
    private EditText contentEdit;
    private CheckBox topicCheckBox;
    private CheckBox locationCheckBox;
    private CheckBox productCheckBox;
    private UploadManager uploadManager;
    /**
     * In video mode this holds the one cover path shown by videoAdapter and preselected in the
     * cover picker; photo mode does not fill it.
     */
    private ArrayList<String> selectedPhotos = new ArrayList();
    /**
     * Products chosen in VideoChooseProductActivity; on send their productId values become
     * publishNote.productIds.
     */
    private List<GoodsListBean.VideoGoodsBean> selectedProducts = new ArrayList();
    private PublishType publishType;
    /**
     * Request body built up across the screen: type and user in refreshOrders, topic and location
     * from the pickers, title, content and images or video on send, and remote URLs from the
     * handler and the video upload callback.
     */
    private PublishNoteBean publishNote = new PublishNoteBean();
    /**
     * Photo-mode entries shown by imageAdapter; deletion, appends from onNewIntent and drag
     * reordering all act on this list, and its size decides whether the add button shows.
     */
    private List<PublishNoteBean.Image> imageList;
    private BaseItemDraggableAdapter<PublishNoteBean.Image, BaseViewHolder> imageAdapter;
    private BaseQuickAdapter<String, BaseViewHolder> videoAdapter;
    private RecyclerView imageRecyclerView;
    private View productLayout;

    /**
     * Local file used as the video cover; it starts as the intent's thumbnail, is replaced by the
     * picker result, and is copied into publishNote.video.cover on send.
     */
    private String coverPath;
    private String thumbnailPath;
    /**
     * Sent to the crop screen, then incremented on each tap, so the first tap sends 1 and the
     * second sends 2.
     */
    private int addImageCount = 1;
    /**
     * Original local video path; it stays local for the edit-video option even after
     * publishNote.video.shortVideoUrl is replaced with the uploaded address.
     */
    private String videoPath;
    private PublishNotePresenter publishPresenter;
    private ImageView addButton;

    /**
     * Created with the looper of the thread that builds the activity, so upload results posted to
     * it are handled on the UI thread and can touch views and loading state.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Message 998 carries a UserImageBean in obj; a null bean shows the
                // file_upload_fail toast and nothing is published.
                case 998:
                    hideLoading();
                    UserImageBean userImageBean = (UserImageBean) msg.obj;
                    if (userImageBean != null) {
                        // URLs are copied by position: data entry i fills publishNote.imgs entry i
                        // in photo mode, while in video mode each entry overwrites the single
                        // cover, so the last one wins.
                        for (int i = 0; i < userImageBean.data.size(); i++) {
                            if (publishType == PublishType.PHOTO) {
                                publishNote.imgs.get(i).imgUrl = userImageBean.data.get(i).url;
                            } else if (publishType == PublishType.VIDEO) {
                                publishNote.video.cover = userImageBean.data.get(i).url;
                            }
                        }//end for循环
                        // Publishing starts only after the URLs are written, so the request
                        // carries remote addresses and not local file paths.
                        registerNetworkReceiver();

                    } else {
                        //上传失败
                        ToastUtils.showToast(PublishActivity.this, R.string.file_upload_fail);
                    }

                    break;
                // Message 1002 ends the loading state and shows the same upload-failure toast.
                case 1002:
                    hideLoading();
                    ToastUtils.showToast(PublishActivity.this, R.string.file_upload_fail);
                    break;
            }
        }
    };

    @Override
    public void runAction() {
        setContentView(R.layout.photo_activity_publish);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("添加描述", R.mipmap.login_close, "", R.color.white, R.color.color_3);
        titleEdit = (EditText) findViewById(R.id.photo_publish_title_edit);
        // The watcher fires only on later edits, by which time titleWordCount below has been
        // assigned, so registering it first is harmless.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Remaining count is the limit minus the current length; the counter turns red
                // with a toast only at exactly 30 characters and returns to grey for any other
                // length.
                int titleLength = titleEdit.getText().toString().length();
                titleWordCount.setText(MAX_TITLE_LENGTH - titleLength + "");
                if (titleLength == MAX_TITLE_LENGTH) {
                    titleWordCount.setTextColor(getResources().getColor(R.color.theme_red));
                    ToastUtils.showText(PublishActivity.this, "标题最多输入30个字哦");
                } else {
                    titleWordCount.setTextColor(getResources().getColor(R.color.color_9));
                }
            }
        });
        titleWordCount = (TextView) findViewById(R.id.photo_publish_title_word_count);
        contentEdit = (EditText) findViewById(R.id.photo_publish_content_edit);
        findViewById(R.id.photo_publish_topic_layout).setOnClickListener(this);
        findViewById(R.id.photo_publish_location_layout).setOnClickListener(this);
        productLayout = findViewById(R.id.photo_publish_product_layout);
        productLayout.setOnClickListener(this);
        findViewById(R.id.photo_publish_course_layout).setOnClickListener(this);
        findViewById(R.id.photo_publish_send_note).setOnClickListener(this);
        topicCheckBox = (CheckBox) findViewById(R.id.photo_publish_topic);
        locationCheckBox = (CheckBox) findViewById(R.id.photo_publish_location);
        productCheckBox = (CheckBox) findViewById(R.id.photo_publish_product);
        imageRecyclerView = (RecyclerView) findViewById(R.id.photo_publish_image_list);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        addButton = (ImageView) this.findViewById(R.id.iv_add);
        // Opens the crop screen in add mode with a limit of what is left of nine images, so 3
        // images allow 6 more; onNewIntent appends lists that arrive without the edit flag.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PublishActivity.this, PhotoCropActivity.class);
                intent.putExtra("extra_add_image_type", true);
                intent.putExtra("extra_add_image_count", addImageCount++);
                intent.putExtra("extra_add_image_limit", 9 - imageList.size());
                PublishActivity.this.startActivity(intent);
            }
        });

        // Must run after the views above are found, because it configures imageRecyclerView and
        // productLayout; on an invalid type it finishes early and leaves publishType null, so
        // neither tracking branch below runs.
        refreshOrders();
        if(publishType==PublishType.PHOTO){
            EventTracker.trackSimpleEvent(this,PageRoute.NOTE_PHOTO_PUBLISH.getRouteCode(), PageRoute.NOTE_PHOTO_PUBLISH.getPagePath());
        }else if(publishType==PublishType.VIDEO){
            // A video note has one cover and no image list, so the add-image button is hidden.
            addButton.setVisibility(View.GONE);
            EventTracker.trackSimpleEvent(this,PageRoute.NOTE_VIDEO_PUBLISH.getRouteCode(), PageRoute.NOTE_VIDEO_PUBLISH.getPagePath());

        }
    }

    /**
     * Chooses the mode from the launch intent: type 1 is photos, 2 is video, and anything else,
     * including a missing extra (default 0), cancels and closes before any adapter or uploader is
     * built.
     */
    private void refreshOrders() {
        Intent intent = getIntent();
        int type = intent.getIntExtra(EXTRA_PUBLISH_TYPE, 0);
        if (type == 1) {
            publishType = PublishType.PHOTO;
        } else if (type == 2) {
            publishType = PublishType.VIDEO;
        } else {
            //参数错误直接退出返回空结果
            this.setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // The member id is set before branching so both modes send it.
        publishNote.userId = UserManager.getInstance().getMemberId();
        if (publishType.equals(PublishType.PHOTO)) {
            imageRecyclerView.setNestedScrollingEnabled(false);
            //发布的是图集
            publishNote.articleType = 1;
            // This list object is both the adapter's data below and the target of later deletes
            // and appends.
            imageList = (List<PublishNoteBean.Image>) intent.getSerializableExtra(EXTRA_IMAGE_LIST);
            //隐藏商品列表
            productLayout.setVisibility(View.GONE);
            imageAdapter = new BaseItemDraggableAdapter<PublishNoteBean.Image, BaseViewHolder>(R.layout.photo_item_publish_image, imageList) {

                @Override
                protected void convert(BaseViewHolder helper, final PublishNoteBean.Image image) {
                    SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.photo_item_publish_imageview);
                    String imgUrl;
                    // Prefers the composite with paster when one exists, else the plain image
                    // path.
                    if (StringUtils.isEmpty(image.imgUrlWithPaster)) {
                        imgUrl = image.imgUrl;
                    } else {
                        imgUrl = image.imgUrlWithPaster;
                    }
                    //imgUrl 有可能是本地地址,也有可能是加贴纸之后合成图片地址
                    ImageUtils.evictFromCache(Uri.fromFile(new File(imgUrl)));
                    ImageUtils.displayImage(draweeView, imgUrl);
                    draweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With one image the second button text is empty, and the delete
                            // branch also re-checks size > 1, so the last image cannot be removed;
                            // deleting from 3 leaves 2.
                            final String button2 = imageList.size() >= 2 ? "删除" : "";
                            YesNoDialogHelper.showYesNoDialogOptional(PublishActivity.this, "编辑", button2, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.dialog_no:
                                            //删除该图片
                                            if (imageList.size() > 1) {
                                                imageList.remove(image);
                                                updateAddButtonVisibility();
                                                notifyDataSetChanged();
                                            }
                                            break;
                                        case R.id.dialog_yes:
                                            //进入图片编辑界面
                                            Intent intent = new Intent(PublishActivity.this, PhotoEditerActivity.class);
                                            Bundle bundle = new Bundle();
                                            intent.putExtra("extra_edit_image_type", true);
                                            bundle.putSerializable("extra_tag_image_list", (Serializable) getSelectedImages());
                                            bundle.putInt("extra_edit_image_index", imageList.indexOf(image));
                                            intent.putExtras(bundle);
                                            PublishActivity.this.startActivity(intent);
                                            break;
                                    }

                                }
                            });
                        }
                    });
                }
            };
            //根据图片数量判断加号按钮是否显示
            updateAddButtonVisibility();

            // Listener hooks are empty; it adds nothing beyond the adapter's own drag handling,
            // which reorders the list that send later reads.
            OnItemDragListener dragListener = new OnItemDragListener() {
                /**
                 * 拖动时开始
                 *
                 * @param viewHolder 开始的拖动的viewHolder
                 * @param pos        拖动的位置
                 */
                @Override
                public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                }

                /**
                 * 拖动结束时(手指松开)
                 *
                 * @param viewHolder 结束的拖动的viewHolder
                 * @param pos        结束的位置
                 */
                @Override
                public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

                }

                /**
                 * 拖动时移动的方法 此方法会大量执行，小心使用。
                 *
                 * @param source 移动的viewHolder
                 * @param from   移动的源位置。
                 * @param target 移动的目标viewHolder
                 * @param to     移动的目标位置
                 */
                @Override
                public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

                }
            };
            imageRecyclerView.setAdapter(imageAdapter);
            // The touch helper is bound to the adapter through the library's drag callback, and
            // dragging is enabled on the image view inside each item.
            ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(imageAdapter);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(imageRecyclerView);
            //开启拖拽
            imageAdapter.enableDragItem(helper, R.id.photo_item_publish_imageview, true);
            imageAdapter.setOnItemDragListener(dragListener);

        } else if (publishType.equals(PublishType.VIDEO)) {
            //发布的是视频
            publishNote.articleType = 2;
            videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
            thumbnailPath = intent.getStringExtra(EXTRA_VIDEO_THUMBNAIL_PATH);
            // Without a thumbnail extra, coverPath stays null and that null is what gets added to
            // selectedPhotos below.
            if (!StringUtils.isEmpty(thumbnailPath)) {
                coverPath = thumbnailPath;
            }
            publishNote.video = publishNote.new Video();
            publishNote.video.shortVideoUrl = videoPath;
            //显示商品列表
            productLayout.setVisibility(View.VISIBLE);
            videoAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.photo_item_publish_image) {

                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    File file = new File(item);
                    SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.photo_item_publish_imageview);
                    Uri uri = Uri.fromFile(file);

                    // Fresco caches by URI, so the cover's URI is evicted from memory and disk
                    // caches before binding; otherwise a file rewritten at the same path could
                    // show an older bitmap.
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    imagePipeline.evictFromMemoryCache(uri);
                    imagePipeline.evictFromDiskCache(uri);
                    imagePipeline.evictFromCache(uri);
                    draweeView.setImageURI(uri);
                    draweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //选择封面或编辑视频
                            showVideoCoverDialog();
                        }
                    });
                    helper.getView(R.id.photo_item_publish_bottom_tips).setVisibility(View.VISIBLE);                }
            };
            // selectedPhotos, holding the one cover path, becomes the adapter's data and is also
            // the preselection handed to the cover picker.
            selectedPhotos.add(coverPath);
            videoAdapter.setNewData(selectedPhotos);
            imageRecyclerView.setAdapter(videoAdapter);
        }

        // Uploader for the video file, built once per screen with HTTPS turned off in its
        // configuration and used only in showVideoToken.
        Configuration config = new Configuration.Builder().useHttps(false).build();
        uploadManager = new UploadManager(config);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (publishType == PublishType.PHOTO) {
            List<PublishNoteBean.Image> imageList = (List<PublishNoteBean.Image>) intent.getSerializableExtra(EXTRA_IMAGE_LIST);
            boolean isEditImage = intent.getBooleanExtra("extra_edit_image_type", false);
            if (imageList != null && imageList.size() > 0) {
                if (isEditImage) {
                    this.imageList.clear();
                    this.imageList.addAll(imageList);
                } else {
                    this.imageList.addAll(this.imageList.size(), imageList);
                }
            }
            //根据图片数量判断加号按钮是否显示
            updateAddButtonVisibility();
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        // contactService and registerNetworkReceiver call this presenter, and its results return
        // through the View2 callbacks below.
        publishPresenter = new PublishNotePresenter(PublishActivity.this, this, destroySignal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_publish_topic_layout:
                Intent topicIntent = new Intent(PublishActivity.this, PhotoTopicActivity.class);
                // A topic already chosen is passed so the picker can show it; 0 means none.
                if (publishNote.topicId != 0)
                    topicIntent.putExtra(PhotoTopicActivity.EXTRA_TOPIC, publishNote.topicId);
                PublishActivity.this.startActivityForResult(topicIntent, REQUEST_TOPIC);
                //统计
                if(publishType==PublishType.PHOTO){
                    EventTracker.trackSimpleEvent(this,PageRoute.NOTE_PHOTO_PUBLISH_TOPIC.getRouteCode(), PageRoute.NOTE_PHOTO_PUBLISH_TOPIC.getPagePath());
                }else if(publishType==PublishType.VIDEO){
                    EventTracker.trackSimpleEvent(this,PageRoute.NOTE_VIDEO_PUBLISH_TOPIC.getRouteCode(), PageRoute.NOTE_VIDEO_PUBLISH_TOPIC.getPagePath());
                }
                break;
            case R.id.photo_publish_location_layout:
                Intent locationIntent = new Intent(PublishActivity.this, PhotoLocationActivity.class);
                // A location already set is passed by its title; the result returns under
                // REQUEST_LOCATION.
                if (!StringUtils.isEmpty(publishNote.location))
                    locationIntent.putExtra(PhotoLocationActivity.extraLocationTitle, publishNote.location);
                PublishActivity.this.startActivityForResult(locationIntent, REQUEST_LOCATION);
                //统计
                if(publishType==PublishType.PHOTO){
                    EventTracker.trackSimpleEvent(this,PageRoute.NOTE_PHOTO_PUBLISH_ADDRESS.getRouteCode(), PageRoute.NOTE_PHOTO_PUBLISH_ADDRESS.getPagePath());
                }else if(publishType==PublishType.VIDEO){
                    EventTracker.trackSimpleEvent(this,PageRoute.NOTE_VIDEO_PUBLISH_ADDRESS.getRouteCode(), PageRoute.NOTE_VIDEO_PUBLISH_ADDRESS.getPagePath());
                }
                break;
            case R.id.photo_publish_product_layout:
                Intent productIntent = new Intent(PublishActivity.this, VideoChooseProductActivity.class);
                // The current product choice is passed only when non-empty; the new choice returns
                // under REQUEST_PRODUCT.
                if (selectedProducts.size() > 0) {
                    Bundle productBundle = new Bundle();
                    productBundle.putSerializable("extra_select_product_list", (Serializable) selectedProducts);
                    productIntent.putExtras(productBundle);
                }
                PublishActivity.this.startActivityForResult(productIntent, REQUEST_PRODUCT);
                break;
            case R.id.photo_publish_course_layout:
                Intent courseIntent = new Intent(PublishActivity.this, WebActivity.class);
                // Opens a guide page in the in-app web screen; no result is expected.
                courseIntent.putExtra("url", UrlUtils.buildUrl("https://m.shop.example/act-richang-noteguide.html"));
                PublishActivity.this.startActivity(courseIntent);
                break;
            case R.id.photo_publish_send_note:
                //发布
                String title = titleEdit.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showText(PublishActivity.this, "请填写标题");
                    return;
                } else {
                    publishNote.title = title;
                }
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showText(PublishActivity.this, "请填写正文");
                    return;
                } else {
                    publishNote.content = content;
                }
                if (publishType == PublishType.PHOTO) {
                    // Photo mode takes a snapshot of the images without marker entries, then
                    // compresses and uploads them.
                    publishNote.imgs = getSelectedImages();
                    onDialogConfirmed();
                } else if (publishType == PublishType.VIDEO) {
                    // Video mode flattens the chosen products to ids and fixes the cover, then
                    // asks the presenter for an upload token; the cover upload runs only after the
                    // video upload succeeds.
                    ArrayList<String> productIds = new ArrayList();
                    for (GoodsListBean.VideoGoodsBean videoGoodsBean : selectedProducts) {
                        productIds.add(videoGoodsBean.productId);
                    }
                    publishNote.productIds = productIds;
                    publishNote.video.cover = coverPath;
                    contactService();
                }
                break;
        }
    }


    /**
     * Runs compression and saving off the UI thread and hands the saved files to
     * SystemPhotoUtils.uploadFileList; both modes use it, photos right after send and video after
     * its file upload.
     */
    private void onDialogConfirmed() {
        showLoading(true,"");
        new Thread() {
            @Override
            public void run() {
                List<String> paths = new ArrayList();
                if (publishType == PublishType.PHOTO) {
                    //发布的图集, 对图片进行压缩
                    if (publishNote.imgs != null && publishNote.imgs.size() > 0) {
                        for (int i = 0; i < publishNote.imgs.size(); i++) {
                            PublishNoteBean.Image image = (PublishNoteBean.Image) publishNote.imgs.get(i);
                            Bitmap bitmap = null;
                            String cropImagePath = "compress" + i;
                            // Images whose imgUrl starts with http are left as they are and add no
                            // path; local ones are compressed from the paster composite when
                            // present.
                            if (!image.imgUrl.startsWith("http")) {
                                String imageUrl=StringUtils.isEmpty(image.imgUrlWithPaster)? image.imgUrl:image.imgUrlWithPaster;
                                bitmap = SystemPhotoUtils.compressBySize(imageUrl, 1920, 1080);
                            }
                            if (bitmap != null) {
                                image.imgW = bitmap.getWidth();
                                image.imgH = bitmap.getHeight();
                                //设置图的宽高及图片形状（0正方形/1长方形/2竖形）
                                if (image.imgW == image.imgH) {
                                    image.imgShape = 0;
                                } else if (image.imgW > image.imgH) {
                                    image.imgShape = 1;
                                } else {
                                    image.imgShape = 2;
                                }
                                try {
                                    // Saved as compress plus the loop index, so the third image
                                    // becomes compress2.jpg in NOTE_IMAGE_DIR; a failed save is
                                    // logged and adds no path, and the bitmap is recycled either
                                    // way.
                                    FileUtils.saveBitmap(bitmap, AppConstants.NOTE_IMAGE_DIR, cropImagePath);
                                    paths.add(AppConstants.NOTE_IMAGE_DIR + cropImagePath + ".jpg");
                                } catch (Exception e) {
                                    LogUtils.logException(e);
                                } finally {
                                    if (bitmap != null) {
                                        bitmap.recycle();
                                    }
                                }

                            }
                        }
                    }

                } else if (publishType == PublishType.VIDEO) {
                    if (publishNote.video != null && !StringUtils.isEmpty(publishNote.video.cover)) {
                        // The cover is compressed and saved as thumbnail.jpg, and its width and
                        // height are recorded before upload so they are sent with the note.
                        Bitmap thumbnailBitmap = SystemPhotoUtils.compressBySize(publishNote.video.cover, 1920, 1080);
                        String thumbnailName = "thumbnail";
                        FileUtils.saveBitmap(thumbnailBitmap, AppConstants.NOTE_VIDEO_EDIT_DIR, thumbnailName);
                        publishNote.video.coverW = thumbnailBitmap.getWidth();
                        publishNote.video.coverH = thumbnailBitmap.getHeight();
                        paths.add(AppConstants.NOTE_VIDEO_EDIT_DIR + thumbnailName + ".jpg");
                    }
                }

                // With files to upload, results arrive in handler; with none, a photo note whose
                // images are all remote publishes at once, otherwise the screen cancels and
                // closes.
                if (paths != null && paths.size() > 0) {
                    //上传服务器
                    SystemPhotoUtils.uploadFileList(paths, handler, true);
                } else {
                    if (publishNote.imgs.size() > 0) {
                        registerNetworkReceiver();
                    } else {
                        PublishActivity.this.setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }
            }
        }.start();
    }

    /**
     * Starts the video path; the token arrives in showVideoToken.
     */
    private void contactService() {
        publishPresenter.requestVideoToken();

    }

    /**
     * Sends the completed publishNote; the outcome arrives in showPublishResult or
     * showPublishError.
     */
    private void registerNetworkReceiver() {
        publishPresenter.publishNote(publishNote);
    }

    @Override
    public void showPublishResult(PublishNoteResponseBean resultBean) {
        if (resultBean.data != null && !TextUtils.isEmpty(resultBean.data.tip)) {
            ToastUtils.showText(this, resultBean.data.tip);
        } else {
            ToastUtils.showText(this, "发布成功");
        }
        this.setResult(RESULT_OK);
        AppDataManager.getInstance().postEvent("NOTIFY_NOTE_TAB");
        finish();
    }

    @Override
    public void showVideoError(String message) {
        ToastUtils.showText(this, message);
    }

    @Override
    public void showVideoToken(NoteUploadVideoToeknResponse response) {
        showLoading(false, "");
        uploadManager.put(publishNote.video.shortVideoUrl, null, response.data, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                hideLoading();
                if (info.isOK()) {
                    if (response != null) {
                        try {
                            String dstFileName = response.getString("key");
                            if (!StringUtils.isEmpty(dstFileName)) {
                                publishNote.video.shortVideoUrl = "http://pick-oss.shop.example/" + dstFileName;
                                onDialogConfirmed();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    ToastUtils.showToast(PublishActivity.this, R.string.file_upload_fail);

                } else {
                    ToastUtils.showToast(PublishActivity.this, R.string.file_upload_fail);
                }
            }
        }, null);
    }

    @Override
    public void showPublishError(String message) {
        ToastUtils.showToast(PublishActivity.this, R.string.file_upload_fail);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TOPIC:
                if (data != null) {
                    String topicName = data.getStringExtra(PhotoTopicActivity.EXTRA_TOPIC_NAME);
                    int topicId = data.getIntExtra(PhotoTopicActivity.EXTRA_TOPIC_ID, 0);
                    publishNote.topicId = topicId;
                    // Topic id 0 clears the choice; a chosen topic shows as # followed by its
                    // name.
                    if (topicId != 0) {
                        topicCheckBox.setText("#" + topicName);
                        topicCheckBox.setChecked(true);
                    } else {
                        topicCheckBox.setText("");
                        topicCheckBox.setChecked(false);
                    }
                }
                break;
            case REQUEST_LOCATION:
                if (data != null) {
                    NoteTagSearchLocationResponse.Data locationData = (NoteTagSearchLocationResponse.Data) data.getSerializableExtra(PhotoLocationActivity.extraLocation);
                    if (locationData != null) {
                        // An empty location id clears all four location fields; a non-empty id is
                        // applied only when it has coordinates, otherwise nothing changes.
                        if (TextUtils.isEmpty(locationData.id)) {
                            publishNote.location = null;
                            publishNote.locationDetail = null;
                            publishNote.lat = null;
                            publishNote.lng = null;
                            locationCheckBox.setText("");
                            locationCheckBox.setChecked(false);
                        } else if (locationData.location != null) {
                            publishNote.location = locationData.title;
                            publishNote.locationDetail = locationData.address;
                            publishNote.lat = locationData.location.lat;
                            publishNote.lng = locationData.location.lng;
                            locationCheckBox.setText(locationData.title);
                            locationCheckBox.setChecked(true);
                        }
                    }
                }
                break;
            case REQUEST_PRODUCT:
                if (resultCode == Activity.RESULT_OK) {
                    // Read with the same key as EXTRA_PRODUCT_LIST; 3 products give the label
                    // 3个商品, and an empty or null list clears it.
                    List<GoodsListBean.VideoGoodsBean> products = (List<GoodsListBean.VideoGoodsBean>) data.getSerializableExtra("extra_viode_product_list");
                    if (products != null) {
                        selectedProducts = products;
                        if (products.size() > 0) {
                            productCheckBox.setText(String.format("%d个商品", products.size()));
                            productCheckBox.setChecked(true);
                        } else {
                            productCheckBox.setText("");
                            productCheckBox.setChecked(false);
                        }
                    } else {
                        productCheckBox.setText("");
                        productCheckBox.setChecked(false);
                    }
                }
                break;
            // Request code used by openCoverPicker; only a result of exactly one photo becomes the
            // new cover.
            case 233:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (photos != null && photos.size() == 1) {
                        coverPath = photos.get(0);
                        selectedPhotos.clear();
                        selectedPhotos.add(photos.get(0));
                        videoAdapter.notifyDataSetChanged();
                    }
                }
        }

    }

    /**
     * Shows the add button for 1 to 8 images and hides it at 9 or more, matching the nine-image
     * limit given to the crop screen.
     */
    private void updateAddButtonVisibility() {
        int size = imageList.size();
        PublishNoteBean.Image image = imageList.get(size - 1);
        if (size > 0 && size < 9) {
            addButton.setVisibility(View.VISIBLE);
        } else if (size >= 9) {
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new list without marker entries; a null imageList gives an empty list.
     */
    private List<PublishNoteBean.Image> getSelectedImages() {
        List<PublishNoteBean.Image> imageList = new ArrayList();
        if (this.imageList != null) {
            for (PublishNoteBean.Image image : this.imageList) {
                if(!image.imgUrl.equals(TAG_ADD_BUTTON)){
                    imageList.add(image);
                }
            }
        }
        return imageList;
    }


    /**
     * Dialog on the video cover: yes opens the cover picker, no returns RESULT_OK, finishes this
     * screen and opens the video editor with the original local path.
     */
    private void showVideoCoverDialog() {
        YesNoDialogHelper.showYesNoDialog(this, "选封面", "编辑视频", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_no:
                        setResult(RESULT_OK);
                        finish();
                        Intent intent = new Intent(PublishActivity.this, VideoEditActivity.class);
                        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
                        PublishActivity.this.startActivity(intent);
                        break;
                    case R.id.dialog_yes:
                        openCoverPicker();
                        break;
                }
            }
        });
    }

    private void showExitDialog() {
        try {
            // Confirming exit starts FrameworkActivity with FLAG_ACTIVITY_CLEAR_TOP, which
            // finishes the activities above an existing instance in the task; the cancel button
            // has no listener.
            DialogHelper.showTwoButtonDialog(PublishActivity.this, "您将退出发布页，是否确认退出？", "退出", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(PublishActivity.this, FrameworkActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PublishActivity.this.startActivity(intent);
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean interceptLeftClick(View v) {
        showExitDialog();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen without the confirmation.
        showExitDialog();
    }

    /**
     * Mode chosen from EXTRA_PUBLISH_TYPE in refreshOrders.
     */
    private enum PublishType {
        PHOTO,
        VIDEO
    }

    /**
     * Same key the product list is read with in onActivityResult.
     */
    public static final String EXTRA_PRODUCT_LIST = "extra_viode_product_list";

    /**
     * 从相册选择一张图片作为视频封面，结果在 onActivityResult 的 233 中处理
     */
    public void openCoverPicker() {
        // Single-choice picker without camera or GIFs, preselecting the current cover from
        // selectedPhotos.
        PhotoPicker.builder().setPhotoCount(1).setGridColumnCount(4).setShowCamera(false).setShowGif(false).setPreviewEnabled(true).setSelected(selectedPhotos).start(this, 233);
    }

    private void noOp() {}
}
