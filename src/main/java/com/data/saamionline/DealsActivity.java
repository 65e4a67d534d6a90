/*
 * Lists discounted items fetched from the items API and lets the user add them to the cart or wish
 * list, open their details, or share them. onCreate records the class in Utility.currentClass and
 * calls findView. findView builds a single-column grid, attaches Ad_feature with itemsList and
 * this activity as its listener, then starts getHotSales. The Volley response turns each JSON item
 * into an I_featured with a computed discounted price, appends it to itemsList and notifies the
 * adapter; an empty result swaps the RecyclerView for the empty-state text. Item actions come back
 * through onSelectedItemListener, which reads the tapped entry by position from that same list.
 */
package com.data.saamionline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.Adapters.Ad_feature;
import com.data.saamionline.Adapters.I_featured;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealsActivity extends AppCompatActivity implements Ad_feature.SelectedItemListener {
    StringRequest request;
    TextView tv_action_back, tv_empty;
    FontAwesome fontAwesome = new FontAwesome();

    RequestQueue requestQueue;
    Ad_feature hotSalesAdapter;
    Activity sActivity;
    RecyclerView rc_hotSales;
    DatabaseHelper db;
    View view;
    /**
     * The adapter was built with this very list, so the positions it reports index straight into
     * it.
     */
    ArrayList<I_featured> itemsList = new ArrayList<>();


    /**
     * JSON keys read from each result item; TAG_NAME, TAG_ID and TAG_SHOPID also serve as extra
     * keys when opening ItemDescActivity.
     */
    static final String TAG_ID = "itemID";
    static final String TAG_NAME = "itemName";
    static final String TAG_QTY = "itemQTY";
    static final String TAG_IMG = "itemIcon";
    static final String TAG_DISCOUNT = "discount";
    static final String TAG_PRICE = "salesPrice";
    static final String TAG_REMARK = "remarksEng";
    static final String TAG_SHOPID = "shopID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals);
        sActivity = this;
        // The content root is kept as the view handed to Utility.AddToCart and Utility.AddToWish.
        view = getWindow().getDecorView().findViewById(android.R.id.content);
        Utility.currentClass= DealsActivity.class;
        findView();

    }

    public void findView() {
        tv_action_back = findViewById(R.id.ic_tv_action_back);
        tv_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_empty = findViewById(R.id.tv_empty);
        db = new DatabaseHelper(sActivity);
        hotSalesAdapter = new Ad_feature(sActivity, itemsList, R.layout.st_item_card_design, "Main");
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(sActivity, 1, GridLayoutManager.VERTICAL, false);
        rc_hotSales = findViewById(R.id.rc_deals);
        rc_hotSales.setLayoutManager(manager);
        rc_hotSales.setAdapter(hotSalesAdapter);
        hotSalesAdapter.setItemListener(this);
        fontAwesome.setLightTypeFace(sActivity, tv_action_back);
        getHotSales();
    }


    private void getHotSales() {

        // The queue is created once and reused; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(sActivity);
        }

        // The selector travels in the query string; the POST adds no body parameters because
        // getParams is not overridden.
        String url = Constants.items_api+"consider=selectDiscountedItems";
        Log.d("itesUrl",url);
        request = new StringRequest(Request.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ARRAY", response);
                JSONObject obj;

                try {
                    obj = new JSONObject(response);
                    // Expects a top-level object holding a "result" array. A missing key or a
                    // non-numeric discount throws JSONException, which ends the loop but keeps the
                    // items already added and still refreshes the adapter.
                    JSONArray jsonArray = obj.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        I_featured items = new I_featured();
                        items.setID(item.getString(TAG_ID));
                        items.setName(item.getString(TAG_NAME));
                        items.setDesc(item.getString(TAG_REMARK));
                        items.setQTY(item.getString(TAG_QTY));
                        items.setImage(item.getString(TAG_IMG));
                        items.setSHOPID(item.getString(TAG_SHOPID));
                        int discountPer = item.getInt(TAG_DISCOUNT);
                        String itemPrice = item.getString(TAG_PRICE);
                        // A positive discount is stored as a label such as "15%" and produces a
                        // new price. 15 / 100 gives 0.15, which is passed through Utility.round to
                        // three places. For a price of "200" the discount is then 30 and the new
                        // price 170.0, stored by String.valueOf as "170.0". A zero or negative
                        // discount leaves old and new price equal and sets no label.
                        if (discountPer > 0) {
                            items.setDiscPerc(discountPer+"%");
                            double percentage = (float) discountPer / 100;
                            percentage = Utility.round(percentage, 3);
                            double oldPrice = Double.parseDouble(itemPrice);
                            double discountPrice = oldPrice * percentage;
                            double newPrice = oldPrice - discountPrice;
                            Log.d("parse", "Old price " + oldPrice + " discount : " + discountPer + " percentage " + percentage +
                                    " newPrice : " + newPrice);
                            Log.d("calculator", discountPer + " / " + 100 + " =" + ((float) discountPer / 100));
                            items.setOldPrice(itemPrice);
                            items.setNewPrice(String.valueOf(newPrice));
                        } else {
                            items.setNewPrice(itemPrice);
                            items.setOldPrice(itemPrice);
                        }
                        itemsList.add(items);
                    }
                    hotSalesAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("ARRAYException", e.toString());
                    hotSalesAdapter.notifyDataSetChanged();
                }

                // Runs after both a parsed response and a JSONException, so an empty or
                // unparseable reply shows the empty text; a network error only reaches the error
                // listener and leaves the screen as it was.
                if (itemsList.size()==0){
                    rc_hotSales.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ARRAYError", error.toString());

            }
        });
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getHotSales runs during onCreate, so the queue exists by now; stop halts its dispatchers
        // when the activity is destroyed.
        requestQueue.stop();
    }

    @Override
    public void onSelectedItemListener(String filter, String page, int number) {
        // number is a position in itemsList. filter picks the action and is compared
        // case-insensitively; a filter matching no branch does nothing.
        I_featured item = itemsList.get(number);
        String id = item.getID();
        String name = item.getName();
        String itemPrice = item.getNewPrice();
        String oldPrice = item.getOldPrice();
        String url = item.getImage();
        String discountPercentage = item.getDiscPerc();
        String desc = item.getDesc();
        String shopID = item.getSHOPID();
        if (filter.equalsIgnoreCase("cart")) {
            // Cart and wish list both receive quantity "1" and the discounted price as itemPrice,
            // with the original price passed alongside.
            Utility.AddToCart(sActivity, db, view, id, name, itemPrice, oldPrice, "1", url, discountPercentage, shopID, desc);
        } else if (filter.equalsIgnoreCase("wishList")) {
            boolean isAdded = Utility.AddToWish(db, view, id, name, itemPrice, oldPrice, "1", url, discountPercentage, desc,sActivity);
            if (isAdded) {
            }
        } else if (filter.equalsIgnoreCase("hole")) {
            // The detail screen receives name, id and shop id under the JSON tag names, and the
            // discounted price under "itemPrice".
            Intent intent = new Intent(sActivity, ItemDescActivity.class);
            intent.putExtra(TAG_NAME, name);
            intent.putExtra(TAG_ID, id);
            intent.putExtra(TAG_SHOPID, shopID);
            intent.putExtra("itemPrice", itemPrice);

            startActivity(intent);
        } else if (filter.equalsIgnoreCase("share")) {
            // Shares a plain-text line naming the product through the system chooser, with the
            // name also as the subject.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Checkout this product " + name;
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, name);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    }
}
