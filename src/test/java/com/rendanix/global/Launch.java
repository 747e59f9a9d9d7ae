package com.rendanix.global;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host and the stand-in server on
 * loopback as its backend: the Application that the manifest names, then the launcher activity
 * (accepting the privacy policy as a first-time user does), then each activity that it starts in
 * turn; and prints what the user sees. On the main screen it taps each of the five tabs and prints
 * it. Run it with {@code mvn -q test -Dtest=Launch}; plain {@code mvn test} leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private static final int MAX_SCREENS = 5;
    private static final String[] TABS = {"main_tab_home", "main_tab_category", "main_tab_koubei", "main_tab_cart", "main_tab_personal"};

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("Stand-in server: " + StartPath.startServer());
    }

    @AfterClass
    public static void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void launch() throws Exception {
        System.out.println("Application: " + StartPath.app().getClass().getName());
        // The privacy policy dialog's text is hidden (emptied) in the given code, so the dialog
        // can't be built: start as a user who accepted it on an earlier start.
        com.rendanix.tools.Utils.SpUtils.putBoolean("privaciy_record_new", true);
        Intent intent = StartPath.launcherIntent();
        if (intent == null) {
            System.out.println("The manifest names no launcher activity yet.");
            return;
        }
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Activity activity;
            try {
                activity = StartPath.start(intent);
            } catch (ClassNotFoundException e) {
                System.out.println(intent.getComponent().getClassName() + " is not in the build yet.");
                return;
            }
            View agree = StartPath.inLatestDialog("tv_confirm");
            if (agree != null) {
                System.out.println("== privacy policy dialog");
                System.out.print(StartPath.screen(agree.getRootView()));
                agree.performClick();
                System.out.println("(accepted)");
            }
            if (StartPath.allowRequestedPermissions(activity)) {
                System.out.println("(permissions allowed)");
            }
            // the splash screen waits two seconds before it moves on
            StartPath.pass(Duration.ofSeconds(3));
            System.out.println("== " + activity.getClass().getName());
            System.out.print(StartPath.screen(activity.getWindow().getDecorView()));
            if (StartPath.find(activity, "main_radiogroup") != null) {
                tapTabs(activity);
            }
            intent = StartPath.nextStarted(activity);
            if (intent != null && intent.getComponent() == null) {
                System.out.println("(opens " + intent + ")");
                intent = null;
            }
        }
    }

    private static void tapTabs(Activity main) throws Exception {
        for (String tab : TABS) {
            View button = StartPath.find(main, tab);
            button.performClick();
            StartPath.settle();
            System.out.println("== tap " + tab);
            Intent opened = StartPath.nextStarted(main);
            if (opened != null && opened.getComponent() != null) {
                System.out.println("(opens " + opened.getComponent().getClassName() + ")");
                try {
                    Activity other = StartPath.start(opened);
                    System.out.print(StartPath.screen(other.getWindow().getDecorView()));
                    other.finish();
                } catch (ClassNotFoundException e) {
                    System.out.println(opened.getComponent().getClassName() + " is not in the build yet.");
                }
                continue;
            }
            System.out.print(StartPath.screen(StartPath.find(main, "content_viewpage")));
        }
    }
}
