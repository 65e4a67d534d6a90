/*
 * Shows the two payment dialog fragments on top of a PaymentActivity and checks what they display
 * and where their buttons lead. show builds the host activity once per test and passes an amount
 * and an HTML reference as arguments. It then waits until the fragment has a view. next reads the
 * class of the last activity the host started. The names, phone and payment method the dialogs
 * show are stored through Utility before each dialog is created.
 */
package com.data.saamionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.data.saamionline.Fragment.DialogPaymentSuccess;
import com.data.saamionline.Fragment.DialogSuccessPayment;
import com.data.saamionline.Utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PaymentDialogsTest extends ShopCase {
    Context c = RuntimeEnvironment.getApplication();
    PaymentActivity a;

    /**
     * JUnit creates a new instance for each test, so a is null at the first call in every test,
     * and later calls in the same test add more fragments to that one activity.
     */
    View show(DialogFragment f) {
        if (a == null) a = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        Bundle b = new Bundle();
        b.putString("amount", "12.25");
        b.putString("refrence", "Ref <font color=#034f9d>615123456</font>");
        f.setArguments(b);
        // The fragment transaction commits asynchronously, so the view is polled for instead of
        // read right away.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).addToBackStack(null).commit();
        waitFor(() -> f.getView() != null);
        return f.getView();
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    String next() {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void orderSuccessGreetsAndOpensStartScreenAndOrders() {
        Utility.setName("Amina", c);
        View v = show(new DialogSuccessPayment());
        // The greeting is "Hi " plus the stored name, then a line break and the order-success
        // string resource.
        assertEquals("Hi Amina\n" + a.getString(R.string.orderSuccessMessage), text(v, R.id.tv_des));
        v.findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(a.isFinishing());
        // The orders link is tapped on the same view after OK has finished the activity, and it
        // still opens MyAccount.
        v.findViewById(R.id.ln_goto_orders).performClick();
        assertEquals(MyAccount.class.getName(), next());
    }

    @Test
    public void receiptShowsPaymentDetails() {
        Utility.setName("Amina", c);
        Utility.setTell("615123456", c);
        Utility.setPaymentMethodName(c, "EVCPLUS");
        View v = show(new DialogPaymentSuccess());
        assertEquals("Thank you Amina", text(v, R.id.tv_thnak_you));
        assertEquals("Amina", text(v, R.id.tv_name));
        assertEquals("615123456", text(v, R.id.tv_email));
        assertEquals("12.25", text(v, R.id.tv_amount));
        assertEquals("Pending", text(v, R.id.tv_status));
        // The font tag in the reference argument is rendered as HTML, so only its text remains.
        assertEquals("Ref 615123456", text(v, R.id.report_faah_faahin));
        // Date and time come from the clock, so only their yyyy/MM/dd and HH:mm:ss shapes are
        // checked.
        assertTrue(text(v, R.id.tv_date).matches("\\d{4}/\\d\\d/\\d\\d"));
        assertTrue(text(v, R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.evc_plus).getVisibility());
        v.findViewById(R.id.fab).performClick();
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void receiptShowsOnlyTheCardOfTheStoredMethod() {
        String[] names = {"EVCPLUS", "ZAAD", "e-dahab", "sahal", "mastercard", "Salaam Bank"};
        int[] cards = {R.id.evc_plus, R.id.zaad_card, R.id.e_dahab_card, R.id.sahal_card, R.id.master_card, R.id.pay_pall};
        for (int i = 0; i < names.length; i++) {
            Utility.setPaymentMethodName(c, names[i]);
            View v = show(new DialogPaymentSuccess());
            for (int j = 0; j < cards.length; j++)
                assertEquals(names[i] + " " + j, i == j && i < 5, v.findViewById(cards[j]).getVisibility() == View.VISIBLE);
        }
    }
}
