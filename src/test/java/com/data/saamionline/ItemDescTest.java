/*
 * Checks the item detail screen: details loaded from the test server, the image pager, the
 * view-more toggle, rating, quantity limits and buy-now. signUp registers a user through the
 * server's HTTP API and stores its ID and email, so later screens treat the user as signed in.
 * open starts the screen for an item ID and waits until the product name is filled in. The cart
 * test reuses signUp.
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
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.Utility;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ItemDescTest extends ShopCase {

    /**
     * Posts a form-encoded username and password. The new user ID is everything from the seventh
     * character of the response body on.
     */
    static String signUp(String email) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/api_userInfo.php?consider=signUp").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("username=" + email + "&password=pw123").getBytes());
        }
        String id = new String(c.getInputStream().readAllBytes()).substring(6);
        Context app = RuntimeEnvironment.getApplication();
        Utility.setUserID(id, app);
        Utility.setEmail(email, app);
        return id;
    }

    static ItemDescActivity open(String itemID) {
        ItemDescActivity a = Robolectric.buildActivity(ItemDescActivity.class,
                new Intent().putExtra("itemID", itemID)).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_product_name)).length() > 0);
        return a;
    }

    static String text(ItemDescActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void itemShowsRatesAndBuysForSignedInUser() throws Exception {
        String userID = signUp("c-itemdesc@test.so");
        ItemDescActivity a = open("1");
        ViewPager pager = a.findViewById(R.id.images_viewer);
        // The user check and the three-image pager load separately, so both are awaited.
        waitFor(() -> a.isUserExists && pager.getAdapter().getCount() == 3);
        assertEquals("Smartphone A5", text(a, R.id.tv_product_name));
        assertEquals("Store:City Electronics", text(a, R.id.shop_name_value));
        assertEquals("$170.0", text(a, R.id.tv_item_price));
        assertTrue(text(a, R.id.description_item_value).startsWith("Six inch screen"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_slider).getVisibility());
        // With several images the slider is shown and the single image view is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.img_product_image).getVisibility());
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        assertTrue(pager.getChildAt(0) instanceof ImageView);

        TextView more = a.findViewById(R.id.tv_view_more);
        more.performClick();
        assertEquals("View less", more.getText().toString());
        more.performClick();
        assertEquals("View more", more.getText().toString());

        RatingBar bar = a.findViewById(R.id.ratingbar);
        // A right D-pad key raises the rating by one step to 1. The wait ends only when the server
        // has logged that rating for this user and item.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        waitFor(() -> server.ratings.stream().anyMatch(r -> userID.equals(r.get("userID"))
                && "1".equals(r.get("itemID")) && Double.parseDouble(r.get("rating")) == 1));

        a.findViewById(R.id.plus).performClick();
        // One plus makes quantity 2, so the shown price is 2 x 170.0 = 340.0.
        assertEquals("$340.0", text(a, R.id.tv_item_price));
        a.findViewById(R.id.button_buy_now).performClick();
        // Buy-now writes one cart row with item ID, line total 340.0 and quantity 2, and then
        // opens payment.
        Cursor c = new DatabaseHelper(a).getCartData();
        assertTrue(c.moveToFirst());
        assertEquals("1", c.getString(1));
        assertEquals("340.0", c.getString(3));
        assertEquals("2", c.getString(6));
        assertEquals("1", text(a, R.id.tv_cart_count));
        assertEquals(PaymentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        RatingBar shown = open("1").findViewById(R.id.ratingbar);
        // Opening the item again shows the rating that was saved, 1.
        waitFor(() -> shown.getRating() == 1f);
    }

    @Test
    public void quantityStaysInOneToNineAndUnknownUserIsAskedToSignIn() {
        ItemDescActivity a = open("3");
        assertEquals("$10.0", text(a, R.id.tv_item_price));
        // Minus at 1 keeps 1. Ten pluses stop at 9, so the price is 9 x 10.0 = 90.0, and one minus
        // gives 80.0.
        a.findViewById(R.id.minus).performClick();
        assertEquals("1", text(a, R.id.quantity_no));
        for (int i = 0; i < 10; i++) a.findViewById(R.id.plus).performClick();
        assertEquals("9", text(a, R.id.quantity_no));
        assertEquals("$90.0", text(a, R.id.tv_item_price));
        a.findViewById(R.id.minus).performClick();
        assertEquals("$80.0", text(a, R.id.tv_item_price));

        // A second buy-now for the same item adds no new row, and the count stays 1.
        a.findViewById(R.id.button_buy_now).performClick();
        a.findViewById(R.id.button_buy_now).performClick();
        assertEquals(1, new DatabaseHelper(a).getCartData().getCount());
        assertEquals(1, Utility.getCartCount(a));
        assertEquals("1", text(a, R.id.tv_cart_count));
        // With no user stored, buy-now opens no screen and shows a dialog. Its positive button
        // opens login and records "itemDesc" as the screen to return to.
        assertNull(shadowOf(a).getNextStartedActivity());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("itemDesc", Utility.getActivity(a));
        // Building, setting up and destroying a fresh item screen must leave its swiping timer
        // cancelled.
        assertCancelled(Robolectric.buildActivity(ItemDescActivity.class, new Intent().putExtra("itemID", "3")).setup().destroy().get().swiperTimer);
    }
}
