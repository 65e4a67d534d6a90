package com.data.saamionline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Starts zxing's scanner at once and hands a scanned code to SearchActivity in the "barcode"
 * extra. It has no screen of its own; a cancelled scan just finishes it.
 */
public class BarCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is already waiting for the scanner's result.
        if (savedInstanceState == null) {
            new IntentIntegrator(this).initiateScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (result.getContents() != null) {
            Intent goToSearch = new Intent(this, SearchActivity.class);
            goToSearch.putExtra("barcode", result.getContents());
            startActivity(goToSearch);
        }
        finish();
    }
}
