/*
 * Container that shows an image chosen by config and opens a web page when tapped. At construction
 * it inflates layout_ads_layer and reads the ConfigManager map. Only when URL_DOOR_SWITCH equals
 * "1" is the inner view made visible and URL_DOOR_IMAGE loaded into iconDoor. A tap on the
 * container starts WebActivity with the URL_DOOR address and a title from system params. The
 * switch and image are read only once, so later config changes do not reach an existing instance.
 */
package com.rendanix.global.ui.widget.ads;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.ConfigManager;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdsLayerView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private View view;
    private ImageView iconDoor;

    public AdsLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The click listener is registered on the container itself, not on the inflated child.
        this.setOnClickListener(this);
        init();
    }

    public AdsLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.setOnClickListener(this);
        init();
    }

    public AdsLayerView(Context context) {
        super(context);
        this.mContext = context;
        this.setOnClickListener(this);
        init();
    }

    private void init() {
        // Inflated without a parent, so the root element's XML layout_ attributes are dropped and
        // addView applies default params.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_ads_layer, null);
        iconDoor = (ImageView) view.findViewById(R.id.iconDoor);
        // Hidden first, so the view stays hidden if reading the config throws before the switch is
        // checked.
        view.setVisibility(View.GONE);
        showUrlDoor();
        addView(view);
    }

    private void showUrlDoor() {
        try {
            if (ConfigManager.getInstance().getConfigManagerMap().get("URL_DOOR_SWITCH") != null &&
                    "1".equals(ConfigManager.getInstance().getConfigManagerMap().get("URL_DOOR_SWITCH"))) {
                view.setVisibility(View.VISIBLE);

                // A non-String value under this key throws ClassCastException, which the catch
                // only logs.
                ImageLoader.getInstance().displayImage((String) ConfigManager.getInstance().getConfigManagerMap().get("URL_DOOR_IMAGE"), iconDoor, AppInitializer.getInstance().getOption(0));
            } else {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(mContext, WebActivity.class);
            // Both extras are read at tap time, unlike the switch and image, which are read at
            // construction.
            intent.putExtra("url", (String) ConfigManager.getInstance().getConfigManagerMap().get("URL_DOOR"));
            intent.putExtra("title", Utils.getSystemParams("URL_DOOR_TITLE"));
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
