/*
 * Checks NetworkConfig.getServiceUrl: a null path falls back to servicePath and the method is
 * added as a query parameter, while a given path is appended to baseUrl and an empty method adds
 * no query.
 */
package com.rendanix.library.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkConfigTest {

    @Test
    public void serviceUrlFallsBackToServicePathAndCarriesTheMethod() {
        assertEquals(NetworkConfig.baseUrl + NetworkConfig.servicePath + "?method=m",
                NetworkConfig.getServiceUrl(null, "m"));
        assertEquals(NetworkConfig.baseUrl + "/other", NetworkConfig.getServiceUrl("/other", ""));
    }
}
