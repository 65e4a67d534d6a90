/*
 * Checks the navigation drawer header and rows of the main screen for signed-out and signed-in
 * users. The helper tap clicks a view and returns the class name of the activity it started. It
 * throws if nothing was started. The signed-in test stores user details through Utility before
 * setup and then cycles the activity lifecycle to refresh the header.
 */
package com.data.saamionline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.data.saamionline.Utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class DrawerTest extends ShopCase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutRowsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Welcome", text(main, R.id.tv_user));
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_phone).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_menu).getVisibility());
        assertEquals(LoginActivity.class.getName(), tap(main, R.id.tv_login_menu));
        // Both arrays are kept in the same order. Each row is paired by index with the screen it
        // should open, and the account row leads to login while signed out.
        int[] rows = {R.id.ln_nav_deals, R.id.ln_nav_categories, R.id.ln_nav_account, R.id.ln_nav_contact,
                R.id.ln_nav_feeds, R.id.ln_nav_cart, R.id.ln_nav_about_us};
        Class<?>[] screens = {DealsActivity.class, CategoryActivity.class, LoginActivity.class, ContactActivity.class,
                NewProductsActivity.class, CartActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) assertEquals(screens[i].getName(), tap(main, rows[i]));
        main.findViewById(R.id.ln_nav_feedback).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.data.saamionline", shadowOf(main).getNextStartedActivity().getDataString());
        // With no user, tapping the header name starts nothing.
        main.findViewById(R.id.tv_user).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void headerShowsSignedInUser() {
        Context app = RuntimeEnvironment.getApplication();
        // The user values are stored before the activity is built, because the header reads them
        // during setup.
        Utility.setUserID("7", app);
        Utility.setName("Amina Noor", app);
        Utility.setEmail("amina@example.com", app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("Amina Noor", text(main, R.id.tv_user));
        assertEquals(View.GONE, main.findViewById(R.id.tv_login_menu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_user_phone).getVisibility());
        assertEquals("amina@example.com", text(main, R.id.tv_user_phone));
        // Once a phone number is stored, a full stop-and-restart cycle makes the header line show
        // it instead of the email.
        Utility.setTell("0612345678", app);
        controller.pause().stop().restart().start().resume();
        assertEquals("0612345678", text(main, R.id.tv_user_phone));
        assertEquals(MyAccount.class.getName(), tap(main, R.id.ln_nav_account));
        // When signed in, both the account row and the header name open the account screen.
        assertEquals(MyAccount.class.getName(), tap(main, R.id.tv_user));
    }
}
