/*
 * Builds Umeng share actions from a ShareContent and launches them either through the share panel
 * or straight to one platform. Each public share method assembles UMImage, UMWeb or UMMin media
 * from the content, attaches a MyUMShareListener built from the current shareListener, and calls
 * open() or share(); exceptions thrown while building are printed and swallowed. A single
 * process-wide instance holds the two shared settings, shareListener and urlProvider, so
 * setShareListener and setUrlProvider must be called before a share method for them to apply.
 * WeChat friends receive a mini-program card in shareWithBoard and shareWebOrMiniProgram, other
 * platforms a web link.
 */
package com.rendanix.umeng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.rendanix.umeng.listener.MyUMShareListener;
import com.rendanix.umeng.listener.ShareCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 友盟分享管理
 */
public class ShareManager {

    /**
     * volatile makes the fully constructed instance visible to other threads before they skip the
     * lock in getInstance.
     */
    private volatile static ShareManager instance;

    /**
     * Read at each share call to build a new MyUMShareListener, so replacing it affects only later
     * shares; stays null until setShareListener is called.
     */
    private ShareCallback shareListener;
    //按分享平台提供webUrl，可为空
    private UrlProvider urlProvider;

    /**
     * Private so instances come only from getInstance.
     */
    private ShareManager() {

    }

