/*
 * Checks the splash screen's start-up work. On first launch it stores a six-digit random number
 * and the device's ANDROID_ID. After a three-second delay on the main looper it opens
 * MainActivity, or NoInternetActivity when there is no network. idleFor advances the looper clock,
 * so the delay passes without real waiting. The retry screen is then driven by switching the
 * shadowed ConnectivityManager's active network off and back on.
 */
package com.data.saamionline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.data.saamionline.Utils.Utility;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends ShopCase {

    @Test
    public void launchStoresIdsOnceThenOpensHome() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int number = Utility.getRandonNumber(app);
        assertTrue(number >= 100000 && number <= 999999);
        assertEquals("a1b2", Utility.getInstallationID(app));
        // Nothing has started yet, because the splash waits for its delay first.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The second launch uses a different ANDROID_ID but must keep the first number and ID,
        // which shows both are written only when they are absent.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "c3d4");
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(number, Utility.getRandonNumber(app));
        assertEquals("a1b2", Utility.getInstallationID(app));
        // Destroying the splash before its delay ends means no activity is started once the time
        // passes.
        left.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void noConnectionRetriesUntilConnected() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be put back before the second retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the splash sends the user to the no-internet screen instead of
        // home.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NoInternetActivity.class.getName(), next.getComponent().getClassName());
        NoInternetActivity screen = Robolectric.buildActivity(NoInternetActivity.class, next).setup().get();
        assertEquals("No internet connection", ((TextView) screen.findViewById(R.id.tv_no_internet_title)).getText().toString());
        // A retry while still offline only shows a toast and starts nothing.
        screen.findViewById(R.id.btn_retry).performClick();
        assertEquals("Still no connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Once the network is back, retry opens MainActivity and finishes the retry screen.
        screen.findViewById(R.id.btn_retry).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
