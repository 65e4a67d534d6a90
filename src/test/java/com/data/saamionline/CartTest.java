/*
 * Exercises the shopping cart screen against rows seeded into the local cart database and the
 * shared test server. The helpers open a cart, read views from laid-out list rows and read cart
 * rows back from the database. They also check that the server logged a cart call with given
 * fields. The first test uses a signed-up user, and the second starts with an empty cart and no
 * user. Quantity changes that succeed close the cart and start a fresh one, so each later step
 * opens the next started intent.
 */
package com.data.saamionline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.Utility;

import java.time.Duration;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopCase {
    final Context app = RuntimeEnvironment.getApplication();
    final DatabaseHelper db = new DatabaseHelper(app);

    /**
     * Builds and sets up the activity, then measures and lays out the list at 720x1280. Without
     * this layout pass, findViewByPosition in the row helpers would find no row views.
     */
    static CartActivity open(Intent intent) {
        CartActivity a = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.listview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return a;
    }

    /**
     * Only works for rows inside the 1280-pixel layout from open, or the lookup returns null and
     * the call throws.
     */
    static TextView in(CartActivity a, int row, int id) {
        RecyclerView rv = a.findViewById(R.id.listview);
        return rv.getLayoutManager().findViewByPosition(row).findViewById(id);
    }

    static String text(CartActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Scans every cart row for a matching item ID in column 1 and returns column 3 (line total)
     * and column 6 (quantity). The tests show this: quantity 1 to 2 turns 25.0 into 50.0. Returns
     * null once the item is gone.
     */
    String[] row(String itemID) {
        Cursor c = db.getCartData();
        while (c.moveToNext()) if (c.getString(1).equals(itemID)) return new String[]{c.getString(3), c.getString(6)};
        return null;
    }

    /**
     * Arguments are key, value pairs, so an odd count throws. True when any single recorded cart
     * call holds every pair.
     */
    static boolean called(String... kv) {
        for (Map<String, String> m : server.cartCalls) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) all &= kv[i + 1].equals(m.get(kv[i]));
            if (all) return true;
        }
        return false;
    }

    @Test
    public void cartShowsChangesRemovesAndPlacesOrder() throws Exception {
        String userID = ItemDescTest.signUp("c-cart@test.so");
        // Line totals 25.0 and 36.0 give the expected 61.0. The badge count is set separately
        // because inserting rows does not change it here.
        db.insertCartData("2", "Basic phone", "25.0", "25.00", "0", "1", "item_basic_phone.png", "1", "Simple phone");
        db.insertCartData("4", "Leather sandals", "36.0", "18.00", "0", "2", "item_sandals.png", "2", "Sandals");
        Utility.setCartCount(2, app);
        CartActivity a = open(new Intent(app, CartActivity.class));
        waitFor(() -> a.isUserExists);
        assertEquals("$61.0", text(a, R.id.tv_total));
        assertEquals("$61.0", text(a, R.id.tv_total_payment));
        assertEquals("2", text(a, R.id.tv_cart_count));
        assertEquals("Basic phone - Simple phone", in(a, 0, R.id.tv_item_name).getText().toString());
        assertEquals("$36.0", in(a, 1, R.id.tv_item_price).getText().toString());
        assertEquals("2", in(a, 1, R.id.tv_item_qty).getText().toString());
        // Payment opens only after waitFor shows the user was found on the server.
        a.findViewById(R.id.tv_place_order).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Plus updates the database at once, then the server call, and then the activity finishes
        // and restarts itself.
        in(a, 0, R.id.tv_plus_qty).performClick();
        assertArrayEquals(new String[]{"50.0", "2"}, row("2"));
        waitFor(() -> called("action", "UpdateCartQty", "customerID", userID, "itemID", "2", "qty", "2"));
        assertTrue(a.isFinishing());
        // The payment intent was already consumed, so the next started intent is the restarted
        // cart. Its total is 50.0 + 36.0 = 86.0.
        CartActivity b = open(shadowOf(a).getNextStartedActivity());
        assertEquals("$86.0", text(b, R.id.tv_total));

        // Removal waits for the positive button of the confirmation dialog. The idle lets the
        // delete and request run before the checks.
        in(b, 0, R.id.removeItem).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row("2"));
        waitFor(() -> called("action", "removeItem", "customerID", userID, "itemID", "2", "filter", "cart"));
        // The removal toast is read only after three seconds of looper time, and the cart reopens
        // with one item totalling 36.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Basic phone REMOVED", ShadowToast.getTextOfLatestToast());
        CartActivity c = open(shadowOf(b).getNextStartedActivity());
        assertEquals("1", text(c, R.id.tv_cart_count));
        assertEquals("$36.0", text(c, R.id.tv_total));
    }

    /**
     * With no user ID stored, changes that the quantity limits block start nothing, and placing an
     * order goes through a sign-in prompt.
     */
    @Test
    public void emptyCartQuantityLimitsAndUnknownUser() throws Exception {
        CartActivity e = open(new Intent(app, CartActivity.class));
        assertEquals(View.VISIBLE, e.findViewById(R.id.tv_empty_cart).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.car_layout).getVisibility());

        db.insertCartData("7", "Rice 5 kg", "81.0", "9.00", "0", "9", "item_rice.png", "2", "Rice");
        db.insertCartData("8", "Dates 1 kg", "5.7", "6.00", "5", "1", "item_dates.png", "2", "Dates");
        CartActivity a = open(new Intent(app, CartActivity.class));
        // Item 7 is already at 9, and plus must not pass 9. Item 8 is at 1, and minus must not go
        // below 1. Both rows stay as inserted.
        in(a, 0, R.id.tv_plus_qty).performClick();
        in(a, 1, R.id.tv_minus_qty).performClick();
        assertArrayEquals(new String[]{"81.0", "9"}, row("7"));
        assertArrayEquals(new String[]{"5.7", "1"}, row("8"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Confirming the dialog opens login and records "cart" as the screen to come back to.
        a.findViewById(R.id.tv_place_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("cart", Utility.getActivity(app));
        AccountTest.user("c-prompt@test.so");
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        AccountTest.fill(l, R.id.ed_login_email, "c-prompt@test.so");
        AccountTest.fill(l, R.id.ed_login_password, "old1");
        AccountTest.click(l, R.id.btn_login);
        waitFor(l::isFinishing);
        // Pausing and resuming the same cart makes it check the now signed-in user again, so
        // placing the order reaches payment.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        waitFor(() -> a.isUserExists);
        a.findViewById(R.id.tv_place_order).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Minus from 9 to 8 gives 8 x 9.00 = 72.0 and starts a restarted cart. Plus on item 8
        // doubles its line total from 5.7 to 11.4.
        in(a, 0, R.id.tv_minus_qty).performClick();
        assertArrayEquals(new String[]{"72.0", "8"}, row("7"));
        assertEquals(CartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        in(a, 1, R.id.tv_plus_qty).performClick();
        assertArrayEquals(new String[]{"11.4", "2"}, row("8"));
    }
}
