/*
 * Shows a two-column grid of new products fetched from the items endpoint with
 * consider=newProducts. onCreate inflates the layout and calls findView, which connects the
 * Ad_feature adapter to the newProducts list and then starts the request. The Volley reply is
 * parsed into I_featured entries that are appended to that same list, and the adapter is then
 * refreshed. A tap on a card comes back through onSelectedItemListener, which looks the item up by
 * position and opens ItemDescActivity with its ID, name, shop and shown price.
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
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProductsActivity extends AppCompatActivity implements Ad_feature.SelectedItemListener {
    Ad_feature adapter;
    RecyclerView rc_new_product_list;
    TextView tv_empty,ic_tv_action_back;
    /**
     * Backing list handed to the adapter in findView. The reply handler appends to it, and
     * onSelectedItemListener reads from it by position.
     */
    ArrayList<I_featured> newProducts = new ArrayList<>();
    Activity sActivity;
    RequestQueue requestQueue;
    StringRequest request;
    FontAwesome fontAwesome = new FontAwesome();



    /**
     * JSON keys read from each element of the reply's result array.
     */
    static final String TAG_ID = "itemID";
    static final String TAG_IMG = "itemIcon";
    static final String TAG_NAME = "itemName";
    static final String TAG_QTY = "itemQTY";
    static final String TAG_REMARK = "remarksEng";
    static final String TAG_SHOPID = "shopID";
    static final String TAG_DISCOUNT = "discount";
    static final String TAG_PRICE = "salesPrice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_products);
        sActivity = this;
        findView();
        Utility.currentClass = NewProductsActivity.class;
    }

    private void findView() {
        ic_tv_action_back = findViewById(R.id.ic_tv_action_back);
        fontAwesome.setLightTypeFace(sActivity,ic_tv_action_back);
        rc_new_product_list = findViewById(R.id.rc_new_product_list);
        tv_empty = findViewById(R.id.tv_empty);
        // The adapter must exist before the request is sent, because the reply handler calls
        // notifyDataSetChanged on it.
        adapter = new Ad_feature(sActivity,newProducts, R.layout.st_discount_item_card,"newProduct");
        GridLayoutManager mgr = new GridLayoutManager(sActivity,2,GridLayoutManager.VERTICAL,false);
        rc_new_product_list.setLayoutManager(mgr);
        rc_new_product_list.setAdapter(adapter);
        adapter.setItemListener(this);
        getnewProducts();
    }
    private void getnewProducts(){
        // The queue is created on first use and kept in the field, so later calls reuse it.
        if(requestQueue==null){
            requestQueue = Volley.newRequestQueue(sActivity);
        }
        String url = Constants.items_api + "consider=newProducts" ;
        Log.d("itesUrl",url);

        // Volley delivers both listeners on the main thread, which is why the handler can change
        // the list and the views directly.
        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String  response) {
                Log.d("ARRAY",response);
                try {
                    JSONObject json= new JSONObject(response);
                    JSONArray jsonArray = json.getJSONArray("result");
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        I_featured feature = new I_featured();
                        // getString throws JSONException when a key is missing, which skips the
                        // rest of the array. Items parsed before that point stay in the list.
                        feature.setID(c.getString(TAG_ID));
                        feature.setName(c.getString(TAG_NAME));
                        feature.setDesc(c.getString(TAG_REMARK));
                        feature.setQTY(c.getString(TAG_QTY));
                        feature.setImage(c.getString(TAG_IMG));
                        feature.setSHOPID(c.getString(TAG_SHOPID));
                        // discount must be numeric for getInt. A positive value marks the item as
                        // discounted; zero or a negative value shows a single price.
                        int discountPer = c.getInt(TAG_DISCOUNT);
                        String itemPrice = c.getString(TAG_PRICE);
                        if(discountPer>0){
                            feature.setDiscPerc(discountPer + "%");
                            // The fraction comes from float division and is then passed to
                            // Utility.round with 3. For salesPrice "200" and discount 15, the
                            // fraction is about 0.15, the cut about 30 and the new price about
                            // 170, which String.valueOf turns into text such as 170.0.
                            double percentage = (discountPer)/100f;
                            percentage = Utility.round(percentage,3);
                            double oldPrice = Double.parseDouble(itemPrice);
                            double discountPrice = oldPrice * percentage;
                            double newPrice = oldPrice - discountPrice;
                            Log.d("parse","Old price "+oldPrice+" discount : "+discountPer+" percentage "+percentage+" newPrice : "+newPrice);
                            Log.d("calculator",discountPer+" / 100 =" + (((float) discountPer)/100));
                            // The old price keeps the server's text unchanged, while the new price
                            // is the computed double written as text.
                            feature.setOldPrice(itemPrice);
                            feature.setNewPrice(String.valueOf(newPrice));
                        } else {
                            // Without a discount both prices hold the same text, so getNewPrice
                            // still returns the price to show.
                            feature.setNewPrice(itemPrice);
                            feature.setOldPrice(itemPrice);
                        }
                        newProducts.add(feature);
                    }
                    // The adapter is refreshed once after the whole loop rather than once per
                    // item.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("ARRAYException",e.toString());
                    // Refreshing here still shows whatever entries were added before parsing
                    // failed.
                    adapter.notifyDataSetChanged();
                }

                // The empty message appears only after a reply that yields no items, including
                // JSON that fails before the first item. A network error leaves it hidden, and
                // nothing here hides it again.
                if (newProducts.size() == 0){
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged, and the grid stays as it was.
                Log.d("ARRAYError",error.toString());
            }
        });

        requestQueue.add(request);
    }

    @Override
    public void onSelectedItemListener(String filter, String page, int position) {
        // The position is used as an index into newProducts, so it must match the order the
        // adapter shows. The price passed on is the discounted one when a discount applies.
        I_featured item = newProducts.get(position);
        String itemID = item.getID();
        String itemName = item.getName();
        String itemPrice = item.getNewPrice();
        String shopID = item.getSHOPID();

        Intent goToItemDet = new Intent(sActivity,ItemDescActivity.class);
        goToItemDet.putExtra("itemName",itemName);
        goToItemDet.putExtra("itemID",itemID);
        goToItemDet.putExtra("shopID",shopID);
        goToItemDet.putExtra("itemPrice",itemPrice);
        startActivity(goToItemDet);
    }
}
