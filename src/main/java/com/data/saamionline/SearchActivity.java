/*
 * Lets the user find an item by name. On start it downloads every item's ID and name from the
 * items endpoint with consider=AllItems into searchList, which SearchAdapter filters by the text
 * in the search box. A barcode string passed in the intent is put into the box and drives the same
 * filtering, and the scanner icon opens BarCodeActivity. Picking a result opens ItemDescActivity
 * with that item's ID and closes this screen.
 */
package com.data.saamionline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.Adapters.I_featured;
import com.data.saamionline.Adapters.SearchAdapter;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.FontAwesome;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements SearchAdapter.searchAdapterListener {
    Activity sActivity;
    TextView tv_action_back, tv_action_search;
    ListView listView;
    EditText edSearch;
    SearchAdapter searchAdapter;
    /**
     * Backing list shared with the adapter. The reply handler clears it and refills it.
     */
    List<I_featured> searchList;
    Button searchButton;
    RequestQueue requestQueue;
    StringRequest request;
    FontAwesome fontAwesome = new FontAwesome();

    static final String TAG_ID = "itemID";
    static final String TAG_NAME = "itemName";
    static final String TAG_QTY = "itemQTY";
    static final String TAG_IMG = "itemIcon";
    static final String TAG_REMARK = "remarksEng";
    static final String TAG_SHOPID = "shopID";
    static final String TAG_DISCOUNT = "discount";
    static final String TAG_PRICE = "salesPrice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        sActivity = this;
        findView();
    }

    private void findView() {
        tv_action_back = findViewById(R.id.ic_tv_action_back);
        tv_action_search = findViewById(R.id.ic_tv_action_search);
        fontAwesome.setLightTypeFace(sActivity, tv_action_back);
        fontAwesome.setSolidTypeFace(sActivity, tv_action_search);
        tv_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });
        listView = findViewById(R.id.search_list);
        edSearch = findViewById(R.id.ed_search);
        searchList = new ArrayList<I_featured>();
        // The adapter is given the list before any items exist; the size logs around setAdapter
        // record that it is still empty here.
        searchAdapter = new SearchAdapter(this, searchList, "search");
        Log.d("sizeOfList", String.valueOf(searchList.size()));
        searchAdapter.setSearchListener(this);
        listView.setAdapter(searchAdapter);
        Log.d("sizeOfListAfter", String.valueOf(searchList.size()));
        tv_action_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToBarCodeScan = new Intent(sActivity, BarCodeActivity.class);
                startActivity(goToBarCodeScan);
            }
        });
        // Every edit triggers filtering. beforeTextChanged filters on the text before the change,
        // and afterTextChanged filters on the finished text, which is the last request made.
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchAdapter.getFilter().filter(editable.toString());
            }
        });

        // The fetch is only started here, so filtering triggered by the barcode setText below can
        // run before any items have arrived; the reply filters again by the box's text.
        getItems();

        final Intent intent = getIntent();
        // Setting the text fires the watcher above, so a scanned code filters the list just like
        // typed input.
        if (intent.hasExtra("barcode")) {
            edSearch.setText(intent.getStringExtra("barcode"));
        }

    }

    @Override
    public void onSearchItemClicked(String itemID, String itemName, String filter) {
        // Only the item ID is passed on. Because the search screen finishes, pressing Back on the
        // item screen does not return to it.
        Intent goToItemDesc = new Intent(this, ItemDescActivity.class);
        goToItemDesc.putExtra("itemID", itemID);
        startActivity(goToItemDesc);
        finish();
    }

    private void getItems() {
        // A fresh queue is made for this single fetch and is stopped in whichever listener runs.
        RequestQueue queue = Volley.newRequestQueue(SearchActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, Constants.items_api + "consider=AllItems",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("result", response);
                        // This plain-text reply means there are no items. The list is then left
                        // untouched and nothing is parsed.
                        if (!response.equalsIgnoreCase("No items in the list")) {
                            try {
                                // Clearing first makes the list hold only the items from this
                                // reply.
                                searchList.clear();
                                JSONObject AllItems = new JSONObject(response);
                                JSONArray itemJson = AllItems.getJSONArray("result");

                                for (int i = 0; i < itemJson.length(); i++) {
                                    I_featured i_featured = new I_featured();
                                    JSONObject arayJson = itemJson.getJSONObject(i);

                                    // Only the ID and name are read, which is all the filter and
                                    // the click handler use. A missing key throws JSONException
                                    // and ends the loop.
                                    String id = arayJson.getString(TAG_ID);
                                    String itemName = arayJson.getString(TAG_NAME);

                                    i_featured.setID(id);
                                    i_featured.setName(itemName);

                                    searchList.add(i_featured);
                                    Log.d("forSize", String.valueOf(searchList.size()));
                                }

                                searchAdapter.notifyDataSetChanged();
                                // Filtering again with the box's current text applies a query that
                                // was typed or set from a barcode before the reply arrived.
                                searchAdapter.getFilter().filter(edSearch.getText().toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Items added before the parse failed are still shown.
                                searchAdapter.notifyDataSetChanged();
                            }
                        }
                        queue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed request the list stays empty, so filtering finds nothing.
                        Log.d("Error", error.toString());
                        queue.stop();
                    }
                }
        );

        queue.add(postRequest);
    }

}
