/*
 * Shows a product list for one category, or for all products when no category is passed, fetched
 * from a server with Volley and drawn in a RecyclerView. onCreate reads the category extras.
 * findView then binds the views, builds the adapter over the shared itemsList and starts getItems,
 * whose callback fills that list, works out discounted prices and refreshes whichever adapter is
 * current. The list and grid buttons swap in a new adapter and layout manager over the same list,
 * so nothing is fetched again. Taps on items come back through onSelectedItemListener, whose cart
 * path relies on isUserExists, which checkUserOnline refreshes on every onResume.
 */
package com.data.saamionline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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
import com.data.saamionline.Adapters.Ad_feature;
import com.data.saamionline.Adapters.I_featured;
import com.data.saamionline.Fragment.DialogPaymentSuccess;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Items extends AppCompatActivity implements Ad_feature.SelectedItemListener{
    int count = 0;
    int counter;
    String catID;
    String header;
    RequestQueue requestQueue;
    StringRequest request;
    RecyclerView rc_items;

    /**
     * Shared by every adapter this screen builds; getItems appends to it and
     * onSelectedItemListener reads it by adapter position.
     */
    ArrayList<I_featured> itemsList;
    Ad_feature adapter;
    GridLayoutManager manager;
    FontAwesome fontAwesome = new FontAwesome();
    Activity sActivity;
    TextView empty_items,tv_count_items,tv_listView,tv_gridView;
    TextView titleHeader,ic_tv_action_filter,ic_tv_action_search,ic_action_cart,ic_tv_action_back,tv_cartCount;
    FrameLayout cart_layout,cartCountLayout;
    CardView filter_card;
    DatabaseHelper db;
    View view;
    /**
     * Starts false and becomes true only when a checkUserOnline reply of exactly "true" arrives; a
     * failed request leaves the last value in place.
     */
    boolean isUserExists;
    /**
     * Keys read from each object of the server's "result" array; the TAG_DISCOUNT value must be an
     * integer because it is read with getInt.
     */
    static final String TAG_ID = "itemID";
    static final String TAG_NAME = "itemName";
    static final String TAG_IMG = "itemIcon";
    static final String TAG_PRICE = "salesPrice";
    static final String TAG_REMARK = "remarksEng";
    static final String TAG_QTY = "itemQTY";
    static final String TAG_DISCOUNT = "discount";
    static final String TAG_SHOPID = "shopID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__items);
        sActivity = Main_Items.this;
        // Records this screen as the current class in the shared Utility state.
        Utility.currentClass = Main_Items.class;

        // Content root of the window, handed to Utility.AddToCart and Utility.AddToWish.
        view = this.getWindow().getDecorView().findViewById(android.R.id.content);
        Intent intent = getIntent();
        // Both extras must be present; otherwise catID is empty, which makes getItems call the
        // all-items endpoint with no catID parameter, and the title falls back to "Products".
        if (intent.hasExtra("categoryID") && intent.hasExtra("categoryName")){
            catID  = intent.getStringExtra("categoryID");
            header = intent.getStringExtra("categoryName");
        }
        else {
            catID = "";
            header = "Products";
        }

        findView();
        titleHeader.setText(header);

    }


    private void updateBadge() {
        Utility.setCartCountToolbar(sActivity,tv_cartCount,cartCountLayout);
    }

    /**
     * The adapter must exist before getItems is sent, because the response callback calls
     * notifyDataSetChanged on it. Volley delivers that response on the main thread after onCreate
     * returns, so the views looked up after getItems, such as empty_items and tv_count_items, are
     * bound by the time the callback uses them.
     */
    private void findView() {
        tv_cartCount = findViewById(R.id.tv_cart_count);
        cartCountLayout = findViewById(R.id.cart_count_layout);
        cart_layout = findViewById(R.id.cart_layout);
        db = new DatabaseHelper(sActivity);
        rc_items = findViewById(R.id.rc_items_list);
        itemsList = new ArrayList<I_featured>();
        // Starts in one-column mode with the st_item_card_design layout, like SwitchListView apart
        // from the page tag passed.
        adapter = new Ad_feature(sActivity,itemsList,R.layout.st_item_card_design,"Main");
        getItems();
        manager = new GridLayoutManager(sActivity,1,GridLayoutManager.VERTICAL,false);
        rc_items.setLayoutManager(manager);
        rc_items.setAdapter(adapter);
        adapter.setItemListener(this);
        titleHeader = findViewById(R.id.header_title);
        empty_items = findViewById(R.id.tv_empty_items);
        ic_tv_action_filter = findViewById(R.id.ic_tv_action_filter);
        ic_tv_action_search = findViewById(R.id.ic_tv_search);
        ic_action_cart = findViewById(R.id.ic_tv_cart);
        ic_tv_action_back = findViewById(R.id.ic_tv_back_menu);
        tv_gridView = findViewById(R.id.tv_grid_view);
        tv_listView = findViewById(R.id.tv_list_view);
        tv_count_items = findViewById(R.id.tv_count_items);
        filter_card = findViewById(R.id.filter_card);
        filter_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(sActivity, FilterActivity.class));
            }
        });

        tv_gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwitchGridView();
            }
        });

        tv_listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwitchListView();
            }
        });
        ic_tv_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Finishing before starting the cart removes this screen, so leaving the cart does not
        // return here.
        cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(sActivity, CartActivity.class);
                finish();
                startActivity(intent);
            }
        });
        // Same behaviour as the cart layout click, for the cart icon itself.
        ic_action_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(sActivity, CartActivity.class);
                finish();
                startActivity(intent);
            }
        });
        setFontAwesome();
    }

    /**
     * Posts the saved user ID and email and sets isUserExists from the reply. Only the exact body
     * "true" counts as an existing user, any other body sets false, and an error leaves the flag
     * unchanged. A fresh queue is built on each call and stopped in both callbacks, so each call
     * handles one request.
     */
    public void checkUserOnline(final Activity sActivity){
        RequestQueue userQueue = Volley.newRequestQueue(sActivity);
        StringRequest userRequest = new StringRequest(StringRequest.Method.POST, Constants.userInfo_api+"consider=isUsreExists",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("ResponseUser", response);
                if (response.equals("true")){
                    isUserExists = true;
                }else
                    isUserExists = false;
                userQueue.stop();
            } }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d( "Error", error.toString());
                userQueue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("userID", Utility.getUserID(sActivity));
                map.put("username", Utility.getEmail(sActivity));
                Log.e("userID checkUserID ", "ID " +Utility.getUserID(sActivity) +"Email "+Utility.getEmail(sActivity));
                return map;
            }
        };
        userQueue.add(userRequest);
    }
    private void showDialogPaymentSuccess() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogPaymentSuccess newFragment = new DialogPaymentSuccess();
        Bundle bundle = new Bundle();
        bundle.putString("refrence","");
        newFragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Display the dialog as an overlay
        transaction.add(android.R.id.content,newFragment)
                .addToBackStack(null).commit();
    }

    /**
     * Two columns with the compact st_item_card layout. A new adapter replaces the old one over
     * the same itemsList, and the listener is set again because it belongs to the adapter
     * instance. The adapter field is reassigned, so a later notifyDataSetChanged from getItems
     * reaches the adapter now shown.
     */
    private void SwitchGridView() {
        tv_gridView.setTextColor(getResources().getColor(R.color.ColorBottomBack));
        tv_listView.setTextColor(getResources().getColor(R.color.colorGray));
        adapter = new Ad_feature(sActivity,itemsList,R.layout.st_item_card,"Items-grid");
        manager = new GridLayoutManager(sActivity,2,GridLayoutManager.VERTICAL,false);
        rc_items.setLayoutManager(manager);
        rc_items.setAdapter(adapter);
        adapter.setItemListener(this);
    }

    /**
     * Mirror of SwitchGridView: one column, the st_item_card_design layout, and the highlight
     * color moved to the list button.
     */
    private void SwitchListView() {
        tv_gridView.setTextColor(getResources().getColor(R.color.colorGray));
        tv_listView.setTextColor(getResources().getColor(R.color.ColorBottomBack));
        adapter = new Ad_feature(sActivity,itemsList,R.layout.st_item_card_design,"Items");
        manager = new GridLayoutManager(sActivity,1,GridLayoutManager.VERTICAL,false);
        rc_items.setLayoutManager(manager);
        rc_items.setAdapter(adapter);
        adapter.setItemListener(this);
    }

    /**
     * The cart, search and back icons get the light face as one batch; the filter, list and grid
     * icons each get the solid face.
     */
    private void setFontAwesome(){
        ArrayList<TextView> textViewArrayList = new ArrayList<>();
        TextView[] textViews = {ic_action_cart,ic_tv_action_search,ic_tv_action_back};
        for (TextView tv: textViews)
            textViewArrayList.add(tv);
        fontAwesome.setLightTypeFace(sActivity,textViewArrayList);
        fontAwesome.setSolidTypeFace(sActivity,ic_tv_action_filter);
        fontAwesome.setSolidTypeFace(sActivity,tv_listView);
        fontAwesome.setSolidTypeFace(sActivity,tv_gridView);
    }

    /**
     * Appends to itemsList without clearing it and runs once, from findView. The queue is created
     * lazily and kept in the field.
     */
    private void getItems() {
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(sActivity);
        }
        String url;
        // An empty catID selects the endpoint that needs no category; getParams below adds catID
        // only in the other case, so the URL and the request body stay in step.
        if (catID.isEmpty())
             url = Constants.items_api+"consider=selectItemsWithoutCatID";
        else
            url = Constants.items_api+"consider=selectItems";
        Log.d("itesUrl",url);
        request = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ARRAY", response);
                // A JSONException stops the loop part way. Items already added stay in the list,
                // and the catch below refreshes the adapter for them.
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("result");
                    for (int i = 0; i<array.length();i++){
                        JSONObject current = array.getJSONObject(i);
                        I_featured items = new I_featured();
                        items.setID(current.getString(TAG_ID));
                        items.setName(current.getString(TAG_NAME));
                        items.setDesc(current.getString(TAG_REMARK));
                        items.setQTY(current.getString(TAG_QTY));
                        items.setImage(current.getString(TAG_IMG));
                        items.setSHOPID(current.getString(TAG_SHOPID));
                        // getInt throws JSONException for a non-numeric discount, which ends the
                        // loop through the catch below.
                        int discountPer = current.getInt(TAG_DISCOUNT);
                        String itemPrice = current.getString(TAG_PRICE);
                        // Worked example: salesPrice "200" and discount 15 give a factor of 15 /
                        // 100.0f, passed through Utility.round with 3. If that yields 0.15,
                        // discountPrice is 30.0 and newPrice is 170.0, stored as the string
                        // "170.0", while oldPrice keeps "200".
                        if (discountPer>0) {
                            items.setDiscPerc(discountPer+"%");
                            // The division is done in float, so the factor carries float error
                            // (0.15f widens to about 0.1500000006 as a double) before
                            // Utility.round is applied.
                            double percentage = discountPer/100.0f ;
                            percentage = Utility.round(percentage,3);
                            double oldPrice = Double.parseDouble(itemPrice);
                            double discountPrice = oldPrice*percentage;
                            double newPrice = oldPrice-discountPrice;
                            Log.d("parse","Old price "+oldPrice+ " discount : "+discountPer+
                                    " percentage "+percentage +" newPrice : "+newPrice);
                            Log.d("calculator",discountPer+" / 100 ="+discountPer/100.0f);
                            items.setOldPrice(itemPrice);
                            items.setNewPrice(String.valueOf(newPrice));
                        }else {
                            items.setNewPrice(itemPrice);
                            items.setOldPrice(itemPrice);
                        }
                        itemsList.add(items);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d( "ARRAYException", e.toString());
                    adapter.notifyDataSetChanged();
                }
                // Runs after success or a parse failure. An empty list hides the RecyclerView and
                // shows the empty message; the count text is set only when there is at least one
                // item.
                if (itemsList.size()==0){
                    empty_items.setVisibility(View.VISIBLE);
                    rc_items.setVisibility(View.GONE);

                }else
                    tv_count_items.setText(itemsList.size()+" items");
            } }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error is only logged; the list and the empty message stay as
                // they were.
                Log.d( "ARRAYError", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                if (!catID.isEmpty())
                    map.put("catID",catID);
                return map;
            }
        };
        requestQueue.add(request);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        invalidateOptionsMenu();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge and checks the user again each time the screen comes back, so
        // the cart flow sees a current isUserExists once the reply lands.
        updateBadge();
        invalidateOptionsMenu();
        // The check runs asynchronously; a cart tap before its reply arrives uses the previous
        // value of isUserExists.
        checkUserOnline(sActivity);

    }

    @Override
    protected void onStart() {
        super.onStart();
        invalidateOptionsMenu();
    }

    public boolean isNetworkAvaialable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo()!=null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Callback from the adapter. position indexes itemsList directly, which holds because every
     * adapter is built on that same list. filter is matched case-insensitively against "cart",
     * "wishList", "hole" and "share"; any other value does nothing, and page is not read.
     */
    @Override
    public void onSelectedItemListener(String filter,String page,int position) {
        I_featured feature = itemsList.get(position);
        String itemID = feature.getID();
        String itemName = feature.getName();
        String itemPrice = feature.getNewPrice();
        String unitPrice = feature.getOldPrice();
        String url = feature.getImage();
        String discount = feature.getDiscPerc();
        String desct = feature.getDesc();
        String shopID = feature.getSHOPID();
        if (filter.equalsIgnoreCase("cart")) {
            // Adds one unit, with the discounted price as the price and the original as the unit
            // price, then opens payment only for a known user. Otherwise the login or join dialog
            // appears, and the item stays in the cart.
            Utility.AddToCart(sActivity, db, view, itemID, itemName, itemPrice, unitPrice, "1", url, discount, shopID, desct);
            updateBadge();
            Intent intent = new Intent(sActivity, PaymentActivity.class);
            if (isUserExists) startActivity(intent);
            else getDialog();
        }else if (filter.equalsIgnoreCase("wishList")){
           if (Utility.AddToWish(db, view, itemID, itemName, itemPrice, unitPrice, "1", url, discount, desct,this)){
           }
        }
        else if (filter.equalsIgnoreCase("hole")){
            // The details screen receives the name, ID, shop ID and discounted price.
            Intent intent = new Intent(sActivity,ItemDescActivity.class);
            intent.putExtra("itemName",itemName);
            intent.putExtra("itemID",itemID);
            intent.putExtra("shopID",shopID);
            intent.putExtra("itemPrice",itemPrice);
            startActivity(intent);
        }else if (filter.equalsIgnoreCase("share")){
            // Plain-text share through the system chooser, with the item name as the subject.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Checkout this product "+itemName;
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, itemName);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    }
    /**
     * Cancelable prompt offering login or registration. Both buttons dismiss it, record "itemDesc"
     * with this activity through Utility.setActivity, then start their screen.
     */
    public void getDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(sActivity,R.style.AppCompatAlertDialogStyle);
        dialog.setTitle("User Info");
        dialog.setMessage("To proceed please login or join us now");
        dialog.setCancelable(true);
        dialog.setPositiveButton("Login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(sActivity, LoginActivity.class);
                Utility.setActivity("itemDesc",sActivity);
                startActivity(intent);
            }
        });
        dialog.setNegativeButton("Join-Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(sActivity, RegisterActivity.class);
                Utility.setActivity("itemDesc",sActivity);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
