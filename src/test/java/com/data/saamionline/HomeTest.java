/*
 * Checks the main screen's home content, bottom bar, call button and double-back exit. The first
 * test waits for the server data to fill the image pager and the three lists. The ad image loads
 * while the main looper is advanced in steps. The test then checks prices, taps cells, refreshes
 * the cart badge on resume and opens the drawer. It ends by checking that destroying the activity
 * cancels the image-swiping timer.
 */
package com.data.saamionline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.data.saamionline.Utils.Utility;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ShopCase {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsShopAndOpensScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.images_viewer);
        ImageView ads = main.findViewById(R.id.img_ads);
        RecyclerView deals = main.findViewById(R.id.rc_hotsales), featured = main.findViewById(R.id.rc_featuredItems), grid = main.findViewById(R.id.rc_categories_list);
        // Waits until the pager has 3 pages and each list holds 4 items from the server.
        waitFor(() -> pager.getAdapter().getCount() == 3 && deals.getAdapter().getItemCount() == 4
                && featured.getAdapter().getItemCount() == 4 && grid.getAdapter().getItemCount() == 4);
        // Each poll advances the main looper by 100 ms so the pending ad image load can finish.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ads.getDrawable() != null;
        });
        View root = main.getWindow().getDecorView();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_discount_items).getVisibility());
        View deal = deals.getChildAt(0);
        assertEquals("$170.0", text(deal, R.id.tv_items_new_price));
        assertEquals("$200.00", text(deal, R.id.tv_ItemOldPrice));
        assertEquals("15%", text(deal, R.id.tv_discount_per));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_featured_items).getVisibility());
        assertEquals("$10.0", text(featured.getChildAt(1), R.id.tv_items_new_price));
        assertEquals("Categories", text(root, R.id.tv_cat_title));
        assertEquals("Phones", text(grid.getChildAt(0), R.id.cat_title));

        // Scrolling plus a short idle lays out position 3. Without them, findViewByPosition would
        // return no view for the last cell.
        deals.scrollToPosition(3);
        featured.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        deals.getLayoutManager().findViewByPosition(3).performClick();
        assertEquals("8", shadowOf(main).getNextStartedActivity().getStringExtra("itemID"));
        featured.getLayoutManager().findViewByPosition(3).performClick();
        Intent item = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDescActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("7", item.getStringExtra("itemID"));
        // Tapping a featured item passes its ID, its price string and its shop ID to the item
        // screen.
        assertEquals("9.00", item.getStringExtra("itemPrice"));
        assertEquals("2", item.getStringExtra("shopID"));
        grid.getChildAt(0).findViewById(R.id.cat_title).performClick();
        Intent items = shadowOf(main).getNextStartedActivity();
        assertEquals(Main_Items.class.getName(), items.getComponent().getClassName());
        assertEquals("1", items.getStringExtra("categoryID"));

        // The cart badge is hidden at count 0. It appears with "2" only after the count changes
        // and the activity resumes.
        assertEquals(View.GONE, main.findViewById(R.id.cart_count_layout).getVisibility());
        Utility.setCartCount(2, main);
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cart_count_layout).getVisibility());
        assertEquals("2", text(root, R.id.tv_cart_count));

        main.findViewById(R.id.ic_tv_main_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing the decor view into a 720x1280 bitmap and draining the looper come before the
        // drawer-open check.
        root.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.ic_tv_search).performClick();
        assertEquals(SearchActivity.class.getName(), next(main));
        main.findViewById(R.id.ic_tv_cart).performClick();
        assertEquals(CartActivity.class.getName(), next(main));
        main.findViewById(R.id.ic_bottom_whatsApp).performClick();
        Intent whatsApp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", whatsApp.getComponent().getClassName());
        assertEquals("15550100100@s.whatsapp.net", whatsApp.getStringExtra("jid"));
        main.findViewById(R.id.ic_bottom_fb).performClick();
        assertEquals("https://www.facebook.com/shopportal", shadowOf(main).getNextStartedActivity().getDataString());
        controller.destroy();
        // Destroying the activity must cancel the timer that swipes the pager.
        assertCancelled(main.swiperTimer);
    }

    @Test
    public void callDialsWithoutPermissionAndCallsWithIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the CALL_PHONE permission the button only opens the dialer. After the permission
        // is granted, the same tap places the call directly.
        main.findViewById(R.id.ic_bottom_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+15550100100", dial.getData().getSchemeSpecificPart());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.ic_bottom_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("+15550100100", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows a toast. After a 2-second idle the window has passed, so the
        // next press counts as a first press again. Only the third press, right after it, finishes
        // the activity.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
