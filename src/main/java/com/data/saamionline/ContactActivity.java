/*
 * Shows a contact screen whose rows open the shop's website, Facebook page and Twitter profile in
 * outside apps, or load the terms-of-use and privacy pages into an in-screen WebView. onCreate
 * inflates the layout and calls getViews. getViews binds the views, applies FontAwesome typefaces
 * and sends clicks on the rows, the WebView and the cancel icon to the one onClick switch. The two
 * legal pages share one overlay: onClick sets its title, shows it and calls initWebView, and the
 * cancel icon hides it again and shows the contacts container.
 */
package com.data.saamionline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.saamionline.Utils.FontAwesome;

/**
 * Acts as its own click listener, so one switch on the view id handles every registered view
 * except the back icon, which has its own listener.
 */
public class ContactActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout ln_website, ln_facebook, ln_twitter, ln_terms_of_use, ln_privacy_policy;
    LinearLayout ln_con_contacs;
    RelativeLayout rl_con_web;
    WebView webView;
    TextView ic_facebook, ic_website, ic_twitter, ic_terms_of_use, ic_privacy_policy, ic_back_icon,
            img_cancel;
    TextView tv_web_title;
    /**
     * Holds this activity as the Context for FontAwesome and for the ProgressDialog inside the
     * WebViewClient, where "this" would mean the anonymous client instead.
     */
    Activity sActivity;
    FontAwesome fontAwesome = new FontAwesome();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Assigned before getViews, because getViews passes it to FontAwesome right away.
        sActivity = this;
        getViews();
    }

    private void getViews() {
        ln_website = findViewById(R.id.ln_visit_our_websites);
        ln_facebook = findViewById(R.id.ln_like_us_on_facebook);
        ln_twitter = findViewById(R.id.ln_follow_us_on_twitter);
        ln_terms_of_use = findViewById(R.id.ln_terms_of_use);
        ln_privacy_policy = findViewById(R.id.ln_privacy_policy);
        ic_back_icon = findViewById(R.id.ic_back);
        ic_website = findViewById(R.id.website_icon);
        ic_facebook = findViewById(R.id.facebook_icon);
        ic_twitter = findViewById(R.id.twitter_icon);
        ic_terms_of_use = findViewById(R.id.terms_of_use_icon);
        ic_privacy_policy = findViewById(R.id.privacy_policy_icon);
        // The back icon just closes the activity, returning to whatever screen started it.
        ic_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        webView = findViewById(R.id.web_view);
        tv_web_title = findViewById(R.id.tv_web_title);
        img_cancel = findViewById(R.id.img_cancel);
        ln_con_contacs = findViewById(R.id.ln_con_contacts);
        rl_con_web = findViewById(R.id.rl_con_web);

        // FontAwesome typefaces: brand icons for facebook and twitter, light for the rest
        fontAwesome.setLightTypeFace(sActivity, ic_back_icon);
        fontAwesome.setLightTypeFace(sActivity, ic_website);
        fontAwesome.setBrandTypeFace(sActivity, ic_facebook);
        fontAwesome.setBrandTypeFace(sActivity, ic_twitter);
        fontAwesome.setLightTypeFace(sActivity, ic_terms_of_use);
        fontAwesome.setLightTypeFace(sActivity, ic_privacy_policy);
        fontAwesome.setLightTypeFace(sActivity, img_cancel);

        ln_website.setOnClickListener(this);
        ln_facebook.setOnClickListener(this);
        ln_twitter.setOnClickListener(this);
        ln_terms_of_use.setOnClickListener(this);
        ln_privacy_policy.setOnClickListener(this);
        webView.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, including the WebView's own, leave the screen unchanged.
        switch (v.getId()) {
            case R.id.ln_visit_our_websites:
                visitWebsite();
                break;
            case R.id.ln_like_us_on_facebook:
                // Opens whichever URL likeUsOnFacebook picks: a deep link into the Facebook app
                // when it is installed, the web page otherwise.
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = likeUsOnFacebook(this);
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
                break;
            case R.id.ln_follow_us_on_twitter:
                followUsOnTwitter();
                break;
            case R.id.ln_terms_of_use:
                // Terms and privacy share the same overlay and WebView; only the title text and
                // the loaded URL differ.
                tv_web_title.setText("Terms of Use");
                rl_con_web.setVisibility(View.VISIBLE);
                String url_term_use = "https://www.shop-portal.example/terms-of-use/";
                initWebView(url_term_use);
                break;
            case R.id.ln_privacy_policy:
                rl_con_web.setVisibility(View.VISIBLE);
                tv_web_title.setText("Privacy and Policy");
                String url = "https://www.shop-portal.example/privacy-and-policy/";
                initWebView(url);
                break;
            case R.id.img_cancel:
                // Closing the overlay restores the contacts container; the WebView keeps its last
                // page until the next initWebView call replaces it.
                rl_con_web.setVisibility(View.GONE);
                ln_con_contacs.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void visitWebsite() {
        String url = "https://shop-portal.example/";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * method to get the right URL to use in the intent
     *
     * @param context Context (i.e. activity)
     * @return the Facebook app URL if the app is installed, otherwise the web URL
     */
    public String likeUsOnFacebook(Context context) {
        String FACEBOOK_URL = "https://www.facebook.com/shopportal";
        String FACEBOOK_PAGE_ID = "shopportal";

        // The installed Facebook app's version decides the URL form. getPackageInfo throws
        // NameNotFoundException when that package is absent, and the empty catch then leaves the
        // plain web URL to be returned.
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                FACEBOOK_URL = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                FACEBOOK_URL = "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return FACEBOOK_URL;
    }

    public final void followUsOnTwitter() {
        String twitterUrl="https://twitter.com/shopportal";

        // First sends a view intent pinned to the Twitter app package. If no activity in that
        // package can take it, startActivity throws ActivityNotFoundException, and the same intent
        // is sent again without a package so any handler, such as a browser, can open it.
        Intent intent = null;
        try {
            // get the Twitter app if possible
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.twitter.android");
            intent.setData(Uri.parse(twitterUrl));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(twitterUrl));
            startActivity(intent);
        }
    }

   private void initWebView(String url) {
        // Each call enables JavaScript on the shared WebView and installs a new WebViewClient with
        // its own ProgressDialog field, replacing the client from the previous call.
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            private ProgressDialog mProgress;


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The null check shows the dialog only on the first page start for this client;
                // later starts (redirects, followed links) reuse the existing dialog without
                // showing it again.
                if (this.mProgress == null) {
                    this.mProgress = new ProgressDialog(sActivity);
                    mProgress.setMessage("Loading");
                    mProgress.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses the dialog created in onPageStarted, relying on that callback having
                // run first for this client.
                mProgress.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Load errors are only logged with the request; the overlay stays open and the
                // dialog is left for onPageFinished.
                Log.e("errorUrlCode", request.toString());
            }
        });
        webView.loadUrl(url);
    }
}
