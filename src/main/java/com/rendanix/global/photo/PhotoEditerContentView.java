/*
 * A page view for one image. It reads the file's pixel size without decoding it, sizes the main
 * layout to the screen width at the image's aspect ratio, loads the image, and stacks a draggable
 * tag layer and a sticker layer over it. The tags list is the model: addTag and addExistingTag
 * append to it, the delete callback removes from it, saveTagPositions copies on-screen positions
 * back as percentages, and restoreTags redraws from it. getImageTag packs the path, tags, stickers
 * and, when stickers exist, a composited image into a PublishNoteBean.Image.
 */
package com.rendanix.global.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.manager.bean.note.PublishNoteBean;
import com.rendanix.global.photo.xiaohongshu.paster.Paster;
import com.rendanix.global.photo.xiaohongshu.paster.PasterInfo;
import com.rendanix.global.photo.xiaohongshu.paster.PasterLayout;
import com.rendanix.global.photo.xiaohongshu.tag.RandomDragTagLayout;
import com.rendanix.global.photo.xiaohongshu.tag.RandomDragTagView;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoEditerContentView extends FrameLayout {

    private Context context;
    private View rootView;
    private View mainLayout;
    private SimpleDraweeView imageView;
    private RandomDragTagLayout dragTagLayout;
    private PasterLayout pasterLayout;
    private OnImageClickListener clickListener;

    private View tagLayout;

    private String imagePath;
    /**
     * Used only to name the composite sticker file, as "paster" + index.
     */
    private int index;

    /**
     * Tag data, matched to the views in dragTagLayout by tagId.
     */
    private List<PublishNoteBean.Tag> tags = new ArrayList<>();

    private int imageWidth;
    private int imageHeight;
    /**
     * Screen width divided by image width; a 2160px-wide image on a 1080px screen gives 0.5.
     */
    private float imageRatio;



    public PhotoEditerContentView(@NonNull Context context, String imagePath, int index, OnImageClickListener clickListener) {
        super(context);
        this.context = context;
        this.imagePath = imagePath;
        this.index = index;
        this.clickListener = clickListener;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.photo_item_editer, null);
        addView(rootView);
        mainLayout = findViewById(R.id.photo_item_editer_main_layout);
        BitmapFactory.Options op = new BitmapFactory.Options();
        // inJustDecodeBounds设置为true之后，decode并不会产生bitmap,只会返回一些bitmap的信息(如图片bitmap的宽高)
        op.inJustDecodeBounds = true;
        // Only fills outWidth and outHeight; no bitmap is allocated.
        BitmapFactory.decodeFile(imagePath, op);
        imageWidth = op.outWidth;
        imageHeight = op.outHeight;

        imageRatio = (float) ScreenUtils.getScreenWidth() / imageWidth;

        // 以屏幕宽度为基准，等比缩放高度
        int displayHeight = ScreenUtils.getScreenWidth() * imageHeight / imageWidth;

        // The height is multiplied before dividing in integers: a 2000x1500 image on a 1080px
        // screen gives 1080 * 1500 / 2000 = 810.
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        linParams.width = ScreenUtils.getScreenWidth();
        linParams.height = displayHeight;
        mainLayout.setLayoutParams(linParams);
        imageView = (SimpleDraweeView) findViewById(R.id.photo_editer_image);
        dragTagLayout = (RandomDragTagLayout) findViewById(R.id.photo_editer_drag_tag_layout);
        // The tag layer receives the source size and the screen-to-image scale.
        dragTagLayout.setImageWidth(imageWidth);
        dragTagLayout.setImageHeight(imageHeight);
        dragTagLayout.setRatio(imageRatio);
        dragTagLayout.setCallback(new RandomDragTagLayout.DeleteListener() {
            @Override
            public void onTagDeleted(String tagId) {
                // Removes the first tag with a matching id; breaking right after the removal stops
                // the loop before it would iterate a list changed under it.
                for (PublishNoteBean.Tag tag : tags) {
                    if (tag.tagId.equals(tagId)) {
                        tags.remove(tag);
                        break;
                    }
                }
            }
        });
        pasterLayout = (PasterLayout) findViewById(R.id.photo_editer_paster_view);
        // Drops any cached copy for this file's URI before display, so the current file contents
        // are loaded.
        ImageUtils.ImageLoader.evictFromCache(Uri.fromFile(new File(imagePath)));
        ImageUtils.ImageLoader.displayImage(this.imageView, imagePath, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        tagLayout = findViewById(R.id.photo_item_editer_tag_layout);
        // A tap on the image area calls the listener, which in the activity opens the tag chooser.
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onImageClick();
                }
            }
        });
    }

    /**
     * 保存坐标
     */
    public void saveTagPositions() {
        // For each tag view among the children, finds the tag with the same id and writes its side
        // (2 when reversed, otherwise 1) and its position as a percentage, so 0.25 is stored as
        // 25; children that are not tag views are skipped.
        for (int i = 0; i < dragTagLayout.getChildCount(); i++) {
            View view = dragTagLayout.getChildAt(i);
            if (view instanceof RandomDragTagView) {
                RandomDragTagView draggedTagView = (RandomDragTagView) view;
                for (PublishNoteBean.Tag tag : tags) {
                    if (tag.tagId.equals(draggedTagView.getmId())) {
                        tag.tagSite = draggedTagView.isReversed() ? 2 : 1;
                        tag.tagX = draggedTagView.getPercentTransX() * 100;
                        tag.tagY = draggedTagView.getPercentTransY() * 100;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 显示已添加的标签（用于回显）
     */
    public void restoreTags() {
        // With no tags, the layer is left untouched; otherwise it is cleared first so that
        // repeated instantiation does not draw duplicates.
        if (tags.isEmpty()) {
            return;
        }
        dragTagLayout.clearTags();
        for (PublishNoteBean.Tag tag : tags) {
            // Turns stored percentages back into fractions, so 25 becomes 0.25; tagSite 2 maps to
            // the reversed side.
            float percentX = tag.tagX / 100;
            float percentY = tag.tagY / 100;
            dragTagLayout.addTag(tag.tagId, tag.objectContent, percentX, percentY, tag.tagSite == 2, tag.objectType);
        }
    }

    public void addTag(String objectId, String objectContent, int objectType) {
        // Tag is an inner class, so it needs a PublishNoteBean instance to be created. The id is a
        // random int as a string, and the new tag appears at the image centre on a random side.
        Random random = new Random();
        PublishNoteBean publishNoteBean = new PublishNoteBean();
        PublishNoteBean.Tag tag = publishNoteBean.new Tag();
        tag.objectType = objectType;
        tag.objectContent = objectContent;
        tag.objectId = objectId;
        tag.tagId = "" + random.nextInt();
        tags.add(tag);
        dragTagLayout.addTag(tag.tagId, objectContent, 0.5f, 0.5f, random.nextBoolean(), objectType);
    }

    /**
     * 添加已经存在的标签，用于恢复编辑标签
     */
    public void addExistingTag(PublishNoteBean.Tag tag) {
        // Only recorded here; it is drawn later by restoreTags.
        tags.add(tag);
    }

    public void addPaster(PasterInfo pasterInfo) {
        // The sticker layer is made visible when the first sticker is added.
        if (pasterLayout.getVisibility() == GONE) {
            pasterLayout.setVisibility(VISIBLE);
        }
        pasterLayout.addPaster(pasterInfo);
    }

    public List<Paster> getPasterList() {
        return pasterLayout.getPasterList();
    }

    public PublishNoteBean.Image getImageTag() {

        // Copies the current drag positions into tags before they are packaged.
        saveTagPositions();

        PublishNoteBean publishNoteBean = new PublishNoteBean();
        PublishNoteBean.Image image = publishNoteBean.new Image();
        // The composite file is written only when at least one sticker is present; otherwise the
        // field is an empty string.
        if (pasterLayout.getPasterCount() > 0) {
            image.imgUrlWithPaster = getNewImageWithPaster();
        } else {
            image.imgUrlWithPaster = "";
        }
        image.imgUrl = imagePath;
        // Assigns this view's own list, not a copy, so later tag changes on this page also show in
        // the returned image.
        image.tags = tags;
        if (getPasterList() != null) {
            image.pasters = new ArrayList<>();
            for (Paster paster : getPasterList()) {
                PasterInfo pasterInfo = new PasterInfo();
                // Each sticker is reduced to the id returned by getIdAndRegister.
                pasterInfo.resourceId = paster.getIdAndRegister();
                image.pasters.add(pasterInfo);
            }
        }
        return image;
    }

    private String getNewImageWithPaster() {
        // The file name depends only on index, so repeated exports from the same page overwrite
        // the same file.
        Bitmap bitmap = pasterLayout.exportWithImage(imagePath);
        String fileName = "paster" + index;
        FileUtils.FileHelper.saveBitmap(bitmap, AppConstants.NOTE_IMAGE_DIR, fileName);
        return AppConstants.NOTE_IMAGE_DIR + fileName + ".jpg";
    }

    /**
     * VISIBLE hides the drag layer, shows the quick-add tag layout and makes image taps call the
     * listener; any other value reverses this and clears the tap handler.
     */
    private void setQuickAddTagViewVisibility(int visibility) {
        if (visibility == VISIBLE) {
            dragTagLayout.setVisibility(GONE);
            tagLayout.setVisibility(VISIBLE);
            mainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onImageClick();
                    }
                }
            });
        } else {
            dragTagLayout.setVisibility(VISIBLE);
            tagLayout.setVisibility(GONE);
            mainLayout.setOnClickListener(null);
        }
    }

    /**
     * Implemented by the activity to open the tag chooser when the image is tapped.
     */
    public interface OnImageClickListener {
        void onImageClick();
    }
}
