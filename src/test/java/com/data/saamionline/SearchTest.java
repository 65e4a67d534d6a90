/*
 * Checks how the search screen filters the eight catalogue names, and the barcode path into
 * search. Typing narrows the ListView once the server list has loaded. Tapping a row opens
 * ItemDescActivity and finishes the search screen. BarCodeActivity starts the scanner, and the
 * result it gets back decides whether a filtered search screen follows or nothing does.
 */
package com.data.saamionline;

import static com.data.saamionline.CatalogueTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends ShopCase {
    @Test
    public void typingFiltersNamesAndTapOpensItem() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.search_list);
        waitFor(() -> lv.getCount() == 8);
        ((EditText) a.findViewById(R.id.ed_search)).setText("PHONE");
        waitFor(() -> lv.getCount() == 2);
        assertEquals("Basic phone", text(row(lv, 1), R.id.search_name));
        // Tapping the second row opens item 2 and closes the search screen.
        lv.getChildAt(1).performClick();
        assertEquals("2", next(a, ItemDescActivity.class).getStringExtra("itemID"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noMatchEmptiesListAndClearingRestoresAll() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.search_list);
        EditText box = a.findViewById(R.id.ed_search);
        waitFor(() -> lv.getCount() == 8);
        box.setText("zzz");
        waitFor(() -> lv.getCount() == 0);
        // An empty list has no row view at index 0.
        assertNull(row(lv, 0));
        // Clearing the text brings back all eight rows.
        box.setText("");
        waitFor(() -> lv.getCount() == 8);
    }

    @Test
    public void scanOpensSearchFilteredByTheCode() {
        BarCodeActivity scan = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
        // The scanner is answered with RESULT_OK and the text "kettle". The barcode screen passes
        // it on to search and finishes.
        shadowOf(scan).receiveResult(next(scan, CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "kettle"));
        assertTrue(scan.isFinishing());
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, next(scan, SearchActivity.class)).setup().get();
        // The scanned text fills the search box, which filters the list down to the single kettle
        // row.
        assertEquals("kettle", ((EditText) a.findViewById(R.id.ed_search)).getText().toString());
        ListView lv = a.findViewById(R.id.search_list);
        waitFor(() -> lv.getCount() == 1);
        assertEquals("Electric kettle", text(row(lv, 0), R.id.search_name));
        BarCodeActivity cancelled = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
        // A cancelled scan finishes the barcode screen without opening search.
        shadowOf(cancelled).receiveResult(next(cancelled, CaptureActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }
}
