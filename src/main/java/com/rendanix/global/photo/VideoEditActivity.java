/*
 * Hosts a video editing screen that previews a recorded clip through a PLShortVideoEditor on a
 * GLSurfaceView and lets the user pick a built-in filter, a background music track, the two mix
 * volumes, a playback speed and a reversed copy. initData wires the views and then runs setup in a
 * fixed order: the source path is read from the Intent before the editor is built, and the editor
 * must exist before the filter list asks it for its built-in filters. Music entries come from the
 * presenter callbacks, are downloaded on a background task into the music directory, and the
 * downloaded list is cached in SharedPreferences for later runs. Saving writes edit.mp4, grabs its
 * first frame as a thumbnail and opens PublishActivity, whose OK result closes this screen too. A
 * 50 ms timer keeps the frame strip in step with playback while the state is Playing.
 */
package com.rendanix.global.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.community.MusicResponseBean;
import com.rendanix.global.manager.bean.note.FilterBean;
import com.rendanix.global.manager.bean.note.MusicBean;
import com.rendanix.global.manager.contract2.MusicCallbacks;
import com.rendanix.global.manager.community2.MusicPresenter;
import com.rendanix.global.photo.qiniu.FrameListView;
import com.rendanix.global.photo.qiniu.ImageSelectorPanel;
import com.rendanix.global.photo.qiniu.RecordConfig;
import com.rendanix.global.utils.DialogHelper;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.ImageUtils2;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.CustomRoundAngleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频编辑界面
 */
public class VideoEditActivity extends BaseActivity2 implements View.OnClickListener, MusicCallbacks.MusicListener, PLVideoSaveListener {
    /**
     * Intent extra key holding the path of the clip to edit; it is read once in onDialogConfirmed.
     */
    public static final String EXTRA_VIDEO_PATH = "extra_video_path";
    /**
     * Request code for PublishActivity; onActivityResult only finishes this screen for this code
     * together with RESULT_OK.
     */
    private static int publishRequestCode = 101;
    /**
     * Label of the no-music entry; prepareMusicFiles puts an entry with this name first in the
     * music list, and the click handler compares against the same text to clear the mix file.
     */
    private final String noneText = "无";
    /**
     * videoPath does not change after onDialogConfirmed and is the input of the reverse
     * transcoder; currentVideoPath switches between it and the reversed output and is what
     * resetEditor feeds to the editor and the frame strip.
     */
    private String videoPath;//原视频路径
    private String currentVideoPath;//当前视频路径
    private GLSurfaceView surfaceView;
    private PLShortVideoEditor shortVideoEditor;
    private PLVideoEditSetting editSetting;
    private View bottomFunctionLayout;
    private FrameListView frameListView;
    private TextView functionChooseTitle;
    private View functionChooseLayout;
    private RecyclerView filterListView;
    //滤镜
    private String selectedFilterName;
    //音乐
    private RecyclerView musicListView;
    /**
     * Starts at the no-music label so that entry shows as selected before the user picks any
     * track.
     */
    private String selectedMusicName = noneText;
    private View volumeLayout;
    //播放控制
    private PlaybackState playbackState = PlaybackState.Idle;
    private long durationMs = 5000;
    private Timer progressTimer;
    private TimerTask progressTask;
    private ImageSelectorPanel imageSelectorPanel;
    //变速
    private View speedLayout;
    /**
     * Current speed taken from RecordConfig.SPEEDS, kept so resetEditor can apply it again after
     * the source file changes.
     */
    private double playbackSpeed;
    /**
     * True only while a track other than the no-music entry is mixed in; the volume panel enables
     * the background seekbar from it.
     */
    private boolean hasAudioMix = false;
    /**
     * Mix volumes, each a seekbar progress divided by 100; every setAudioMixVolume call passes
     * both, so changing one keeps the other.
     */
    private float originalVolume = 1.0f;
    private float bgVolume = 1.0f;
    private PLShortVideoTranscoder reverseTranscoder;
    /**
     * Toggled by the reverse button: false previews the original clip, true the transcoded
     * reverse.mp4.
     */
    private boolean reversed = false;

    private MusicPresenter musicLoader;
    private BaseQuickAdapter musicAdapter;
    private boolean musicReady;

    /**
     * Sets the layout; initData looks up all its views in it.
     */
    @Override
    public void runAction() {
        setContentView(R.layout.video_activity_edit);
    }

