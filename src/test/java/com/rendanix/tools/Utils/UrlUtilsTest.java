/*
 * Tests UrlUtils: protocol-relative links get an https scheme, surrounding spaces are trimmed, a
 * page key drops the scheme, query and anchor, and URL encoding round-trips; a null input gives an
 * empty string.
 */
package com.rendanix.tools.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UrlUtilsTest {

    @Test
    public void protocolRelativeLinksGetHttps() {
        assertEquals("https://img.shop.example/a.jpg", UrlUtils.formatUrl("//img.shop.example/a.jpg"));
        // An explicit http scheme is kept; only the spaces are removed.
        assertEquals("http://m.shop.example/a.html", UrlUtils.formatUrl(" http://m.shop.example/a.html "));
        assertEquals("", UrlUtils.formatUrl(null));
    }

    @Test
    public void pageKeyDropsSchemeQueryAndAnchor() {
        assertEquals("m.shop.example/act/a.html", UrlUtils.extractPath("https://m.shop.example/act/a.html?from=app#top"));
        // The key is cut at the first '#' or '?', so "#x?y" is dropped as a whole.
        assertEquals("m.shop.example/b", UrlUtils.extractPath("//m.shop.example/b#x?y"));
        assertEquals("", UrlUtils.extractPath(null));
    }

    @Test
    public void encodingRoundTrips() {
        String url = "https://m.shop.example/s?q=奶粉&p=1";
        String encoded = UrlUtils.getEncodedUrl(url);
        // The whole URL is encoded, including ':' '/' '?' '=' '&', and the non-ASCII characters
        // become percent-escaped UTF-8 bytes; decode restores the exact string.
        assertEquals("https%3A%2F%2Fm.shop.example%2Fs%3Fq%3D%E5%A5%B6%E7%B2%89%26p%3D1", encoded);
        assertEquals(url, UrlUtils.decode(encoded));
    }
}
