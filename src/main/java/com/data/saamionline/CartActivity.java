/*
 * Shows the shopping cart stored in the local database, totals its prices, and sends checkout taps
 * either to the payment screen or to a login/register prompt. onCreate binds the toolbar and total
 * views, wires three checkout controls to gotoPayment, then loads the cart rows once through
 * getCartData. Each onResume refreshes the cart badge and sends a POST asking the server whether
 * the stored user exists. That request is asynchronous, and its response sets isUserExists, which
 * gotoPayment reads. Until a response arrives the flag keeps its earlier value, which is false on
 * first start, so an early tap shows the dialog.
 */
package com.data.saamionline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.Adapters.Ad_Cart;
import com.data.saamionline.Adapters.I_featured;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class CartActivity extends AppCompatActivity{
    RecyclerView carList;
    Activity sActivity;

    TextView tv_total_payment,tv_total,tv_place_order;

    Ad_Cart adapter;

    RelativeLayout cartLayout, empty_cart,bottomLayout;
    TextView tv_cart,tv_cartCount, ic_tv_action_back;

    /**
     * Running total that getCartData adds to without resetting it, so each call adds on top of the
     * earlier sum.
     */
    Double payment = 0.0;
    FrameLayout cartCountLayout;
    Dialog dialog;
    DatabaseHelper myDb;
    /**
     * Written only by the response listener in checkUserOnline; on a network error it keeps its
     * previous value.
     */
    boolean isUserExists;
    /**
     * Filled row by row in getCartData and handed to the Ad_Cart adapter, so the adapter shows
     * this same list.
     */
    ArrayList<I_featured> gridItems;
    // in Oncreate() we'll initialize it.
    ArrayList<HashMap<String, String>> cartItemsList;
    /**
     * Dialog Stack Level.
     */
    int mStackLevel = 1;

    FontAwesome fontAwesome = new FontAwesome();


    /**
     * Creates gridItems at construction, so the list exists before onCreate runs.
     */
    public CartActivity() {
        gridItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        sActivity = CartActivity.this;

        myDb = new DatabaseHelper(sActivity);
        Utility.currentClass = CartActivity.class;
        cartItemsList = new ArrayList<>();

        tv_cartCount = findViewById(R.id.tv_cart_count);
        cartCountLayout = findViewById(R.id.cart_count_layout);
        tv_cart = findViewById(R.id.ic_tv_cart);
        ic_tv_action_back = findViewById(R.id.ic_tv_action_back);
        fontAwesome.setLightTypeFace(sActivity, ic_tv_action_back);
        fontAwesome.setLightTypeFace(sActivity, tv_cart);
        ic_tv_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        carList = findViewById(R.id.listview);
        carList.setNestedScrollingEnabled(false);
        empty_cart = findViewById(R.id.tv_empty_cart);
        cartLayout = findViewById(R.id.car_layout);

        tv_total_payment = findViewById(R.id.tv_total_payment);
        tv_total = findViewById(R.id.tv_total);
        // The total label, the bottom bar and the place-order text all lead to the same checkout
        // check.
        tv_total_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               gotoPayment();
            }
        });
        tv_place_order = findViewById(R.id.tv_place_order);
        bottomLayout = findViewById(R.id.bottomLayout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPayment();
            }
        });
        tv_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPayment();
            }
        });

        // Called only here, so returning to this screen does not rebuild the list or the total.
        getCartData();
    }
    /**
     * Opens payment only if the last server check confirmed the user; otherwise it asks the user
     * to log in or register.
     */
    private void gotoPayment() {
        Intent intent = new Intent(sActivity,PaymentActivity.class);
        if (isUserExists) startActivity(intent);
        else getDialog();
    }

    protected void getCartData() {
        // Reads columns by position: 1 id, 2 name, 3 item price, 4 unit price, 6 quantity, 7 image
        // URL and 9 description; columns 0, 5 and 8 are not read.
        Cursor cursor = myDb.getCartData();
        // With no rows, the empty view replaces the cart layout and the total labels are left as
        // they are.
        if(cursor.getCount() == 0){

            empty_cart.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
        }else {
            while (cursor.moveToNext()) {
                I_featured items = new I_featured();
                String id = cursor.getString(1);
                String item_name = cursor.getString(2);
                String item_price = cursor.getString(3);
                String unit_price = cursor.getString(4);
                String item_qty = cursor.getString(6);
                String item_image_url = cursor.getString(7);
                String item_desc = cursor.getString(9);

                // Double.valueOf throws NumberFormatException if the stored price is not numeric.
                payment = payment + Double.valueOf(item_price);

                // Rounds to cents after each addition: 0.1 + 0.2 gives 0.30000000000000004, times
                // 100 rounds to 30, divided by 100 gives 0.3.
                payment = Math.round(payment * 100.0) / 100.0;
                items.setID(id);
                items.setName(item_name);
                items.setOldPrice(unit_price);
                items.setNewPrice(item_price);
                items.setQTY(item_qty);
                items.setImage(item_image_url);
                items.setDesc(item_desc);

                gridItems.add(items);
            }
            // The text comes from Double's own string form, so a total of 12.5 shows as "$12.5",
            // not "$12.50".
            tv_total_payment.setText("$" + payment);
            tv_total.setText("$" + payment);

            adapter = new Ad_Cart(gridItems, sActivity, "cart", R.layout.st_cart_item_design);
            // A long press only logs the position; returning true marks the event as handled.
            adapter.setOnItemLongClickListener(new Ad_Cart.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClicked(int position) {
                    Log.e("OnLongClick", "OnLonClicked " + position);
                    return true;
                }
            });
            adapter.notifyDataSetChanged();

            carList.setLayoutManager(new LinearLayoutManager(sActivity, LinearLayoutManager.VERTICAL, false));
            carList.setAdapter(adapter);
        }
        // Runs in both branches, closing the cursor and then the helper after the read.
        cursor.close();
        myDb.close();
    }

    public void getDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(sActivity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("User Info");
        builder.setMessage("To proceed please login or join us now");
        builder.setCancelable(true);
        // Login starts the login screen without dismissing the dialog; both buttons call
        // Utility.setActivity with "cart" before they launch.
        builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(sActivity, LoginActivity.class);
                        Utility.setActivity("cart", sActivity);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("Join-Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(sActivity, RegisterActivity.class);
                Utility.setActivity("cart",sActivity);
                startActivity(intent);
            }
        });
        builder.show();
    }


    private void updateBadge() {
        Utility.setCartCountToolbar(sActivity, tv_cartCount, cartCountLayout);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The options menu is invalidated on restart, start and resume.
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        updateBadge();
        // Rechecks on every resume, so a login done on another screen is picked up when the user
        // returns here.
        checkUserOnline(sActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        invalidateOptionsMenu();
    }

    public void checkUserOnline(final Activity sActivity) {

        // Creates a new queue for each check; both listeners stop it after the single response or
        // error.
        RequestQueue userQueue = Volley.newRequestQueue(sActivity);
        StringRequest userRequest = new StringRequest(Request.Method.POST, Constants.userInfo_api + "consider=isUsreExists",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("ResponseUser", response);
                        // Only the exact body "true" sets the flag; any other text, including
                        // "true" with extra whitespace, clears it.
                        if (response.equals("true")) {
                                isUserExists = true;
                        } else {
                            isUserExists = false;
                        }
                        userQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                userQueue.stop();
            }
        }) {

            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userID", Utility.getUserID(sActivity));
                map.put("username", Utility.getEmail(sActivity));
                return map;
            }
        };

        userQueue.add(userRequest);
        // Runs right after the request is queued, so it logs the value from before this check's
        // response.
        Log.e("booleanUser", String.valueOf(isUserExists));
    }
}
