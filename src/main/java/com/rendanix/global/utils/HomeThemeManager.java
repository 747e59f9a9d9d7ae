/*
 * Decides whether a time-limited home-screen theme applies, and caches its images locally. The
 * singleton reads the launchTheme flag from LoadingConfigManager and the last saved theme JSON
 * from SpUtils only once, when it is constructed; isThemeActive and isAppThemeUpdated answer from
 * that snapshot. downloadTheme fetches the images on a background thread and saves the data with
 * the current appThemeConfig only when every attempted download succeeds. getThemeDrawable reads
 * an image from the same cache path, or starts a download and returns null. clearInstance makes
 * the next getInstance reread config and storage.
 */
package com.rendanix.global.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import com.rendanix.global.app.AppConstants;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.theme.HomeThemeBean;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.download.DownloadUtils;

import java.io.IOException;
import java.util.Date;

public class HomeThemeManager {

    /**
     * Created on the first getInstance and reset to null by clearInstance.
     */
    private static HomeThemeManager instance = null;

    /**
     * Raw launchTheme config value; theme logic only proceeds when it equals "1".
     */
    private String launchThemeFlag = null;

    /**
     * Theme data parsed from the last successful save; stays null when nothing was stored.
     */
    private HomeThemeBean.Data themeData = null;

    private static final String THEME_DATA_KEY = "home_theme_data";

    private HomeThemeManager() {
        // Both values are read only here, so later config or storage changes are seen only after
        // clearInstance.
        launchThemeFlag = LoadingConfigManager.getConfigValue("launchTheme");
        String jsonStr = SpUtils.getString2(THEME_DATA_KEY);
        if (jsonStr != null) {
            themeData = GsonHelper.GSON.fromJson(jsonStr, HomeThemeBean.Data.class);
        }
    }

    public static HomeThemeManager getInstance() {

        if (instance == null) {
            instance = new HomeThemeManager();
        }

        return instance;
    }

    /**
     * 判断换肤是否启动
     */
    public boolean isThemeActive() {

        // The flag, the data and both time bounds must all be present, otherwise the theme is
        // inactive.
        if (launchThemeFlag != null && launchThemeFlag.equals("1") && themeData != null
                && themeData.startTime != null && themeData.endTime != null) {

            // Bounds are compared in seconds, so the millisecond clock is divided by 1000.
            long currentTime = new Date().getTime() / 1000;

            // The window is half-open: with start 1000 and end 2000 the theme is active from 1000
            // through 1999 and inactive at 2000.
            if (Long.valueOf(themeData.startTime) <= currentTime
                    && Long.valueOf(themeData.endTime) > currentTime) {
                return true;
            }

        }

        return false;
    }

