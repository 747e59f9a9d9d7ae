/*
 * Lets the user pick up to a set number of local images from the device's media store and returns
 * their paths to the caller. initData reads the limit ("size") and any already chosen paths
 * ("dataList") from the intent. setupViews then loads every image path on a background task into a
 * grid and rebuilds a horizontal strip of thumbnails for the current selection. Toggling a grid
 * tile or tapping a strip thumbnail keeps three things in step: selectedPaths, the selectedViews
 * map from path to thumbnail, and the count on the OK button. Pressing OK sends selectedPaths back
 * under "dataList" with RESULT_OK.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.ui.activity.product.adapter.SelectImageAdapter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 相册Activity
 */

public final class AlbumActivity extends BaseActivity2 {

    /**
     * Every image path from the media store, filled by the background load. The adapter is given
     * this same list object, so the list is cleared and refilled in place rather than replaced.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private GridView gridView;
    private ProgressBar progressBar;
    private SelectImageAdapter adapter;
    /**
     * Maps each selected path to its thumbnail in selectedImageLayout, so the thumbnail can be
     * found and removed when that path is deselected.
     */
    private HashMap<String, ImageView> selectedViews = new HashMap<>();
    private LinearLayout selectedImageLayout;
    private Button okButton;
    private HorizontalScrollView scrollView;

    /**
     * Paths in the order they were chosen. initData replaces this list with the caller's list, and
     * the adapter is also given it.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Selection limit from the "size" extra. If the extra is absent it stays 0, and every attempt
     * to check an image is refused.
     */
    private int maxCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    private void setupViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        gridView = (GridView) findViewById(R.id.myGrid);
        adapter = new SelectImageAdapter(AlbumActivity.this, imagePaths, selectedPaths);
        gridView.setAdapter(adapter);

        // Starts the image load. Its onPreExecute shows progressBar on this thread during
        // execute(), which is why progressBar is looked up above.
        onDialogConfirmed();
        selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
        okButton = (Button) findViewById(R.id.ok_button);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        // Must run after selectedImageLayout and okButton are found, because it adds thumbnails to
        // the first and sets text on the second.
        refreshOrders();
        adapter.setOnToggleListener(new SelectImageAdapter.OnToggleListener() {

            @Override
            public void onToggle(final ToggleButton view, int position, final String path, boolean isChecked) {

                final ImageView checkImageView = (ImageView) ((ViewGroup) view.getParent()).findViewById(R.id.check);
                if (isChecked) {
                    // At the limit the tile is unchecked again. If the path was already selected,
                    // removeSelected drops it and returns true, so no toast appears; only a new
                    // path gets the limit message. For example, with maxCount 3 and three paths
                    // chosen, checking a fourth shows the toast.
                    if (selectedPaths.size() >= maxCount) {
                        view.setChecked(false);
                        if (!removeSelected(path)) {
                            ToastUtils.show(AlbumActivity.this, "只能选择" + maxCount + "张图片");
                        }
                        return;
                    }
                    checkImageView.setVisibility(View.VISIBLE);
                    // The containsKey check stops a path from getting a second thumbnail or a
                    // duplicate entry in selectedPaths if the toggle fires again for an image that
                    // is already selected.
                    if (!selectedViews.containsKey(path)) {
                        SimpleDraweeView imageView2 = (SimpleDraweeView) LayoutInflater.from(AlbumActivity.this).inflate(R.layout.choose_imageview, selectedImageLayout, false);
                        selectedImageLayout.addView(imageView2);
                        // scroll the selected strip to its end once the new thumbnail is measured
                        imageView2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // For example, a strip measured at 900px inside a 600px scroll
                                // view gives an offset of 300, which scrolls to the last
                                // thumbnail. While the strip still fits, the offset is zero or
                                // negative and nothing scrolls.
                                int offset = selectedImageLayout.getMeasuredWidth() - scrollView.getWidth();
                                if (offset > 0) {
                                    scrollView.smoothScrollTo(offset, 0);
                                }
                            }
                        }, 100);
                        selectedViews.put(path, imageView2);
                        selectedPaths.add(path);
                        ImageLoader.loadLocalImage(imageView2, path);
                        imageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the strip thumbnail unchecks the grid tile it came from
                                // (captured here as view), then removes the selection and hides
                                // the tile's check mark.
                                view.setChecked(false);
                                removeSelected(path);
                                checkImageView.setVisibility(View.GONE);
                            }
                        });
                        okButton.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
                    }
                } else {
                    removeSelected(path);
                    checkImageView.setVisibility(View.GONE);
                }
            }

        });
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", selectedPaths);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Builds strip thumbnails for paths that were already selected when the screen opened, then
     * sets the OK button count. These thumbnails have no captured grid tile to uncheck, so a click
     * on one removes the selection and asks the adapter to redraw its tiles instead.
     */
    private void refreshOrders() {
        if (selectedPaths == null) {
            return;
        }

        for (final String path : selectedPaths) {
            SimpleDraweeView imageView2 = (SimpleDraweeView) LayoutInflater.from(this).inflate(R.layout.choose_imageview, selectedImageLayout, false);
            selectedImageLayout.addView(imageView2);
            selectedViews.put(path, imageView2);
            ImageLoader.loadLocalImage(imageView2, path);
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeSelected(path);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        okButton.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
    }

    /**
     * Removes the path's thumbnail, its map entry and its first occurrence in selectedPaths, then
     * passes the new list to the adapter and updates the button count. Returns false and changes
     * nothing when the path has no thumbnail.
     */
    private boolean removeSelected(String path) {
        if (selectedViews.containsKey(path)) {
            selectedImageLayout.removeView(selectedViews.get(path));
            selectedViews.remove(path);
            removeFromList(selectedPaths, path);
            adapter.setSelected(selectedPaths);
            okButton.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
            return true;
        }
        return false;
    }

    /**
     * Removes only the first element equal to path. The break ends the loop right after the
     * removal, so the shifted indices are never walked.
     */
    private void removeFromList(ArrayList<String> list, String path) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(path)) {
                list.remove(i);
                break;
            }
        }
    }

    private void onDialogConfirmed() {
        new AsyncTask<Void, Void, ArrayList<String>>() {

            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                return contactService();
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
                applyImagePaths(result);
            }

            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            protected void applyImagePaths(ArrayList<String> result) {
                // Skips the update if the activity is finishing, since the background load can
                // complete after the user has left.
                if (AlbumActivity.this == null || isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Refilled in place because the adapter holds a reference to imagePaths.
                imagePaths.clear();
                imagePaths.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Runs on the background thread. The URI is the external images content URI, read back from
     * the intent it was put into. The query takes the DATA column sorted ascending by
     * date_modified, and the list is then reversed so the most recently modified image comes
     * first; files modified at times 1, 2 and 3 come back as 3, 2, 1. When
     * NavigationHelper.isEmptyObject reports the cursor empty, an empty list is returned.
     */
    private ArrayList<String> contactService() {
        Intent it = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Uri uri = it.getData();
        ArrayList<String> list = new ArrayList<>();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, "date_modified");
        if (NavigationHelper.isEmptyObject(cursor)) {
            return list;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            list.add(new File(path).getAbsolutePath());
        }
        Collections.reverse(list);
        return list;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_album);
    }

    @Override
    public void initData() {
        setTitleBarStyle("相册", R.mipmap.filter_cancel, R.color.white, R.color.color_3);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra("size", 0);
        // Takes over the caller's already selected paths. setupViews must run after this so that
        // the adapter and the strip are built from them.
        selectedPaths = (ArrayList<String>) intent.getExtras().getSerializable("dataList");
        setupViews();
    }

}
