/*
 * Lets the user browse device photo directories in a grid, preview and crop the current photo in a
 * crop view above it, and send the cropped selection to PhotoEditerActivity. loadData wires the
 * views, links the collapsible parent layout and the grid so each forwards scroll state to the
 * other, and builds the directory popup; initPhotoGrid reads the intent extras and installs grid
 * callbacks that load photos into the crop view and enforce the maximum selection count. On each
 * onResume a media store query refills the directories list shared by both adapters. The next
 * button crops on a background thread and opens the editor, whose OK result finishes this screen
 * with OK; a camera capture is inserted at the head of the first directory.
 */
package com.rendanix.global.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.note.PublishNoteBean;
import com.rendanix.global.photo.xiaohongshu.CoordinatorLinearLayout;
import com.rendanix.global.photo.xiaohongshu.CoordinatorRecyclerView;
import com.rendanix.global.photo.xiaohongshu.MCropImageView;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.adapter.PhotoGridAdapter;
import me.iwf.photopicker.adapter.PopupDirectoryListAdapter;
import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.utils.ImageCaptureManager;

public class PhotoCropActivity extends BaseActivity5 implements View.OnClickListener

{
    /**
     * Caps how many directory rows the popup height is sized for, and is also reused as the grid
     * column count.
     */
    public static final int MAX_DIRECTORY_COUNT = 4;
    /**
     * Selection limit used when no limit extra is passed, because imageLimit then stays 0.
     */
    public static final int DEFAULT_MAX_COUNT = 9;

    /**
     * The editor returns with this code; RESULT_OK then finishes this screen with RESULT_OK as
     * well.
     */
    private static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * These three extras are read in initPhotoGrid; the type flag is also forwarded to the editor.
     */
    public static final String EXTRA_ADD_IMAGE_LIMIT = "extra_add_image_limit";
    public static final String EXTRA_ADD_IMAGE_TYPE = "extra_add_image_type";
    public static final String EXTRA_ADD_IMAGE_COUNT = "extra_add_image_count";

    /**
     * Matched in onRequestPermissionsResult to resume a camera capture after the user grants
     * access.
     */
    public final int permissionRequestCode = 100;
    public final int columnCount = MAX_DIRECTORY_COUNT;
    /**
     * Per-callback vertical scroll distance in pixels above which Fresco image loading is paused.
     */
    private final int scrollThreshold = 30;

    private MCropImageView cropImageView;
    private PopupDirectoryListAdapter adapter;
    private PhotoGridAdapter imageAdapter;
    private List<me.iwf.photopicker.entity.PhotoDirectory> directories = new ArrayList<>();
    private ArrayList<String> selectedImages = new ArrayList<>();
    private ImageCaptureManager captureManager;

    private TextView countText;
    private CheckBox changeSizeCheckBox;

    private CoordinatorLinearLayout coordinatorLayout;
    private CoordinatorRecyclerView recyclerView;

    private TextView changeDirectoryText;
    private ListPopupWindow directoryPopup;

    /**
     * 0 means no limit was given, and getMaxCount falls back to DEFAULT_MAX_COUNT.
     */
    private int imageLimit = 0;
    /**
     * Passed as a string to saveCroppedImages only in add-image mode.
     */
    private int imageCount;
    private boolean addImageType = false;

    @Override
    public void initView() {
        // loadData looks up every view from this layout, so it has to run after this call.
        setContentView(R.layout.photo_activity_crop);
        // Kept as a field because onActivityResult later reads the path of the photo it captured.
        captureManager = new ImageCaptureManager(this);
        EventTracker.trackSimpleEvent(this, PageRoute.NOTE_PHOTO_CROP.getRouteCode(), PageRoute.NOTE_PHOTO_CROP.getPagePath());
    }