    @Override
    public void initData() {
        findViewById(R.id.video_edit_back).setOnClickListener(this);
        findViewById(R.id.video_edit_next).setOnClickListener(this);
        surfaceView = (GLSurfaceView) findViewById(R.id.video_edit_surface);
        frameListView = (FrameListView) findViewById(R.id.video_edit_frame_listview);

        //功能
        findViewById(R.id.video_record_reverse).setOnClickListener(this);
        findViewById(R.id.video_record_volume).setOnClickListener(this);
        findViewById(R.id.video_record_speed).setOnClickListener(this);

        //布局
        bottomFunctionLayout = findViewById(R.id.video_edit_bottom_function_layout);
        functionChooseTitle = (TextView) findViewById(R.id.video_edit_function_choose_title);
        findViewById(R.id.video_edit_filter).setOnClickListener(this);
        findViewById(R.id.video_edit_music).setOnClickListener(this);
        functionChooseLayout = findViewById(R.id.video_edit_function_choose_layout);
        findViewById(R.id.video_edit_function_choose_back).setOnClickListener(this);
        findViewById(R.id.video_edit_function_choose_conform).setOnClickListener(this);

        // Order matters: onDialogConfirmed sets the paths and speed that initEditor reads,
        // initEditor creates shortVideoEditor which the filter list and the volume and speed
        // listeners use, and initTranscoder needs videoPath.
        onDialogConfirmed();
        contactService();
        initEditor();
        initFilterList();
        initMusicList();
        initVolumeControls();
        initSpeedControls();
        initTranscoder();

    }

    /**
     * Reads the clip path from the Intent into both path fields and picks SPEEDS[2] as the
     * starting speed, which initEditor then applies.
     */
    private void onDialogConfirmed() {
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        currentVideoPath = videoPath;
        playbackSpeed = RecordConfig.SPEEDS[2];

    }

    //禁止穿透
    private void contactService() {

        // An empty click listener still makes the surface clickable, so taps on it are consumed
        // here instead of reaching views underneath.
        surfaceView = (GLSurfaceView) findViewById(R.id.video_edit_surface);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }


    /**
     * Hooks the image selector panel so a chosen file path is passed on to this activity's
     * onImageSelected.
     */
    private void registerNetworkReceiver() {
        imageSelectorPanel = (ImageSelectorPanel) findViewById(R.id.video_edit_image_selector_panel);
        imageSelectorPanel.setOnImageSelectedListener(new ImageSelectorPanel.OnImageSelectedListener() {
            @Override
            public void onImageSelected(String filePath) {

                VideoEditActivity.this.onImageSelected(filePath);
            }
        });
    }


    //构建短视频编辑Editor,其中 source filepath 是已经录制成功的视频,
    //dest filepath 是保存编辑后的视频.
    //使用setVideoEditSetting 对编辑 Editor 进行设置.备份
    private void initEditor() {


        // A fresh setting is built here and reused by resetEditor, which later only swaps its
        // source path.
        editSetting = new PLVideoEditSetting();
        // When the incoming clip is already the edit output edit.mp4, it is first copied to
        // edit_before.mp4 and that copy becomes the source, so the editor does not read from the
        // same file it saves to; any other path is used directly as the source.
        if ((currentVideoPath).equals(AppConstants.NOTE_VIDEO_EDIT_DIR + "edit.mp4"))
            FileUtils.copyFile(AppConstants.NOTE_VIDEO_EDIT_DIR + "edit.mp4", AppConstants.NOTE_VIDEO_EDIT_DIR + "edit_before.mp4", true);
        editSetting.setSourceFilepath((currentVideoPath.equals(AppConstants.NOTE_VIDEO_EDIT_DIR + "edit.mp4")) ? (AppConstants.NOTE_VIDEO_EDIT_DIR + "edit_before.mp4") : currentVideoPath);
        // Every save goes to edit.mp4 in the edit directory; onSaveVideoSuccess receives this
        // path.
        editSetting.setDestFilepath(AppConstants.NOTE_VIDEO_EDIT_DIR + "edit.mp4");
        shortVideoEditor = new PLShortVideoEditor(surfaceView);
        shortVideoEditor.setVideoEditSetting(editSetting);
        // Save results for saveVideo come back through this activity's onSaveVideo methods and
        // onProgressUpdate.
        shortVideoEditor.setVideoSaveListener(this);
        shortVideoEditor.setAudioMixVolume(originalVolume, bgVolume);
        shortVideoEditor.setSpeed(this.playbackSpeed, true);
        durationMs = shortVideoEditor.getDurationMs();
        frameListView.setVideoPath(currentVideoPath);
        // Scrolling the frame strip seeks the preview to the scrolled time in milliseconds,
        // narrowed to int.
        frameListView.setOnVideoFrameScrollListener(new FrameListView.OnVideoFrameScrollListener() {
            @Override
            public void onVideoFrameScroll(long time) {
                shortVideoEditor.seekTo((int) time);
            }
        });
        // The progress timer starts here, before playback begins in onResume; its ticks do nothing
        // until the state becomes Playing.
        startProgressTimer();
    }


