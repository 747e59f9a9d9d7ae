package com.rendanix.global.ui.activity.usercenter.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Job G5 (message centre, trade tab): a row's type is its orderType, which decides where a tap
 * goes (0 after-sale, 1 order detail, 2 reviews); a code the list doesn't know opens the order.
 * Unread rows carry the dot.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicBusinessAdapterTest {

    @Before
    public void startFresco() {
        // The rows' images are drawee views; the screens start Fresco in their base activity.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    private static DynamicBean.DynamicBusinessBean row(int orderType, int readState) {
        DynamicBean.DynamicBusinessBean bean = new DynamicBean().new DynamicBusinessBean();
        bean.orderType = orderType;
        bean.readState = readState;
        bean.showTitle = "订单" + orderType;
        return bean;
    }

    @Test
    public void rowTypeFollowsOrderTypeAndUnknownCodesOpenTheOrder() {
        DynamicBusinessAdapter adapter = new DynamicBusinessAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(row(0, 1), row(2, 1), row(7, 1)));
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));
    }

    @Test
    public void onlyUnreadRowsShowTheDot() {
        DynamicBusinessAdapter adapter = new DynamicBusinessAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(row(1, 0), row(1, 1)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View unread = adapter.getView(0, null, parent);
        View read = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, unread.findViewById(R.id.item_dynamic_unread).getVisibility());
        assertEquals(View.INVISIBLE, read.findViewById(R.id.item_dynamic_unread).getVisibility());
        assertEquals("订单1", ((TextView) unread.findViewById(R.id.item_dynamic_title)).getText().toString());
    }
}
