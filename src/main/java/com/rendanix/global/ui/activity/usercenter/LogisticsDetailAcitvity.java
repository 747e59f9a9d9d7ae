/*
 * Lists the tracking entries of a shipment, passed in as a serializable ArrayList under
 * EXTRA_TRACK_DATA. initContentView reads the list before initView hands it to the adapter and
 * sets the bold title.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.ui.activity.usercenter.adapter.OrderTrackAdapter;
import com.rendanix.tools.widget.HeaderLayout;

import java.util.ArrayList;

public class LogisticsDetailAcitvity extends BaseActivity {

    private HeaderLayout headerLayout;
    public static final String EXTRA_TRACK_DATA = "TRACKDATA";
    /**
     * The empty default is replaced by whatever the intent carries, which is null if the extra is
     * absent.
     */
    private ArrayList<OrderTrackInfoBean.TrackInfo> trackInfoList = new ArrayList<>();
    private ListView logisticsListView;
    public OrderTrackAdapter adapter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_logistics);
        // Unchecked cast: the extra must be an ArrayList of TrackInfo, or this throws
        // ClassCastException.
        trackInfoList = (ArrayList<OrderTrackInfoBean.TrackInfo>) getIntent().getSerializableExtra(EXTRA_TRACK_DATA);
    }

    @Override
    public void initView() {
        logisticsListView = (ListView) findViewById(R.id.logistics_acitivity_lv);
        // The adapter gets the list through its constructor and again through setTrackInfoList
        // below.
        adapter = new OrderTrackAdapter(this, trackInfoList);
        logisticsListView.setAdapter(adapter);
        adapter.setTrackInfoList(trackInfoList);
        headerLayout = findTitleBar();
        headerLayout.getTitleTextView();
        headerLayout.getTitleTextView().getPaint().setFakeBoldText(true);
        headerLayout.setTitle("物流轨迹", R.mipmap.icon_back);
    }

    @Override
    public void loadData() {

    }

}