    private void initFilterList() {


        filterListView = (RecyclerView) findViewById(R.id.video_edit_filter_listview);
        // Each item shows a thumbnail decoded from the filter's asset path on every bind; if the
        // asset cannot be opened the stack trace is printed and the image is left as it was.
        final BaseQuickAdapter<FilterBean, BaseViewHolder> filterAdapter = new BaseQuickAdapter<FilterBean, BaseViewHolder>(R.layout.video_item_edit_filter) {
            @Override
            protected void convert(BaseViewHolder holder, final FilterBean item) {
                final FilterBean filter = item;
                holder.setText(R.id.item_video_edit_text, filter.describeName);
                CustomRoundAngleImageView imageView = (CustomRoundAngleImageView) holder.getView(R.id.item_video_edit_image);
                AssetManager mgr = mContext.getAssets();
                try {
                    Bitmap bmp = BitmapFactory.decodeStream((mgr.open(filter.assetFilePath)));
                    imageView.setImageBitmap(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                View view = holder.getView(R.id.item_video_root_view);
                // An item is highlighted when its filterName equals selectedFilterName; a null
                // selection highlights nothing.
                if (selectedFilterName != null && selectedFilterName.equals(filter.filterName)) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Applies the filter to the preview at once and rebinds all items so only
                        // the new choice is highlighted.
                        selectedFilterName = filter.filterName;

                        shortVideoEditor.setBuiltinFilter(selectedFilterName);

                        notifyDataSetChanged();
                    }
                });
            }
        };

        // Maps each filter directory name to the display label shown under its thumbnail.
        String filterList = "{\"filters\":[{\"name\":\"原色\",\"dir\":\"0normal\",\"category\":\"default\"},{\"name\":\"黑白\",\"dir\":\"1960s\",\"category\":\"default\"},{\"name\":\"甘菊\",\"dir\":\"camomile\",\"category\":\"default\"},{\"name\":\"糖果\",\"dir\":\"candy\",\"category\":\"default\"},{\"name\":\"冷色\",\"dir\":\"cold\",\"category\":\"default\"},{\"name\":\"暗色\",\"dir\":\"dark\",\"category\":\"default\"},{\"name\":\"梦幻\",\"dir\":\"dreamy\",\"category\":\"default\"},{\"name\":\"优雅\",\"dir\":\"elegance\",\"category\":\"default\"},{\"name\":\"青涩\",\"dir\":\"frog\",\"category\":\"default\"},{\"name\":\"时髦\",\"dir\":\"funky\",\"category\":\"default\"},{\"name\":\"漂亮\",\"dir\":\"good\",\"category\":\"default\"},{\"name\":\"灰色\",\"dir\":\"gray\",\"category\":\"default\"},{\"name\":\"哈瓦那\",\"dir\":\"habana\",\"category\":\"default\"},{\"name\":\"快乐\",\"dir\":\"happy\",\"category\":\"default\"},{\"name\":\"收获\",\"dir\":\"harvest\",\"category\":\"default\"},{\"name\":\"旅行\",\"dir\":\"kc\",\"category\":\"default\"},{\"name\":\"蓝紫色\",\"dir\":\"lyon\",\"category\":\"default\"},{\"name\":\"零点\",\"dir\":\"lzp\",\"category\":\"default\"},{\"name\":\"心念\",\"dir\":\"miss\",\"category\":\"default\"},{\"name\":\"模糊\",\"dir\":\"misty\",\"category\":\"default\"},{\"name\":\"拍立得\",\"dir\":\"pailide\",\"category\":\"default\"},{\"name\":\"粉红\",\"dir\":\"pink\",\"category\":\"default\"},{\"name\":\"拍立\",\"dir\":\"pld\",\"category\":\"default\"},{\"name\":\"胶片\",\"dir\":\"print\",\"category\":\"default\"},{\"name\":\"紫色\",\"dir\":\"purple\",\"category\":\"default\"},{\"name\":\"旅行\",\"dir\":\"railway\",\"category\":\"default\"},{\"name\":\"红色\",\"dir\":\"red\",\"category\":\"default\"},{\"name\":\"怀旧\",\"dir\":\"retro\",\"category\":\"default\"},{\"name\":\"和煦\",\"dir\":\"sunny\",\"category\":\"default\"},{\"name\":\"高雅\",\"dir\":\"tasty\",\"category\":\"default\"},{\"name\":\"青花瓷\",\"dir\":\"turkish\",\"category\":\"default\"},{\"name\":\"华尔兹\",\"dir\":\"waltz\",\"category\":\"default\"},{\"name\":\"西方\",\"dir\":\"west\",\"category\":\"default\"}]}";
        FilterBean.FilterList filterList1 = GsonHelper.GSON.fromJson(filterList, FilterBean.FilterList.class);

