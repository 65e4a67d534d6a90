/*
 * Shows one shop item's detail page, driven by the "itemID" extra. onCreate binds the views in
 * findView, then sends POST requests for the item's data, photos and rating, each on its own
 * RequestQueue. The responses fill the views and the shared fields (itemName, costPrice,
 * itemCostPrice, discount, shopID), which the quantity, cart and wish-list handlers read later.
 * Buy-now adds the item to the cart, then opens payment only when isUserExists is true;
 * checkUserOnline refreshes that flag on every onResume. A Timer posts to a main-thread Handler
 * every 3 seconds to advance the photo slider, and onDestroy cancels it.
 */
package com.data.saamionline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.Adapters.Ad_imageSlider;
import com.data.saamionline.Adapters.I_photos;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are mostly filled asynchronously by the Volley responses, so handlers that read them
 * before getItemInfo answers see nulls or zeros.
 */
public class ItemDescActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this screen; it holds the index the slider
     * shows on its next tick and is overwritten on manual swipes.
     */
    private static int currentPage = 0;
    /**
     * Set once in processSliding from photosList.size(); at that point the photo request has not
     * answered, so the list is still empty.
     */
    private static int NUM_PAGES = 0;
    Activity sActivity;
    Timer swiperTimer;
    ImageView productImage;
    Button buyNowButton, addToCartButton;
    int availableQTY;
    /**
     * Raw strings from the item response; costPrice keeps salesPrice before any discount, and
     * itemIcon is later rewritten into a full image URL.
     */
    String itemName, costPrice, itemIcon, remarksEng, shopID;
    TextView tv_productNameTv, tv_wishList, tv_cart;
    RatingBar bar;
    DatabaseHelper db;
    FontAwesome fontAwesome = new FontAwesome();
    TextView tv_shopNameTv, tv_itemDesc, tv_desc, tv_quantity, tv_mainTitle, tv_product_name_title, tv_action_cart, tv_action_back;
    ProgressDialog dialog;
    /**
     * quantity is kept between 1 and 9 by the plus/minus handlers; discount is the whole-number
     * percentage from the server.
     */
    int quantity = 1, counter1, discount;
    TextView plus, minus, tv_share_item, tv_itemNameTv, tv_cartCount, tv_productPrice,tv_deliveryCost;
    /**
     * itemCostPrice is the unit price after discount; itemPrice is the line total (quantity *
     * itemCostPrice), unrounded, and is what the cart receives.
     */
    double itemPrice = 0.0, itemCostPrice;
    ArrayList<I_photos> photosList;
    RelativeLayout rc_slider, rl_wishList;
    ViewPager imageViewer;
    CirclePageIndicator indicator;
    Ad_imageSlider sliderAdapter;
    String intentItemID, itemQty = "1";
    FrameLayout cartCountLayout;
    /**
     * Stays false until checkUserOnline gets the exact response "true", so buy-now before that
     * answer shows the login dialog.
     */
    boolean isUserExists;
    ArrayList<TextView> tvList = new ArrayList<>();
    String deliveryCost, vat;
    TextView tv_view_more;
    /**
     * Line count measured when the description text is set; the view-more toggle expands the
     * description to this many lines.
     */
    int descLines = 0;
    /**
     * True while the description is collapsed to 3 lines, meaning the next tap expands it.
     */
    boolean showMore = true;
    /**
     * Last rating the user picked on the bar; addRating sends it only when above zero.
     */
    float numOfStars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_desc);
        sActivity = this;
        db = new DatabaseHelper(sActivity);
        dialog = new ProgressDialog(sActivity);
        Utility.currentClass = ItemDescActivity.class;
        Intent intent = getIntent();
        String action = intent.getAction();
        // Deep links only produce a toast of the second path segment, e.g. a path /item/42 gives
        // segments [item, 42] and the toast "Segment42"; the item is still loaded only from the
        // itemID extra.
        if (Intent.ACTION_VIEW.equals(action)) {
            List<String> segments = intent.getData().getPathSegments() ;
            if (segments.size() > 1) {
                Toast.makeText(sActivity, "Segment" + segments.get(1), Toast.LENGTH_LONG).show();
            }
        }

        // Views must be bound before the requests start, because every response writes straight
        // into them.
        findView();
        // Without the itemID extra, no request is sent and intentItemID stays null.
        if (intent.hasExtra("itemID")) {
            intentItemID = intent.getStringExtra("itemID");
            getItemInfo();
            getItemPhotos();
            getRating();
        }
        Log.e("ItemID", "ID: " + intentItemID);
        // Seeds quantity from the quantity text in the layout; Integer.valueOf throws if that text
        // is not a number.
        quantity = Integer.valueOf(tv_quantity.getText().toString());
    }

    /**
     * Multiplies the unit price by the quantity and shows it rounded to cents, e.g. itemCostPrice
     * 8.5 and quantity 3 give 25.5 and "$25.5"; itemPrice keeps the unrounded product.
     */
    private void updatePrice() {
        itemPrice = quantity * itemCostPrice;
        double newPrice=quantity * itemCostPrice;
        newPrice = Math.round(newPrice * 100.0) / 100.0;
        tv_productPrice.setText("$" +newPrice);
    }

    private void updateBadge() {
        Utility.setCartCountToolbar(sActivity, tv_cartCount, cartCountLayout);
    }

    private void findView() {
        tv_cartCount = findViewById(R.id.tv_cart_count);
        cartCountLayout = findViewById(R.id.cart_count_layout);
        // Draws the cart badge once at bind time; onResume and buy-now refresh it again through
        // updateBadge.
        Utility.setCartCountToolbar(sActivity, tv_cartCount, cartCountLayout);
        tv_action_cart = findViewById(R.id.ic_tv_cart);
        tv_action_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(sActivity, CartActivity.class);
                // Finishing before starting the cart removes this screen from the back stack, so
                // back from the cart does not return here.
                finish();
                startActivity(intent);
            }
        });

        tv_view_more = findViewById(R.id.tv_view_more);
        rc_slider = findViewById(R.id.rl_slider);
        imageViewer = findViewById(R.id.images_viewer);
        indicator = findViewById(R.id.indicator);
        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);
        tv_quantity = findViewById(R.id.quantity_no);
        tv_productNameTv = findViewById(R.id.tv_product_name);
        tv_product_name_title = findViewById(R.id.tv_product_name_title);
        tv_action_back = findViewById(R.id.ic_tv_action_back);
        // Lets long names, store names and descriptions scroll inside their fixed-size views.
        tv_productNameTv.setMovementMethod(new ScrollingMovementMethod());
        tv_shopNameTv = findViewById(R.id.shop_name_value);
        tv_shopNameTv.setMovementMethod(new ScrollingMovementMethod());
        tv_itemDesc = findViewById(R.id.description_item_value);
        tv_desc=findViewById(R.id.description);
        tv_itemDesc.setMovementMethod(new ScrollingMovementMethod());
        tv_productPrice = findViewById(R.id.tv_item_price);
        productImage = findViewById(R.id.img_product_image);
        buyNowButton = findViewById(R.id.button_buy_now);
        tv_wishList = findViewById(R.id.tv_add_wish_list_pr);
        rl_wishList = findViewById(R.id.rl_add_wish_list_pr);
        tv_cart = findViewById(R.id.tv_add_cart_list_pr);
        tv_share_item = findViewById(R.id.tv_share_item);
        bar = findViewById(R.id.ratingbar);


        // The adapter holds this same list object; getItemPhotos appends into it and calls
        // notifyDataSetChanged, so the list must exist before the adapter and must not be
        // replaced.
        photosList = new ArrayList<>();
        sliderAdapter = new Ad_imageSlider(photosList, sActivity, "itemPhoto");
        buyNowButton.setText(getResources().getString(R.string.buyNow));


        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sActivity, PaymentActivity.class);
                // The cart receives itemPrice (the line total for the chosen quantity) and
                // costPrice (the server's salesPrice before discount). The badge refreshes only
                // when AddToCart returns true, but PaymentActivity opens either way for a known user.
                if ((Utility.AddToCart(sActivity, db, v, intentItemID, itemName, String.valueOf(itemPrice), costPrice, String.valueOf(quantity), itemIcon, String.valueOf(discount), shopID, remarksEng))) {
                    updateBadge();
                }
                // isUserExists reflects the most recent checkUserOnline answer, which arrives
                // asynchronously after each resume.
                if (isUserExists) startActivity(intent);
                else getDialog();
            }
        });

        tv_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_wishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The wish list gets the discounted unit price and a fixed quantity of "1"; the
              // heart styling then follows the boolean returned by AddToWish.
              boolean wishBool=  Utility.AddToWish(db, v, intentItemID, itemName, String.valueOf(itemCostPrice), costPrice, "1", itemIcon, String.valueOf(discount), remarksEng, ItemDescActivity.this);
                if (wishBool)
                {
                    tv_wishList.setTextColor(getResources().getColor(R.color.colorWhite));
                    rl_wishList.setBackgroundResource(R.drawable.circle_stroke_select);
                }
                else {
                    tv_wishList.setTextColor(getResources().getColor(R.color.colorPrimary));
                    rl_wishList.setBackgroundResource(R.drawable.circle_stroke);

                }
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound of 9; the price and the quantity label are updated only when the
                // count actually changes.
                if (quantity < 9) {
                    quantity++;
                    updatePrice();
                    tv_quantity.setText(String.valueOf(quantity));
                }
            }

        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound of 1, so the quantity never reaches zero.
                if (quantity > 1) {
                    quantity--;
                    updatePrice();
                    tv_quantity.setText(String.valueOf(quantity));
                }
            }
        });


        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // getRating calls bar.setRating, which fires this listener with fromUser false;
                // the guard keeps that loaded value from being posted back as a new rating.
                if (fromUser) {
                    numOfStars = rating;
                    addRating();
                }
            }
        });


        // The slider timer starts here, before any photos arrive; it simply cycles over whatever
        // photosList holds at each tick.
        processSliding();

        // These icon TextViews are collected into tvList and passed together to
        // fontAwesome.setLightTypeFace.
        TextView[] tv = {minus, plus, tv_wishList, tv_cart, tv_action_back, tv_share_item, tv_view_more, tv_action_cart};
        for (TextView tve : tv) {
            tvList.add(tve);
        }
        fontAwesome.setLightTypeFace(sActivity, tvList);


        tv_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the full measured height (descLines) and a 3-line preview,
                // swapping the button label to match.
                if (showMore) {
                    tv_itemDesc.setLines(descLines);
                    tv_view_more.setText(getResources().getString(R.string.viewless));
                    showMore = false;
                } else {
                    tv_itemDesc.setLines(3);
                    tv_view_more.setText(getResources().getString(R.string.viewMore));
                    showMore = true;
                }
            }
        });
    }

    /**
     * Both buttons record "itemDesc" through Utility.setActivity before opening login or
     * registration; the dialog can also be dismissed without choosing.
     */
    public void getDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(sActivity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("User Info");
        builder.setMessage("To proceed please login or join us now");
        builder.setCancelable(true);
        builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(sActivity, LoginActivity.class);
                Utility.setActivity("itemDesc", sActivity);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Join-Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(sActivity, RegisterActivity.class);
                Utility.setActivity("itemDesc", sActivity);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Connects the pager, indicator and adapter, then starts the auto-advance timer; the indicator
     * radius is 5dp converted to pixels by the screen density.
     */
    private void processSliding() {

        imageViewer.setAdapter(sliderAdapter);
        indicator.setViewPager(imageViewer);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        NUM_PAGES = photosList.size();
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps back to the first page after the last one, e.g. with 4 photos the index 4
                // resets to 0.
                if (currentPage == photosList.size()) {
                    currentPage = 0;
                }
                // Post-increment shows the current index, then stores the next one for the
                // following tick.
                imageViewer.setCurrentItem(currentPage++, true);
            }
        };
        // advance the slider every 3 seconds on the main thread
        swiperTimer = new Timer();
        // TimerTask runs on the Timer's own thread, which cannot touch views, so it only posts
        // Update to the Handler; the first tick comes after 3000 ms.
        swiperTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps auto-advance in step with manual swipes, so it continues from the page the
                // user chose.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Posts itemID and fills the item fields and views from the "result" array; if the array has
     * several entries, the last one wins.
     */
    private void getItemInfo() {
        RequestQueue queue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.desc_api + "consider=select", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject arayJson = array.getJSONObject(i);
                        itemName = arayJson.getString("itemName");
                        itemIcon = arayJson.getString("itemIcon");
                        costPrice = arayJson.getString("salesPrice");
                        availableQTY = Integer.parseInt(arayJson.getString("itemQTY"));
                        remarksEng = arayJson.getString("remarksEng");
                        shopID = arayJson.getString("shopID");
                        discount = arayJson.getInt("discount");
                        Utility.setDiscountPer(String.valueOf(discount),sActivity);
                        if (discount > 0)
                        {
                            // Percent discount: the float division is widened to double and passed
                            // through Utility.round to 3 places. E.g. discount 15 and salesPrice
                            // "40" give about 0.15, a discountPrice of 6.0 and itemCostPrice 34.0.
                            double percentage = (float) discount / 100;
                            percentage = Utility.round(percentage, 3);
                            double oldPrice = Double.parseDouble(costPrice);
                            double discountPrice = oldPrice * percentage;
                            // The percentage and the discount amount are both stored through
                            // Utility setters, alongside this screen's own price.
                            Utility.setDiscountValue(String.valueOf(discountPrice),sActivity);
                            double newPrice = oldPrice - discountPrice;
                            itemCostPrice = newPrice;
                        }
                        else {
                            itemCostPrice = Double.valueOf(costPrice);
                        }
                        String shopName = arayJson.getString("shopnName");
                        // From here on, itemIcon is the full image URL, and that URL is what the
                        // cart and wish list receive.
                        itemIcon = Constants.img_path + itemIcon;
                        tv_productNameTv.setText(itemName);
                        tv_product_name_title.setText(itemName);
                        // Initial price is shown unrounded for one unit; later quantity changes go
                        // through updatePrice instead.
                        tv_productPrice.setText("$" + itemCostPrice);
                        tv_shopNameTv.setText("Store:" + shopName);
                        Picasso.with(sActivity).load(itemIcon).into(productImage);
                        // The server can send the literal text "null", which is treated like an
                        // empty description.
                        if (!remarksEng.equals("null") && !remarksEng.isEmpty()) {
                            tv_itemDesc.setText(remarksEng);
                            tv_desc.setText(remarksEng);
                            // The view-more button is revealed only when the counted lines exceed
                            // 2; descLines keeps that count for expanding.
                            if (tv_itemDesc.getLineCount() > 2)
                            {
                                tv_view_more.setVisibility(View.VISIBLE);
                            }
                            descLines=tv_itemDesc.getLineCount();
                            Log.e("itemDesc1 Line",""+tv_itemDesc.getLineCount());
                            Log.e("itemDesc2 Line",""+tv_desc.getLineCount());
                        }
                        else {
                            tv_itemDesc.setText("");
                            tv_desc.setText("");
                        }
                        // Resets the line total to one unit's price, matching the freshly shown
                        // price.
                        itemPrice = itemCostPrice;
                        // Wish-list styling comes from the local database, not from the server
                        // response.
                        boolean isInWishList = db.getWishByID(intentItemID);

                        if (isInWishList) {
                            tv_wishList.setTextColor(getResources().getColor(R.color.colorWhite));
                            rl_wishList.setBackgroundResource(R.drawable.circle_stroke_select);
                        } else {
                            tv_wishList.setTextColor(getResources().getColor(R.color.colorPrimary));
                            rl_wishList.setBackgroundResource(R.drawable.circle_stroke);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures are shown to the user as the raw exception text.
                    Toast.makeText(sActivity, e.toString(), Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {

            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("itemID", intentItemID);
                return map;
            }
        };
        queue.add(request);
    }

    /**
     * Photo response is "No items photo" or "<count>-<json>"; split with limit 2 keeps any hyphens
     * inside the JSON in the data part.
     */
    private void getItemPhotos() {
        RequestQueue sliderQueue = Volley.newRequestQueue(sActivity);
        StringRequest sliderRequest = new StringRequest(Request.Method.POST, Constants.items_api + "consider=ItemPhotos", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("result", response);
                if (!response.equalsIgnoreCase("No items photo")) {
                    // response is "<count>-<json>"
                    if (response.contains("-")) {
                        final String[] dataArray = response.split("-", 2);
                        String count = dataArray[0], data = dataArray[1];
                        // With exactly one photo, the slider is hidden and the single image view
                        // shows itemIcon loaded by getItemInfo; the JSON part is not parsed.
                        if (count.equals("1")) {
                            productImage.setVisibility(View.VISIBLE);
                            rc_slider.setVisibility(View.GONE);
                        } else {
                            productImage.setVisibility(View.GONE);
                            rc_slider.setVisibility(View.VISIBLE);
                            JSONObject object = null;
                            try {
                                object = new JSONObject(data);
                                JSONArray array = object.getJSONArray("result");
                                for (int i = 0; i < array.length(); i++) {
                                    I_photos photos = new I_photos();
                                    JSONObject arayJson = array.getJSONObject(i);
                                    String photoPath = arayJson.getString("photoPath");
                                    String photoSize = arayJson.getString("photoSize");
                                    photos.setPhoto(photoPath);
                                    photos.setPhotoSize(photoSize);
                                    // Photos are appended to the list shared with the adapter,
                                    // which is notified once after the loop.
                                    photosList.add(photos);
                                }
                                Log.e("Photos", "" + photosList.size());
                                sliderAdapter.notifyDataSetChanged();


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("PhotosError", "" + e.toString());
                            }

                        }
                    }
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());

            }
        }) {

            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("itemID", intentItemID);
                return map;
            }
        };
        sliderQueue.add(sliderRequest);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests a rebuild of the options menu whenever the screen comes back from stopped.
        invalidateOptionsMenu();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a cart change or a login elsewhere updates the
        // badge and isUserExists.
        updateBadge();
        invalidateOptionsMenu();
        checkUserOnline(sActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the slider's timer thread, which would otherwise outlive this screen.
        swiperTimer.cancel();
    }

    /**
     * Sends the user's star rating. The order of the checks matters: a response containing "not"
     * is logged as a failed insert before "already" is tested, and "already" is silently ignored.
     */
    public void addRating() {
        RequestQueue queue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.items_api + "consider=addRating", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("result", response);
                if (response.contains("not")) {
                    Log.e("isInserted", "false");
                } else if (response.contains("already")) {

                } else
                    Log.e("isInserted", "true");

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                String userID = Utility.getUserID(sActivity);
                // Fields are added only for a positive rating and a stored user ID; otherwise the
                // POST goes out with an empty body.
                if (numOfStars > 0 && !TextUtils.isEmpty(userID)) {
                    map.put("rating", String.valueOf(numOfStars));
                    map.put("itemID", intentItemID);
                    map.put("userID", userID);
                }
                return map;
            }
        };
        queue.add(request);
    }

    /**
     * Loads the stored rating for the item. A response containing "No" is skipped; each positive
     * rating in the array is applied in turn, so the last one shows.
     */
    public void getRating() {
        RequestQueue queue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.items_api + "consider=getRating", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("result", response);
                if (!response.contains("No")) {
                    JSONObject object;
                    try {
                        object = new JSONObject(response);
                        JSONArray array = object.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject arayJson = array.getJSONObject(i);
                            double rating = arayJson.getDouble("rating");
                            Log.e("rating = ", String.valueOf(rating));
                            if (rating > 0)
                                bar.setRating((float) rating);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("itemID", intentItemID);
                return map;
            }
        };
        queue.add(request);
    }

    /**
     * The parameter shadows the field of the same name. The queue is stopped after either a
     * response or an error, so it serves exactly this one request.
     */
    public void checkUserOnline(final Activity sActivity) {
        RequestQueue userQueue = Volley.newRequestQueue(sActivity);
        StringRequest userRequest = new StringRequest(Request.Method.POST, Constants.userInfo_api + "consider=isUsreExists", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("ResponseUser", response);
                // Only the exact text "true" marks the user as existing; any other text, including
                // an empty response, sets the flag to false.
                if (response.equals("true")) {
                    isUserExists = true;
                } else
                    isUserExists = false;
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
                HashMap<String, String> map = new HashMap<>();
                // Identifies the user by the stored user ID and email read through Utility.
                map.put("userID", Utility.getUserID(sActivity));
                map.put("username", Utility.getEmail(sActivity));
                Log.e("userID checkUserID ", "ID " + Utility.getUserID(sActivity) + "Email " + Utility.getEmail(sActivity));
                return map;
            }
        };
        userQueue.add(userRequest);
    }

}
