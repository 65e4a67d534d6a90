package com.data.saamionline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.Assert;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ShopServer;

/**
 * Base of the tests: starts the stub shop server on 127.0.0.1 and points Constants at it before
 * any app class loads, and waits on the main looper for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopCase {
    public static final ShopServer server;

    static {
        try {
            server = new ShopServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("shop.base_url", server.baseUrl());
    }

    /** Runs the main looper until the condition holds; Volley and Picasso post their replies there. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for the shop server");
    }

    /** A cancelled Timer takes no more tasks. */
    public static void assertCancelled(Timer timer) {
        Assert.assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }
}