        // Builds one FilterBean per built-in filter reported by the editor, in the editor's order;
        // the JSON only supplies labels.
        List<PLBuiltinFilter> plBuiltinFilters = new ArrayList<>(Arrays.asList(shortVideoEditor.getBuiltinFilterList()));
        List<FilterBean> filterBeans = new ArrayList<FilterBean>();
        for (PLBuiltinFilter plBuiltinFilter : plBuiltinFilters) {
            FilterBean filter = new FilterBean();
            filter.filterName = plBuiltinFilter.getName();
            filter.assetFilePath = plBuiltinFilter.getAssetFilePath();
            if (filterList1 != null && filterList1.filters != null) {
                // Looks for the first JSON entry whose dir equals the filter name; the labeled
                // break stops at that match, so for duplicate dirs the first wins, and a filter
                // without a match keeps whatever describeName a new FilterBean has.
                loop:
                for (FilterBean.FilterList.FilterContent filterContent : filterList1.filters) {
                    if (filterContent.dir.equals(filter.filterName)) {
                        filter.describeName = filterContent.name;
                        break loop;
                    }
                }
            }
            filterBeans.add(filter);
        }

        filterAdapter.setNewData(filterBeans);
        filterListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterListView.setAdapter(filterAdapter);
        // The first filter is preselected; onResume applies selectedFilterName to the editor
        // before playback starts. With no built-in filters the selection stays null.
        if (filterBeans.size() > 0)
            selectedFilterName = filterBeans.get(0).filterName;

    }

    private void initMusicList() {
        musicListView = (RecyclerView) findViewById(R.id.video_edit_music_listview);
        // Starts with an empty list; prepareMusicFiles fills it once the presenter has answered.
        musicAdapter = new BaseQuickAdapter<MusicResponseBean.MusicBean, BaseViewHolder>(R.layout.video_item_edit_music) {
            @Override
            protected void convert(BaseViewHolder holder, final MusicResponseBean.MusicBean item) {
                final MusicResponseBean.MusicBean music = item;
                TextView textView = (TextView) holder.getView(R.id.item_video_edit_music_text);
                // The text and icon are highlighted when the item's name equals selectedMusicName,
                // so the no-music entry is selected at first.
                if (selectedMusicName != null && selectedMusicName.equals(music.musicName)) {
                    textView.setSelected(true);
                    holder.getView(R.id.item_video_edit_music_icon).setSelected(true);
                } else {
                    textView.setSelected(false);
                    holder.getView(R.id.item_video_edit_music_icon).setSelected(false);
                }
                textView.setText(music.musicName);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedMusicName = music.musicName;
                        // The entry named with the no-music text detaches any mix file and clears
                        // hasAudioMix, which disables the background volume seekbar the next time
                        // the volume panel opens.
                        if (music.musicName.equals("无"))//无背景音乐时，设置为null
                        {
                            shortVideoEditor.setAudioMixFile(null);
                            hasAudioMix = false;
                        } else {
                            // The previous mix file is detached before the new one is set; the
                            // file is expected in the music directory under the track's name,
                            // where prepareMusicFiles downloads it.
                            shortVideoEditor.setAudioMixFile(null);
                            shortVideoEditor.setAudioMixFile(AppConstants.NOTE_VIDEO_MUSIC_DIR + music.musicName);
                            hasAudioMix = true;
                        }

                        notifyDataSetChanged();
                    }
                });


            }
        };

        musicAdapter.setNewData(new ArrayList<MusicResponseBean.MusicBean>());
        musicListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        musicListView.setAdapter(musicAdapter);

    }

    private void initVolumeControls() {
        volumeLayout = findViewById(R.id.video_edit_volume_layout);
        SeekBar originalSeekBar = (SeekBar) findViewById(R.id.video_edit_volume_original_seekbar);
        originalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //原音轨音量更改
                originalVolume = progress / (float) 100;
                // originalVolume was just set from progress/100, e.g. progress 50 gives 0.5f;
                // bgVolume is passed unchanged so only the original track changes.
                shortVideoEditor.setAudioMixVolume(originalVolume, bgVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar bgSeekBar = (SeekBar) findViewById(R.id.video_record_volume_bg_seekbar);
        bgSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same scaling for the music track, e.g. progress 30 gives 0.3f, with
                // originalVolume passed unchanged.
                bgVolume = progress / (float) 100;
                shortVideoEditor.setAudioMixVolume(originalVolume, bgVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initSpeedControls() {
        // Each of the five buttons stores one of SPEEDS[0] to SPEEDS[4] and applies it at once;
        // index 2 matches the starting speed set in onDialogConfirmed.
        speedLayout = findViewById(R.id.video_edit_speed_layout);
        findViewById(R.id.video_edit_speed_very_slow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //极慢
                playbackSpeed = RecordConfig.SPEEDS[0];
                shortVideoEditor.setSpeed(playbackSpeed, true);
            }
        });
        findViewById(R.id.video_edit_speed_slow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //慢
                playbackSpeed = RecordConfig.SPEEDS[1];
                shortVideoEditor.setSpeed(playbackSpeed, true);
            }
        });
        findViewById(R.id.video_edit_speed_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //常速
                playbackSpeed = RecordConfig.SPEEDS[2];
                shortVideoEditor.setSpeed(playbackSpeed, true);
            }
        });
        findViewById(R.id.video_edit_speed_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快
                playbackSpeed = RecordConfig.SPEEDS[3];
                shortVideoEditor.setSpeed(playbackSpeed, true);
            }
        });
        findViewById(R.id.video_edit_speed_very_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //极快
                playbackSpeed = RecordConfig.SPEEDS[4];
                shortVideoEditor.setSpeed(playbackSpeed, true);
            }
        });
    }

    private void initTranscoder() {
        // Always transcodes from the original videoPath into reverse.mp4, so a reversed clip is
        // not reversed a second time.
        reverseTranscoder = new PLShortVideoTranscoder(this, videoPath, AppConstants.NOTE_VIDEO_EDIT_DIR + "reverse.mp4");
    }

    private void startPlayback() {
        // A fresh start passes a filter listener whose onDrawFrame returns the incoming texture
        // unchanged, so frames are shown as the editor renders them.
        if (playbackState == PlaybackState.Idle) {
            shortVideoEditor.startPlayback(new PLVideoFilterListener() {

                @Override
                public void onSurfaceCreated() {
                }

                @Override
                public void onSurfaceChanged(int width, int height) {
                }

                @Override
                public void onSurfaceDestroy() {
                }

                @Override
                public int onDrawFrame(int texId, int width, int height, long timestampNs, float[] transformMatrix) {
                    long time = shortVideoEditor.getCurrentPosition();
                    return texId;
                }
            });
            playbackState = PlaybackState.Playing;
        } else if (playbackState == PlaybackState.Paused) {
            shortVideoEditor.resumePlayback();
            playbackState = PlaybackState.Playing;
        }
    }

    private void pausePlayback() {
        shortVideoEditor.pausePlayback();
        playbackState = PlaybackState.Paused;
    }

    private void stopPlayback() {
        // Returning to Idle makes the next onResume start playback from scratch rather than
        // resume.
        shortVideoEditor.stopPlayback();
        playbackState = PlaybackState.Idle;
    }

    private void startProgressTimer() {
        // The TimerTask runs on the Timer's own thread, so the view work is posted to the UI
        // thread; when the state is not Playing the tick does nothing.
        progressTask = new TimerTask() {
            @Override
            public void run() {
                VideoEditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackState == PlaybackState.Playing) {
                            int currentPosition = shortVideoEditor.getCurrentPosition();
                            frameListView.scrollToTime(currentPosition);
                        }
                    }
                });
            }
        };

        progressTimer = new Timer();
        // First tick after 50 ms, then every 50 ms, until onDestroy cancels the timer.
        progressTimer.schedule(progressTask, 50, 50);
    }

    /**
     * Opens or closes the bottom panel. With index 0 it hides the frame strip and the function bar
     * and shows the panel for editFunction; any other index, such as View.GONE from the back and
     * confirm buttons, restores the strip and bar and hides the panel. editFunction is only
     * switched on when index is 0, so callers pass null only with a nonzero index.
     */
    private void showFunction(EditFunction editFunction, int index) {
        // All four panel contents start hidden so only the chosen one becomes visible below.
        frameListView.setVisibility(View.VISIBLE);
        bottomFunctionLayout.setVisibility(View.VISIBLE);
        filterListView.setVisibility(View.GONE);
        musicListView.setVisibility(View.GONE);
        volumeLayout.setVisibility(View.GONE);
        speedLayout.setVisibility(View.GONE);
        if (index == 0) {
            frameListView.setVisibility(View.GONE);
            bottomFunctionLayout.setVisibility(View.GONE);
            functionChooseLayout.setVisibility(View.VISIBLE);
            // PASTER, BEAUTY and REVERSE have no case here: the panel opens with every list hidden
            // and the title left as it was.
            switch (editFunction) {
                case FILTER:
                    filterListView.setVisibility(View.VISIBLE);
                    functionChooseTitle.setText("滤镜");
                    break;
                case MUSIC:
                    musicListView.setVisibility(View.VISIBLE);
                    functionChooseTitle.setText("音乐");
                    break;
                case VOLUME:
                    // The background volume seekbar is enabled only while hasAudioMix is true,
                    // that is while a track other than the no-music entry is chosen.
                    volumeLayout.setVisibility(View.VISIBLE);
                    ((SeekBar) findViewById(R.id.video_record_volume_bg_seekbar)).setEnabled(hasAudioMix);
                    functionChooseTitle.setText("音量");
                    break;
                case SPEED:
                    speedLayout.setVisibility(View.VISIBLE);
                    functionChooseTitle.setText("倍速");
                    break;
            }
        } else {
            functionChooseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // The presenter reports back through onMusicLoaded or onMusicFailed on this activity.
        musicLoader = new MusicPresenter(this, this, destroySignal);
        StringBuffer musicSign = new StringBuffer();
        // Joins the URLs of the cached music list with commas, skipping null entries and empty
        // URLs. For cached URLs u1 and u2 the buffer grows to "u1,u2," and the trailing comma is
        // dropped, giving "u1,u2"; with no cache the string stays empty.
        String musicJson = SpUtils.getString3("key_video_music_list", "");
        if (!TextUtils.isEmpty(musicJson)) {
            List<MusicResponseBean.MusicBean> musics = GsonUtils.parseList(musicJson, MusicResponseBean.MusicBean.class);
            if (musics != null) {
                for (MusicResponseBean.MusicBean music : musics) {
                    if (music != null && !TextUtils.isEmpty(music.musicUrl)) {
                        musicSign.append(music.musicUrl);
                        musicSign.append(",");
                    }
                }
                if (musicSign.length() > 0) {
                    musicSign.deleteCharAt(musicSign.length() - 1);
                }
            }
        }
        // The joined URL string is handed to the presenter.
        musicLoader.onMusicRequestFailed(musicSign.toString());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter is reapplied each time the screen returns, before playback starts.
        shortVideoEditor.setBuiltinFilter(selectedFilterName);
        startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped rather than paused, so onResume always restarts it from the Idle
        // state.
        stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the timer and its task are cancelled so no further ticks touch the editor or the
        // views.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    //视频保存回调接口
    @Override
    public void onSaveVideoSuccess(final String savePath) {
        hideLoading();
        // Takes the frame at time 0 of the saved file as the thumbnail and writes it to
        // thumbnail.jpg in the edit directory; PublishActivity is opened only if that write
        // succeeds.
        PLMediaFile plMediaFile = new PLMediaFile(savePath);
        PLVideoFrame frame = plMediaFile.getVideoFrameByTime(0, false);
        if (ImageUtils2.DownloadUtils.saveBitmap(frame.toBitmap(),AppConstants.NOTE_VIDEO_EDIT_DIR,"thumbnail.jpg")) {
            Intent intent = new Intent(VideoEditActivity.this, PublishActivity.class);
            // The publish screen gets the saved file, the source it was edited from, publish type
            // 2 and the thumbnail path.
            intent.putExtra("extra_video_path", savePath);
            intent.putExtra("extra_video_path_source", currentVideoPath);
            intent.putExtra("extra_publish_type", 2);
            intent.putExtra("extra_video_thumbnail_path",AppConstants.NOTE_VIDEO_EDIT_DIR + "thumbnail.jpg");
            startActivityForResult(intent, publishRequestCode);
        } else {
            ToastUtils.showToast(VideoEditActivity.this, "保存错误请重试");
        }
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        // The error code itself becomes the toast text, shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showToast(VideoEditActivity.this, "" + errorCode);
            }
        });
    }

    @Override
    public void onProgressUpdate(float percentage) {
    }

    @Override
    public void onSaveVideoCanceled() {
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_edit_back:
                confirmExit();
                break;
            case R.id.video_edit_next:
                saveVideo();
                break;
            case R.id.video_record_reverse:
                // First press: transcodes the original at its own width, height and bitrate with
                // the reverse flag set, then switches the preview to the output. Second press:
                // returns to the original without transcoding.
                if (!reversed) {
                    showLoading(false, "");
                    PLMediaFile mediaFile = new PLMediaFile(videoPath);
                    reverseTranscoder.transcode(mediaFile.getVideoWidth(), mediaFile.getVideoHeight(), mediaFile.getVideoBitrate(), true, new PLVideoSaveListener() {
                        @Override
                        public void onSaveVideoSuccess(final String s) {
                            // The result is applied on the UI thread because resetEditor updates
                            // the editor and the frame strip.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    hideLoading();
                                    reversed = true;
                                    currentVideoPath = s;
                                    resetEditor();
                                }
                            });
                        }

                        @Override
                        public void onSaveVideoFailed(final int i) {
                            // On failure or cancel only the loading dialog is closed; reversed and
                            // the current path stay as they were.
                            hideLoading();
                        }

                        @Override
                        public void onSaveVideoCanceled() {
                            hideLoading();
                        }

                        @Override
                        public void onProgressUpdate(float v) {
                        }
                    });
                } else {
                    reversed = false;
                    currentVideoPath = videoPath;
                    resetEditor();
                }
                break;
            case R.id.video_record_volume:
                //音量

                showFunction(EditFunction.VOLUME, 0);
                break;
            case R.id.video_record_speed:
                showFunction(EditFunction.SPEED, 0);
                break;
            case R.id.video_edit_filter:
                showFunction(EditFunction.FILTER, 0);
                break;
            case R.id.video_edit_music:
                showFunction(EditFunction.MUSIC, 0);
                break;
            case R.id.video_edit_function_choose_back:
                // View.GONE is nonzero, so showFunction closes the panel; back and confirm behave
                // the same because every choice is applied at the moment it is tapped.
                showFunction(null, View.GONE);
                break;
            case R.id.video_edit_function_choose_conform:
                showFunction(null, View.GONE);
                break;
        }
    }

    //保存事件
    public void saveVideo() {
        // Renders the edited clip to the destination set in initEditor; success or failure arrives
        // in onSaveVideoSuccess or onSaveVideoFailed, which close this loading dialog. The filter
        // listener returns each texture unchanged.
        showLoading(false, "");
        shortVideoEditor.save(new PLVideoFilterListener() {
            @Override
            public void onSurfaceCreated() {
            }

            @Override
            public void onSurfaceChanged(int i, int i1) {
            }

            @Override
            public void onSurfaceDestroy() {
            }

            @Override
            public int onDrawFrame(int texId, int width, int height, long timestampNs, float[] transformMatrix) {
                long currentTimestampMs = timestampNs / 1000000;


                return texId;
            }
        });
    }

    /**
     * Lists the files under the musics asset folder and returns a list whose first entry carries
     * the no-music label, followed by one entry per file with its extension stripped and its asset
     * path set. Returns null if listing throws or yields null.
     */
    public List<MusicBean> refreshOrders() {
        String[] musicsaa = null;
        List<MusicBean> musicsList = null;
        try {
            musicsaa = getAssets().list("musics");
            if (musicsaa != null) {
                musicsList = new ArrayList<MusicBean>();
                MusicBean musicNone = new MusicBean();
                musicNone.describeName = noneText;
                musicsList.add(musicNone);
                for (int i = 0; i < musicsaa.length; i++) {
                    MusicBean music = new MusicBean();
                    music.describeName = musicsaa[i];
                    // Only the text after the last dot is removed: "song.mp3" splits into 2 parts
                    // and keeps 8-1-3 = 4 characters, "song"; "a.b.mp3" keeps 7-1-3 = 3, "a.b"; a
                    // name without a dot is kept whole.
                    String[] strArray = music.describeName.split("\\.");
                    if (strArray.length >= 2) {
                        music.describeName = musicsaa[i].substring(0, musicsaa[i].length() - 1 - strArray[strArray.length - 1].length());
                    }
                    music.assetFilePath = "musics/" + musicsaa[i];
                    musicsList.add(music);
                }
            }
        } catch (IOException e) {
        }
        return musicsList;
    }


    private void resetEditor() {
        // Only the source path changes; the destination stays edit.mp4. The saved speed is applied
        // again after the new setting, and the frame strip reloads from the new file.
        editSetting.setSourceFilepath(currentVideoPath);
        shortVideoEditor.setVideoEditSetting(editSetting);
        frameListView.setVideoPath(currentVideoPath);
        shortVideoEditor.setSpeed(playbackSpeed, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful publish passes RESULT_OK back to this screen's caller and closes it; any
        // other result leaves the editor open.
        if (requestCode == this.publishRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * The screen closes only when the confirm button is pressed; cancelling keeps the editor open,
     * and an exception while showing the dialog is only printed.
     */
    private void confirmExit() {
        try {
            DialogHelper.showConfirmDialog(this, "关闭后视频编辑将不会保留", "确认", "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VideoEditActivity.this.finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMusicLoaded(MusicResponseBean.Data data) {
        // With updateStatus true and a non-empty list, the music directory is wiped and every
        // track is downloaded again; with updateStatus true and an empty or null list nothing
        // happens and the list stays empty. updateStatus false falls back to the cached list.
        if (data.updateStatus) {
            if (data.musics != null && data.musics.size() > 0) {
                FileUtils.deleteDirectory(AppConstants.NOTE_VIDEO_MUSIC_DIR);
                prepareMusicFiles(data.musics);
            }
        } else {
            prepareMusicFiles((List<MusicResponseBean.MusicBean>) null);
        }
    }

    @Override
    public void onMusicFailed(String msg) {
        // On a failed request the list cached in SharedPreferences is used instead.
        prepareMusicFiles((List<MusicResponseBean.MusicBean>) null);
    }

    /**
     * 保存音乐资源
     *
     * @param musics
     */
    private void prepareMusicFiles(List<MusicResponseBean.MusicBean> musics) {

        // onPreExecute and onPostExecute run on the UI thread around the downloads in
        // doInBackground; musicLocalList is filled in the background and handed to the adapter
        // afterwards.
        new AsyncTask<List<MusicResponseBean.MusicBean>, Void, Void>() {
            List<MusicResponseBean.MusicBean> musicLocalList = new ArrayList<MusicResponseBean.MusicBean>();

            @Override
            protected void onPreExecute() {
                showLoading(false, "");
            }

            @Override
            protected Void doInBackground(List<MusicResponseBean.MusicBean>... params) {
                List<MusicResponseBean.MusicBean> musics = params[0];
                // A null argument means: reuse the list stored by an earlier run, downloading its
                // URLs again.
                if (musics == null) {
                    String localMusicJson = SpUtils.getString3("key_video_music_list", "");
                    if (!TextUtils.isEmpty(localMusicJson))
                        musics = GsonUtils.parseList(localMusicJson, MusicResponseBean.MusicBean.class);
                }
                if (musics != null) {
                    for (MusicResponseBean.MusicBean music : musics) {
                        // A track is downloaded only when it has a name and a URL and its name
                        // resolves inside the music directory; only successful downloads enter the
                        // local list.
                        if (!StringUtils.isEmpty(music.musicName) && !StringUtils.isEmpty(music.musicUrl) && isInMusicDir(music.musicName)) {
                            try {
                                boolean flag = ImageUtils2.DownloadUtils.download(music.musicUrl, AppConstants.NOTE_VIDEO_MUSIC_DIR + music.musicName);
                                if (flag) {
                                    //缓存成功
                                    musicLocalList.add(music);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The cache is overwritten only when at least one download succeeded, so a run
                // with none keeps the previous list.
                if (musicLocalList != null && musicLocalList.size() > 0) {
                    SpUtils.putString("key_video_music_list", GsonUtils.toJson2(musicLocalList));
                }
                MusicResponseBean temp = new MusicResponseBean();
                // The no-music entry is added at index 0 after the cache is written, so it is
                // never stored and always appears first in the adapter.
                MusicResponseBean.MusicBean initMusic = temp.new MusicBean();
                initMusic.musicName = noneText;
                musicLocalList.add(0, initMusic);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                musicAdapter.setNewData(musicLocalList);
                hideLoading();

            }
        }.execute(musics);
    }

    private void onImageSelected(String filePath) {
    }

    /**
     * Resolves the music directory and the directory plus the name to canonical paths and accepts
     * the name only if the result lies strictly below the directory. For example a name containing
     * "../" that resolves outside it returns false; an IOException also returns false.
     */
    private static boolean isInMusicDir(String musicName) {
        try {
            String base = new File(AppConstants.NOTE_VIDEO_MUSIC_DIR).getCanonicalPath();
            String target = new File(AppConstants.NOTE_VIDEO_MUSIC_DIR + musicName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Selects which panel showFunction opens; only FILTER, MUSIC, VOLUME and SPEED have content
     * there.
     */
    public enum EditFunction {
        FILTER,
        MUSIC,
        SPEED,
        PASTER,
        BEAUTY,
        VOLUME,
        REVERSE
    }


    /**
     * Playback states set by startPlayback, pausePlayback and stopPlayback and read by the
     * progress timer.
     */
    private enum PlaybackState {
        Idle,
        Playing,
        Paused

    }

}
