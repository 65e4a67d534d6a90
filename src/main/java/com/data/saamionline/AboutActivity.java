package com.data.saamionline;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.data.saamionline.Utils.FontAwesome;

/**
 * About screen: the app's name and a short description, both from string resources (set in the
 * layout). The back icon finishes it.
 */
public class AboutActivity extends AppCompatActivity {

    TextView tvBack;
    FontAwesome fontAwesome = new FontAwesome();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        tvBack = findViewById(R.id.ic_tv_action_back);
        fontAwesome.setLightTypeFace(this, tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
