/*
 * Checks the contact screen's rows. The three outside links each start an ACTION_VIEW intent for
 * their address. The two policy rows load a page into an in-screen web panel that the cancel icon
 * hides. Action and URL, or title and URL, are joined into one string so each row needs one
 * assertion.
 */
package com.data.saamionline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactTest extends ShopCase {

    @Test
    public void linksOpenAndPagesLoadInPanel() {
        ContactActivity a = Robolectric.buildActivity(ContactActivity.class).setup().get();
        int[] rows = {R.id.ln_visit_our_websites, R.id.ln_like_us_on_facebook, R.id.ln_follow_us_on_twitter};
        String[] urls = {"https://shop-portal.example/", "https://www.facebook.com/shopportal", "https://twitter.com/shopportal"};
        // Each click's intent is taken at once, so every row's intent is checked on its own.
        for (int i = 0; i < 3; i++) {
            a.findViewById(rows[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " " + urls[i], next.getAction() + " " + next.getDataString());
        }
        View panel = a.findViewById(R.id.rl_con_web);
        WebView web = a.findViewById(R.id.web_view);
        TextView title = a.findViewById(R.id.tv_web_title);
        a.findViewById(R.id.ln_terms_of_use).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Terms of Use https://www.shop-portal.example/terms-of-use/", title.getText() + " " + shadowOf(web).getLastLoadedUrl());
        // Cancel hides the panel. The next policy row shows it again with a new title and a new
        // page in the same WebView.
        a.findViewById(R.id.img_cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        a.findViewById(R.id.ln_privacy_policy).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Privacy and Policy https://www.shop-portal.example/privacy-and-policy/", title.getText() + " " + shadowOf(web).getLastLoadedUrl());
    }
}