    /**
     * 判断配置文件是否有更新
     */
    public boolean isAppThemeUpdated() {

        // With the flag off, nothing is ever reported as updated.
        if (launchThemeFlag != null && launchThemeFlag.equals("1")) {

            // No saved theme, or one saved without a config snapshot, counts as updated so that a
            // first download happens.
            if (themeData == null || themeData.appThemeConfig == null) {
                return true;
            } else {
                String jsonStr = LoadingConfigManager.getConfigValue("appThemeConfig");
                // A missing current config value counts as unchanged; any difference from the
                // string stored by downloadTheme counts as an update.
                if (jsonStr == null || themeData.appThemeConfig.equals(jsonStr)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 下载换肤数据
     *
     * @param data 换肤数据
     */
    public void downloadTheme(final HomeThemeBean.Data data) {

        // Runs off the caller's thread with no completion signal. The in-memory themeData is not
        // changed here; the saved copy is only read on the next construction.
        new Thread(new Runnable() {
            @Override
            public void run() {

                LogUtils.logError("DY_downloadTheme_begin");
                LogUtils.logError("DY_json:" + data.bottomImg);

                boolean flag;

                // An image with a null or empty URL is skipped. Any failed download returns early,
                // so nothing is saved and any previously saved data stays in place.
                if (data.bottomImg != null && !data.bottomImg.equals("")) {

                    flag = downloadImage(data.bottomImg);

                    LogUtils.logError("DY_downloadTheme_bottomImg");

                    if (!flag) {
                        return;
                    }
                }

                if (data.btnImg != null && !data.btnImg.equals("")) {

                    flag = downloadImage(data.btnImg);

                    LogUtils.logError("DY_downloadTheme_btnImg");

                    if (!flag) {
                        return;
                    }
                }

                if (data.noticeImg != null && !data.noticeImg.equals("")) {

                    flag = downloadImage(data.noticeImg);

                    LogUtils.logError("DY_downloadTheme_noticeImg");

                    if (!flag) {
                        return;
                    }
                }

                if (data.tabImg != null && !data.tabImg.equals("")) {

                    flag = downloadImage(data.tabImg);

                    LogUtils.logError("DY_downloadTheme_tabImg");

                    if (!flag) {
                        return;
                    }
                }

                if (data.themeContent != null) {

                    LogUtils.logError("DY_downloadTheme_themeContent");

                    HomeThemeBean.ThemeContent themeContent = data.themeContent;

                    // A tab button's images are fetched only when both the unselected and selected
                    // URLs are given; if one is missing, that button is skipped without failing.
                    if (themeContent.btn1 != null && themeContent.btn1.noselectimg != null && !themeContent.btn1.noselectimg.equals("")
                            && themeContent.btn1.selectimg != null && !themeContent.btn1.selectimg.equals("")) {

                        LogUtils.logError("DY_downloadTheme_btn1");

                        flag = downloadImage(themeContent.btn1.noselectimg);
                        if (!flag) {
                            return;
                        }

                        flag = downloadImage(themeContent.btn1.selectimg);
                        if (!flag) {
                            return;
                        }

                    }


                    if (themeContent.btn2 != null && themeContent.btn2.noselectimg != null && !themeContent.btn2.noselectimg.equals("")
                            && themeContent.btn2.selectimg != null && !themeContent.btn2.selectimg.equals("")) {

                        flag = downloadImage(themeContent.btn2.noselectimg);
                        if (!flag) {
                            return;
                        }

                        flag = downloadImage(themeContent.btn2.selectimg);
                        if (!flag) {
                            return;
                        }

                    }


                    if (themeContent.btn3 != null && themeContent.btn3.noselectimg != null && !themeContent.btn3.noselectimg.equals("")
                            && themeContent.btn3.selectimg != null && !themeContent.btn3.selectimg.equals("")) {

                        flag = downloadImage(themeContent.btn3.noselectimg);
                        if (!flag) {
                            return;
                        }

                        flag = downloadImage(themeContent.btn3.selectimg);
                        if (!flag) {
                            return;
                        }

                    }


                    if (themeContent.btn4 != null && themeContent.btn4.noselectimg != null && !themeContent.btn4.noselectimg.equals("")
                            && themeContent.btn4.selectimg != null && !themeContent.btn4.selectimg.equals("")) {

                        flag = downloadImage(themeContent.btn4.noselectimg);
                        if (!flag) {
                            return;
                        }

                        flag = downloadImage(themeContent.btn4.selectimg);
                        if (!flag) {
                            return;
                        }

                    }


                    if (themeContent.btn5 != null && themeContent.btn5.noselectimg != null && !themeContent.btn5.noselectimg.equals("")
                            && themeContent.btn5.selectimg != null && !themeContent.btn5.selectimg.equals("")) {

                        flag = downloadImage(themeContent.btn5.noselectimg);
                        if (!flag) {
                            return;
                        }

                        flag = downloadImage(themeContent.btn5.selectimg);
                        if (!flag) {
                            return;
                        }

                    }

                }


                // Stamps the config string current at save time, so isAppThemeUpdated reports an
                // update once that config changes.
                data.appThemeConfig = LoadingConfigManager.getConfigValue("appThemeConfig");

                // Saving is the last step and is reached only after every attempted download
                // succeeded.
                SpUtils.putString(THEME_DATA_KEY, GsonUtils.toJson2(data));

                LogUtils.logError("DY_downloadTheme_end");

            }
        }).start();

    }

    /**
     * 下载换肤图片
     *
     * @param url 图片地址
     * @return 是否下载成功
     */
    private boolean downloadImage(String url) {

        boolean flag = false;

        try {
            // The target file name comes from the URL, so a given URL maps to the same cache file
            // that getThemeDrawable checks. An IOException is logged and returned as false, the
            // same as an unsuccessful download.
            flag = DownloadUtils.download(url, getImagePath(url));
        } catch (IOException e) {
            LogUtils.logError(e.getMessage());
        }

        return flag;

    }

    /**
     * 获取图片路径
     *
     * @param url 图片地址
     * @return 本地路径
     */
    private String getImagePath(String url) {
        return AppConstants.THEME_CACHE_DIR + FileUtils.getCacheFileName(url);
    }

    /**
     * 获取theme数据
     *
     * @return theme数据
     */
    public HomeThemeBean.Data getThemeData() {

        // Returns the snapshot loaded at construction, which is null when nothing was saved.
        if (themeData != null) {
            return themeData;
        }

        return null;

    }

    /**
     * 获取theme图标
     *
     * @param context  上下文
     * @param imageUrl 图片地址
     * @return Drawable
     */
    public Drawable getThemeDrawable(Context context, String imageUrl) {
        // A width and height of 0 skip the thumbnail scaling in the overload.
        return getThemeDrawable(context,imageUrl,0,0);
    }


    /**
     * 获取theme图标
     *
     * @param context  上下文
     * @param imageUrl 图片地址
     * @param width    图片宽度
     * @param height   图片高度
     * @return Drawable
     */
    public Drawable getThemeDrawable(Context context, final String imageUrl, int width, int height) {

        // An empty URL returns null without touching the cache.
        if (!StringUtils.isEmpty(imageUrl)) {

            String imagePath = getImagePath(imageUrl);

            if (FileUtils.isFileExists(imagePath)) {

                Bitmap bt = BitmapFactory.decodeFile(imagePath);
                if (width > 0 && height > 0) {
                    // Scales and center-crops to exactly width by height. This only happens when
                    // both values are positive; otherwise the decoded bitmap is used at its own
                    // size.
                    bt = ThumbnailUtils.extractThumbnail(bt, width, height);
                }

                Drawable drawable = new BitmapDrawable(context.getResources(), bt);

                return drawable;
            } else {

                // On a cache miss, the caller gets null now and the image is fetched in the
                // background so a later call can find it. Each miss before the file appears starts
                // another download.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getInstance().downloadImage(imageUrl);
                    }
                }).start();
            }

        }

        return null;
    }

    public void clearInstance() {

        // Only drops the static reference. Callers holding the old object keep its state, while
        // the next getInstance builds from current config and storage.
        instance = null;

    }

}
