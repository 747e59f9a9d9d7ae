/*
 * Stand-in for SVGAParser of SVGAPlayer (com.opensource.svgaplayer), written for this project from
 * its callers: no registry serves the library, and its animation renderer is not rebuilt here.
 * Loads an .svga animation from the app's assets: the callback gets an SVGAVideoEntity when the
 * asset is there (its frames are not decoded) and onError when it cannot be read; it is called on
 * the main thread after the call returns, as a parse would be.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(final String assetsName, final ParseCompletion callback) {
        boolean found;
        try {
            InputStream in = context.getAssets().open(assetsName);
            in.close();
            found = true;
        } catch (IOException e) {
            found = false;
        }
        final boolean ok = found;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onComplete(new SVGAVideoEntity());
                } else {
                    callback.onError();
                }
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
