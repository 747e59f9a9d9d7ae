package com.rendanix.global.ui.activity.offline.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.offline.OfflineStoreHomeBean;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e_2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OfflineServiceAdapter extends c_2 {

    @Override
    protected void convert(e_2 helper, Object item) {
        convertService(helper, (OfflineStoreHomeBean.DataBean.ServerListBean) item);
    }

    public OfflineServiceAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void convertService(e_2 helper, OfflineStoreHomeBean.DataBean.ServerListBean bean) {

        if (bean == null) {
            return;
        }
        LinearLayout layout = (LinearLayout) helper.e(R.id.layout_service);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
        if (helper.getLayoutPosition() == 0) {
            layoutParams.setMarginStart(ScreenUtils.dp2px(10));
        } else {
            layoutParams.setMarginStart(ScreenUtils.dp2px(0));
        }

        SimpleDraweeView imageView = (SimpleDraweeView) helper.e(R.id.service_label);
        TextView name = (TextView) helper.e(R.id.service_name);
        name.setText(bean.name);
        ImageLoader.load(imageView, UrlUtils.formatUrl(bean.iconUrl));
    }
}