    @Override
    public void loadData() {
        countText = (TextView) findViewById(R.id.photo_crop_select_count);
        changeSizeCheckBox = (CheckBox) findViewById(R.id.photo_crop_change_size);
        changeSizeCheckBox.setOnClickListener(this);
        coordinatorLayout = (CoordinatorLinearLayout) findViewById(R.id.photo_crop_coordinator_layout);
        cropImageView = (MCropImageView) findViewById(R.id.photo_crop_cropimageview);
        // Starts in the default shape, the same one the size checkbox restores when unchecked.
        cropImageView.resetDefault();
        recyclerView = (CoordinatorRecyclerView) findViewById(R.id.photo_crop_coordinator_recyclerview);
        changeDirectoryText = (TextView) findViewById(R.id.photo_crop_file_change);
        changeDirectoryText.setOnClickListener(this);
        final View titleLayout = findViewById(R.id.photo_crop_title_layout);
        findViewById(R.id.photo_crop_back).setOnClickListener(this);
        findViewById(R.id.photo_crop_next).setOnClickListener(this);

        // Parent-to-child half of the scroll coupling: the grid is told the parent's scroll
        // offset, expand state and resets so its own drag handling stays consistent.
        coordinatorLayout.setOnScrollListener(new CoordinatorLinearLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentParenScrollY) {
                recyclerView.setCurrentParenScrollY(currentParenScrollY);
            }

            @Override
            public void onExpandChanged(boolean expand) {
                recyclerView.setExpand(expand);
            }

            @Override
            public void onReset() {
                recyclerView.reset();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        // Child-to-parent half: drags and releases on the grid move the parent layout, and taps
        // come back as raw coordinates that clickItemAt maps to a cell.
        recyclerView.setOnCoordinatorListener(new CoordinatorRecyclerView.OnCoordinatorListener() {
            @Override
            public void onScroll(float parentMaxOffset, float offset, int slideState) {
                coordinatorLayout.onChildScroll(parentMaxOffset, offset, slideState);
            }

            @Override
            public void onRelease(int dy) {
                coordinatorLayout.onChildRelease(dy);
            }

            @Override
            public void onClickAt(int x, int y) {
                clickItemAt(recyclerView, x, y);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 快速滑动时暂停图片加载
                if (Math.abs(dy) > scrollThreshold) {
                    Fresco.getImagePipeline().pause();
                } else {
                    // Any slower scroll step resumes loading, so only fast flings keep the
                    // pipeline paused.
                    resumeImageLoading();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The last onScrolled of a fling can be a fast one, so loading is also resumed
                // when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeImageLoading();
                }
            }
        });

        // The popup adapter and the grid adapter are given the same directories list, so a popup
        // position is also a valid grid directory index.
        adapter = new PopupDirectoryListAdapter(directories);

        directoryPopup = new ListPopupWindow(this);
        directoryPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.__picker_item_bg));
        directoryPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Anchored to the title bar, full width and modal, so a tap outside dismisses it.
        directoryPopup.setAnchorView(titleLayout);
        directoryPopup.setAdapter(adapter);
        directoryPopup.setModal(true);
        directoryPopup.setDropDownGravity(Gravity.TOP);
        directoryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                directoryPopup.dismiss();
                me.iwf.photopicker.entity.PhotoDirectory directory = directories.get(position);
                changeDirectoryText.setText(directory.getName());
                // Switches the grid to the chosen directory by the same index the popup list used.
                imageAdapter.setCurrentDirectoryIndex(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        initPhotoGrid();
        showNewUserGuide();
    }

