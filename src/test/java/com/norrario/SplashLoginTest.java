/*
 * Exercises the launch and login flow under Robolectric: which screen SplashScreen starts from the
 * user data saved through Common and the backend's answer, how the try-again button swaps the
 * splash image and the no-connection panel, and what the Login form saves or shows. Each test
 * changes the saved data and the backend in steps, so a later step runs against the values the
 * earlier ones left behind. Screens are judged by the class name of the activity intent that
 * nextStarted() hands back.
 */
package com.norrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashLoginTest extends AppTestBase {

    /**
     * Runs a fresh SplashScreen through create, start and resume. It then reads the class name of
     * the next started intent, so each call judges the splash against whatever is saved at that
     * moment.
     */
    private static String nextScreenAfterSplash() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void launchOpensMainForASavedUserOrSavedCredentials() throws Exception {
        // With a userId saved, the splash has to open MainActivity even though the backend is
        // stopped before the launch.
        Common.saveUserData(context(), "userId", "11");
        backend.stop();
        assertEquals(MainActivity.class.getName(), nextScreenAfterSplash());

        // Blanking userId makes this launch rely on the saved mobile and password instead, so the
        // backend is started again first.
        Common.saveUserData(context(), "userId", "");
        Common.saveUserData(context(), "mobile", "9847012345");
        Common.saveUserData(context(), "password", "court123");
        startBackend();
        assertEquals(MainActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void launchOpensLoginForNotActiveForFalseAndForAFailedCall() throws Exception {
        // These credentials are expected to belong to an account the backend calls not active, and
        // the splash must still send the user to Login.
        Common.saveUserData(context(), "mobile", "9840098400");
        Common.saveUserData(context(), "password", "dosa4567");
        assertEquals(Login.class.getName(), nextScreenAfterSplash());

        // A wrong password gives a "false" answer, and a stopped backend gives a failed call; both
        // must end on Login too.
        Common.saveUserData(context(), "password", "wrong");
        assertEquals(Login.class.getName(), nextScreenAfterSplash());

        backend.stop();
        assertEquals(Login.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void tryAgainShowsTheSplashOrTheMissingConnection() throws Exception {
        // The connection is left as Robolectric supplies it by default, so Try Again must hide the
        // missing-connection panel and keep the splash image.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.findViewById(R.id.tryAgain).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.internetNotAvailable).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashImage).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check see no connection. Idling the main
        // looper runs pending tasks before the second click.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        splash.findViewById(R.id.tryAgain).performClick();
        assertEquals("Internet Connection Not Available", text(splash, R.id.errorText));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.internetNotAvailable).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splashImage).getVisibility());
    }

    /**
     * Fills both fields and clicks Login, then returns the activity so callers can read field
     * errors. Any server answer arrives after this returns, so callers wait for it.
     */
    private static Activity login(String mobile, String password) {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.mobileEditText)).setText(mobile);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    @Test
    public void loginSavesTheAccountAndOpensMainOrShowsTheServerMessage() throws Exception {
        login("9847012345", "wrong");
        // await polls until the toast carries the server's message, because the reply comes after
        // the click.
        await(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));

        login("9847012345", "court123");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Values expected from the backend's account are saved under the keys the app uses,
        // including "restaurentName", "restlat" and "restlng" spelled as they stand.
        assertEquals("11", Common.getSavedUserData(context(), "userId"));
        assertEquals("9847012345", Common.getSavedUserData(context(), "mobile"));
        assertEquals("court123", Common.getSavedUserData(context(), "password"));
        assertEquals("Spice Court", Common.getSavedUserData(context(), "restaurentName"));
        assertEquals("9.9816", Common.getSavedUserData(context(), "restlat"));
        assertEquals("76.2999", Common.getSavedUserData(context(), "restlng"));
    }

    @Test
    public void loginWithAnEmptyFieldCallsNothingAndShowsTheError() throws Exception {
        Activity login = login("", "court123");
        Activity noPassword = login("9847012345", "");
        // The sleep and the looper idle give any stray call time to show a toast or start an
        // activity, so the null checks below prove nothing was sent.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("You can't leave this empty", ((EditText) login.findViewById(R.id.mobileEditText)).getError().toString());
        assertEquals("You can't leave this empty", ((EditText) noPassword.findViewById(R.id.passwordEditText)).getError().toString());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(context()).peekNextStartedActivity());
    }
}
