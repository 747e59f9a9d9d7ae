/*
 * Drives a full-screen camera screen that records a short video in sections through the
 * short-video SDK recorder, then joins the sections and hands the result to VideoEditActivity.
 * loadData wires the views, builds every encoder and camera setting, and prepares the recorder.
 * The record button starts and ends sections. Two parallel stacks keep the cumulative time at each
 * pause so the progress bar, timer and delete/next buttons stay in step with the recorder's
 * section callbacks. Speed, filter and beauty panels change recorder settings live, and the user
 * can also pick an existing video instead of recording.
 */
package com.rendanix.global.photo;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.note.FilterBean;
import com.rendanix.global.photo.qiniu.CircularProgressView;
import com.rendanix.global.photo.qiniu.FocusIndicator;
import com.rendanix.global.photo.qiniu.RecordConfig;
import com.rendanix.global.photo.qiniu.SectionProgressBar;
import com.rendanix.global.photo.qiniu.SquareGLSurfaceView;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.CustomRoundAngleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/**
 * Acts as its own click, focus, record-state and save listener, so the recorder reports back to
 * the methods below, often off the UI thread. That is why most view updates are posted through
 * runOnUiThread.
 */
public class VideoRecordActivity extends BaseActivity5 implements View.OnClickListener, PLFocusListener, PLRecordStateListener, PLVideoSaveListener {


    /**
     * Set between a successful beginSection and the matching endSection. It stops a second tap
     * from opening another section while one is open.
     */
    private boolean recording;
    private SquareGLSurfaceView surfaceView;
    private int focusX;
    private int focusY;
    private FocusIndicator focusIndicator;
    private CircularProgressView recordButton;
    private View nextButton;
    /**
     * Wall-clock time at which the current section began. The stop branch of onClick subtracts it
     * from the current time to get that section's length.
     */
    private long recordStartMs;
    private SectionProgressBar progressBar;
    private TextView currentTimeText;
    private View functionLayout;
    private View rotateButton;
    private View speedButton;
    private View beautifyButton;
    private View filterButton;
    private View pasterButton;
    private CheckBox flashCheckBox;
    private View backButton;
    private View deleteButton;
    private View selectVideoButton;
    private View functionChooseLayout;
    private TextView functionChooseTitle;
    private RadioGroup speedLayout;
    private RecyclerView filterList;
    /**
     * Name of the built-in filter that the filter list draws as selected. It is compared with each
     * FilterBean.filterName when items are bound.
     */
    private String selectedFilter;
    private View beautifyLayout;

    /**
     * 七牛
     */
    private PLShortVideoRecorder recorder;
    private GestureDetector gestureDetector;
    private PLCameraSetting cameraSetting;
    private PLMicrophoneSetting microphoneSetting;
    private PLRecordSetting recordSetting;
    private PLVideoEncodeSetting videoEncodeSetting;
    private PLAudioEncodeSetting audioEncodeSetting;
    private PLFaceBeautySetting faceBeautySetting;
    private String videoPath;
    /**
     * Current record speed multiplier taken from RecordConfig.SPEED_OPTIONS. Section lengths are
     * divided by it to get speed-adjusted time.
     */
    private double speed;
    private final int sectionLengthMs = 5 * 1000;
    private final int editRequestCode = 101;
    /**
     * Cumulative wall-clock milliseconds at the end of each recorded section. The top entry is the
     * running total, and one entry is pushed per ended section.
     */
    private Stack<Long> sectionTimesMs = new Stack<Long>();
    /**
     * Cumulative speed-adjusted milliseconds (recorded time divided by speed) at the end of each
     * section. It is pushed and popped together with sectionTimesMs, so both stacks hold one entry
     * per section.
     */
    private Stack<Double> sectionSpeedTimes = new Stack<Double>();
    private boolean flashOn = false;
    /**
     * System time of the last applied timer text update. Zero means no update has run yet, so the
     * first call is never throttled.
     */
    private long lastTextUpdateMs = 0;
    private List<me.iwf.photopicker.entity.PhotoDirectory> selectedPhotos = new ArrayList<>();
    /**
     * Progress value of the last ring update. updateProgressColor compares it with the new value
     * to detect when a 5000 ms block boundary is crossed.
     */
    private long lastProgressMs = 0;
    private CustomRoundAngleImageView selectVideoIcon;


    @Override
    public void initView() {
        // Full-screen must be set before setContentView so the preview layout is measured without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_activity_record);
    }

