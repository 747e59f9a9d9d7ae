package com.rendanix.tools.Utils.image;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.UrlUtils;

/**
 * 图片加载，通过Fresco把网络、本地文件与资源图片加载到SimpleDraweeView，或取得Bitmap
 */
public class ImageLoader {

    /**
     * 内存紧张时的回调，参数为可用的最大内存与已用内存（字节）
     */
    public interface ProgressListener {
        void onProgress(long totalMemory, long usedMemory);
    }

    /**
     * 图片加载完成的回调；各页面用不同名字实现同一回调，默认实现依次转给这些名字
     */
    public interface ImageLoadCallback {
        default void onImageInfo(ImageInfo imageInfo) {
            onImageLoaded(imageInfo);
        }

        default void onImageLoaded(ImageInfo imageInfo) {
            onLoaded(imageInfo);
        }

        default void onLoaded(ImageInfo imageInfo) {
            onLoadSuccess();
        }

        default void onLoadSuccess() {
        }

        default void onLoadFailed() {
        }
    }

    public interface OnImageInfoListener {
        void onImageInfo(ImageInfo imageInfo);
    }

    /**
     * 取得Bitmap的回调，在解码线程调用，Bitmap为副本，可在回调后继续使用
     */
    public interface ImageLoadCallback2 {
        default void onBitmapLoaded(Bitmap bitmap) {
            onBitmap(bitmap);
        }

        default void onBitmap(Bitmap bitmap) {
        }
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public interface BitmapListener {
        void onBitmapGet(Bitmap bitmap);
    }

    protected ImageLoader() {
    }

