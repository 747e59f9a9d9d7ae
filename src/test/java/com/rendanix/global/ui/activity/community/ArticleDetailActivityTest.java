/*
 * Opens ArticleDetailActivity with an Article carrying an id under "intent_data". It waits for the
 * screen to push HTML into its WebView through loadDataWithBaseURL, then inspects that HTML. The
 * WebView shadow records the last such load, which is how the page text is read.
 */
package com.rendanix.global.ui.activity.community;

import android.content.Intent;
import android.webkit.WebView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.community.ArticleBean;
import com.rendanix.global.ui.activity.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job G4: read an article (the server's article shown in the page's template). */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    private static ShadowWebView open(String articleId) {
        Intent intent = new Intent().putExtra("intent_data", new ArticleBean.ListArticle.Article(articleId));
        ArticleDetailActivity screen = Screens.start(ArticleDetailActivity.class, intent);
        final ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.article_detail_webview));
        // The recorded load stays null until the screen has built the page from the server's
        // answer. The wait ends as soon as a load is recorded.
        Screens.await(() -> web.getLastLoadDataWithBaseURL() != null);
        return web;
    }

    @Test
    public void theArticleIsShownWithItsPicturesInPlace() {
        String page = open("1001").getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<h1>夏季防晒指南</h1>"));
        assertTrue(page.contains("小编阿美 2026-06-01 10:00:00"));
        // Image markers should be replaced by the article's image URLs in order. first > 0 proves
        // the first URL was found, and second > first proves they were not swapped.
        int first = page.indexOf("/img/article-1001-0.png");
        int second = page.indexOf("/img/article-1001-1.png");
        assertTrue(first > 0 && second > first);
        // Each image gets a click handler carrying its index, here 1 for the second picture.
        assertTrue(page.contains("onClick='imageWake(1)'"));
        // No unreplaced image marker may remain in the page.
        assertEquals(-1, page.indexOf("[#img"));
    }

    @Test
    public void anArticleTheServerDoesNotHaveLoadsNoPage() {
        // For an id the server lacks, the await runs its full ten seconds and returns false, which
        // is ignored. The shadow still holds no load.
        assertNull(open("999").getLastLoadDataWithBaseURL());
    }
}
