package com.fenrotec.drivingtour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import site.Site;

/** The app in its host with the site stand-in up; screens are opened the way the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startSite() throws Exception {
        Site.start();
    }

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The activity the manifest launches. */
    static Activity launch() throws Exception {
        return open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenrotec.drivingtour"));
    }

    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Clicks the view and opens the screen that the click started, or gives null. */
    static Activity click(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** Clicks while the site is down, as when the network cannot be had. */
    static Activity clickWithoutSite(Activity from, int id) throws Exception {
        Site.stop();
        try {
            return click(from, id);
        } finally {
            Site.start();
        }
    }

    static Activity next(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }
}
