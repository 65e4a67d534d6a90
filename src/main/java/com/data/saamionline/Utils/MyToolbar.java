/*
 * Activity that shows the ly_toolbar layout and displays short toasts when it is created and when
 * it starts.
 */
package com.data.saamionline.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.data.saamionline.R;

public class MyToolbar extends AppCompatActivity {
    Activity sActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_toolbar);

        sActivity = this;

        Toast.makeText(sActivity, "hello onCreate", Toast.LENGTH_SHORT).show();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // onCreate always runs before onStart, so sActivity is already set when this toast uses
        // it.
        Toast.makeText(sActivity, "hello start", Toast.LENGTH_SHORT).show();


    }
}
