/*
 * Drives the item list screen against the stub shop server in three cases: a signed-in user
 * browsing one category, the full catalogue switching between grid and list layouts, and a shopper
 * with no account tapping add-to-cart. Each test builds Main_Items with or without a category
 * extra and waits for the rows to load. It then checks the row text, the views that are shown or
 * hidden, and the activity each tap starts. Row lookups, text reads and waits come from the
 * CatalogueTest and ShopCase helpers.
 */
package com.data.saamionline;

import static com.data.saamionline.CatalogueTest.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.Utility;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ItemsTest extends ShopCase {
    @Test
    public void signedInUserCartsCategoryItemAndGoesToPayment() throws Exception {
        // Signing up over plain HTTP creates a new account on the shared server, so this test does
        // not depend on an ID another test wrote.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/api_userInfo.php?consider=signUp").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("username=items@test.so&password=pw".getBytes());
        Context ctx = RuntimeEnvironment.getApplication();
        // The first six characters of the reply are dropped and the rest is stored as the user ID,
        // together with the email. This happens before the screen is built, so the screen sees a
        // signed-in user.
        Utility.setUserID(new String(c.getInputStream().readAllBytes()).substring(6), ctx);
        Utility.setEmail("items@test.so", ctx);
        Main_Items a = Robolectric.buildActivity(Main_Items.class,
                new Intent().putExtra("categoryID", "1").putExtra("categoryName", "Phones")).setup().get();
        RecyclerView rv = loaded(a, R.id.rc_items_list, 2);
        // isUserExists is set from a server reply, so the cart tap below is only made once that
        // check has come back.
        waitFor(() -> a.isUserExists);
        View root = a.findViewById(android.R.id.content);
        assertEquals("Phones", text(root, R.id.header_title));
        assertEquals("2 items", text(root, R.id.tv_count_items));
        // Row 0 is the discounted item and row 1 a full-price one; the plain row must show neither
        // an old price nor a discount badge.
        View r = row(rv, 0), plain = rv.getChildAt(1);
        assertEquals("$170.0", text(r, R.id.tv_items_new_price));
        assertEquals("$200.00", text(r, R.id.tv_ItemOldPrice));
        assertEquals("$25.00", text(plain, R.id.tv_items_new_price));
        assertFalse(shown(plain, R.id.tv_ItemOldPrice) || shown(plain, R.id.rl_discount));
        RecyclerView.Adapter adapter = rv.getAdapter();
        // One holder is bound first to the discounted row and then to the plain one. It must hide
        // the old price and badge again, which catches views left visible when holders are reused.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        assertFalse(shown(recycled.itemView, R.id.tv_ItemOldPrice) || shown(recycled.itemView, R.id.rl_discount));
        // For a known user the cart tap goes straight to PaymentActivity and writes a local cart
        // row holding 1, 170.0, 200.00 and 1.
        r.findViewById(R.id.tv_add_to_cart_item).performClick();
        next(a, PaymentActivity.class);
        Cursor cart = new DatabaseHelper(a).getCartData();
        assertTrue(cart.moveToFirst());
        assertEquals("1 170.0 200.00 1", cart.getString(1) + " " + cart.getString(3) + " " + cart.getString(4) + " " + cart.getString(6));
        // A tap elsewhere on a row opens the description screen with that row's item ID.
        plain.performClick();
        assertEquals("2", next(a, ItemDescActivity.class).getStringExtra("itemID"));
    }

    @Test
    public void noCategoryListsAllAndSwitchesGridAndList() {
        // Without a categoryID extra all eight items are listed under the "Products" header.
        Main_Items a = Robolectric.buildActivity(Main_Items.class).setup().get();
        RecyclerView rv = loaded(a, R.id.rc_items_list, 8);
        View root = a.findViewById(android.R.id.content);
        assertEquals("Products", text(root, R.id.header_title));
        assertEquals("8 items", text(root, R.id.tv_count_items));
        a.findViewById(R.id.tv_grid_view).performClick();
        // Grid mode uses two columns and swaps the "$" prefix for a " USD" suffix.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        View g = row(rv, 0);
        assertEquals("170.0 USD", text(g, R.id.tv_items_new_price));
        assertEquals("200.00 USD", text(g, R.id.tv_ItemOldPrice));
        // The badge reads 15% because 170.0 is 85% of 200.00.
        assertEquals("15% OFF", text(g, R.id.tv_discount_per));
        g.performClick();
        assertEquals("1", next(a, ItemDescActivity.class).getStringExtra("itemID"));
        a.findViewById(R.id.tv_list_view).performClick();
        // List mode keeps the GridLayoutManager but sets it to one column.
        assertEquals(1, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("$170.0", text(row(rv, 0), R.id.tv_items_new_price));
        a.findViewById(R.id.filter_card).performClick();
        next(a, FilterActivity.class);
    }

    @Test
    public void unknownUserCartAsksToSignIn() {
        // No user ID is stored in this test, so the screen treats the shopper as unknown.
        Main_Items a = Robolectric.buildActivity(Main_Items.class,
                new Intent().putExtra("categoryID", "4").putExtra("categoryName", "Groceries")).setup().get();
        row(loaded(a, R.id.rc_items_list, 2), 0).findViewById(R.id.rl_add_cart).performClick();
        // The cart count still rises to 1 before the sign-in dialog appears.
        assertEquals(1, Utility.getCartCount(a));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !d.isShowing());
        // Accepting the dialog opens LoginActivity and leaves "itemDesc" as the stored activity
        // name.
        next(a, LoginActivity.class);
        assertEquals("itemDesc", Utility.getActivity(a));
    }
}
