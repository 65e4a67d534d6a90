/*
 * Runs the checkout screen end to end against the stub server. Local cart rows set the total, and
 * address suggestions, delivery places, payment methods and shipping options load from the server.
 * Confirming posts the sale, shows the success dialog and then dials a USSD string. The server
 * object is static and shared by every test, so each test stores its own user ID and filters the
 * recorded rows by it with of. cartRows reads the local cart count so a test can tell whether
 * checkout emptied the cart. The second test walks through the validation messages in the order
 * confirm checks them. The third checks how a fractional total is split in the dial string.
 */
package com.data.saamionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.Utility;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends ShopCase {
    Context c = RuntimeEnvironment.getApplication();
    DatabaseHelper db = new DatabaseHelper(c);

    /**
     * Keeps the recorded rows whose key equals value. Because the call is value.equals(...), a row
     * without that key is skipped instead of throwing.
     */
    static List<Map<String, String>> of(List<Map<String, String>> store, String key, String value) {
        return store.stream().filter(r -> value.equals(r.get(key))).collect(Collectors.toList());
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /**
     * try-with-resources closes the count cursor. The cursor is expected to have one row with the
     * count in column 0.
     */
    int cartRows() {
        try (Cursor cur = db.getCartCount()) {
            cur.moveToFirst();
            return cur.getInt(0);
        }
    }

    @Test
    public void checkoutPostsSaleShowsSuccessAndDials() {
        Utility.setUserID("d13", c);
        Utility.setName("Amina", c);
        Utility.setTell("615123456", c);
        db.insertCartData("1", "Smartphone A5", "340.0", "170.0", "15", "2", "item_phone.png", "1", "");
        db.insertCartData("7", "Rice 5 kg", "9.00", "9.00", "0", "1", "item_rice.png", "2", "");
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Name and phone are filled in from the Utility values stored above.
        assertEquals("Amina", text(root, R.id.ed_fulname));
        assertEquals("615123456", text(root, R.id.ed_phone));
        // The total is the sum of the third insertCartData argument of each row: 340.0 + 9.00 =
        // 349.0.
        assertEquals("$349.0", text(root, R.id.total_price));

        AutoCompleteTextView address = a.findViewById(R.id.ed_full_address);
        // The address field starts with five suggestions. Typing "Ba" narrows them to three, with
        // "Banadir" first.
        waitFor(() -> address.getAdapter().getCount() == 5);
        address.setText("Ba");
        waitFor(() -> address.getAdapter().getCount() == 3 && "Banadir".equals(address.getAdapter().getItem(0)));
        address.setText("Banadir");

        RecyclerView delivery = a.findViewById(R.id.rc_delivery), pay = a.findViewById(R.id.rc_payment_method);
        waitFor(() -> delivery.getChildCount() > 0 && pay.getChildCount() > 0);
        assertEquals("Mogadishu", text(delivery.getChildAt(0), R.id.tv_delivery_locatio));
        assertEquals("$2.00", text(delivery.getChildAt(0), R.id.tv_delivery_cost));
        LinearLayoutManager rows = (LinearLayoutManager) delivery.getLayoutManager();
        // The delivery list shows one place at a time, so at first only position 0 is fully
        // visible.
        assertEquals(0, rows.findLastCompletelyVisibleItemPosition());
        delivery.getChildAt(0).findViewById(R.id.rl_next).performClick();
        // The next arrow scrolls smoothly, so the looper clock is advanced 100 ms before the test
        // checks that position 1 is fully visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, rows.findLastCompletelyVisibleItemPosition());
        rows.findViewByPosition(1).findViewById(R.id.rl_previous).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, rows.findFirstCompletelyVisibleItemPosition());
        // 615000001, the first payment method's phone, is the number that later appears in the
        // dial string.
        assertEquals("615000001", text(pay.getChildAt(0), R.id.method_phone));

        a.findViewById(R.id.shipping_company_).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner country = d.findViewById(R.id.sp_shipping_county), company = d.findViewById(R.id.shipping_company);
        // Four countries load into the first spinner. Picking index 2 fills the company spinner
        // with two entries.
        waitFor(() -> country.getCount() == 4);
        country.setSelection(2);
        waitFor(() -> company.getCount() == 2);
        // Choosing company 1 adds 12 to the total: 349.0 + 12 = 361.0.
        company.setSelection(1);
        waitFor(() -> text(root, R.id.total_price).equals("$361.0"));
        d.findViewById(R.id.tv_ok).performClick();
        // OK joins the country and company into the field text and closes the dialog.
        assertEquals("Kenya, Air Parcel", text(root, R.id.shipping_company_));
        assertFalse(d.isShowing());

        pay.getChildAt(0).performClick();
        a.findViewById(R.id.btn_confirm_and_pay).performClick();
        // A finished checkout empties the local cart and records, for this user, one address, one
        // activity row, two sale details and two cart calls, one per cart item.
        waitFor(() -> cartRows() == 0 && of(server.addresses, "customerID", "d13").size() == 1
                && of(server.clientActivity, "client_ID", "d13").size() == 1
                && of(server.salesDetails, "customerID", "d13").size() == 2
                && of(server.cartCalls, "customerID", "d13").size() == 2);
        Map<String, String> sale = of(server.sales, "customerID", "d13").get(0);
        assertEquals("361.0", sale.get("totalAmount"));
        assertEquals("EVCPLUS", sale.get("methodID"));
        // sSumID links the sale to its shipping address and to its detail rows, which are checked
        // next.
        String id = sale.get("sSumID");
        Map<String, String> shipping = server.addresses.stream().filter(r -> "d13".equals(r.get("customerID"))).findFirst().get();
        assertEquals(List.of(id, "Air Parcel", "Banadir"),
                List.of(shipping.get("sSumID"), shipping.get("shipping_company"), shipping.get("ad_district")));
        // The detail rows keep cart order: item 1, then item 7.
        assertEquals(List.of("1", "7"), of(server.salesDetails, "sSumID", id).stream().map(r -> r.get("itemID")).collect(Collectors.toList()));
        // The success dialog, whose description starts with "Hi Amina", appears in this window.
        waitFor(() -> a.findViewById(R.id.tv_des) != null);
        assertTrue(text(root, R.id.tv_des).startsWith("Hi Amina"));

        // The dial intent is only started after two more seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // With the first method and a whole total, 361.0 is written as 361 after the method phone,
        // and the # is encoded as %23.
        assertEquals("tel:*712*615000001*361%23", dial.getDataString());
    }

    @Test
    public void confirmChecksEachFieldInTurnAndPostsNothing() {
        Utility.setUserID("dfields", c);
        db.insertCartData("2", "Basic phone", "25.00", "25.00", "0", "1", "item_basic_phone.png", "1", "");
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        TextView name = a.findViewById(R.id.ed_fulname), address = a.findViewById(R.id.ed_full_address),
                phone = a.findViewById(R.id.ed_phone), ship = a.findViewById(R.id.shipping_company_);
        View confirm = a.findViewById(R.id.btn_confirm_and_pay);
        // Each confirm stops at the first empty field and sets an error on it, so the fields are
        // filled one at a time: name, address, phone, then shipping company.
        confirm.performClick();
        assertEquals("Please Enter Full Name", String.valueOf(name.getError()));
        name.setText("Amina");
        confirm.performClick();
        assertEquals("Please Address", String.valueOf(address.getError()));
        address.setText("Bari");
        confirm.performClick();
        assertEquals("Please Enter Phone", String.valueOf(phone.getError()));
        phone.setText("615123456");
        confirm.performClick();
        assertEquals("Please Choose Shipping Company", String.valueOf(ship.getError()));

        ship.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner country = d.findViewById(R.id.sp_shipping_county), company = d.findViewById(R.id.shipping_company);
        View ok = d.findViewById(R.id.tv_ok);
        // Index 0 of each spinner is a placeholder, so pressing OK with it selected puts an error
        // on the spinner's shown text.
        waitFor(() -> country.getCount() == 4 && country.getSelectedView() != null);
        ok.performClick();
        assertEquals("Please Choose a Country", String.valueOf(((TextView) country.getSelectedView()).getError()));
        // Country index 1 offers three company entries, and company index 2 gives "Somalia, Road
        // Cargo".
        country.setSelection(1);
        waitFor(() -> company.getCount() == 3 && company.getSelectedView() != null);
        ok.performClick();
        assertEquals("Please Choose Shipping Company", String.valueOf(((TextView) company.getSelectedView()).getError()));
        company.setSelection(2);
        // Lets the spinner's selection callback run before OK reads the choice.
        shadowOf(Looper.getMainLooper()).idle();
        ok.performClick();
        assertEquals("Somalia, Road Cargo", String.valueOf(ship.getText()));

        // With every field set but no payment method picked, confirm only shows the toast. The
        // cart keeps its row and no sale is posted.
        confirm.performClick();
        assertEquals("fadlan Dooro qaabka aad lacagta u bixinayso", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cartRows());
        assertTrue(of(server.sales, "customerID", "dfields").isEmpty());

        RecyclerView pay = a.findViewById(R.id.rc_payment_method);
        waitFor(() -> pay.getAdapter().getItemCount() == 5 && pay.getChildCount() > 0);
        // Picking the first method and then the fifth still gives the same toast on confirm.
        pay.getChildAt(0).performClick();
        pay.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pay.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Clearing the toasts makes sure the one read next comes from this confirm.
        ShadowToast.reset();
        confirm.performClick();
        assertEquals("fadlan Dooro qaabka aad lacagta u bixinayso", ShadowToast.getTextOfLatestToast());

        pay.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pay.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With an empty user ID the order is not saved. Confirm is disabled while the request
        // runs, then re-enabled with the failure toast, and the cart row stays.
        Utility.setUserID("", c);
        confirm.performClick();
        assertFalse(confirm.isEnabled());
        waitFor(confirm::isEnabled);
        assertEquals("The order was not saved, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cartRows());
    }

    @Test
    public void fractionalTotalDialsWholeAndFractionApart() {
        Utility.setUserID("dussd", c);
        Utility.setName("Amina", c);
        Utility.setTell("615123456", c);
        // Name, phone and delivery company are stored ahead of time, so only the address and a
        // payment method are set before confirming.
        Utility.setDeliveryCompany("Fast Courier", c);
        db.insertCartData("4", "Leather sandals", "17.65", "17.65", "0", "1", "item_sandals.png", "2", "");
        db.insertCartData("8", "Dates 1 kg", "11.4", "6.00", "5", "2", "item_dates.png", "2", "");
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // 17.65 + 11.4 = 29.05, the sum of the third arguments of the two rows.
        assertEquals("$29.05", text(a.getWindow().getDecorView(), R.id.total_price));
        ((TextView) a.findViewById(R.id.ed_full_address)).setText("Bari");
        RecyclerView pay = a.findViewById(R.id.rc_payment_method);
        waitFor(() -> pay.getChildCount() > 1);
        // The second payment method is picked, so its own numbers lead the dial string.
        pay.getChildAt(1).performClick();
        a.findViewById(R.id.btn_confirm_and_pay).performClick();
        waitFor(() -> a.findViewById(R.id.tv_des) != null);
        assertEquals("29.05", of(server.sales, "customerID", "dussd").get(0).get("totalAmount"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The fractional total is split at the decimal point, so 29.05 becomes 29*05, while the
        // whole 361.0 in the first test became 361.
        assertEquals("tel:*883*634000002*29*05%23", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
