/*
 * Fetches product categories from the server, shows them in a two-column grid, and opens the item
 * list for the tapped category. onCreate calls findView, which binds the toolbar, attaches the
 * adapter to the still-empty categoriesList and starts getCategories. The POST response appends to
 * that same list and notifies the adapter, so the grid fills in place. A tap comes back through
 * onCategoryListener, which looks up the category by position and starts Main_Items with its ID
 * and name. The cart icon closes this screen and opens CartActivity.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.Adapters.Ad_categories;
import com.data.saamionline.Adapters.I_categories;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity implements Ad_categories.CategoryListener {

    RecyclerView rc_categories;
    RequestQueue requestQueue;
    StringRequest request;
    Activity sActivity;

    Ad_categories categoriesAdapter;

    TextView tv_action_cart, tv_action_back, tv_cartCount;

    FontAwesome fontAwesome = new FontAwesome();

    /**
     * Shared by the adapter and by the click handler; positions in the grid index straight into
     * this list.
     */
    ArrayList<I_categories> categoriesList = new ArrayList<>();
    FrameLayout cartCountLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        sActivity = CategoryActivity.this;
        findView();
        Utility.currentClass = CategoryActivity.class;
    }


    /**
     * The badge is also set in findView, so it is refreshed both at creation and on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBadge();
    }

    private void updateBadge() {
        Utility.setCartCountToolbar(sActivity,tv_cartCount, cartCountLayout);
    }

    private void findView() {
        tv_cartCount = findViewById(R.id.tv_cart_count);
        cartCountLayout = findViewById(R.id.cart_count_layout);
        tv_action_cart = findViewById(R.id.ic_tv_cart);
        tv_action_back = findViewById(R.id.ic_tv_action_back);
        fontAwesome.setLightTypeFace(sActivity, tv_action_back);
        fontAwesome.setLightTypeFace(sActivity, tv_action_cart);

        tv_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Built over the empty list; it shows nothing until the response adds entries and notifies
        // it.
        categoriesAdapter = new Ad_categories(categoriesList, sActivity);

        rc_categories = findViewById(R.id.rc_categories_list);
        GridLayoutManager manager = new GridLayoutManager(sActivity, 2, GridLayoutManager.VERTICAL, false);
        rc_categories.setLayoutManager(manager);
        // Routes item taps back to onCategoryListener in this activity.
        categoriesAdapter.setClickListener(this);
        rc_categories.setAdapter(categoriesAdapter);

        tv_action_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(sActivity, CartActivity.class);
                // Finishing first removes this screen from the back stack, so Back from the cart
                // skips it.
                finish();
                startActivity(intent);
            }
        });

        updateBadge();
        getCategories();
    }

    /**
     * Creates the queue once and reuses it on later calls; entries are appended without clearing
     * the list first.
     */
    private void getCategories() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(sActivity);
        }
        String url = Constants.category_api + "consider=selectCategories";
        Log.d("url", url);

        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Result", response);
                try {
                    // Expects an object whose "result" array holds entries with "catID", "catName"
                    // and "catIcon" strings. A missing key throws, and the notify call is then
                    // skipped, so entries already appended stay in the list without a refresh.
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("result");

                    for (int i = 0; i < array.length(); i++) {
                        I_categories categories = new I_categories();
                        JSONObject arayJson = array.getJSONObject(i);
                        String catID = arayJson.getString("catID");
                        String catName = arayJson.getString("catName");
                        String catIcon = arayJson.getString("catIcon");

                        categories.setCategoryID(catID);
                        categories.setCategoryImage(catIcon);
                        categories.setCategoryName(catName);
                        categoriesList.add(categories);
                    }
                    if (categoriesList.size() > 0) {

                    }
                    categoriesAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Only logs the error, so the grid stays empty and the request is not retried.
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("errorcode", error.toString());
            }
        });
        requestQueue.add(request);
    }

    @Override
    public void onCategoryListener(View view, int position) {
        // Position comes from the adapter, which holds this same list, so both refer to the same
        // entry.
        I_categories categories = categoriesList.get(position);
        String catID = categories.getCategoryID();

        // Main_Items receives the category under the extras "categoryID" and "categoryName".
        Intent intent = new Intent(sActivity, Main_Items.class);
        intent.putExtra("categoryID", catID);
        intent.putExtra("categoryName", categories.getCategoryName());
        Log.d("CategoryPhotoPath", categories.getCategoryImage());

        startActivity(intent);
    }

}
