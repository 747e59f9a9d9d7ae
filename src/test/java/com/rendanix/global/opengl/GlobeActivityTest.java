/*
 * Starts GlobeActivity with a CountryEarthEntity in the "intent_data" extra. It checks the ad text
 * and the country labels placed on the GLFrameLayout. The country with empty coordinates gets no
 * label, so three entries yield two labels. Tapping a label starts WebActivity with the country
 * name as its title.
 */
package com.rendanix.global.opengl;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.homepage.GlobeCountryBean.DataEntity.CountryEarthEntity;
import com.rendanix.global.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobeActivityTest {

    /**
     * Builds a country entry with coordinates held as strings, the way the bean stores them.
     */
    private static CountryEarthEntity.CountryEntity country(String name, String lng, String lat, String url) {
        CountryEarthEntity.CountryEntity country = new CountryEarthEntity.CountryEntity();
        country.name = name;
        country.longitude = lng;
        country.latitude = lat;
        country.url = url;
        return country;
    }

    @Test
    public void eachCountryGetsALabelThatOpensItsPage() {
        CountryEarthEntity earth = new CountryEarthEntity();
        earth.adName = "全球好物 直邮到家";
        earth.list = new ArrayList<>();
        earth.list.add(country("日本", "139.7", "35.7", "https://m.shop.example/country/jp"));
        earth.list.add(country("德国", "13.4", "52.5", "https://m.shop.example/country/de"));
        earth.list.add(country("无坐标", "", "", "https://m.shop.example/country/x"));
        Intent intent = new Intent().putExtra("intent_data", earth).putExtra("ref_page", "home");
        GlobeActivity globe = Robolectric.buildActivity(GlobeActivity.class, intent).setup().get();

        assertEquals("全球好物 直邮到家", ((TextView) globe.findViewById(R.id.globe_ad_view)).getText().toString());
        // The label layer is found without an id, by walking the direct children of the content
        // frame and keeping the last GLFrameLayout. If a layout change nests it deeper, layer
        // stays null.
        ViewGroup labels = (ViewGroup) ((View) globe.findViewById(R.id.globe_ad_view)).getRootView()
                .findViewById(android.R.id.content);
        GLFrameLayout layer = null;
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (labels.getChildAt(i) instanceof GLFrameLayout) {
                layer = (GLFrameLayout) labels.getChildAt(i);
            }
        }
        // Of three countries only the two with coordinates get a label.
        assertEquals(2, layer.getChildCount());
        TextView japan = null;
        for (int i = 0; i < layer.getChildCount(); i++) {
            // Labels are matched by their text because the test does not rely on their order in
            // the layer.
            if ("日本".contentEquals(((TextView) layer.getChildAt(i)).getText())) {
                japan = (TextView) layer.getChildAt(i);
            }
        }
        japan.performClick();
        // This reads the intent the click started. Robolectric does not run that activity.
        Intent page = shadowOf(globe).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("日本", page.getStringExtra("title"));
    }
}
