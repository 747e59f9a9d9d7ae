package com.seldevan.bi.report;

import android.app.Application;

import com.google.gson.JsonObject;
import com.rendanix.library.network.NetworkConfig;
import com.seldevan.bi.AppConfig;
import com.seldevan.bi.BiCallback;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.data.DataCollector;
import com.seldevan.bi.upload.UploadTask;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * A fresh directory for each test, removed afterwards; its path with a trailing "/" is handed
     * to reportDeviceInfo.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aTrackedEventIsQueuedThenUploadedToBidataSaveAndLeavesTheQueue() throws Exception {
        // Started inside the test; stopServer stops it once after the class.
        NetworkConfig.baseUrl = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The callback reports a logged-in user "42", which the uploaded record carries as "un".
        AppConfig.init(app, new BiCallback() {
            public boolean isLoggedIn() { return true; }
            public String getUserId() { return "42"; }
            public Map<String, String> getExtraParams() { return new HashMap<>(); }
            public String getIdfa() { return "idfa"; }
        });
        BiManager.reportDeviceInfo(app, "BI", "global_android", "ch", "zh", "15", "Android", "Pixel", "1080*1920",
                "1.0", "dev", folder.getRoot().getPath() + "/",
                NetworkConfig.getServiceUrl(NetworkConfig.servicePath, null), "sid1", "", true);
        BiManager.getInstance().setShopId("7");
        Map<String, String> source = new HashMap<>();
        source.put(SourceDataHelper.KEY_CHANNEL_NAME, "spring");
        source.put(SourceDataHelper.KEY_ACT_ID, "a1");
        SourceDataHelper.saveSourceData(app, source);

        // Counting first makes the checks hold however many events the app's start queued.
        int queued = DataCollector.getRecordCount();
        // The parts are joined in the given order: "3." + "goods" + ".1." + "1" + ".3." + "123"
        // gives the "bpm" value "3.goods.1.1.3.123" checked below.
        EventTracker.trackEvent(app, "3.", "goods", ".1.", 1, ".3.", "123", "desc",
                PageRoute.HOME.getPagePath(), PageRoute.GOODS.appendSubPath("123"));
        // the app's own start may have queued events of its own before this one
        assertEquals(queued + 1, DataCollector.getRecordCount());
        int before = StubServer.state().biRecords().size();

        // run() is called directly rather than on another thread, so the upload has ended before
        // the assertions read the server's records.
        new UploadTask(app, true).run();

        List<JsonObject> received = StubServer.state().biRecords();
        // The upload sends every queued record, including those from before, so the server gains
        // queued + 1 and the tracked event arrives last.
        assertEquals(before + queued + 1, received.size());
        JsonObject record = received.get(received.size() - 1);
        assertEquals("3.goods.1.1.3.123", record.get("bpm").getAsString());
        assertEquals(PageRoute.HOME.getPagePath(), record.get("pn").getAsString());
        assertEquals("goods.123", record.get("nextKey").getAsString());
        // channel#activity#the last event key (the app's own start may have set one)#idfa
        assertTrue(record.get("params").getAsString().matches("spring#a1#\\w*#idfa"));
        assertEquals("42", record.get("un").getAsString());
        // Comes from setShopId("7") above.
        assertEquals("7", record.get("frshop_id").getAsString());
        // After a successful upload, no record is left in the queue.
        assertEquals(0, DataCollector.getRecordCount());
    }
}
