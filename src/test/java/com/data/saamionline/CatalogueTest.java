/*
 * Checks that the category, deals and new-products lists load from the test server, show prices
 * and discounts, and open the right screens. Each test waits with loaded until the adapter holds
 * the expected count. It then forces a layout with row, reads child views by index and checks the
 * intent the tap started. The empty-list test briefly clears the server's shared item catalogue
 * and always puts it back.
 */
package com.data.saamionline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.data.saamionline.Utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CatalogueTest extends ShopCase {
    /**
     * The 5000-pixel height lays out every row of these short lists. That way the child index
     * matches the adapter position for the few rows used here.
     */
    static View row(ViewGroup list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
        return list.getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Takes the next started intent and fails unless it targets the given class. The intent is
     * returned so its extras can be checked.
     */
    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Polls until the adapter reports exactly count items. A list with more or fewer items never
     * satisfies the wait.
     */
    static RecyclerView loaded(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    @Test
    public void categoryTapOpensItsItems() {
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Row 1 is the second category. Tapping its thumbnail passes the ID "2" and the name
        // through the intent.
        View r = row(loaded(a, R.id.rc_categories_list, 4), 1);
        assertEquals("Clothing", text(r, R.id.cat_title));
        r.findViewById(R.id.thumbnail).performClick();
        Intent i = next(a, Main_Items.class);
        assertEquals("2", i.getStringExtra("categoryID"));
        assertEquals("Clothing", i.getStringExtra("categoryName"));
    }

    @Test
    public void dealsShowDiscountsAndCartShareOrOpenAnItem() {
        DealsActivity a = Robolectric.buildActivity(DealsActivity.class).setup().get();
        View r = row(loaded(a, R.id.rc_deals, 4), 1);
        assertEquals("Cotton shirt Light cotton shirt with long sleeves, sizes S to XL.", text(r, R.id.tv_items_title));
        assertEquals("$10.0", text(r, R.id.tv_items_new_price));
        // An old price of 12.50 and a new price of 10.0 go with the 20% label. The old price and
        // the discount badge show only for discounted items.
        assertEquals("$12.50", text(r, R.id.tv_ItemOldPrice));
        assertEquals("20%", text(r, R.id.tv_discount_per));
        assertTrue(shown(r, R.id.tv_ItemOldPrice) && shown(r, R.id.rl_discount));
        r.findViewById(R.id.tv_add_to_cart_item).performClick();
        assertEquals(1, Utility.getCartCount(a));
        r.findViewById(R.id.tv_share_item).performClick();
        // Share starts a chooser, so the share text is in the intent wrapped under EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Checkout this product Cotton shirt", share.getStringExtra(Intent.EXTRA_TEXT));
        r.performClick();
        Intent i = next(a, ItemDescActivity.class);
        assertEquals("3", i.getStringExtra("itemID"));
        assertEquals("10.0", i.getStringExtra("itemPrice"));
    }

    @Test
    public void newProductsGridPricesAndTapOpensItem() {
        NewProductsActivity a = Robolectric.buildActivity(NewProductsActivity.class).setup().get();
        RecyclerView rv = loaded(a, R.id.rc_new_product_list, 4);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // The declarators run left to right, so row lays out the grid before getChildAt(1) reads
        // the second cell.
        View r = row(rv, 0), plain = rv.getChildAt(1);
        assertEquals("$170.0", text(r, R.id.tv_items_new_price));
        assertEquals("$200.00", text(r, R.id.tv_ItemOldPrice));
        assertEquals("15%", text(r, R.id.tv_discount_per));
        assertEquals("$18.00", text(plain, R.id.tv_items_new_price));
        // An item without a discount shows only its own price, 18.00, with no old price or badge.
        assertFalse(shown(plain, R.id.tv_ItemOldPrice) || shown(plain, R.id.rl_discount));
        plain.performClick();
        Intent i = next(a, ItemDescActivity.class);
        assertEquals("4", i.getStringExtra("itemID"));
        assertEquals("18.00", i.getStringExtra("itemPrice"));
    }

    @Test
    public void emptyListsShowTheirEmptyViews() {
        // A copy of the list is kept so the finally block can restore it even if an assertion
        // fails. Changes are made while holding the server's monitor.
        List<Map<String, String>> items = server.catalogue.get("item"), saved = new ArrayList<>(items);
        synchronized (server) { items.clear(); }
        try {
            View d = Robolectric.buildActivity(DealsActivity.class).setup().get().findViewById(android.R.id.content);
            View n = Robolectric.buildActivity(NewProductsActivity.class).setup().get().findViewById(android.R.id.content);
            View m = Robolectric.buildActivity(Main_Items.class).setup().get().findViewById(android.R.id.content);
            // All three screens load while the list is empty, and the wait ends when every
            // empty-state view shows.
            waitFor(() -> shown(d, R.id.tv_empty) && shown(n, R.id.tv_empty) && shown(m, R.id.tv_empty_items));
            assertFalse(shown(d, R.id.rc_deals) || shown(m, R.id.rc_items_list));
        } finally {
            synchronized (server) { items.addAll(saved); }
        }
    }
}
