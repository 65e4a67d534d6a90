/*
 * Retry checks connectivity again through SplashActivity.isNetworkAvaialable on each tap. Nothing
 * listens for network changes, so the screen stays open until a tap finds a connection.
 */
package com.data.saamionline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.data.saamionline.Utils.FontAwesome;

/**
 * Shown by SplashActivity when no network is connected. Retry checks again and goes on to
 * MainActivity once a network is connected.
 */
public class NoInternetActivity extends AppCompatActivity {

    Activity sActivity;
    TextView ic_no_internet;
    Button btnRetry;
    FontAwesome fontAwesome = new FontAwesome();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        sActivity = this;
        findView();
    }

    private void findView() {
        ic_no_internet = findViewById(R.id.ic_no_internet);
        btnRetry = findViewById(R.id.btn_retry);
        fontAwesome.setLightTypeFace(sActivity, ic_no_internet);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SplashActivity.isNetworkAvaialable(sActivity)) {
                    // finish so that pressing back in MainActivity does not bring this screen
                    // back.
                    startActivity(new Intent(sActivity, MainActivity.class));
                    finish();
                } else {
                    // Still offline: the user gets a short toast and the screen stays, ready for
                    // another retry.
                    Toast.makeText(sActivity, R.string.no_internet_still, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
