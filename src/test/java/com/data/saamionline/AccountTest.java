/*
 * Robolectric tests drive RegisterActivity, LoginActivity and MyAccount through their views
 * against the HTTP server supplied by ShopCase. They then check both the server's records (users,
 * sales, photos) and the values left in the "MyPref" preferences. Accounts are created directly
 * over HTTP with post and user, so each scenario starts with a known account whose password is
 * old1, name Ann and phone 111. click idles the main looper so that handlers and dialogs have run
 * before any assert. waitFor covers steps that finish only after a network reply. The "activity"
 * origin preference is set explicitly wherever a test checks where a screen goes next.
 */
package com.data.saamionline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.data.saamionline.Utils.Utility;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopCase {

    /**
     * setDoOutput with a written body sends the form as a POST. The reply is read whole and
     * returned as text.
     */
    static String post(String api, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + api).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes());
        return new String(c.getInputStream().readAllBytes());
    }

    static Map<String, String> user(String email) throws Exception {
        // The id is taken as the second dash-separated part of the sign-up reply; for example, a
        // reply whose second part is 3 selects index 2 of server.users, so ids are expected to be
        // one-based positions in that list.
        String id = post("api_userInfo.php?consider=signUp", "username=" + email + "&password=old1&userFullname=Ann&phone=111").split("-")[1];
        // Later asserts read this map again after the app's requests and expect it to show the
        // server's updates to phone, address, photo and password.
        return server.users.get(Integer.parseInt(id) - 1);
    }

    /**
     * Seeds the values that MyAccount shows, matching what user() signed up with, then builds the
     * screen through create, start and resume.
     */
    static MyAccount account(Map<String, String> u) {
        Context c = RuntimeEnvironment.getApplication();
        Utility.setUserID(u.get("userID"), c);
        Utility.setEmail(u.get("username"), c);
        Utility.setName("Ann", c);
        Utility.setTell("111", c);
        return Robolectric.buildActivity(MyAccount.class).setup().get();
    }

    static void fill(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    static String err(Activity a, int id) { return String.valueOf(((TextView) a.findViewById(id)).getError()); }
    static void click(Activity a, int id) { a.findViewById(id).performClick(); shadowOf(Looper.getMainLooper()).idle(); }
    /**
     * Pops the next started activity. null means the screen finished without opening anything.
     */
    static String next(Activity a) { Intent i = shadowOf(a).getNextStartedActivity(); return i == null ? null : i.getComponent().getClassName(); }

    @Test
    public void signUpStoresUserAndOpensHome() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The login link's intent is popped here, so the later getNextStartedActivity returns only
        // the intent started after sign-up.
        click(a, R.id.tv_go_login);
        assertEquals(LoginActivity.class.getName(), next(a));
        fill(a, R.id.ed_fulname, "Bo");
        fill(a, R.id.ed_username, "bo@e.test");
        fill(a, R.id.ed_phone, "123");
        fill(a, R.id.ed_password, "pw");
        click(a, R.id.btn_register);
        waitFor(a::isFinishing);
        // The new account is the last entry in the server's list.
        Map<String, String> u = server.users.get(server.users.size() - 1);
        assertEquals("bo@e.test|Bo|123|pw", u.get("username") + "|" + u.get("userFullname") + "|" + u.get("phone") + "|" + u.get("password"));
        assertEquals(u.get("userID"), Utility.getUserID(a));
        assertEquals("bo@e.test|Bo|123", Utility.getEmail(a) + "|" + Utility.getName(a) + "|" + Utility.getTell(a));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(u.get("userID"), home.getStringExtra("memberID"));
    }

    @Test
    public void signUpChecksFieldsInOrderThenReplies() throws Exception {
        user("taken@e.test");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Parallel arrays. At step i, an empty submit must put errs[i] on ids[i], and vals[i] is
        // then filled in. ed_username appears twice: empty gives "Enter Email", then "bad" gives
        // "Enter Valid Email". So the check order is name, email, email format, password, phone.
        int[] ids = {R.id.ed_fulname, R.id.ed_username, R.id.ed_username, R.id.ed_password, R.id.ed_phone};
        String[] errs = {"Enter Name", "Enter Email", "Enter Valid Email", "Enter Password", "Enter Phone number"};
        String[] vals = {"Bo", "bad", "taken@e.test", "pw", "123"};
        int users = server.users.size();
        for (int i = 0; i < ids.length; i++) {
            click(a, R.id.btn_register);
            assertEquals(errs[i], err(a, ids[i]));
            fill(a, ids[i], vals[i]);
        }
        click(a, R.id.btn_register);
        // Every local check passes, but the email was registered above, so the server refuses it.
        // No user is added and the signed-in flag stays false.
        waitFor(() -> err(a, R.id.ed_username).equals("this username already exists"));
        assertEquals(users, server.users.size());
        assertFalse(a.getSharedPreferences("MyPref", 0).getBoolean("status", false));
        // With origin "cart", a successful sign-up only finishes the screen. Because the refused
        // attempt added no user, index users holds the new account.
        Utility.setActivity("cart", a);
        fill(a, R.id.ed_username, "cart@e.test");
        click(a, R.id.btn_register);
        waitFor(a::isFinishing);
        assertEquals("cart@e.test", server.users.get(users).get("username"));
        assertNull(next(a));
    }

    @Test
    public void signInStoresUserAndOpensHome() throws Exception {
        Map<String, String> u = user("cy@e.test");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.tv_go_register);
        assertEquals(RegisterActivity.class.getName(), next(a));
        fill(a, R.id.ed_login_email, "cy@e.test");
        fill(a, R.id.ed_login_password, "old1");
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        // Name and phone come from the server's record created by user(), not from the form, which
        // shows that storeUser reads the reply.
        assertEquals(u.get("userID") + "|Ann|111|cy@e.test", Utility.getUserID(a) + "|" + Utility.getName(a) + "|" + Utility.getTell(a) + "|" + Utility.getEmail(a));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(u.get("userID"), home.getStringExtra("memberID"));
    }

    @Test
    public void signInChecksFieldsThenReplies() throws Exception {
        user("dee@e.test");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Same pattern as sign-up: each empty or bad field blocks the request, checked in the
        // order email, email format, password.
        click(a, R.id.btn_login);
        assertEquals("Enter Email", err(a, R.id.ed_login_email));
        fill(a, R.id.ed_login_email, "bad");
        click(a, R.id.btn_login);
        assertEquals("Enter Valid Email", err(a, R.id.ed_login_email));
        fill(a, R.id.ed_login_email, "nobody@e.test");
        click(a, R.id.btn_login);
        assertEquals("Enter Password", err(a, R.id.ed_login_password));
        fill(a, R.id.ed_login_password, "old1");
        click(a, R.id.btn_login);
        waitFor(() -> err(a, R.id.ed_login_email).equals("No account with this email"));
        fill(a, R.id.ed_login_email, "dee@e.test");
        fill(a, R.id.ed_login_password, "nope");
        click(a, R.id.btn_login);
        waitFor(() -> err(a, R.id.ed_login_password).equals("Wrong password"));
        // Neither refusal stores anything, so the user id is still the "" default.
        assertEquals("", Utility.getUserID(a));
        // Origin "itemDesc" makes a successful sign-in finish without starting MainActivity.
        Utility.setActivity("itemDesc", a);
        fill(a, R.id.ed_login_password, "old1");
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        assertNull(next(a));
    }

    @Test
    public void accountShowsOrdersPaymentsAndUpdates() throws Exception {
        Map<String, String> u = user("acc@e.test");
        // One sale totalling 25.5 with one detail line of quantity 2. The sale id is parsed from
        // the reply the same way as in user().
        String sale = post("api_payment.php?consider=salesSummery", "customerID=" + u.get("userID") + "&totalAmount=25.5").split("-")[1];
        post("api_payment.php?consider=salesDetails", "sSumID=" + sale + "&itemID=1&itemQTY=2&salesPrice=10");
        // The stored time is fixed, so the order-time and payment-date text asserted below stays
        // the same on every run; both formats drop the seconds.
        server.sales.get(Integer.parseInt(sale) - 1).put("addedDate", "2024-03-07 09:05:44");
        MyAccount a = account(u);
        assertEquals("Ann|acc@e.test|111", text(a.getWindow().getDecorView(), R.id.tv_profile_name) + "|"
                + text(a.getWindow().getDecorView(), R.id.tv_profile_email_2) + "|" + text(a.getWindow().getDecorView(), R.id.tv_profile_phone));
        click(a, R.id.tv_orders_tab);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ln_orders_tab).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ln_account_tab).getVisibility());
        View row = row(a, R.id.rc_prof_orders);
        assertEquals("Order No. " + sale, text(row, R.id.tv_order_no));
        assertEquals("Order time:07 March, 2024 09:05", text(row, R.id.tv_order_time));
        // There is a single detail line, so "2 Items" must come from its itemQTY and not from the
        // number of lines.
        assertEquals("for 2 Items|$25.5", text(row, R.id.tv_order_items) + "|" + text(row, R.id.tv_order_amount));
        click(a, R.id.tv_payments_tab);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ln_payments_tab).getVisibility());
        row = row(a, R.id.rc_prof_payment);
        assertEquals("1|07-March|25.5|pending", text(row, R.id.tv_p_count) + "|" + text(row, R.id.tv_p_date) + "|"
                + text(row, R.id.tv_p_amount) + "|" + text(row, R.id.tv_p_status));

        click(a, R.id.tv_account_tab);
        // Only phone and address change. The assert at the end checks that the name the server
        // holds is unchanged.
        fill(a, R.id.tv_profile_phone, "222");
        fill(a, R.id.tv_profile_address, "Main St");
        click(a, R.id.ic_update_profile);
        waitFor(() -> Utility.getTell(a).equals("222"));
        assertEquals("222|Main St|Ann", u.get("phone") + "|" + u.get("address") + "|" + u.get("userFullname"));
        assertEquals("Main St", Utility.getAddress(a));

        click(a, R.id.rl_select_image);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).getNextStartedActivityForResult(); // the permission request, started last
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file is delivered as a file URI, which must reveal the save button. Saving
        // uploads the photo under the account email plus ".JPG", and getPhotoUrl then prefixes the
        // stored name with img_path, which resolves to the server's assets folder.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/assets/item_kettle.png"))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_save_image).getVisibility());
        click(a, R.id.rl_save_image);
        waitFor(() -> a.findViewById(R.id.rl_save_image).getVisibility() == View.GONE);
        assertTrue(server.photos.containsKey("acc@e.test.JPG"));
        assertEquals("acc@e.test.JPG", u.get("photo"));
        assertEquals(server.baseUrl() + "assets/acc@e.test.JPG", Utility.getPhotoUrl(a));

        // Confirming logout must empty the id, email and name and open MainActivity.
        click(a, R.id.rl_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Utility.getUserID(a) + Utility.getEmail(a) + Utility.getName(a));
        assertEquals(MainActivity.class.getName(), next(a));
    }

    static View row(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Waits for the network reply to fill the adapter with exactly one row.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // RecyclerView creates its child views only during layout, so it is measured and laid out
        // at a fixed 720×1280 before child 0 is read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.getChildAt(0);
    }

    @Test
    public void changePasswordIsStored() throws Exception {
        Map<String, String> u = user("pw@e.test");
        MyAccount a = account(u);
        click(a, R.id.rl_update_password);
        fill(a, R.id.ed_current_pass, "old1");
        fill(a, R.id.ed_new_pass, "new2");
        fill(a, R.id.ed_confirm_pass, "new2");
        click(a, R.id.btn_change_password);
        // Success closes the password form, so its field can no longer be found.
        waitFor(() -> a.findViewById(R.id.ed_current_pass) == null);
        assertEquals("new2", u.get("password"));
        assertEquals("Password was changed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordChecksThenRefusals() throws Exception {
        Map<String, String> u = user("pw2@e.test");
        MyAccount a = account(u);
        click(a, R.id.rl_update_password);
        int[] ids = {R.id.ed_current_pass, R.id.ed_new_pass, R.id.ed_confirm_pass};
        String[] errs = {"Enter current password", "Enter new password", "Re-enter password"};
        // Trace: an empty current password, then an empty new one, then an empty confirmation each
        // stop the request; "wrong", "old1" and "x" are filled in turn.
        String[] vals = {"wrong", "old1", "x"};
        for (int i = 0; i < 3; i++) {
            click(a, R.id.btn_change_password);
            assertEquals(errs[i], err(a, ids[i]));
            fill(a, ids[i], vals[i]);
        }
        click(a, R.id.btn_change_password);
        assertEquals("password not match|", err(a, R.id.ed_confirm_pass) + "|" + text(a.getWindow().getDecorView(), R.id.ed_confirm_pass));
        // "OLD1" against "old1" still fails, so the match is case-sensitive. Each mismatch also
        // empties the confirmation field.
        fill(a, R.id.ed_confirm_pass, "OLD1");
        click(a, R.id.btn_change_password);
        assertEquals("password not match|", err(a, R.id.ed_confirm_pass) + "|" + text(a.getWindow().getDecorView(), R.id.ed_confirm_pass));
        fill(a, R.id.ed_confirm_pass, "old1");
        click(a, R.id.btn_change_password);
        // Once the passwords match, the wrong current password reaches the server. The refusal
        // clears the new-password field and shows both a field error and a toast.
        waitFor(() -> err(a, R.id.ed_current_pass).equals("Incorrect password"));
        assertEquals("", text(a.getWindow().getDecorView(), R.id.ed_new_pass));
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        // The current, new and confirmation fields are all "old1", so the change must be refused
        // and the stored password stays old1.
        for (int id : ids) fill(a, id, "old1");
        click(a, R.id.btn_change_password);
        waitFor(() -> err(a, R.id.ed_current_pass).equals("Same password"));
        assertEquals("Old password cannot be the new password", ShadowToast.getTextOfLatestToast());
        assertEquals("old1", u.get("password"));
    }
}
