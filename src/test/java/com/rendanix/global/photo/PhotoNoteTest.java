/*
 * Walks the photo-note flow against StubServer: finding a topic in PhotoTopicActivity, tagging an
 * image in PhotoEditerActivity, and sending the note from PublishActivity. The server starts once
 * for the class, and its URL goes into both NetworkConfig.baseUrl and the rendanix.baseUrl system
 * property. After each test the user is cleared and server state is reset, so articles from one
 * test never count in the next. Server answers arrive asynchronously, so the tests poll with
 * await, which also drains the main looper.
 */
package com.rendanix.global.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendanix.global.R;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.note.PublishNoteBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.library.network.NetworkConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.State;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a photo note: its topic, then the note itself, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNoteTest {

    private static String base;

    @BeforeClass
    public static void startServer() {
        // base is kept because publishScreen builds image URLs against it.
        base = StubServer.start();
        NetworkConfig.baseUrl = base;
        System.setProperty("rendanix.baseUrl", base);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void setUp() {
        // The storage permissions are granted up front, so no screen stops at a permission request
        // while reading or writing images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearUser();
        StubServer.state().reset();
    }

    /**
     * Polls up to 200 times, 50 ms apart, which is about 10 seconds in all. Each round first idles
     * the main looper so posted callbacks run before the condition is checked. An interrupt ends
     * the wait with false.
     */
    private static boolean await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    @Test
    public void aTopicFoundByNameIsHandedBackToTheNote() {
        Activity topics = Robolectric.buildActivity(PhotoTopicActivity.class, new Intent()).setup().visible().get();
        final RecyclerView list = topics.findViewById(R.id.photo_tag_search_location_list);
        // Before any search, the server's answer fills the list with six topics.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 6));

        EditText search = topics.findViewById(R.id.photo_topic_search_text);
        search.setText("护肤");
        // The search is started through the editor action, the same path the keyboard's search key
        // takes.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        // RecyclerView creates row views only after measure and layout, so without this
        // getChildAt(1) would find nothing. The 1080×1920 bounds leave room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The second row is the match under test. Its name is shown with a leading "# ", which the
        // returned extra does not carry.
        TextView name = list.getChildAt(1).findViewById(R.id.photo_item_topic_search_name);
        assertEquals("# 护肤心得", name.getText().toString());
        list.getChildAt(1).findViewById(R.id.photo_item_topic_search_root).performClick();

        // Choosing a topic finishes the screen with result code 401, and the extras return the
        // topic's name and its id, 2.
        assertEquals(401, shadowOf(topics).getResultCode());
        Intent result = shadowOf(topics).getResultIntent();
        assertEquals("护肤心得", result.getStringExtra(PhotoTopicActivity.EXTRA_TOPIC_NAME));
        assertEquals(2, result.getIntExtra(PhotoTopicActivity.EXTRA_TOPIC_ID, 0));
    }

    @Test
    public void aTagChosenForThePhotoGoesToPublishingWithIt() throws Exception {
        // A real 400×300 PNG is written to disk because imgUrl is given here as a local file path.
        java.io.File photo = java.io.File.createTempFile("note", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Image is an inner, non-static class, so it needs an enclosing PublishNoteBean instance.
        PublishNoteBean.Image image = new PublishNoteBean().new Image();
        image.imgUrl = photo.getPath();
        image.tags = new ArrayList<>();
        ArrayList<PublishNoteBean.Image> images = new ArrayList<>();
        images.add(image);
        Activity editor = Robolectric.buildActivity(PhotoEditerActivity.class,
                new Intent().putExtra(PhotoEditerActivity.EXTRA_TAG_IMAGE_LIST, images)).setup().visible().get();

        editor.findViewById(R.id.photo_editer_tag).performClick();
        Intent choose = shadowOf(editor).getNextStartedActivity();
        assertEquals(TagChooseActivity.class.getName(), choose.getComponent().getClassName());
        // The tag screen is not run. Its answer is fed back as RESULT_OK with a name, type 3 and
        // id "1001".
        shadowOf(editor).receiveResult(choose, Activity.RESULT_OK, new Intent()
                .putExtra(TagChooseActivity.EXTRA_TAG_NAME, "樱花堂 保湿面霜").putExtra(TagChooseActivity.EXTRA_TAG_TYPE, 3)
                .putExtra(TagChooseActivity.EXTRA_TAG_ID, "1001"));
        editor.findViewById(R.id.photo_editer_next).performClick();

        Intent publish = shadowOf(editor).getNextStartedActivity();
        // Next starts PublishActivity with publish type 1 and passes the image list carrying the
        // new tag.
        assertEquals(1, publish.getIntExtra(PublishActivity.EXTRA_PUBLISH_TYPE, 0));
        List<PublishNoteBean.Image> sent = (List<PublishNoteBean.Image>) publish.getSerializableExtra(PublishActivity.EXTRA_IMAGE_LIST);
        PublishNoteBean.Tag tag = sent.get(0).tags.get(0);
        assertEquals("樱花堂 保湿面霜", tag.objectContent);
        assertEquals("1001", tag.objectId);
        assertEquals(3, tag.objectType);
        // Tag positions are kept as percentages of the image, so both coordinates must fall within
        // 0..100.
        assertTrue(tag.tagX >= 0 && tag.tagX <= 100 && tag.tagY >= 0 && tag.tagY <= 100);
    }

    /**
     * Logs member 10001 into StubServer and copies the session into UserManager, so requests carry
     * the token the server issued. The image is served by the same server.
     */
    private Activity publishScreen() {
        State.Session session = StubServer.state().login(10001);
        User user = new User();
        user.memberId = session.memberId;
        user.accessToken = session.accessToken;
        user.secret = session.secret;
        UserManager.getInstance().updateUser(user);
        PublishNoteBean.Image image = new PublishNoteBean().new Image();
        image.imgUrl = base + "/img/p-1001.png";
        image.tags = new ArrayList<>();
        List<PublishNoteBean.Image> images = new ArrayList<>();
        images.add(image);
        Intent intent = new Intent().putExtra(PublishActivity.EXTRA_PUBLISH_TYPE, 1)
                .putExtra(PublishActivity.EXTRA_IMAGE_LIST, (java.io.Serializable) images);
        return Robolectric.buildActivity(PublishActivity.class, intent).setup().visible().get();
    }

    @Test
    public void aPhotoNoteWithTitleAndTextIsPublished() {
        Activity publish = publishScreen();
        ((EditText) publish.findViewById(R.id.photo_publish_title_edit)).setText("春天的面霜");
        ((EditText) publish.findViewById(R.id.photo_publish_content_edit)).setText("很保湿，推荐");
        publish.findViewById(R.id.photo_publish_send_note).performClick();

        // Sending is asynchronous, and the screen finishing marks success. The server must then
        // hold exactly one article with this title and one image.
        assertTrue(await(publish::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        List<JsonObject> articles = StubServer.state().objects("articles");
        assertEquals(1, articles.size());
        assertEquals("春天的面霜", articles.get(0).get("title").getAsString());
        assertEquals(1, articles.get(0).getAsJsonArray("imgs").size());
    }

    @Test
    public void aNoteWithoutTextIsNotSent() {
        Activity publish = publishScreen();
        ((EditText) publish.findViewById(R.id.photo_publish_title_edit)).setText("春天的面霜");
        publish.findViewById(R.id.photo_publish_send_note).performClick();
        // One idle lets any posted work run. With empty content, nothing reaches the server and
        // the screen stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, StubServer.state().objects("articles").size());
        assertTrue(!publish.isFinishing());
    }
}