    @Override
    public void loadData() {
        backButton = findViewById(R.id.video_record_back);
        backButton.setOnClickListener(this);
        surfaceView = (SquareGLSurfaceView) findViewById(R.id.video_record_surface);
        functionLayout = findViewById(R.id.video_record_function_layout);
        rotateButton = findViewById(R.id.video_record_rotate);
        rotateButton.setOnClickListener(this);
        speedButton = findViewById(R.id.video_record_speed);
        speedButton.setOnClickListener(this);
        beautifyButton = findViewById(R.id.video_record_beautify);
        beautifyButton.setOnClickListener(this);
        filterButton = findViewById(R.id.video_record_filter);
        filterButton.setOnClickListener(this);
        pasterButton = findViewById(R.id.video_record_paster);
        pasterButton.setOnClickListener(this);
        flashCheckBox = (CheckBox) findViewById(R.id.video_record_flasher);
        flashCheckBox.setOnClickListener(this);
        speedLayout = (RadioGroup) findViewById(R.id.video_record_speed_layout);
        findViewById(R.id.video_record_speed_very_slow).setOnClickListener(this);
        findViewById(R.id.video_record_speed_slow).setOnClickListener(this);
        findViewById(R.id.video_record_speed_normal).setOnClickListener(this);
        findViewById(R.id.video_record_speed_quick).setOnClickListener(this);
        findViewById(R.id.video_record_speed_very_quick).setOnClickListener(this);
        focusIndicator = (FocusIndicator) findViewById(R.id.video_record_focus_indicator);
        recordButton = (CircularProgressView) findViewById(R.id.video_record_record);
        recordButton.setOnClickListener(this);
        selectVideoButton = findViewById(R.id.video_record_select_video);
        selectVideoButton.setOnClickListener(this);
        selectVideoIcon = (CustomRoundAngleImageView) findViewById(R.id.video_record_select_video_icon);
        deleteButton = findViewById(R.id.video_record_delete);
        deleteButton.setOnClickListener(this);
        nextButton = findViewById(R.id.video_record_next);
        nextButton.setOnClickListener(this);
        currentTimeText = (TextView) findViewById(R.id.video_record_current_time);
        progressBar = (SectionProgressBar) findViewById(R.id.video_edit_progress_bar);
        functionChooseLayout = findViewById(R.id.video_record_function_choose_layout);
        functionChooseTitle = (TextView) findViewById(R.id.video_record_function_choose_title);
        // Both the back and confirm buttons of the choose panel just close every panel. The null
        // function is allowed because showFunctionPanel returns before its switch when show is not
        // VISIBLE.
        findViewById(R.id.video_record_function_choose_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFunctionPanel(null, View.GONE);
            }
        });
        findViewById(R.id.video_record_function_choose_conform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFunctionPanel(null, View.GONE);
            }
        });
        // Settings must exist before onCheckoutClicked, because recorder.prepare receives all of
        // them.
        initSettings();
        onCheckoutClicked();

    }

    @Override
    public void bindListeners() {

    }

    /**
     * Creates and prepares the recorder, then builds the UI that depends on it. The order matters:
     * speed is set before the progress bar reads it, and the recorder must exist before
     * initFilterList asks it for built-in filters.
     */
    private void onCheckoutClicked() {
        recorder = new PLShortVideoRecorder();
        recorder.setRecordStateListener(this);
        // Binds the recorder to the preview surface with every setting built in initSettings.
        // onReady is called back once the camera is usable.
        recorder.prepare(surfaceView, cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting, faceBeautySetting, recordSetting);
        // Starts at the middle option (index 2) of the five speeds, which matches the speed_normal
        // button in changeSpeed.
        speed = RecordConfig.SPEED_OPTIONS[2];
        recorder.setRecordSpeed(speed);
        requestPermissionsAndLoad();
        setupGestureDetector();
        // Needs the prepared recorder, because the list is built from
        // recorder.getBuiltinFilterList().
        initFilterList();
        initBeautySeekBars();

    }

    /**
     * Builds the six SDK setting objects from RecordConfig tables. The output file path is built
     * here too, so it is fixed for the life of this recorder.
     */
    private void initSettings() {
        cameraSetting = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = RecordConfig.getCameraFacingId();
        cameraSetting.setCameraId(cameraFacingId);
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1080P);
        microphoneSetting = new PLMicrophoneSetting();
        // Mono input is used only when the chosen channel option equals 1, otherwise stereo. The
        // same option feeds the audio encoder below, so capture and encoding agree on channel
        // count.
        microphoneSetting.setChannelConfig(RecordConfig.CHANNEL_OPTIONS[1] == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
        videoEncodeSetting = new PLVideoEncodeSetting(this);
        videoEncodeSetting.setPreferredEncodingSize(1080, 1920);
        int index = 8;
        videoEncodeSetting.setEncodingBitrate(RecordConfig.BITRATE_OPTIONS[index]);
        videoEncodeSetting.setHWCodecEnabled(true);
        videoEncodeSetting.setConstFrameRateEnabled(true);
        audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);
        int channel = RecordConfig.CHANNEL_OPTIONS[1];
        audioEncodeSetting.setChannels(channel);
        faceBeautySetting = new PLFaceBeautySetting(1.0f, 1.0f, 1.0f);
        recordSetting = new PLRecordSetting();
        // 60000 ms cap on total recorded time. onSectionRecording clamps the displayed time to it,
        // and changeSpeed may rewrite it.
        recordSetting.setMaxRecordDuration(60 * 1000);
        recordSetting.setRecordSpeedVariable(true);
        // Section cache files and the final video both live under NOTE_VIDEO_DIR.
        recordSetting.setVideoCacheDir(AppConstants.NOTE_VIDEO_DIR);
        Date currentDate = new Date();
        String name = DateUtils2.formatTime(currentDate.getTime());
        // File name comes from the current time formatted by DateUtils2, so each screen opening
        // gets a new path.
        videoPath = AppConstants.NOTE_VIDEO_DIR + name + ".mp4";
        recordSetting.setVideoFilepath(videoPath);
    }

    /**
     * Despite its name, it only sets up the progress bar and initial button state. The first
     * marker at 3000 ms matches the minimum length that updateRecordButtons needs before showing
     * the next button.
     */
    private void requestPermissionsAndLoad() {
        progressBar.setFirstPointTime(3000);
        // Zero sections hides delete and next, and shows the select-video button and the function
        // bar.
        updateRecordButtons(0, 0L);
        progressBar.setProceedingSpeed(speed);
        progressBar.setTotalTime(this, recordSetting.getMaxRecordDuration());
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Stores the top-left corner that centres the indicator on the tap. For example, a
                // tap at (500, 800) with a 100x100 indicator gives margins 450 and 750.
                // onManualFocusStart applies them later if focusing starts.
                focusX = (int) e.getX() - focusIndicator.getWidth() / 2;
                focusY = (int) e.getY() - focusIndicator.getHeight() / 2;
                recorder.manualFocus(focusIndicator.getWidth(), focusIndicator.getHeight(), (int) e.getX(), (int) e.getY());
                // Returning false does not consume the tap. Focusing is already triggered by
                // manualFocus above.
                return false;
            }
        });
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true keeps the touch stream coming to the surface, so the detector
                // sees the down event and the matching up event that onSingleTapUp needs.
                return true;
            }
        });
    }

    /**
     * Builds a horizontal list with one item per built-in recorder filter. Each item takes its
     * display name from the embedded JSON table, matched by the entry's dir field against the
     * filter name.
     */
    private void initFilterList() {
        filterList = (RecyclerView) findViewById(R.id.video_record_filter_listview);
        BaseQuickAdapter<FilterBean, BaseViewHolder> adapter = new BaseQuickAdapter<FilterBean, BaseViewHolder>(R.layout.video_item_edit_filter) {
            @Override
            protected void convert(BaseViewHolder helper, FilterBean item) {
                bindFilter(helper, item);
            }

            // Runs for every bind. It decodes the filter's thumbnail from the assets and marks the
            // item selected when its filter name equals selectedFilter.
            protected void bindFilter(BaseViewHolder viewHolder, final FilterBean bean) {
                viewHolder.setText(R.id.item_video_edit_text, bean.describeName);
                ImageView imageView = (ImageView) viewHolder.getView(R.id.item_video_edit_image);
                AssetManager assetManager = mContext.getAssets();
                try {
                    // If the asset cannot be opened, the stack trace is printed and the image view
                    // keeps whatever bitmap it had.
                    InputStream inputStream = assetManager.open(bean.assetFilePath);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    imageView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                View selectedView = viewHolder.getView(R.id.item_video_root_view);
                if (selectedFilter != null && selectedFilter.equals(bean.filterName)) {
                    selectedView.setSelected(true);
                } else {
                    selectedView.setSelected(false);
                }
                // Tapping applies the filter to the live preview at once. It then refreshes the
                // whole list so the old selection loses its highlight.
                selectedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedFilter = bean.filterName;
                        recorder.setBuiltinFilter(selectedFilter);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        // Lookup table from SDK filter names (dir) to the display names shown under each
        // thumbnail. The category field is not read below.
        String json = "{\"filters\":[" +
                "{\"name\":\"原色\",\"dir\":\"0normal\",\"category\":\"default\"}," +
                "{\"name\":\"黑白\",\"dir\":\"1960s\",\"category\":\"default\"}," +
                "{\"name\":\"甘菊\",\"dir\":\"camomile\",\"category\":\"default\"}," +
                "{\"name\":\"糖果\",\"dir\":\"candy\",\"category\":\"default\"}," +
                "{\"name\":\"冷色\",\"dir\":\"cold\",\"category\":\"default\"}," +
                "{\"name\":\"暗色\",\"dir\":\"dark\",\"category\":\"default\"}," +
                "{\"name\":\"梦幻\",\"dir\":\"dreamy\",\"category\":\"default\"}," +
                "{\"name\":\"优雅\",\"dir\":\"elegance\",\"category\":\"default\"}," +
                "{\"name\":\"青涩\",\"dir\":\"frog\",\"category\":\"default\"}," +
                "{\"name\":\"时髦\",\"dir\":\"funky\",\"category\":\"default\"}," +
                "{\"name\":\"漂亮\",\"dir\":\"good\",\"category\":\"default\"}," +
                "{\"name\":\"灰色\",\"dir\":\"gray\",\"category\":\"default\"}," +
                "{\"name\":\"哈瓦那\",\"dir\":\"habana\",\"category\":\"default\"}," +
                "{\"name\":\"快乐\",\"dir\":\"happy\",\"category\":\"default\"}," +
                "{\"name\":\"收获\",\"dir\":\"harvest\",\"category\":\"default\"}," +
                "{\"name\":\"旅行\",\"dir\":\"kc\",\"category\":\"default\"}," +
                "{\"name\":\"蓝紫色\",\"dir\":\"lyon\",\"category\":\"default\"}," +
                "{\"name\":\"零点\",\"dir\":\"lzp\",\"category\":\"default\"}," +
                "{\"name\":\"心念\",\"dir\":\"miss\",\"category\":\"default\"}," +
                "{\"name\":\"模糊\",\"dir\":\"misty\",\"category\":\"default\"}," +
                "{\"name\":\"拍立得\",\"dir\":\"pailide\",\"category\":\"default\"}," +
                "{\"name\":\"粉红\",\"dir\":\"pink\",\"category\":\"default\"}," +
                "{\"name\":\"拍立\",\"dir\":\"pld\",\"category\":\"default\"}," +
                "{\"name\":\"胶片\",\"dir\":\"print\",\"category\":\"default\"}," +
                "{\"name\":\"紫色\",\"dir\":\"purple\",\"category\":\"default\"}," +
                "{\"name\":\"旅行\",\"dir\":\"railway\",\"category\":\"default\"}," +
                "{\"name\":\"红色\",\"dir\":\"red\",\"category\":\"default\"}," +
                "{\"name\":\"怀旧\",\"dir\":\"retro\",\"category\":\"default\"}," +
                "{\"name\":\"和煦\",\"dir\":\"sunny\",\"category\":\"default\"}," +
                "{\"name\":\"高雅\",\"dir\":\"tasty\",\"category\":\"default\"}," +
                "{\"name\":\"青花瓷\",\"dir\":\"turkish\",\"category\":\"default\"}," +
                "{\"name\":\"华尔兹\",\"dir\":\"waltz\",\"category\":\"default\"}," +
                "{\"name\":\"西方\",\"dir\":\"west\",\"category\":\"default\"}]}";
        // If parsing fails to produce a list, the loop below still builds beans, but with no
        // display names.
        FilterBean.FilterList filterList = GsonHelper.GSON.fromJson(json, FilterBean.FilterList.class);
        PLBuiltinFilter[] builtinFilterList = recorder.getBuiltinFilterList();
        List<PLBuiltinFilter> list = new ArrayList<PLBuiltinFilter>(Arrays.asList(builtinFilterList));
        List<FilterBean> beans = new ArrayList<>();
        for (PLBuiltinFilter filter : list) {
            FilterBean bean = new FilterBean();
            bean.filterName = filter.getName();
            bean.assetFilePath = filter.getAssetFilePath();
            if (filterList != null && filterList.filters != null) {
                for (FilterBean.FilterList.FilterContent item : filterList.filters) {
                    // The first matching entry wins because of the break. A filter with no
                    // matching dir keeps describeName unset.
                    if (item.dir.equals(bean.filterName)) {
                        bean.describeName = item.name;
                        break;
                    }
                }
            }
            beans.add(bean);
        }
        adapter.setNewData(beans);
        this.filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.filterList.setAdapter(adapter);
        // Marks the first filter as selected for highlighting only. recorder.setBuiltinFilter is
        // not called here.
        if (beans.size() > 0) {
            selectedFilter = beans.get(0).filterName;
        }
    }

    /**
     * Connects three sliders to one shared PLFaceBeautySetting. Each change rewrites one field and
     * pushes the whole object, so the other two values are kept.
     */
    private void initBeautySeekBars() {
        beautifyLayout = findViewById(R.id.video_record_beautify_layout);
        ((SeekBar) this.findViewById(R.id.video_record_beautify_beauty_seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is scaled by 1/100, for example 75 becomes 0.75f. The beauty, whiten
                // and redden listeners below work the same way.
                faceBeautySetting.setBeautyLevel(i / 100.0f);
                recorder.updateFaceBeautySetting(faceBeautySetting);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ((SeekBar) this.findViewById(R.id.video_record_beautify_white_seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                faceBeautySetting.setWhiten(i / 100.0f);
                recorder.updateFaceBeautySetting(faceBeautySetting);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ((SeekBar) this.findViewById(R.id.video_record_beautify_red_seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                faceBeautySetting.setRedden(i / 100.0f);
                recorder.updateFaceBeautySetting(faceBeautySetting);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Hides every panel first, so at most one panel is shown at a time. A show value other than
     * VISIBLE just closes them all.
     */
    private void showFunctionPanel(VideoEditActivity.EditFunction function, int show) {
        functionChooseLayout.setVisibility(View.GONE);
        speedLayout.setVisibility(View.GONE);
        filterList.setVisibility(View.GONE);
        beautifyLayout.setVisibility(View.GONE);
        if (show != View.VISIBLE) {
            return;
        }
        // FILTER and BEAUTY also show the shared title bar with its back and confirm buttons.
        // SPEED shows only the radio group.
        switch (function) {
            case FILTER:
                filterList.setVisibility(show);
                functionChooseTitle.setText("滤镜");
                functionChooseLayout.setVisibility(show);
                break;
            case BEAUTY:
                beautifyLayout.setVisibility(show);
                functionChooseTitle.setText("美化");
                functionChooseLayout.setVisibility(show);
                break;
            case SPEED:
                speedLayout.setVisibility(show);
                break;
            default:
                break;
        }
    }

    /**
     * 设置各按钮是否显示
     *
     * @param length
     * @param totalMs
     */
    private void updateRecordButtons(final int length, final long totalMs) {
        // Can be called from recorder callbacks, so the visibility changes are posted to the UI
        // thread. length is the number of sections and totalMs is the speed-adjusted total.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deleteButton.setVisibility((length > 0) ? View.VISIBLE : View.GONE);
                // Next needs at least one section and at least 3000 ms. For example, one section
                // of 2500 ms shows delete but not next.
                nextButton.setVisibility((length > 0 && totalMs >= 3000L) ? View.VISIBLE : View.GONE);
                // The select-video button and function bar are only offered before anything is
                // recorded, so a picked file never mixes with recorded sections.
                selectVideoButton.setVisibility((length > 0) ? View.GONE : View.VISIBLE);
                functionLayout.setVisibility((length > 0) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recording stays disabled after resume until onReady enables it again.
        if (recorder != null) {
            recordButton.setEnabled(false);
            recorder.resume();
        }
        // Queries the device's video folders so the select-video button can show a thumbnail of
        // the first video of the first folder.
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_GIF", false);
        me.iwf.photopicker.utils.MediaStoreHelper.getVideoDirs(this, bundle, new me.iwf.photopicker.utils.MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<me.iwf.photopicker.entity.PhotoDirectory> photos) {
                if (photos != null && photos.size() > 0
                        && photos.get(0) != null) {
                    me.iwf.photopicker.entity.PhotoDirectory model = photos.get(0);
                    List<String> paths = model.getPhotoPaths();
                    if (paths != null && paths.size() > 0) {
                        String firstPath = paths.get(0);
                        if (!TextUtils.isEmpty(firstPath)) {
                            PLMediaFile plMediaFile = new PLMediaFile(firstPath);
                            // Takes the frame at time 0, scaled to a 31 dp square, to fit the
                            // rounded icon.
                            PLVideoFrame frame = plMediaFile.getVideoFrameByTime(0L, false, ScreenUtils.dp2px(31.0F), ScreenUtils.dp2px(31.0F));
                            if (frame != null) {
                                Bitmap bitmap = frame.toBitmap();
                                selectVideoIcon.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
                // Loader 0 is destroyed once the result arrives, so later loader callbacks do not
                // reset the icon.
                VideoRecordActivity.this.getSupportLoaderManager().destroyLoader(0);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the button and rotate state before pausing, so the screen does not resume looking
        // as if it were recording.
        if (recorder != null) {
            setRecordingUi(false);
            recorder.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.destroy();
        }
    }

    @Override
    public void onReady() {
        // The focus listener is attached only once the recorder is ready.
        recorder.setFocusListener(this);
        // Flash starts off on every ready, and the checkbox is hidden when the current camera has
        // no flash.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flashCheckBox.setVisibility(recorder.isFlashSupport() ? View.VISIBLE : View.GONE);
                flashOn = false;
                flashCheckBox.setChecked(flashOn);
                recordButton.setEnabled(true);
            }
        });
    }

    /**
     * Shows only the numeric error state from the SDK.
     */
    @Override
    public void onError(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(VideoRecordActivity.this, "" + state);
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(VideoRecordActivity.this, "该视频段太短了");
            }
        });
    }

    @Override
    public void onRecordStarted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                functionLayout.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                selectVideoButton.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Clamps once the total reaches the maximum. For example, totalMs 61000 with a 60000 cap shows
     * 60.0 and resets the ring through the zero path.
     */
    @Override
    public void onSectionRecording(long sectionMs, long totalMs, int sectionCount) {
        if (totalMs < recordSetting.getMaxRecordDuration()) {
            updateTimeText(totalMs);
            updateProgressColor(sectionMs);
        } else {
            updateTimeText(recordSetting.getMaxRecordDuration());
            updateProgressColor(0);
        }
    }

    /**
     * Ring progress 0 takes the reset branch of updateProgressColor, filling the ring back to its
     * idle colours.
     */
    @Override
    public void onRecordStopped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecordingUi(false);
                updateProgressColor(0);
                backButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Enables delete and next from the speed-adjusted total on top of sectionSpeedTimes. That
     * total is clamped to the maximum when this section would pass it.
     */
    @Override
    public void onSectionIncreased(long sectionMs, long totalMs, int sectionCount) {
        double currentTimeMs = 0;
        if (!sectionSpeedTimes.isEmpty()) {
            currentTimeMs = sectionSpeedTimes.peek();
        }
        // Example: sectionMs 10000 at speed 0.5 gives 20000. Added to 45000 already stored, that
        // is 65000, which is at least 60000, so the buttons get 60000.
        if ((double) sectionMs / speed + currentTimeMs >= recordSetting.getMaxRecordDuration()) {
            currentTimeMs = recordSetting.getMaxRecordDuration();
        }
        updateRecordButtons(sectionCount, (long) currentTimeMs);
    }

    @Override
    public void onSectionDecreased(long sectionMs, long totalMs, int sectionCount) {
        // 当有section再次被删除时，可以把之前暂停的点删除
        progressBar.removeLastBreakPoint();
        // Pops both stacks together, keeping one entry per remaining section. The new top is then
        // the running total.
        if (!sectionSpeedTimes.isEmpty()) {
            sectionSpeedTimes.pop();
        }
        if (!sectionTimesMs.isEmpty()) {
            sectionTimesMs.pop();
        }
        // With no sections left the total is 0, which hides delete and next and shows the function
        // bar again.
        long currentTimeMs = 0L;
        if (!sectionSpeedTimes.isEmpty()) {
            currentTimeMs = (long) ((double) sectionSpeedTimes.peek());
        }
        updateRecordButtons(sectionCount, currentTimeMs);
        updateTimeText(currentTimeMs);
        updateProgressColor(0);
    }

    @Override
    public void onRecordCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(VideoRecordActivity.this, "已达到拍摄总时长");
            }
        });
    }

    /**
     * On success, the indicator is moved to the position worked out in onSingleTapUp before its
     * focus animation starts.
     */
    @Override
    public void onManualFocusStart(boolean result) {
        if (result) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusIndicator.getLayoutParams();
            params.leftMargin = focusX;
            params.topMargin = focusY;
            focusIndicator.setLayoutParams(params);
            focusIndicator.focus();
        } else {
            focusIndicator.focusCancel();
        }
    }

    @Override
    public void onManualFocusStop(boolean result) {
        if (result) {
            focusIndicator.focusSuccess();
        } else {
            focusIndicator.focusFail();
        }
    }

    @Override
    public void onManualFocusCancel() {
        focusIndicator.focusCancel();
    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

    }

    /**
     * recordButton's selected state is what onClick and updateProgressColor read to tell whether
     * recording is in progress.
     */
    private void setRecordingUi(boolean recording) {
        rotateButton.setEnabled(!recording);
        recordButton.setSelected(recording);
    }


    /**
     * Draws progress within the current 5000 ms block as a ring. The back and progress colours
     * swap each time a new block starts, so each block appears as one fresh lap.
     */
    private void updateProgressColor(final long progressMs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero is the reset signal: idle colours, a full ring, and the block tracking
                // cleared.
                if (progressMs == 0) {
                    recordButton.setBackColor(getResources().getColor(R.color.color_9));
                    recordButton.setProgColor(getResources().getColor(R.color.white));
                    recordButton.setProgress(100);
                    lastProgressMs = 0;
                    return;
                }
                // Non-zero progress is ignored unless the button is in its recording state.
                if (!recordButton.isSelected()) {
                    return;
                }
                // Example: going from 9000 to 12000 ms moves from block 1 to block 2. Block 2 is
                // even, so the back colour becomes color_9 and the progress colour white.
                long last = lastProgressMs / 5000L;
                long current = progressMs / 5000L;
                if (last != current) {
                    if (current % 2 == 0) {
                        recordButton.setBackColor(getResources().getColor(R.color.color_9));
                        recordButton.setProgColor(getResources().getColor(R.color.white));
                    } else {
                        recordButton.setBackColor(getResources().getColor(R.color.white));
                        recordButton.setProgColor(getResources().getColor(R.color.color_9));
                    }
                }
                // Fraction of the current block. For example, 12000 % 5000 = 2000, which gives 40.
                recordButton.setProgress((int) (progressMs % 5000L / 5000.0f * 100.0f));
                lastProgressMs = progressMs;

            }
        });
    }

    /**
     * Throttles text updates to at most one per 100 ms. The timestamp is set inside the posted
     * runnable, so the interval counts from the last update actually applied.
     */
    private void updateTimeText(final long elapsedMs) {
        final long updateTextMs = System.currentTimeMillis();
        if (lastTextUpdateMs != 0 && updateTextMs - lastTextUpdateMs < 100) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows elapsed and maximum seconds to one decimal. For example, 12345 ms with a
                // 60000 ms cap reads "12.3|60.0".
                currentTimeText.setText(String.format("%.1f|%.1f", (elapsedMs / 1000.0), (recordSetting.getMaxRecordDuration() / 1000.0)));
                lastTextUpdateMs = updateTextMs;
            }
        });
    }

    @Override
    public void onProgressUpdate(float percentage) {
        // do nothing
    }

    /**
     * Maps the clicked speed button to a RecordConfig.SPEED_OPTIONS entry and applies it to the
     * recorder and the progress bar.
     */
    private void changeSpeed(View view) {
        // Speed may change between sections only when both constant frame rate and variable record
        // speed are on. Otherwise it is refused once anything is recorded.
        if ((!videoEncodeSetting.IsConstFrameRateEnabled() || !recordSetting.IsRecordSpeedVariable()) && progressBar.isRecorded()) {
            ToastUtils.show(this, "变帧率模式下，无法在拍摄中途修改拍摄倍数！");
            return;
        }
        switch (view.getId()) {
            case R.id.video_record_speed_very_slow:
                speed = RecordConfig.SPEED_OPTIONS[0];
                break;
            case R.id.video_record_speed_slow:
                speed = RecordConfig.SPEED_OPTIONS[1];
                break;
            case R.id.video_record_speed_normal:
                speed = RecordConfig.SPEED_OPTIONS[2];
                break;
            case R.id.video_record_speed_quick:
                speed = RecordConfig.SPEED_OPTIONS[3];
                break;
            case R.id.video_record_speed_very_quick:
                speed = RecordConfig.SPEED_OPTIONS[4];
                break;
            default:
                break;
        }
        recorder.setRecordSpeed(speed);
        // In variable-speed mode the bar advances at the chosen speed, and the 60000 ms cap and
        // 3000 ms first marker stay in speed-adjusted time.
        if (recordSetting.IsRecordSpeedVariable() && videoEncodeSetting.IsConstFrameRateEnabled()) {
            progressBar.setProceedingSpeed(speed);
            recordSetting.setMaxRecordDuration(60 * 1000);
            progressBar.setFirstPointTime(3000);
        } else {
            // Otherwise both limits are scaled by speed. For example, speed 2 gives a 120000 ms
            // cap and a 6000 ms first marker.
            recordSetting.setMaxRecordDuration((long) (60 * 1000 * speed));
            progressBar.setFirstPointTime((long) (3000 * speed));
        }
        // Redraws the bar's total after either branch, because the cap may have changed.
        progressBar.setTotalTime(this, recordSetting.getMaxRecordDuration());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_record_back:
                finish();
                recorder.switchCamera();
                focusIndicator.focusCancel();
                break;
            case R.id.video_record_flasher:
                // Flash state is kept here and pushed to both the recorder and the checkbox, so
                // they cannot drift apart.
                flashOn = !flashOn;
                recorder.setFlashEnabled(flashOn);
                flashCheckBox.setChecked(flashOn);
                break;
            case R.id.video_record_filter:
                showFunctionPanel(VideoEditActivity.EditFunction.FILTER, View.VISIBLE);
                break;
            case R.id.video_record_paster:
                break;
            case R.id.video_record_beautify:
                showFunctionPanel(VideoEditActivity.EditFunction.BEAUTY, View.VISIBLE);
                break;
            case R.id.video_record_speed:
                // The speed button toggles its panel instead of only opening it.
                if (speedLayout.getVisibility() == View.VISIBLE) {
                    showFunctionPanel(VideoEditActivity.EditFunction.SPEED, View.GONE);
                } else {
                    showFunctionPanel(VideoEditActivity.EditFunction.SPEED, View.VISIBLE);
                }
                break;
            case R.id.video_record_select_video:
                // Opens the picker limited to one video of at most 60000 ms, matching the
                // recording cap. Its result returns under request code 233.
                me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(1).setGridColumnCount(4).setShowCamera(false).setShowGif(false).setPreviewEnabled(false).setSelected(new ArrayList<String>()).setSelectVideo(true)
                        .setVideoMaxSize(140000000).setVideoMaxDuration(60 * 1000).start(this, 233);
                break;
            case R.id.video_record_rotate:
                // The focus indicator is cancelled because its position belonged to the previous
                // camera.
                recorder.switchCamera();
                focusIndicator.focusCancel();
                break;
            case R.id.video_record_delete:
                // The recorder reports the removal through onSectionDecreased, which updates the
                // stacks and UI.
                if (!recorder.deleteLastSection()) {
                    ToastUtils.show(this, "回删视频段失败");
                }
                break;
            case R.id.video_record_next:
                // Joins all sections into videoPath. Completion arrives in onSaveVideoSuccess,
                // onSaveVideoFailed or onSaveVideoCanceled, each of which hides this loading view.
                showLoading(false, "");
                recorder.concatSections(this);
                break;
            case R.id.video_record_record:
                // The selected state decides whether this tap starts or stops a section.
                if (!recordButton.isSelected()) {
                    // Refuses to start if a section is still open or the recorder will not begin
                    // one.
                    if (recording || !recorder.beginSection()) {
                        ToastUtils.show(this, "无法开始视频段录制");
                        return;
                    }
                    recording = true;
                    recordStartMs = System.currentTimeMillis();
                    progressBar.setCurrentState(SectionProgressBar.SectionState.START);
                    setRecordingUi(true);
                } else if (recording) {
                    long recordMs = System.currentTimeMillis() - recordStartMs;
                    // Example: a 4000 ms section after an earlier total of 3000 ms pushes 7000. At
                    // speed 2.0 the speed-adjusted total becomes 4000 / 2 = 2000 plus the earlier
                    // 1500, which is 3500.
                    long sectionMs = recordMs + (sectionTimesMs.isEmpty() ? 0 : sectionTimesMs.peek());
                    double currentSpeedTimeMs = (double) recordMs / speed;
                    currentSpeedTimeMs += (sectionSpeedTimes.isEmpty() ? 0 : sectionSpeedTimes.peek());
                    sectionTimesMs.push(new Long(sectionMs));
                    sectionSpeedTimes.push(new Double(currentSpeedTimeMs));
                    // The pause marker goes at the speed-adjusted total in variable-speed mode,
                    // and at the wall-clock total otherwise.
                    if (recordSetting.IsRecordSpeedVariable()) {
                        progressBar.addBreakPointTime((long) currentSpeedTimeMs);
                    } else {
                        progressBar.addBreakPointTime(sectionMs);
                    }
                    progressBar.setCurrentState(SectionProgressBar.SectionState.PAUSE);
                    recorder.endSection();
                    recording = false;
                }
                break;
            case R.id.video_record_speed_very_slow:
            case R.id.video_record_speed_slow:
            case R.id.video_record_speed_normal:
            case R.id.video_record_speed_quick:
            case R.id.video_record_speed_very_quick:
                changeSpeed(view);
                break;
        }
    }

    /**
     * Opens the editor with the joined file. Posted to the UI thread because it starts an activity
     * and hides the loading view.
     */
    @Override
    public void onSaveVideoSuccess(final String filepath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                openVideoEdit(filepath);
            }
        });
    }

    @Override
    public void onSaveVideoFailed(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.show(VideoRecordActivity.this, "拼接视频段失败: " + state);
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        hideLoading();
    }

    /**
     * Adds camera and microphone to the base storage permissions, since recording needs both.
     */
    @Override
    public List<String> getStoragePermissions() {
        List<String> permissions = super.getStoragePermissions();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        return permissions;
    }

    /**
     * The editor's result comes back in onActivityResult under editRequestCode.
     */
    private void openVideoEdit(String filePath) {
        Intent intent = new Intent(this, VideoEditActivity.class);
        intent.putExtra("extra_video_path", filePath);
        startActivityForResult(intent, editRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == editRequestCode) {
            // A successful edit closes this screen too and passes RESULT_OK up to its caller.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            final List<String> photos = data
                    .getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && photos.size() == 1) {
                openVideoEdit(photos.get(0));
            }
        }
    }

}
