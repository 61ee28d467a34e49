/*
 * Gives each Robolectric test a fresh backend plus helpers that drive the app the way a host
 * would. await pumps the main looper until a condition holds, and nextStarted and launch turn an
 * intent the app started into a running activity. signIn fills the preferences that other screens
 * read.
 */
package com.norrario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norrario.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in for each test and points the app at it, and does the host's part:
 * it runs the main looper, where Retrofit delivers its answers, and launches the activities that
 * the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start();
        // Set after start, because the value is the url of the backend that was just started.
        System.setProperty("norrario.endpoint", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves what Login saves for the stand-in's active restaurant. */
    protected static void signIn() {
        // Only the id and coordinates are saved; mobile, password and restaurentName stay ""
        // unless a test saves them.
        Common.saveUserData(context(), "userId", "11");
        Common.saveUserData(context(), "restlat", "9.9816");
        Common.saveUserData(context(), "restlng", "76.2999");
    }

    /** Runs the main looper until done holds, for at most about five seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of idling, each with a 20 ms sleep, add up to about 5000 ms; the sleep lets a
        // call running off the main thread post its answer.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle lets a reply posted during the last sleep count before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the next activity intent that the app starts. */
    protected static Intent nextStarted() throws InterruptedException {
        await(() -> shadowOf(context()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so the next call waits for a newer
        // one.
        return shadowOf(context()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity of the intent, as Android does. */
    protected static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
