/*
 * Exposes download.DownloadUtils and file.FileHelper as nested empty subclasses, the same pair
 * FileUtils also exposes.
 */
package com.rendanix.tools.Utils;

/**
 * 以 ImageUtils2.DownloadUtils、ImageUtils2.FileHelper 的写法使用下载与文件工具
 */
public final class ImageUtils2 {

    private ImageUtils2() {
    }

    public static class DownloadUtils extends com.rendanix.tools.Utils.download.DownloadUtils {
    }

    public static class FileHelper extends com.rendanix.tools.Utils.file.FileHelper {
    }
}