    /**
     * 初始化Fresco，并在系统内存紧张时清理图片内存缓存、通知listener
     */
    public static void init(Context context, final ProgressListener listener) {
        final Context appContext = context.getApplicationContext();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(appContext);
        }
        appContext.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                    onLowMemory();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                Fresco.getImagePipeline().clearMemoryCaches();
                if (listener != null) {
                    Runtime runtime = Runtime.getRuntime();
                    listener.onProgress(runtime.maxMemory(), runtime.totalMemory() - runtime.freeMemory());
                }
            }
        });
    }

    private static Uri toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(UrlUtils.formatUrl(url));
    }

    /**
     * @param width  解码宽度，不大于0时按原图
     * @param height 解码高度，不大于0时按原图
     */
    private static void show(SimpleDraweeView view, Uri uri, int width, int height, Postprocessor postprocessor,
                             ControllerListener<ImageInfo> listener) {
        if (view == null) {
            return;
        }
        if (uri == null) {
            view.setController(null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        if (postprocessor != null) {
            builder.setPostprocessor(postprocessor);
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setOldController(view.getController())
                .setControllerListener(listener)
                .build();
        view.setController(controller);
    }

    private static ControllerListener<ImageInfo> infoListener(final ImageLoadCallback callback) {
        return new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (callback != null) {
                    callback.onImageInfo(imageInfo);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        };
    }

    public static void load(SimpleDraweeView view, String url) {
        show(view, toUri(url), 0, 0, null, null);
    }

    public static void load(SimpleDraweeView view, Uri uri) {
        show(view, uri, 0, 0, null, null);
    }

    public static void load(SimpleDraweeView view, String url, int width, int height) {
        show(view, toUri(url), width, height, null, null);
    }

    public static void loadImage(SimpleDraweeView view, String url, int width, int height, Postprocessor postprocessor) {
        show(view, toUri(url), width, height, postprocessor, null);
    }

    /**
     * 加载后回调图片信息（宽高等）
     */
    public static void load(String url, SimpleDraweeView view, ImageLoadCallback callback) {
        show(view, toUri(url), 0, 0, null, infoListener(callback));
    }

    public static void displayWithInfo(String url, SimpleDraweeView view, final OnImageInfoListener listener) {
        load(url, view, new ImageLoadCallback() {
            @Override
            public void onImageInfo(ImageInfo imageInfo) {
                if (listener != null) {
                    listener.onImageInfo(imageInfo);
                }
            }
        });
    }

    public static void loadWithInfo(String url, SimpleDraweeView view, OnImageInfoListener listener) {
        displayWithInfo(url, view, listener);
    }

    /**
     * 按给定宽度显示，高度随图片比例调整，完成后回调
     */
    public static void loadImage(final SimpleDraweeView view, Uri uri, final int width, final ImageLoadCallback callback) {
        show(view, uri, 0, 0, null, infoListener(new ImageLoadCallback() {
            @Override
            public void onImageInfo(ImageInfo imageInfo) {
                if (imageInfo != null && imageInfo.getWidth() > 0) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        params.width = width;
                        params.height = width * imageInfo.getHeight() / imageInfo.getWidth();
                        view.setLayoutParams(params);
                    }
                }
                if (callback != null) {
                    callback.onImageInfo(imageInfo);
                }
            }

            @Override
            public void onLoadFailed() {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        }));
    }

    public static void displayImage(SimpleDraweeView view, Uri uri, int width) {
        loadImage(view, uri, width, null);
    }

    public static void loadResource(SimpleDraweeView view, int resId) {
        show(view, UriUtil.getUriForResourceId(resId), 0, 0, null, null);
    }

    public static void displayResource(SimpleDraweeView view, int resId, int width, int height) {
        show(view, UriUtil.getUriForResourceId(resId), width, height, null, null);
    }

    /**
     * 本地文件路径
     */
    public static void loadLocalImage(SimpleDraweeView view, String path) {
        show(view, TextUtils.isEmpty(path) ? null : UriUtil.getUriForFile(new java.io.File(path)), 0, 0, null, null);
    }

    public static void setPlaceholder(SimpleDraweeView view, int resId) {
        view.getHierarchy().setPlaceholderImage(resId);
    }

    /**
     * 是否已在内存或磁盘缓存中
     */
    public static boolean isCached(String url) {
        Uri uri = toUri(url);
        if (uri == null || !Fresco.hasBeenInitialized()) {
            return false;
        }
        return Fresco.getImagePipeline().isInBitmapMemoryCache(uri) || Fresco.getImagePipeline().isInDiskCacheSync(uri);
    }

    public static boolean isValid(String url) {
        return isCached(url);
    }

    public static void evictFromCache(Uri uri) {
        if (uri != null && Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().evictFromCache(uri);
        }
    }

    /**
     * 解码得到Bitmap，成功时在解码线程回调Bitmap副本，失败不回调
     */
    public static void loadBitmap(Context context, String url, final ImageLoadCallback2 callback) {
        Uri uri = toUri(url);
        if (uri == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null && callback != null) {
                    callback.onBitmapLoaded(bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                LogUtils.logError("image load failed: " + dataSource.getFailureCause());
            }
        }, CallerThreadExecutor.getInstance());
    }

    public static void loadBitmap(Context context, String url, final BitmapCallback callback) {
        loadBitmap(context, url, new ImageLoadCallback2() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                callback.onBitmapLoaded(bitmap);
            }
        });
    }

    public static void loadBitmap(Context context, String url, final BitmapListener listener) {
        loadBitmap(context, url, new ImageLoadCallback2() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                listener.onBitmapGet(bitmap);
            }
        });
    }

    public static void fetchBitmap(Context context, String url, ImageLoadCallback2 callback) {
        loadBitmap(context, url, callback);
    }

    public static void display(SimpleDraweeView view, String url) {
        load(view, url);
    }

    public static void displayImage(SimpleDraweeView view, String url) {
        load(view, url);
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        load(view, url);
    }

    public static void loadUrl(SimpleDraweeView view, String url) {
        load(view, url);
    }

    public static void displayUri(SimpleDraweeView view, Uri uri) {
        load(view, uri);
    }

    public static void loadUri(SimpleDraweeView view, Uri uri) {
        load(view, uri);
    }

    public static void display(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void displayResized(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void displayResizedImage(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void displayWithSize(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadImageWithSize(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadResized(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadResizedImage(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadUrlResized(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadWithSize(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void displayProcessedImage(SimpleDraweeView view, String url, int width, int height,
                                             Postprocessor postprocessor) {
        loadImage(view, url, width, height, postprocessor);
    }

    public static void loadResImage(SimpleDraweeView view, int resId, int width, int height) {
        displayResource(view, resId, width, height);
    }

    public static void loadImage(String url, SimpleDraweeView view, ImageLoadCallback callback) {
        load(url, view, callback);
    }

    public static void loadImageWithCallback(String url, SimpleDraweeView view, ImageLoadCallback callback) {
        load(url, view, callback);
    }

    public static void loadWithInfo(String url, SimpleDraweeView view, ImageLoadCallback callback) {
        load(url, view, callback);
    }

    public static void fetchImageInfo(String url, SimpleDraweeView view, ImageLoadCallback callback) {
        load(url, view, callback);
    }

    public static void loadImage(SimpleDraweeView view, int resId) {
        loadResource(view, resId);
    }

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        load(view, uri);
    }

    public static void displayUri(SimpleDraweeView view, Uri uri, int width, int height) {
        show(view, uri, width, height, null, null);
    }

    public static void displayImage(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }
}