    private void initPhotoGrid() {
        addImageType = getIntent().getBooleanExtra(EXTRA_ADD_IMAGE_TYPE, false);
        imageLimit = getIntent().getIntExtra(EXTRA_ADD_IMAGE_LIMIT, 0);
        imageCount = getIntent().getIntExtra(EXTRA_ADD_IMAGE_COUNT, 0);
        // Must follow the extras reads: with count 0 the label shows getMaxCount, which depends on
        // imageLimit.
        updateSelectedCount(0);

        imageAdapter = new PhotoGridAdapter(this, directories, selectedImages, columnCount);
        // With the camera cell shown it occupies grid position 0, shifting every photo position by
        // one.
        imageAdapter.setShowCamera(true);
        imageAdapter.setShowSelectedIndex(true);
        imageAdapter.setPreviewEnable(true);
        imageAdapter.setShowCheckBox(true);
        imageAdapter.setMarkCurrentPhoto(true);
        imageAdapter.setOnPhotoClickListener(new me.iwf.photopicker.event.OnPhotoClickListener() {
            @Override
            public void onClick(View view, int position, boolean showCamera) {
                // Converts a grid position to an index into the current directory's photos; with
                // the camera shown, tapping cell 3 loads photo 2.
                int p = position;
                if (showCamera) {
                    p = p - 1;
                }

                List<Photo> photos = imageAdapter.getCurrentPhotos();
                cropImageView.loadImage(photos.get(p).getPath(), view.isSelected());
            }
        });

        imageAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CAMERA);
                // If camera access is already granted the capture starts at once; otherwise the
                // request result continues it in onRequestPermissionsResult.
                if (PermissionUtils.hasPermissions(PhotoCropActivity.this, permissions)) {
                    requestPermissionsAndLoad();
                } else {
                    PermissionUtils.requestPermissions(PhotoCropActivity.this, permissionRequestCode, permissions);
                }
            }
        });

        imageAdapter.setOnItemCheckListener(new me.iwf.photopicker.event.OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, Photo photo, boolean isCheck, boolean resumeCheck, int selectedItemCount) {
                int selectCount = selectedItemCount;
                if (resumeCheck) {
                    selectCount--;
                } else {
                    selectCount++;
                }
                // With a limit of 9 and 9 already chosen, checking a tenth gives 10 > 9, shows the
                // tip and returns false so the adapter refuses the check; unchecking can never hit
                // this branch.
                if (selectCount > getMaxCount()) {
                    Toast.makeText(PhotoCropActivity.this, getString(R.string.__picker_over_max_count_tips, getMaxCount()), Toast.LENGTH_SHORT).show();
                    return false;
                }

                updateSelectedCount(selectCount);

                List<Photo> photos = imageAdapter.getCurrentPhotos();
                int p = position;
                if (isCheck) {
                    p = p - 1;
                }

                // Shows the toggled photo in the crop view, passing true when it is being checked.
                cropImageView.loadImage(photos.get(p).getPath(), !resumeCheck);

                // In single-pick mode, when the selected list does not hold this photo's path, the
                // list is cleared and the grid redrawn before the check is accepted.
                if (getMaxCount() <= 1) {
                    List<String> selectedPhotos = imageAdapter.getSelectedPhotos();
                    if (!selectedPhotos.contains(photo.getPath())) {
                        selectedPhotos.clear();
                        imageAdapter.notifyDataSetChanged();
                    }
                }

                // Returning true lets the adapter apply the check.
                return true;
            }
        });
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void bindListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on every resume, so photos added or removed while the screen was away show up;
        // SHOW_GIF is passed as false.
        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("SHOW_GIF", false);
        me.iwf.photopicker.utils.MediaStoreHelper.getPhotoDirs(this, mediaStoreArgs, new me.iwf.photopicker.utils.MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<me.iwf.photopicker.entity.PhotoDirectory> data) {
                // Refilled in place because both adapters were built around this same list object.
                directories.clear();
                directories.addAll(data);

                imageAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                // These are the paths of the grid's current directory; its first photo is loaded
                // unselected into the crop view and marked as current.
                List<String> selectedPhotos = imageAdapter.getCurrentPhotoPaths();
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    cropImageView.loadImage(selectedPhotos.get(0), false);
                    imageAdapter.setCurrentPhoto(imageAdapter.getCurrentPhotos().get(0));
                }

                // The directory count may have changed, so the popup height is recomputed.
                onCheckoutClicked();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Destroys the support loader with id 0 on each pause; onResume issues a fresh query.
        getSupportLoaderManager().destroyLoader(0);
    }

    /**
     * Only launches the camera; request code 1 is matched in onActivityResult, and if the intent
     * cannot be prepared the IOException is just logged and nothing opens.
     */
    private void requestPermissionsAndLoad() {
        try {
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按目录数量设置目录弹窗高度,最多显示4项
     */
    public void onCheckoutClicked() {
        // Also reached from the media callback, so it returns quietly while the popup adapter does
        // not exist yet.
        if (adapter == null) {
            return;
        }

        // Height covers at most four rows: 2 directories give 2 row heights, 7 directories give 4.
        int top = adapter.getCount();
        if (top >= MAX_DIRECTORY_COUNT) {
            top = MAX_DIRECTORY_COUNT;
        }

        if (directoryPopup != null) {
            directoryPopup.setHeight(top * getResources().getDimensionPixelOffset(R.dimen.__picker_item_directory_height));
        }
    }

    /**
     * x and y are compared with each child's global visible rect, so they must be in that
     * coordinate space; the first child containing the point is clicked, and a miss does nothing.
     */
    public void clickItemAt(RecyclerView recyclerView, int x, int y) {

        if (recyclerView != null
                && recyclerView.getChildCount() > 0) {

            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (view != null && view != null && isPointInView(x, y, view)) {
                    view.performClick();
                    return;
                }
            }
        }

    }

    /**
     * Only the visible part of the view counts, so a partly scrolled-off cell is hit only in its
     * shown area.
     */
    private boolean isPointInView(int x, int y, View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains(x, y);
    }

    private void resumeImageLoading() {
        // Resumes only while the helper reports the activity can still load images.
        if (me.iwf.photopicker.utils.AndroidLifecycleUtils.canLoadImage(this)) {
            Fresco.getImagePipeline().resume();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_crop_back:
                finish();
                break;
            case R.id.photo_crop_file_change:

                // Toggles the popup; the height is recomputed before each show so it matches the
                // current directory count.
                if (directoryPopup.isShowing()) {
                    directoryPopup.dismiss();
                } else {
                    onCheckoutClicked();
                    directoryPopup.show();
                }

                break;
            case R.id.photo_crop_next:
                // The selected paths are captured when the task is created on the UI thread, then
                // replaced in doInBackground by the paths saveCroppedImages returns; in add mode
                // with imageCount 3 the second argument is "3", otherwise "".
                new AsyncTask() {
                    List<String> images = imageAdapter.getSelectedPhotoPaths();

                    @Override
                    protected void onPreExecute() {
                        showLoading(false, "");
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        images = cropImageView.saveCroppedImages(images, addImageType ? imageCount + "" : "");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        // An empty result opens nothing and only hides the loading dialog.
                        if (images.size() > 0) {
                            Intent intent = new Intent(PhotoCropActivity.this, PhotoEditerActivity.class);
                            intent.putExtra(EXTRA_ADD_IMAGE_TYPE, addImageType);
                            Bundle bundle = new Bundle();
                            List<PublishNoteBean.Image> list = new ArrayList<>();
                            for (String imgUrl : images) {
                                // Image is an inner class, so each one is created through a fresh
                                // outer PublishNoteBean.
                                PublishNoteBean publishNoteBean = new PublishNoteBean();
                                PublishNoteBean.Image image = publishNoteBean.new Image();
                                image.imgUrl = imgUrl;
                                list.add(image);
                            }
                            // The ArrayList is cast so it can go into the bundle under the key the
                            // editor reads.
                            bundle.putSerializable("extra_tag_image_list", (Serializable) list);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                        }
                        hideLoading();
                    }
                }.execute();
                break;
            case R.id.photo_crop_change_size:
                // By the time the click arrives the checkbox has already toggled, so checked means
                // switch to the square crop.
                if (changeSizeCheckBox.isChecked()) {
                    cropImageView.resetSquare();
                } else {
                    cropImageView.resetDefault();
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Camera result: once the picture is added to the gallery, it is inserted at the head of
        // the first directory with its path hash as id and made that directory's cover; with no
        // directories loaded it is not added.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            captureManager.galleryAddPic(new Runnable() {
                @Override
                public void run() {
                    if (directories.size() > 0) {
                        final String path = captureManager.getCurrentPhotoPath();
                        me.iwf.photopicker.entity.PhotoDirectory directory = directories.get(0);
                        directory.getPhotos().add(0, new Photo(path.hashCode(), path));
                        directory.setCoverPath(path);
                        // Adapter changes are posted through the grid view so they run on the UI
                        // thread.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageAdapter.notifyDataSetChanged();

                                // The new photo is auto-selected only while there is room, e.g. 8
                                // of 9 chosen; at 9 of 9 a tip is shown instead.
                                if (imageAdapter.getSelectedPhotos().size() < getMaxCount()) {
                                    imageAdapter.getSelectedPhotos().add(path);
                                    imageAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(PhotoCropActivity.this, getString(R.string.__picker_over_max_count_tips, getMaxCount()), Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                    }
                }
            });
        } else if (requestCode == REQUEST_CODE_PREVIEW && resultCode == RESULT_OK) {
            // The editor finished successfully, so the result is passed back to this screen's
            // caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only camera entries are handled: a grant starts the capture, a denial shows a tip asking
        // to enable the camera; an empty result array does nothing.
        if (requestCode == permissionRequestCode) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.CAMERA)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        requestPermissionsAndLoad();
                    } else {
                        ToastUtils.show(this, "请开启摄像头权限");
                    }
                }
            }
        }
    }

    private int getMaxCount() {
        // 0 maps to 9; any other value, 1 included, is used as given.
        return imageLimit == 0 ? DEFAULT_MAX_COUNT : imageLimit;
    }

    /**
     * 刷新已选择、可选择数量
     */
    private void updateSelectedCount(int count) {
        // With nothing chosen the label shows capacity, such as "可选9张"; otherwise the chosen
        // count, such as "已选3张", and the selected state lets the text style change.
        if (count == 0) {
            countText.setText(String.format("可选%d张", getMaxCount()));
            countText.setSelected(false);
        } else {
            countText.setText(String.format("已选%d张", count));
            countText.setSelected(true);
        }
    }

    private void showNewUserGuide() {
        // The flag defaults to true and is written false right after the guide is set up, so it
        // appears at most once even if the user never dismisses it.
        if (SpUtils.getBoolean3("key_photo_crop_new_user", true)) {
            final View guideLayout = findViewById(R.id.photo_crop_new_user_guide_layout);
            guideLayout.setVisibility(View.VISIBLE);
            final SVGAImageView guideView = (SVGAImageView) findViewById(R.id.photo_crop_new_user_guide);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guideView.getLayoutParams();
            // The top offset is the screen width minus 53dp: a 1080px-wide screen at 3x density
            // gives 1080 - 159 = 921px.
            layoutParams.setMargins(0, ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(53.0F), 0, 0);
            guideView.setLayoutParams(layoutParams);
            SVGAParser svgaParser = new SVGAParser(this);
            // The animation asset is parsed asynchronously and plays once ready; on a parse error
            // the guide layout still shows, without animation.
            svgaParser.parse("new_guide_2.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    guideView.setVideoItem(videoItem);
                    guideView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });

            // Tapping anywhere on the guide stops the animation and removes the overlay.
            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.stopAnimation(true);
                    guideLayout.setVisibility(View.GONE);
                }
            });

            SpUtils.putBoolean("key_photo_crop_new_user", false);
        }
    }

}