    /**
     * Double-checked locking: the unsynchronised check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * 默认分享面板
     */
    public void shareToBoard(final Activity activity, final ShareContent shareContent) {
        // Text and both media are attached once before open(), so whichever of QQ, Qzone, WeChat,
        // Moments or Weibo is picked gets the same content.
        try {

            UMImage image = new UMImage(activity, shareContent.getImageUrl());//网络图片
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            // Only this later assignment takes effect, so the image is sent with QUALITY
            // compression; the same pair recurs in each method below.
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
            image.setTitle(shareContent.getTitle());
            image.setDescription(shareContent.getDescription());
            // The image serves as its own thumbnail and also as the web card's thumbnail below.
            image.setThumb(image);
            UMWeb web = new UMWeb(shareContent.getUrl());
            web.setTitle(shareContent.getTitle());
            web.setDescription(shareContent.getDescription());
            web.setThumb(image);
            ShareAction sa = new ShareAction(activity);
            sa.withText(shareContent.getDescription()).withMedia(image).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .setCallback(new MyUMShareListener(shareContent, activity, shareListener))
                    .open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认分享面板，微信分享小程序
     */
    public void shareWithBoard(final Activity activity, final ShareContent shareContent) {
        try {
            UMImage image = new UMImage(activity, shareContent.getImageUrl());//网络图片
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
            image.setTitle(shareContent.getTitle());
            image.setDescription(shareContent.getDescription());
            image.setThumb(image);
            UMWeb web = new UMWeb(shareContent.getUrl());
            web.setTitle(shareContent.getTitle());//标题
            web.setDescription(shareContent.getDescription());//描述
            web.setThumb(image);
            // Built from the same url as the web card, plus the content's path and userName for
            // the mini-program.
            final UMMin min = new UMMin(shareContent.getUrl());
            min.setThumb(image);
            min.setTitle(shareContent.getTitle());
            min.setDescription(shareContent.getDescription());
            min.setPath(shareContent.getPath());
            min.setUserName(shareContent.getUserName());

            // Unlike shareToBoard, no media is attached before open(); the click callback builds a
            // fresh ShareAction for the chosen platform, so content is decided per click.
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    // WeChat friends get the mini-program card; every other platform, Moments
                    // included, gets the text with image and web link.
                    if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                        new ShareAction(activity).withMedia(min).setPlatform(share_media)
                                .setCallback(new MyUMShareListener(shareContent, activity, shareListener)).share();
                    } else {
                        new ShareAction(activity).withText(shareContent.getDescription()).withMedia(image).withMedia(web)
                                .setPlatform(share_media).setCallback(new MyUMShareListener(shareContent, activity, shareListener)).share();
                    }
                }
            }).open();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到指定平台多选版
     *
     * @param platforms 平台类型
     */
    public void shareToPlatforms(final Activity activity, final ShareContent shareContent, final SHARE_MEDIA... platforms) {
        try {
            UMImage image = new UMImage(activity, shareContent.getImageUrl());//网络图片
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
            image.setTitle(shareContent.getTitle());
            image.setDescription(shareContent.getDescription());
            image.setThumb(image);
            final UMWeb web = new UMWeb(shareContent.getUrl());
            web.setTitle(shareContent.getTitle());//标题
            web.setDescription(shareContent.getDescription());//描述
            web.setThumb(image);
            // shareAction is final because the click callback below reuses it to share on the
            // clicked platform.
            final ShareAction shareAction = new ShareAction(activity);
            shareAction.withText(shareContent.getDescription()).withMedia(image).withMedia(web)
                    .setDisplayList(platforms).setCallback(new MyUMShareListener(shareContent, activity, shareListener));
            // With a provider set, the clicked platform's own URL is used: a new UMWeb is made
            // from urlProvider.getUrl and added to the same shareAction before share(); without a
            // provider the panel shares the media attached above.
            if (urlProvider != null) {
                shareAction.setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        String webUrl = urlProvider.getUrl(share_media);
                        UMWeb web = new UMWeb(webUrl);
                        web.setTitle(shareContent.getTitle());//标题
                        web.setDescription(shareContent.getDescription());//描述
                        web.setThumb(image);
                        shareAction.withMedia(web);
                        shareAction.setPlatform(share_media).share();
                    }
                });
            }
            shareAction.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Convenience entry that always passes true as the callback flag.
     */
    public void shareToPlatform(final Activity activity, final ShareContent shareContent, final SHARE_MEDIA share_media) {
        shareToPlatformWithCallback(activity, shareContent, share_media, true);
    }

    /**
     * 分享到指定平台
     *
     * @param share_media 平台类型
     */
    public void shareToPlatformWithCallback(final Activity activity, final ShareContent shareContent, final SHARE_MEDIA share_media, boolean shareCallback) {
        try {
            UMImage image = new UMImage(activity, shareContent.getImageUrl());//网络图片
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
            image.setTitle(shareContent.getTitle());
            image.setDescription(shareContent.getDescription());
            image.setThumb(image);
            UMWeb web = new UMWeb(shareContent.getUrl());
            web.setTitle(shareContent.getTitle());//标题
            web.setDescription(shareContent.getDescription());//描述
            web.setThumb(image);
            // Goes straight to share_media without a panel; shareCallback is handed to
            // MyUMShareListener unchanged.
            new ShareAction(activity).withText(shareContent.getDescription()).withMedia(image).withMedia(web)
                    .setPlatform(share_media).setCallback(new MyUMShareListener(shareContent, activity, shareListener, shareCallback)).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到新浪微博
     */
    public void shareToWeibo(Activity activity, ShareContent shareContent) {
        try {
            // Uses the in-memory bitmap, not imageUrl, and sets the image description to the link
            // URL.
            UMImage image = new UMImage(activity, shareContent.getBitmap());
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
            image.setTitle(shareContent.getTitle());
            image.setDescription(shareContent.getUrl());
            image.setThumb(image);
            // Weibo receives title and URL joined with no separator, e.g. title "Sale" and url
            // "/x" give "Sale/x".
            new ShareAction(activity).withText(shareContent.getTitle()
                    .concat(shareContent.getUrl()))
                    .withMedia(image)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(new MyUMShareListener(shareContent, activity, shareListener))
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareMiniProgram(Activity activity, ShareContent shareContent) {
        try {
            UMImage image = new UMImage(activity, shareContent.getImageUrl());//网络图片
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
            //初始化小程序
            String url = shareContent.getUrl();
            // An empty or null url is replaced by a fixed default page before the UMMin is built,
            // so the card always has a web URL.
            if (TextUtils.isEmpty(url)) {
                url = "https://m.shop.example/";
            }
            UMMin min = new UMMin(url);
            min.setThumb(image);
            min.setTitle(shareContent.getTitle());
            min.setDescription(shareContent.getDescription());
            min.setPath(shareContent.getPath());
            min.setUserName(shareContent.getUserName());
            // Targets WeChat only and attaches no text; the card carries its own title and
            // description.
            new ShareAction(activity).withMedia(min).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(new MyUMShareListener(shareContent, activity, shareListener)).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片
     *
     * @param shareSpeed 分享渠道
     */
    public void shareImageToPlatform(Activity activity, ShareContent shareContent, SHARE_MEDIA shareSpeed) {
        this.shareImageToPlatformWithCallback(activity, shareContent, shareSpeed, true);
    }

    /**
     * Same as shareImageToPlatform but lets the caller choose the flag passed to
     * MyUMShareListener.
     */
    public void shareImageToPlatformWithCallback(Activity activity, ShareContent shareContent, SHARE_MEDIA shareSpeed, boolean useCallback) {
        try {
            UMImage image = null;
            // A non-null bitmap takes priority; imageUrl is used only when there is no bitmap and
            // it is non-empty.
            if (shareContent.getBitmap() != null) {
                image = new UMImage(activity, shareContent.getBitmap());
            } else {
                if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
                    image = new UMImage(activity, shareContent.getImageUrl());
                }
            }
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
            image.setThumb(image);
            ShareAction shareAction = new ShareAction(activity);
            // Only the image and description text are sent; the content's title and url are not
            // read here.
            shareAction.withText(shareContent.getDescription())
                    .withMedia(image)
                    .setPlatform(shareSpeed)
                    .setCallback(new MyUMShareListener(shareContent, activity, shareListener, useCallback))
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareImageWithThumb(Activity activity, ShareContent shareContent, SHARE_MEDIA shareSpeed) {
        try {
            UMImage image = null;
            if (shareContent.getBitmap() != null) {
                image = new UMImage(activity, shareContent.getBitmap());
            } else {
                if (TextUtils.isEmpty(shareContent.getImageUrl())) {
                    image = new UMImage(activity, shareContent.getImageUrl());
                }
            }
            // The thumbnail is always scaled from the bitmap, whichever branch above chose the
            // main image.
            UMImage thumb = new UMImage(activity, scaleBitmap(shareContent.getBitmap()));
            thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            thumb.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
            image.setThumb(thumb);
            // The listener here is always created with false as its flag.
            ShareAction shareAction = new ShareAction(activity);
            shareAction.withText(shareContent.getDescription())
                    .withMedia(image)
                    .setPlatform(shareSpeed)
                    .setCallback(new MyUMShareListener(shareContent, activity, shareListener, false))
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stretches the bitmap to a fixed 75 by 131 size with separate x and y factors, so the aspect
     * ratio is not kept; e.g. 300x262 gives factors 0.25 and 0.5, yielding 75x131. The filter flag
     * in createBitmap smooths the scaled result.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newWidth = 75;
        int newHeight = 131;
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return resizedBitmap;
    }


    /**
     * Same as shareWebOrMiniProgram with the callback flag set to true.
     */
    public void shareWebOrMiniProgramToPlatform(Activity activity, ShareContent shareContent, SHARE_MEDIA shareSpeed) {
        this.shareWebOrMiniProgram(activity, shareContent, shareSpeed, true);
    }

    /**
     * 分享网页或小程序，微信平台分享小程序
     *
     * @param share_media 平台类型
     */
    public void shareWebOrMiniProgram(final Activity activity, final ShareContent shareContent, final SHARE_MEDIA share_media, boolean useCallback) {
        try {
            UMImage image = new UMImage(activity, shareContent.getImageUrl());//网络图片
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
            image.setTitle(shareContent.getTitle());
            image.setDescription(shareContent.getDescription());
            image.setThumb(image);
            UMWeb web = new UMWeb(shareContent.getUrl());
            web.setTitle(shareContent.getTitle());//标题
            web.setDescription(shareContent.getDescription());//描述
            web.setThumb(image);
            UMMin min = new UMMin(shareContent.getUrl());
            min.setThumb(image);
            min.setTitle(shareContent.getTitle());
            min.setDescription(shareContent.getDescription());
            min.setPath(shareContent.getPath());
            min.setUserName(shareContent.getUserName());
            // Same routing as the shareWithBoard click handler, but for one fixed platform with no
            // panel: WeChat gets the mini-program, everything else text, image and web link.
            if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                new ShareAction(activity).withMedia(min).setPlatform(share_media)
                        .setCallback(new MyUMShareListener(shareContent, activity, shareListener, useCallback)).share();
            } else {
                new ShareAction(activity).withText(shareContent.getDescription()).withMedia(image).withMedia(web)
                        .setPlatform(share_media).setCallback(new MyUMShareListener(shareContent, activity, shareListener, useCallback)).share();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the listener can be set inline after getInstance, before a share call.
     */
    public ShareManager setShareListener(ShareCallback shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    public void setUrlProvider(UrlProvider urlProvider) {
        this.urlProvider = urlProvider;
    }

    /**
     * Implemented by callers to give a per-platform web URL; consulted only by shareToPlatforms,
     * once per panel click.
     */
    public interface UrlProvider {
        /**
         * 通过shareMedia得到webUrl
         */
        String getUrl(SHARE_MEDIA shareMedia);
    }
}
