/*
 * Lets a signed-in user write a review, with optional photos, for each item of one order and
 * submit all reviews in one request. The order id comes from the launching intent,
 * MoreCommentsPresenter loads the items, and getDataSuccess turns them into list rows with a
 * placeholder photo slot. Camera and album flows chain through onActivityResult, and each row's
 * photo list is uploaded on a single-thread executor. The mHandler field collects the returned
 * image ids per row, and sendPictureAndCommitComments checks the comments and sends one JsonObject
 * per item through SubmitCommentsPresenter.
 */
package com.rendanix.global.ui.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.Config;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.comments.MoreCommentBean;
import com.rendanix.global.manager.bean.usercenter.comments.NewCommentsItemBean;
import com.rendanix.global.manager.presenter.MoreCommentsPresenter;
import com.rendanix.global.manager.presenter.SubmitCommentsPresenter;
import com.rendanix.global.ui.activity.product.adapter.GridImageAdapter;
import com.rendanix.global.ui.activity.product.adapter.NewCommentsListAdapter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.iview.IMoreCommentsView;
import com.rendanix.global.ui.iview.ISubmitCommentsView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.DeepCloneHashMap;
import com.rendanix.global.utils.SystemPhotoUtils;
import com.rendanix.global.utils.Utils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoreNewCommentsActivity extends BaseActivity implements
        View.OnClickListener, ISubmitCommentsView, IMoreCommentsView {

    /**
     * Request codes for the photo flows; a camera shot goes capture, then ROTATE_CAMERA_IMG, then
     * crop, then CAMERA_IMG, and album picks go CHOOSE_IMG, then REQUEST_EDIT_PHOTOS.
     */
    public static final int CAMERA_IMG = 1001;
    public static final int CHOOSE_IMG = 1002;
    /**
     * Cap on a row's photo list, counting the "camera_default" placeholder, which is appended only
     * while the list is shorter than this.
     */
    public static final int DATALIST_SIZE = 5;
    /**
     * Message codes handled by mHandler when the upload helper reports back.
     */
    public static final int UPLOADFILE_FAIL = 997;
    public static final int UPLOADFILE_SUCCESS = 998;
    public final static int COMMENT_PHOTO_UPLOADE = 1010;
    public static final int ROTATE_CAMERA_IMG = 1011;
    public static final int REQUEST_EDIT_PHOTOS = 1012;
    public static final String GOODS_ITEM_LIST = "goods_item_list";
    private MoreCommentsPresenter MoreCommentsPresenter;
    private NewCommentsListAdapter adapter;
    private String orderid;
    private Context mContext;
    private ListView mListView;
    private Button btn_submit_comments;
    private SubmitCommentsPresenter mSubmitCommentsPresenter;
    private String goodsId = "";
    /**
     * Name of the file the camera writes into Config.IMAGE_CACHE_DIR; set when the camera is
     * opened and reused by the later crop, save and delete steps.
     */
    String curCaremaName;
    /**
     * Guard against double submission; set by both submit triggers and cleared on validation
     * failure, upload failure, network error and invalid token.
     */
    private boolean isUploading = false;//是否正在提交评论
    private ArrayList<String> dataList = new ArrayList<String>();//显示图片的集合（含默认图）
    /**
     * Written by the upload worker thread and cleared at the start of each upload run.
     */
    private ArrayList<String> updataImageFileList = new ArrayList<String>();//上传图片的集合（不包含默认图）
    private String content = "";
    private UserImageBean mUserImageBean = null;
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    private ArrayList<NewCommentsItemBean> goodsList = new ArrayList<NewCommentsItemBean>();
    private ArrayList<JsonObject> submitList = new ArrayList<>();
    private GridImageAdapter currentImgAdapter = null;
    private NewCommentsItemBean curNcommentItemBean = null;
    /**
     * 当前操作的positon
     */
    private int currentPosition = -1;
    /**
     * 最后一次position
     */
    private int lastPosition = -1;
    /**
     * Photo list of each row, keyed by list position, including the placeholder entry if present.
     */
    private DeepCloneHashMap<Integer, String> imageStringMap = new DeepCloneHashMap<Integer, String>();
    private HashMap<Integer, String> commentsMap = new HashMap<Integer, String>();
    private HashMap<Integer, String> TopicsMap = new HashMap<Integer, String>();
    /**
     * Comma-joined server image ids of each row, keyed by list position, filled by mHandler after
     * a successful upload.
     */
    private HashMap<Integer, String> goodImgKeysMap = new HashMap<Integer, String>();

    @Override
    public void initContentView() {
        mContext = this;
        setContentView(R.layout.activity_new_comment_list);
        Intent intent = getIntent();
        // The extra under GOODS_ITEM_LIST carries the order id, not a goods list; without it
        // orderid stays null when the items are requested.
        if (intent.hasExtra(GOODS_ITEM_LIST)) {
            orderid = intent.getStringExtra(GOODS_ITEM_LIST);

        }

    }

    @Override
    public void rightTitleOnClick(View v) {
        super.rightTitleOnClick(v);
        // Same guard as the submit button, so the title-bar action and the button cannot start two
        // submissions.
        if (!isUploading) {
            isUploading = true;
            sendPictureAndCommitComments();
        }
    }

    @Override
    public void initView() {
        setTitleBar("晒单", R.drawable.titile_bar_left_icon, "提交", R.color.white, R.color.black, R.color.red);
        mListView = (ListView) findViewById(R.id.activity_new_comment_listview);
        btn_submit_comments = (Button) findViewById(R.id.btn_submit_comments);
    }

    /**
     * 去除默认图的image集合
     *
     * @param dataList
     * @return
     */
    public ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> tDataList = new ArrayList<String>();
        for (String val : dataList) {
            if (!val.contains("default")) {
                tDataList.add(val);
            }
        }
        return tDataList;
    }


    @Override
    public void initListener() {
        super.initListener();
        btn_submit_comments.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        // Both presenters must exist before initdata, because the item request starts here and its
        // callback builds the adapter that submission later reads.
        mSubmitCommentsPresenter = new SubmitCommentsPresenter(this);
        MoreCommentsPresenter = new MoreCommentsPresenter(this);
        initdata();

    }

    private void initdata() {
        showProgress(false, "");
        MoreCommentsPresenter.getMoreComments(orderid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_comments:
                if (!isUploading) {
                    isUploading = true;
                    sendPictureAndCommitComments();
                }
                break;
        }
    }

    /**
     * 批量上传图片
     *
     * @param updataList 需要上传的图片
     * @param position   对应 adapter 的position
     */
    private void upLoadFiles(final ArrayList<String> updataList, final int position) {
        showProgress(false, "");
        Thread upfileThread = new Thread() {
            public void run() {
                if (updataList != null && updataList.size() > 0) {
                    updataImageFileList.clear();
                    // Numbering restarts at 1 on every call, so a later upload reuses the same
                    // file names in the same folder.
                    int fileIndex = 0;
                    for (String imagePath : updataList) {
                        //不是默认图才去上传
                        if (imagePath == "camera_default") {
                            continue;
                        } else {
                            String saveFileName;
                            fileIndex++;
                            saveFileName = fileIndex + "";
                            // The bitmap is recycled in the finally block whether or not saving
                            // succeeds, so it is not used after this loop.
                            Bitmap bitmap = SystemPhotoUtils.compressBySize(imagePath, 1280, 800);
                            try {
                                SystemPhotoUtils.savePhotoToSDCard(bitmap, Config.COMMENT_IMG_LOCATION, saveFileName);
                                updataImageFileList.add(Config.COMMENT_IMG_LOCATION + saveFileName + ".jpg");
                            } catch (Exception e) {
                                LogUtils.logException(e);
                            } finally {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }
                    //上传图片集合
                    if (updataImageFileList != null && updataImageFileList.size() > 0) {
                        SystemPhotoUtils.uploadFileList(updataImageFileList, mHandler, position);
                    }
                }
            }
        };
        // The single-thread pool runs the Thread's run method as a plain task, so uploads for
        // different rows run one after another rather than in parallel.
        pool.execute(upfileThread);
    }


    /**
     * Runs on the main thread and receives the upload result; msg.arg1 is used as the list
     * position that was passed to uploadFileList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOADFILE_FAIL:// 上传文件失败
                    hideProgress();
                    Toast.makeText(mContext, R.string.file_upload_fail, Toast.LENGTH_LONG).show();
                    // Clearing the guard lets the user retry submission after a failed upload.
                    if (isUploading)
                        isUploading = false;
                    break;
                case UPLOADFILE_SUCCESS://上传文件成功
                    hideProgress();
                    showToast(R.string.file_upload_success);
                    mUserImageBean = (UserImageBean) msg.obj;
                    //ImageKey为id的连接：
                    if (mUserImageBean != null) {
                        // Joins the returned ids in order; for example, ids 12 and 34 give
                        // "12,34".
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < mUserImageBean.data.size(); i++) {
                            sb.append(mUserImageBean.data.get(i).id);
                            if (i < mUserImageBean.data.size() - 1) {
                                sb.append(",");
                            }
                        }
                        //map 保存单张商品 所有图片上传后组成的 id串
                        goodImgKeysMap.put(msg.arg1, sb.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void submitCommentsSuccess() {
        hideProgress();
        Toast.makeText(MoreNewCommentsActivity.this, R.string.comments_send_success, Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        MoreNewCommentsActivity.this.finish();
    }

    @Override
    public void submitCommentsFiald(String result) {
        hideProgress();
        showToast(result);
        setResult(Activity.RESULT_CANCELED);
        MoreNewCommentsActivity.this.finish();
    }


    /**
     * Bitmap shared between the two decode attempts in the CAMERA_IMG branch and recycled after it
     * is saved.
     */
    Bitmap photo = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case CAMERA_IMG:
                // Reached when the crop screen returns; its action string is parsed as the cropped
                // file's Uri, and the "data" extra bitmap is the fallback if that file cannot be
                // decoded.
                if (data != null && resultCode == RESULT_OK && data.getExtras() != null) {
                    try {
                        Uri savedUri = Uri.parse(data.getAction());
                        if (savedUri != null) {
                            //根据路径取得一个图片对象
                            photo = BitmapFactory.decodeFile(savedUri.getPath());
                        }
                        if (photo == null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null && bundle.get("data") != null)
                                photo = (Bitmap) bundle.get("data");
                        }
                        SystemPhotoUtils.saveFile(photo, Config.IMAGE_CACHE_DIR + curCaremaName);
                        // Adds the photo only after it has been written to the cache file whose
                        // path addImageDataList appends.
                        addImageDataList();
                        if (photo != null) {
                            photo.recycle();
                            photo = null;
                        }

                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else {
                    // A cancelled crop removes the file the camera wrote.
                    deleteFile();
                }
                break;
            case CHOOSE_IMG:
                //相册返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Album selection is passed to the edit screen with the current row as both
                    // "position" and "listPosition", so the row can be found again when editing
                    // returns.
                    ArrayList<String> dataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                    Intent intent = new Intent(MoreNewCommentsActivity.this, MultiPicEditActivity.class);
                    intent.putStringArrayListExtra("pics", dataList);
                    intent.putExtra("position", currentPosition);
                    intent.putExtra("listPosition", currentPosition);
                    startActivityForResult(intent, REQUEST_EDIT_PHOTOS);
                }
                break;
            case ROTATE_CAMERA_IMG:
                // After the camera writes the file, the same file is sent to the crop screen,
                // whose result comes back under CAMERA_IMG.
                if (resultCode == RESULT_OK) {
                    Intent rotateIntent = SystemPhotoUtils.startPhotoZoom(mContext,
                            Uri.fromFile(new File(Config.IMAGE_CACHE_DIR,
                                    curCaremaName)), false, false,false,false,0,0);
                    startActivityForResult(rotateIntent, CAMERA_IMG);
                } else {
                    deleteFile();
                }
                break;
            case REQUEST_EDIT_PHOTOS:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    int position = bundle.getInt("listPosition");
                    // The row is looked up again first, so currentImgAdapter and currentPosition
                    // point at the edited row before its list is replaced.
                    if (position != -1) {
                        onClickofGridView(position);
                        onUpdateGridViewDataList(bundle);
                    }
                }
                break;
        }
        // This switch runs after the request switch for every result; RESULT_OK is -1 and
        // RESULT_CANCELED is 0, so the values 1 (open camera) and 2 (open album) come only from a
        // result that returns one of those codes.
        switch (resultCode) {
            case 1:
                // 打开相机拍照
                curCaremaName = "yhglobal"
                        + System.currentTimeMillis() + ".jpg";
                //为了给本地文件命名，这里只是创建名字
                SystemPhotoUtils.savePhotoToSDCard(null, Config.IMAGE_CACHE_DIR,
                        curCaremaName);
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //将保存图像的路径和文件名称构建成URI，由Android根据URI进行图像的保存
                Uri imageUri = Uri.fromFile(new File(Config.IMAGE_CACHE_DIR, curCaremaName));
                //指明存储图片的位置
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The capture result comes back under ROTATE_CAMERA_IMG, which sends the file on
                // to cropping.
                startActivityForResult(openCameraIntent, ROTATE_CAMERA_IMG);
                break;
            case 2:
                Intent intent = new Intent(mContext, AlbumActivity.class);
                if (currentImgAdapter != null) {
                    Bundle bundle = new Bundle();
                    // Passes the row's current photos without the placeholder so the album can
                    // show them as already chosen.
                    bundle.putStringArrayList("dataList", getIntentArrayList(currentImgAdapter.getDataList()));
                    intent.putExtras(bundle);
                }
                // Same limit as DATALIST_SIZE.
                intent.putExtra("size", 5);
                startActivityForResult(intent, CHOOSE_IMG);
                break;
            default:
                break;
        }
    }

    /**
     * 拍照后添加图片
     */
    public void addImageDataList() {
        // Relies on currentImgAdapter and currentPosition set earlier by onClickofGridView.
        // Example: [a, b, camera_default] becomes [a, b, new, camera_default]; with four photos
        // already, the fifth fills the list and no placeholder is added.
        ArrayList<String> newDataList = currentImgAdapter.getDataList();
        newDataList.remove("camera_default");
        newDataList.add(Config.IMAGE_CACHE_DIR + curCaremaName);
        if (newDataList.size() < DATALIST_SIZE)
            newDataList.add("camera_default");
        imageStringMap.put(currentPosition, newDataList);
        // The whole row list is re-uploaded, not only the new photo, so the row's id string in
        // goodImgKeysMap covers all of its photos.
        if (!Utils.isNull(newDataList) && newDataList.size() > 0)
            upLoadFiles(newDataList, currentPosition);
        currentImgAdapter.setDataList(newDataList);
        currentImgAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNetError() {
        super.showNetError();
        // A failed network call ends the submission attempt so the user can press submit again.
        if (isUploading) {
            isUploading = false;
        }
    }

    @Override
    public void tokenInvalid() {
        super.tokenInvalid();
        if (isUploading) {
            isUploading = false;
        }
    }

    /**
     * Turns an adapter position into a visible child index; with position 7 and first visible 5 it
     * reads child 2, so the row must be on screen. It makes that row's grid adapter and item the
     * current ones for later photo steps.
     */
    public void onClickofGridView(int position) {
        int firstPosition = mListView.getFirstVisiblePosition();
        View view = mListView.getChildAt(position - firstPosition);
        TextView view1 = (TextView) view.findViewById(R.id.tv_name);
        GridView gridview = (GridView) view.findViewById(R.id.gv_comments_imagelist);
        currentImgAdapter = (GridImageAdapter) gridview.getAdapter();
        curNcommentItemBean = adapter.getItem(position);
        int dataListSize = currentImgAdapter.getDataList().size();
        currentPosition = position;
    }

    public void deleteFile() {
        // Removes the pending camera file named by curCaremaName, used when capture or crop is
        // cancelled.
        File f = new File(Config.IMAGE_CACHE_DIR + curCaremaName);
        if (f != null && f.exists()) {
            f.delete();
        }
    }


    /**
     * 提交评论
     */
    public void sendPictureAndCommitComments() {
        if (!UserInfoManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivityV2.class));
        } else {
            // The adapter holds the text and topic choices typed into the rows, keyed by position;
            // they replace the activity's maps on each attempt.
            commentsMap = adapter.getCommentsMap();
            TopicsMap = adapter.getTopicsMap();
            // Every item needs a comment; for example, three items with only two entered comments
            // stop here with a toast.
            if (Utils.isNullMap(commentsMap) || commentsMap.size() != goodsList.size()) {
                showToast(R.string.comments_is_null);
                isUploading = false;
                return;
            } else {//分别取出商品评价
                // With photos recorded, rows whose list holds only the placeholder are ignored.
                // Example: {0: [camera_default], 1: [x, camera_default]} keeps only row 1 for the
                // check below.
                if (!Utils.isNullMap(imageStringMap)) {
                    //先去除一张图片都没有的商品
                    ArrayList<Integer> keyList = new ArrayList<>();
                    HashMap<Integer, ArrayList<String>> imgMap = (HashMap<Integer, ArrayList<String>>) imageStringMap.clone();
                    Iterator<Integer> ketIt = imgMap.keySet().iterator();
                    while (ketIt.hasNext()) {
                        int key = (int) ketIt.next();
                        ArrayList<String> imgList = imgMap.get(key);
                        if (imgList.contains("camera_default")) {
                            imgList.remove("camera_default");
                            if (imgList.size() <= 0) {
                                //需要移除的 key 的集合
                                keyList.add(key);
                            }
                        }
                    }
                    //移除图片
                    for (int key : keyList) {
                        imgMap.remove(key);
                    }
                    Iterator<Integer> keyIt = imgMap.keySet().iterator();
                    while (keyIt.hasNext()) {
                        int key = (int) keyIt.next();
                        String comments = commentsMap.get(key);
                        if (Utils.isNull(comments)) {
                            // Scrolls to the first row that has photos but an empty comment, then
                            // focuses its text box after one second, once the scroll has had time
                            // to bring the row on screen.
                            mListView.smoothScrollToPosition(key);
                            showToast(R.string.comments_is_null);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int firstPosition = mListView.getFirstVisiblePosition();
                                    View view = mListView.getChildAt(key - firstPosition);
                                    EditText edtcon = (EditText) view.findViewById(R.id.et_comment);
                                    edtcon.requestFocus();
                                    edtcon.setFocusable(true);
                                    edtcon.setCursorVisible(true);
                                }
                            }, 1000);
                            isUploading = false;
                            return;
                        }
                    }
                    // One JsonObject per item, in list order; a row with no uploaded ids gets a
                    // null "goodsImgKeys", which Gson stores as JSON null.
                    for (int i = 0; i < goodsList.size(); i++) {

                        JsonObject map = new JsonObject();
                        map.addProperty("goodsImgKeys", goodImgKeysMap.get(i));
                        map.addProperty("goodsId", goodsList.get(i).goodsId + "");
                        map.addProperty("orderId", orderid);
                        map.addProperty("comment", commentsMap.get(i));
                        map.addProperty("topicIds", TopicsMap.get(i));
                        map.addProperty("isPo", "true");

                        submitList.add(map);
                    }
                    showProgress(false, "");
                    mSubmitCommentsPresenter.submitCommentsList(submitList);
                } else {
                    //没有图片
                    for (int i = 0; i < commentsMap.size(); i++) {
                        JsonObject map = new JsonObject();
                        map.addProperty("goodsImgKeys", "");
                        map.addProperty("goodsId", goodsList.get(i).goodsId + "");
                        map.addProperty("orderId", orderid);
                        map.addProperty("comment", commentsMap.get(i));
                        map.addProperty("topicIds", TopicsMap.get(i));
                        map.addProperty("isPo", "true");
                        submitList.add(map);
                    }
                    showProgress(false, "");
                    mSubmitCommentsPresenter.submitCommentsList(submitList);
                }
            }
        }
    }

    /**
     * 更新指定的GridView数据
     *
     * @param bundle
     */
    private void onUpdateGridViewDataList(Bundle bundle) {
        ArrayList<String> dataList = (ArrayList<String>) bundle.getSerializable("dataList");
        if (dataList != null) {
            if (dataList.size() < DATALIST_SIZE)
                dataList.add("camera_default");
            currentImgAdapter.setDataList(dataList);
            currentImgAdapter.notifyDataSetChanged();
            imageStringMap.put(currentPosition, dataList);
            if (!Utils.isNull(dataList) && dataList.size() > 0)
                upLoadFiles(dataList, currentPosition);
        }
    }

    //去掉GridImageView 默认图 camera_default
    public ArrayList<String> delDefaultImg(ArrayList<String> imgList) {
        if (imgList.contains("camera_default")) {
            imgList.remove("camera_default");
        }
        return imgList;
    }

    @Override
    public void getDataSuccess(ArrayList<MoreCommentBean.MoreCommentData> data) {
        hideProgress();
        for (int i = 0; i < data.size(); i++) {
            NewCommentsItemBean bean = new NewCommentsItemBean();
            bean.goodsId = data.get(i).goodsId;
            bean.goodsName = data.get(i).goodsName;
            bean.goodsImgUrl = data.get(i).goodsImgUrl;
            bean.allTopics = data.get(i).allTopics;
            bean.orderCreateTime = data.get(i).orderCreateTime;
            bean.dataImgList = new ArrayList<String>();
            bean.dataImgList.add("camera_default");
            bean.isExpand = false;
            goodsList.add(bean);
        }
        adapter = new NewCommentsListAdapter(this, goodsList);
        mListView.setAdapter(adapter);

    }


    @Override
    public void getDataFiald(String msg) {
        try {
            hideProgress();
            showToast(msg);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }
}
