/*
 * Shows a price filter whose range bar mirrors its thumb positions into the minimum and maximum
 * text fields. The bar gets 1000 ticks with hidden tick marks, and each index change writes the
 * left index to the minimum field and the right index to the maximum field.
 */
package com.data.saamionline;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;

import com.edmodo.rangebar.RangeBar;

public class FilterActivity extends AppCompatActivity {
    private RangeBar rangebar;
    EditText ed_max, ed_min;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        setContentView(R.layout.activity_filter);
        rangebar = findViewById(R.id.rangebar1);
        ed_max = findViewById(R.id.ed_max_price);
        ed_min = findViewById(R.id.ed_min_price);

        // With 1000 ticks the thumb indices run from 0 to 999, and those raw indices are the
        // numbers written to the fields.
        rangebar.setTickCount(1000);
        rangebar.setBarWeight(3);
        rangebar.setTickHeight(0);

        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {

                Log.e("RangeBar", "minimum: " + leftThumbIndex + " maximum: " + rightThumbIndex);

                ed_max.setText(rightThumbIndex + "");
                ed_min.setText(leftThumbIndex + "");
            }
        });
    }

}
