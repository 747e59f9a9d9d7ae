package com.seldevan.bi.report;

import android.app.Application;

import com.seldevan.bi.AppConfig;
import com.seldevan.bi.BiCallback;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.data.DataCollector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aTrackedEventIsQueued() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app, new BiCallback() {
            public boolean isLoggedIn() { return true; }
            public String getUserId() { return "42"; }
            public Map<String, String> getExtraParams() { return new HashMap<>(); }
            public String getIdfa() { return "idfa"; }
        });
        BiManager.reportDeviceInfo(app, "BI", "global_android", "ch", "zh", "15", "Android", "Pixel", "1080*1920",
                "1.0", "dev", folder.getRoot().getPath() + "/", "http://127.0.0.1:1/api", "sid1", "", true);
        BiManager.getInstance().setShopId("7");
        Map<String, String> source = new HashMap<>();
        source.put(SourceDataHelper.KEY_CHANNEL_NAME, "spring");
        source.put(SourceDataHelper.KEY_ACT_ID, "a1");
        SourceDataHelper.saveSourceData(app, source);
        EventTracker.trackEvent(app, "3.", "goods", ".1.", 1, ".3.", "123", "desc",
                PageRoute.HOME.getPagePath(), PageRoute.GOODS.appendSubPath("123"));
        assertEquals(1, DataCollector.getRecordCount());
        JSONObject r = new JSONArray(DataCollector.queryRecords(-1)).getJSONObject(0);
        assertEquals("goods.123", r.getString("nextKey"));
        assertEquals(PageRoute.HOME.getPagePath(), r.getString("pn"));
        assertEquals("2.0", r.getString("pid"));
        assertEquals("spring#a1##idfa", r.getString("params"));
        assertEquals("42", r.getString("un"));
        assertEquals("7", r.getString("frshop_id"));
    }
}
