/*
 * Binds service entries into a horizontal list: each item shows the service name and loads its
 * icon from a formatted URL. Only position 0 gets a 10dp start margin, which gives the row a
 * leading inset while later items sit flush against each other.
 */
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OfflineServiceAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Data items must be service beans; any other type fails this cast.
        convertService(helper, (OfflineStoreHomeBean.DataBean.ServerListBean) item);
    }

    public OfflineServiceAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void convertService(BaseViewHolder helper, OfflineStoreHomeBean.DataBean.ServerListBean bean) {

        if (bean == null) {
            // A null entry returns early and leaves the recycled view showing whatever it bound
            // last.
            return;
        }
        LinearLayout layout = (LinearLayout) helper.getView(R.id.layout_service);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
        // Both branches set the margin because layout params travel with recycled views. Without
        // the else, a view reused from position 0 would keep its 10dp inset at a later position.
        if (helper.getLayoutPosition() == 0) {
            layoutParams.setMarginStart(ScreenUtils.dp2px(10));
        } else {
            layoutParams.setMarginStart(ScreenUtils.dp2px(0));
        }

        SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.service_label);
        TextView name = (TextView) helper.getView(R.id.service_name);
        name.setText(bean.name);
        ImageLoader.load(imageView, UrlUtils.formatUrl(bean.iconUrl));
    }
}
