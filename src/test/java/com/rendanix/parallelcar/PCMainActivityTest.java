package com.rendanix.parallelcar;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.parallelcar.activity.PCMainActivity;
import com.rendanix.parallelcar.bean.PCCarInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The car channel's home page shows the showroom's cars from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PCMainActivityTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("rendanix.baseUrl", server.StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void homeListsTheShowroomsCars() {
        AppInitializer.getInstance().initSdks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCMainActivity.class);
        PCMainActivity home = Robolectric.buildActivity(PCMainActivity.class, intent).setup().visible().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.pc_recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.pc_title);
        assertEquals("奔驰G500 中东版", firstTitle.getText().toString());
        assertEquals("4000000000", PCCarInfo.getInstance().getCarTelePhone());
    }
}
