/*
 * Lets the user step through a note's images in a ViewPager, with one PhotoEditerContentView per
 * image, and add tags chosen in TagChooseActivity and stickers picked from a grid. handleIntent
 * builds those views from the serialized image list and restores each image's saved tags and
 * pasters. The pager adapter saves tag positions when a page is destroyed and redraws them when it
 * is created again. The next button gathers each view's getImageTag into a list and opens
 * PublishActivity. The addImageType and editImageType flags decide whether this screen closes at
 * once or waits for the publish result, and a cancelled result can rebuild the pages from the list
 * it returns.
 */
package com.rendanix.global.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.note.PublishNoteBean;
import com.rendanix.global.photo.xiaohongshu.paster.PasterInfo;
import com.rendanix.global.utils.DialogHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class PhotoEditerActivity extends BaseActivity2 implements View.OnClickListener {


    /**
     * REQUEST_TAG and REQUEST_PUBLISH are the codes passed to startActivityForResult and matched
     * in onActivityResult.
     */
    public static final int REQUEST_TAG = 101;
    public static final int REQUEST_FILTER = 102;
    public static final int REQUEST_PUBLISH = 103;

    /**
     * Extras read in handleIntent; EXTRA_TAG_IMAGE_LIST is also read from the intent
     * PublishActivity returns, and EXTRA_EDIT_IMAGE_TYPE is passed on to PublishActivity in edit
     * mode.
     */
    public static final String EXTRA_EDIT_IMAGE_INDEX = "extra_edit_image_index";
    public static final String EXTRA_TAG_IMAGE_LIST = "extra_tag_image_list";
    public static final String EXTRA_EDIT_IMAGE_TYPE = "extra_edit_image_type";

    /**
     * Both flags are read from the intent in handleIntent; when both are false, the next button
     * starts publishing for a result instead of finishing this screen.
     */
    private boolean addImageType = false;
    private boolean editImageType = false;
    private TextView titleText;
    private ViewPager viewPager;
    private View pasterLayout;
    private RecyclerView pasterList;
    /**
     * The list exactly as it came from the intent, null entries included; its size drives the page
     * title and the offscreen page limit.
     */
    private List<PublishNoteBean.Image> imageList;

    // 图片处理
    private GPUImage gpuImage;
    /**
     * filterBitmap and gpuImage are only assigned in refreshOrders; filterBitmap is replaced each
     * time a filter is tapped.
     */
    private Bitmap filterBitmap;
    private RecyclerView filterList;
    private View filterLayout;
    private GPUImageView gpuImageView;

    private List<FilterItem> filters = new ArrayList<>();

    /**
     * One view per non-null image, in list order; the pager adapter holds this same list object,
     * so clearing and refilling it in handleIntent changes what the adapter shows.
     */
    private List<PhotoEditerContentView> contentViews = new ArrayList<>();

    @Override
    public void runAction() {
        setContentView(R.layout.photo_activity_editer);
    }

    @Override
    public void initData() {

        findViewById(R.id.photo_editer_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The on-screen back button goes through the same confirm dialog as the hardware
               // back key.
               contactService();
            }
        });

        findViewById(R.id.photo_editer_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks the pages in pager order; each getImageTag call first saves current tag
                // positions and may write a sticker composite file.
                List<PublishNoteBean.Image> list = new ArrayList<>();
                for (PhotoEditerContentView contentView : contentViews) {
                    PublishNoteBean.Image image = contentView.getImageTag();
                    list.add(image);
                }
                Intent intent = new Intent(PhotoEditerActivity.this, PublishActivity.class);
                Bundle bundle = new Bundle();
                // The list is never null here; with no pages it is empty and extra_image_list is
                // simply not added.
                if (list != null && list.size() > 0) {
                    bundle.putSerializable("extra_image_list", (Serializable) list);
                }
                intent.putExtra("extra_publish_type", 1);
                intent.putExtras(bundle);
                // Add mode opens publish, reports RESULT_OK and closes; edit mode passes the edit
                // flag and closes without a result; otherwise publish is awaited so
                // onActivityResult can close this screen or rebuild it.
                if (addImageType) {
                    startActivity(intent);
                    PhotoEditerActivity.this.setResult(RESULT_OK);
                    PhotoEditerActivity.this.finish();
                } else if (editImageType) {
                    intent.putExtra(EXTRA_EDIT_IMAGE_TYPE, true);
                    startActivity(intent);
                    PhotoEditerActivity.this.finish();
                } else {
                    startActivityForResult(intent, REQUEST_PUBLISH);
                }
            }
        });
        titleText = (TextView) findViewById(R.id.photo_editer_title);
        findViewById(R.id.photo_editer_filter).setOnClickListener(this);
        findViewById(R.id.photo_editer_tag).setOnClickListener(this);
        findViewById(R.id.photo_editer_paster).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.photo_editer_viewpager);
        // The flag is cleared as soon as the guide is first shown, so it appears once even if the
        // user never taps it away.
        if (SpUtils.getBoolean("key_photo_edit_new_user", true)) {
            // 展示新手引导图
            final View guideView = findViewById(R.id.photo_editer_new_user_guide_layout);
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideView.setVisibility(View.GONE);
                }
            });
            SpUtils.putBoolean("key_photo_edit_new_user", false);
        }
        // The paster panel is wired before handleIntent runs; handleIntent needs viewPager and
        // titleText, which are looked up above.
        initPasterPanel();
        handleIntent(getIntent());

        EventTracker.trackSimpleEvent(this, PageRoute.NOTE_PHOTO_EDIT.getRouteCode(), PageRoute.NOTE_PHOTO_EDIT.getPagePath());
    }

    /**
     * Also called from onActivityResult with the intent PublishActivity returns; each call rereads
     * both mode flags (false when the extras are absent) and adds another page-change listener.
     */
    private void handleIntent(final Intent intent) {
        addImageType = intent.getBooleanExtra("extra_add_image_type", false);
        editImageType = intent.getBooleanExtra(EXTRA_EDIT_IMAGE_TYPE, false);
        // Page to open first; defaults to the first page.
        final int editPosition = intent.getIntExtra(EXTRA_EDIT_IMAGE_INDEX, 0);
        imageList = (List<PublishNoteBean.Image>) intent.getSerializableExtra(EXTRA_TAG_IMAGE_LIST);
        // When the list extra is absent, contentViews is left as it was.
        if (imageList != null) {
            contentViews.clear();
            for (PublishNoteBean.Image image : imageList) {
                if (image == null) {
                    continue;
                }
                // The index is the count of views built so far, so indices stay consecutive over
                // non-null images: for [a, null, b], a gets 0 and b gets 1.
                PhotoEditerContentView contentView = new PhotoEditerContentView(this, image.imgUrl, contentViews.size(), new PhotoEditerContentView.OnImageClickListener() {
                    @Override
                    public void onImageClick() {
                        PhotoEditerActivity.this.onDialogConfirmed();
                    }
                });
                // Existing tags only go into the view's tag list here; they are drawn when the
                // adapter instantiates the page and calls restoreTags.
                if (image.tags != null) {
                    for (PublishNoteBean.Tag tag : image.tags) {
                        if (tag == null) {
                            continue;
                        }
                        contentView.addExistingTag(tag);
                    }
                }
                if (image.pasters != null) {
                    for (PasterInfo pasterInfo : image.pasters) {
                        if (pasterInfo == null) {
                            continue;
                        }
                        contentView.addPaster(pasterInfo);
                    }
                }
                contentViews.add(contentView);
            }
        }
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(contentViews);
        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the number of images, every page stays attached, so swiping does
        // not destroy pages.
        viewPager.setOffscreenPageLimit(imageList.size());
        viewPager.setCurrentItem(editPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 of 5 images shows "2/5".
                titleText.setText(String.format("%d/%d", position + 1, imageList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the initial title, since the listener is added after setCurrentItem; the page
        // number is concatenated into the format string, so editPosition 0 with 4 images gives
        // "1/4".
        titleText.setText(String.format((editPosition + 1) + "/%d", imageList.size()));
    }

    private void initPasterPanel() {
        // Tapping the panel's backdrop hides the sticker panel.
        pasterLayout = findViewById(R.id.photo_editer_paster_layout);
        pasterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pasterLayout.setVisibility(View.GONE);
            }
        });
        final View pasterContent = findViewById(R.id.photo_editer_paster_content);
        findViewById(R.id.photo_editer_paster_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup.LayoutParams params = pasterContent.getLayoutParams();
                // The title toggles the panel between 334dp and near full height: screen height
                // minus the status bar dimension and a 50dp margin, all compared and set in
                // pixels.
                if (params.height == ScreenUtils.dp2px(334.0F)) {
                    params.height = ScreenUtils.getScreenHeight() - (int) getResources().getDimension(R.dimen.status_bar_height) - ScreenUtils.dp2px(50.0F);
                } else {
                    params.height = ScreenUtils.dp2px(334.0F);
                }
                pasterContent.setLayoutParams(params);
            }
        });

        pasterList = (RecyclerView) findViewById(R.id.photo_editer_paster_listview);
        // Sticker drawables in display order; the chosen resource id becomes
        // PasterInfo.resourceId.
        List<Integer> resourceList = new ArrayList<>();
        resourceList.add(R.mipmap.pick_sticker1);
        resourceList.add(R.mipmap.pick_sticker2);
        resourceList.add(R.mipmap.pick_sticker3);
        resourceList.add(R.mipmap.pick_sticker4);
        resourceList.add(R.mipmap.pick_sticker5);
        resourceList.add(R.mipmap.pick_sticker6);
        resourceList.add(R.mipmap.pick_sticker7);
        resourceList.add(R.mipmap.pick_sticker8);
        resourceList.add(R.mipmap.pick_sticker9);
        resourceList.add(R.mipmap.pick_sticker10);
        resourceList.add(R.mipmap.pick_sticker11);
        resourceList.add(R.mipmap.pick_sticker12);
        resourceList.add(R.mipmap.pick_sticker13);
        resourceList.add(R.mipmap.pick_sticker14);
        resourceList.add(R.mipmap.pick_sticker15);
        resourceList.add(R.mipmap.pick_sticker16);
        resourceList.add(R.mipmap.pick_sticker17);
        resourceList.add(R.mipmap.pick_sticker18);
        resourceList.add(R.mipmap.pick_sticker19);
        resourceList.add(R.mipmap.pick_sticker20);
        resourceList.add(R.mipmap.pick_sticker21);
        resourceList.add(R.mipmap.pick_sticker22);
        resourceList.add(R.mipmap.pick_sticker23);
        resourceList.add(R.mipmap.pick_sticker24);

        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.photo_item_paster_layout) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                bindPaster(helper, item);
            }

            protected void bindPaster(BaseViewHolder helper, final Integer resourceId) {
                ImageView imageView = (ImageView) helper.getView(R.id.photo_item_paster_image);
                imageView.setImageResource(resourceId);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PasterInfo pasterInfo = new PasterInfo();
                        pasterInfo.resourceId = resourceId;
                        // The sticker goes onto whichever page is showing, and then the panel
                        // closes.
                        contentViews.get(viewPager.getCurrentItem()).addPaster(pasterInfo);
                        pasterLayout.setVisibility(View.GONE);
                    }
                });
            }
        };
        adapter.setNewData(resourceList);
        pasterList.setAdapter(adapter);
        // Four columns, so the 24 stickers fill six rows.
        pasterList.setLayoutManager(new GridLayoutManager(this, 4));

        // Logged once when the panel is built in initData, not each time the panel is opened.
        EventTracker.trackSimpleEvent(this, PageRoute.NOTE_PHOTO_EDIT_PASTER.getRouteCode(), PageRoute.NOTE_PHOTO_EDIT_PASTER.getPagePath());
    }

    /**
     * Builds the filter panel: a GPUImage over a fixed drawable's bitmap and three filters at 0.5,
     * shown in a horizontal list. Each call appends three more items to filters.
     */
    private void refreshOrders() {
        gpuImage = new GPUImage(this);
        Drawable drawable = getResources().getDrawable(R.mipmap.home_image_freegift);
        filterBitmap = ((BitmapDrawable) drawable).getBitmap();
        gpuImage.setImage(filterBitmap);

        filters.add(new FilterItem(new GPUImageSaturationFilter(0.5f), "Saturation"));
        filters.add(new FilterItem(new GPUImageContrastFilter(0.5f), "Contrast"));
        filters.add(new FilterItem(new GPUImageBrightnessFilter(0.5f), "Brightness"));

        filterLayout = findViewById(R.id.photo_editer_filter_layout);
        findViewById(R.id.photo_editer_filter_close_layout).setOnClickListener(this);
        filterList = (RecyclerView) findViewById(R.id.photo_editer_filter_list);

        BaseQuickAdapter<FilterItem, BaseViewHolder> adapter = new BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.photo_item_filter) {
            @Override
            protected void convert(BaseViewHolder helper, FilterItem item) {
                bindFilter(helper, item);
            }

            protected void bindFilter(BaseViewHolder helper, final FilterItem filterItem) {
                TextView textView = (TextView) helper.getView(R.id.item_phone_filter_text);
                textView.setText(filterItem.name);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Renders the source bitmap with the tapped filter on the calling thread
                        // and keeps the output in filterBitmap.
                        gpuImage.setFilter(filterItem.filter);
                        filterBitmap = gpuImage.getBitmapWithFilterApplied();
                    }
                });
            }
        };
        adapter.setNewData(filters);
        filterList.setAdapter(adapter);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // The tag button opens the tag chooser in the same way as tapping the image.
        switch (view.getId()) {
            case R.id.photo_editer_tag:
                onDialogConfirmed();
                break;
            case R.id.photo_editer_filter:
                filterLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.photo_editer_paster:
                pasterLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.photo_editer_filter_close_layout:
                filterLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only data being non-null is checked; the chosen tag goes onto the current page, with the
        // type defaulting to 0 when absent.
        if (requestCode == REQUEST_TAG) {
            if (data != null) {
                String tagName = data.getStringExtra("extra_tag_name");
                int tagType = data.getIntExtra("extra_tag_type", 0);
                String tagId = data.getStringExtra("EXTRA_TAG_ID");
                contentViews.get(viewPager.getCurrentItem()).addTag(tagId, tagName, tagType);
            }
        } else if (requestCode == REQUEST_PUBLISH) {
            // RESULT_OK passes success on to this screen's caller and closes it; RESULT_CANCELED
            // with a returned image list rebuilds the pages from that list through handleIntent.
            if (resultCode == RESULT_OK) {
                PhotoEditerActivity.this.setResult(RESULT_OK);
                PhotoEditerActivity.this.finish();
            } else if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    List<PublishNoteBean.Image> imageList = (List<PublishNoteBean.Image>) data.getSerializableExtra(EXTRA_TAG_IMAGE_LIST);
                    if (imageList != null) {
                        handleIntent(data);
                    }
                }
            }
        }
    }

    /**
     * Only launches the tag chooser; the result arrives in onActivityResult under REQUEST_TAG.
     */
    private void onDialogConfirmed() {
        startActivityForResult(new Intent(this, TagChooseActivity.class), REQUEST_TAG);
    }

    /**
     * Shows a two-button dialog whose first button finishes the activity and whose second has no
     * listener; an exception while showing it is printed, and the screen stays open.
     */
    private void contactService() {
        try {
            DialogHelper.showTwoButtonDialog(
                    this,
                    "关闭后图片编辑将不会保留", "确认",
                    "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PhotoEditerActivity.this.finish();
                        }
                    }, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key never finishes directly; it goes through the confirm dialog.
     */
    @Override
    public void onBackPressed() {
        contactService();
    }

    /**
     * Hands out the existing content views instead of creating new ones, so a page's state
     * survives being detached; saveTagPositions on destroy and restoreTags on instantiate keep the
     * tags in step.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private List<PhotoEditerContentView> contentViews;

        public PhotoPagerAdapter(List<PhotoEditerContentView> contentViews) {
            this.contentViews = contentViews;
        }

        @Override
        public int getCount() {
            return contentViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoEditerContentView contentView = contentViews.get(position);
            container.addView(contentView);
            contentView.restoreTags();
            // Returns the view itself, so the identity check in isViewFromObject matches it.
            return contentViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PhotoEditerContentView contentView = contentViews.get(position);
            // Positions are saved before removal so that restoreTags can redraw the tags in the
            // same places when the page comes back.
            contentView.saveTagPositions();
            container.removeView(contentViews.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Pairs a GPUImage filter with the label shown in the filter list.
     */
    private class FilterItem {

        GPUImageFilter filter;
        String name;

        FilterItem(GPUImageFilter filter, String name) {
            this.filter = filter;
            this.name = name;
        }
    }
}
