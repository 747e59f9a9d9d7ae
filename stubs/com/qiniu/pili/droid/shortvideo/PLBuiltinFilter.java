package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for Qiniu's PLDroidShortVideo, written for this project: the vendor jar (with its native
 * camera, encoder and editor engine) is not served by any registry.
 * A filter bundled with the engine: its name and its asset. No filter is bundled here.
 */
public class PLBuiltinFilter {
    private String name;
    private String assetFilePath;

    public String getName() {
        return name;
    }

    public String getAssetFilePath() {
        return assetFilePath;
    }
}
