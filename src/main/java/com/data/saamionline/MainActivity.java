/*
 * Builds the app's home screen: a navigation drawer, an auto-advancing image slider, horizontal
 * rows of discounted and featured items, a two-column grid that shows either categories or items,
 * and a bottom bar with cart, search, call, WhatsApp and Facebook shortcuts. Creating the screen
 * wires the views and adapters, then fires several Volley POST requests on one shared queue. Each
 * response parses a JSON "result" array into a list already bound to an adapter, notifies that
 * adapter, and hides its shimmer placeholder. Taps come back through the adapters' listener
 * interfaces and open detail, category, cart or search screens, or add an item to the local cart.
 */
package com.data.saamionline;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.Adapters.Ad_categories;
import com.data.saamionline.Adapters.Ad_feature;
import com.data.saamionline.Adapters.Ad_imageSlider;
import com.data.saamionline.Adapters.I_categories;
import com.data.saamionline.Adapters.I_featured;
import com.data.saamionline.Adapters.I_photos;
import com.data.saamionline.Fragment.Fr_leftMenu;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives category taps from Ad_categories and item taps from all three Ad_feature adapters, then
 * routes each tap by the page tag that adapter was built with.
 */
public class MainActivity extends AppCompatActivity implements Ad_categories.CategoryListener, Ad_feature.SelectedItemListener {
    /**
     * Static, so the drawer and the support FragmentManager are reachable from other classes
     * without a reference to this activity; they are reassigned each time onCreate runs.
     */
    public static DrawerLayout drawer;
    public static FragmentManager manager;
    RecyclerView rc_discountItems, rc_featureItems, rc_categories;
    ViewPager imageViewer;
    CirclePageIndicator indicator;
    /**
     * Static, so the slider position outlives a single instance and is shared by every
     * MainActivity; it holds the page the next timer tick will show.
     */
    private static  int currentPage = 0;
    /**
     * Set from photosList.size() in processSliding, which runs before the slider request answers,
     * so it holds the count at that moment.
     */
    private static  int NUM_PAGES =0;

    Ad_imageSlider sliderAdapter;
    Ad_feature featureAdapter, hotSalesAdapter, ItemsAdapter;
    Ad_categories categoriesAdapter;
    /**
     * Backs the slider adapter; images() and the "app" entries from getSliders both append to it.
     */
    ArrayList<I_photos> photosList = new ArrayList<>();
    /**
     * Always an empty array here, so images() adds no local pictures and the slider is filled only
     * by getSliders.
     */
    String[] Images = new String[]{};
    /**
     * Backs ItemsAdapter, the grid shown when the has_category resource is false.
     */
    ArrayList<I_featured> fronItemsList = new ArrayList<>();
    /**
     * Holds the discounted items from getHotSales and backs hotSalesAdapter; "discount" taps index
     * into it.
     */
    ArrayList<I_featured> itemsList = new ArrayList<>();
    /**
     * Holds the featured items from getFeatureItems and backs featureAdapter; "featured" taps
     * index into it.
     */
    ArrayList<I_featured> FeatureList = new ArrayList<>();
    ArrayList<I_categories> categoriesList = new ArrayList<>();
    AppCompatActivity sActivity;
    RequestQueue requestQueue;
    /**
     * Overwritten by every request method, so it only refers to the most recently built request;
     * the queue still keeps every request added to it.
     */
    StringRequest request;
    /**
     * Chooses which items query getItems sends and whether a catID parameter goes with it;
     * onCreate sets it to empty and this class never assigns it again.
     */
    String catID;
    Timer swiperTimer;
    Fr_leftMenu leftMenu;
    DatabaseHelper db;
    View view;
    Toolbar toolbar;
    private ShimmerFrameLayout mShimmerViewContainer;
    ShimmerFrameLayout shimmer_categories, shimmer_hot_deals, shimmer_featured;
    LinearLayout rl_discount_items, rl_featured_items;
    TextView tv_cartCount, tv_cat_title;
    FrameLayout cartCountLayout, fr_cart_layout;
    ImageView img_ads;
    TextView tv_action_menu, tv_action_cart, tv_action_search;
    TextView tv_bottom_call, tv_bottom_whatsApp, tv_bottom_fb, tv_bottom_home;

    FontAwesome fontAwesome = new FontAwesome();
    ArrayList<TextView> tvList = new ArrayList<>();
    ArrayList<String> appSlideList = new ArrayList<>();
    ArrayList<String> addAdsList = new ArrayList<>();
    /**
     * True for two seconds after the first back press; a second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * JSON keys read from every item object in the discount, featured and items responses.
     */
    static final String TAG_IMG ="itemIcon";
    static final String TAG_ID = "itemID";
    static final String TAG_NAME = "itemName";
    static final String TAG_REMARK = "remarksEng";
    static final String TAG_QTY = "itemQTY";
    static final String TAG_PRICE = "salesPrice";
    static final String TAG_DISCOUNT = "discount";
    static final String TAG_SHOPID = "shopID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sActivity = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button; syncState then sets the button's
        // icon to match whether the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                sActivity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();
        db = new DatabaseHelper(sActivity);
        // Root content view of the window, handed to Utility.AddToCart when an item is added to
        // the cart.
        view = getWindow().getDecorView().findViewById(android.R.id.content);

        tv_action_menu = findViewById(R.id.ic_tv_main_menu);
        tv_action_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.START);
            }
        });

        getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Records this screen as current in a static on Utility; onStart and onResume set it
        // again, so it is correct whenever this screen returns to the front.
        Utility.currentClass = MainActivity.class;
        manager = getSupportFragmentManager();
        leftMenu = (Fr_leftMenu) manager.findFragmentById(R.id.left_fragment);
        if (leftMenu == null) {
            manager.beginTransaction().attach(leftMenu).commit();
            Log.e("isAdded", "not it is not added");
        }

        else
            Log.e("isAdded", "yes it is added");

        // Set before findView, because findView may call getItems, which reads catID and calls
        // isEmpty on it.
        catID = "";
        // findView has to run before InitialiseBottom, because InitialiseBottom adds a click
        // listener to fr_cart_layout, which findView looks up.
        findView();
        InitialiseBottom();
    }


    @Override
    public void onBackPressed() {
        // A second press within the two-second window runs the default back handling, moves the
        // task to the background and finishes every activity in this affinity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            moveTaskToBack(true);
            finishAffinity();
            return;
        }

        // The first press only arms the flag and shows a hint; the delayed runnable below clears
        // it, so a press after two seconds starts over.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge, because other screens can change the cart while this one is
        // paused.
        updateBadge();
        Utility.currentClass = MainActivity.class;
        updateViewHeader();
    }

    /**
     * Fills the drawer header only when Utility has a stored user ID. It shows the name and hides
     * the login entry, and shows the phone number, or the email when there is no phone. When both
     * name and phone are empty, the welcome texts are shown instead. It uses static views on
     * Fr_leftMenu, so that fragment's views must exist before onStart.
     */
    private void updateViewHeader() {
        if (!TextUtils.isEmpty(Utility.getUserID(sActivity))) {
            Fr_leftMenu.tv_user.setText(Utility.getName(sActivity));
            Fr_leftMenu.tv_login_menu.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(Utility.getTell(sActivity))){
                Fr_leftMenu.tv_user_phone.setText(Utility.getTell(sActivity));
            }else{
                Fr_leftMenu.tv_user_phone.setText(Utility.getEmail(sActivity));
            }

            Fr_leftMenu.tv_user_phone.setVisibility(View.VISIBLE);
            // Example: a user ID is stored but the name and phone are both empty, so the header
            // shows the welcome string and the login hint instead of blank text.
            if (TextUtils.isEmpty(Utility.getName(sActivity)) && TextUtils.isEmpty(Utility.getTell(sActivity))) {
                Fr_leftMenu.tv_login_menu.setVisibility(View.GONE);
                Fr_leftMenu.tv_user.setVisibility(View.VISIBLE);
                Fr_leftMenu.tv_user_phone.setVisibility(View.VISIBLE);
                Fr_leftMenu.tv_user.setText(getResources().getString(R.string.welcome));
                Fr_leftMenu.tv_user_phone.setText(getResources().getString(R.string.welcome_login));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utility.currentClass = MainActivity.class;
        updateViewHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the slider's timer thread, which would otherwise outlive this screen.
        swiperTimer.cancel();
    }

    /**
     * Utility reads the stored cart count and shows it in tv_cartCount inside cartCountLayout.
     */
    private void updateBadge() {
        Utility.setCartCountToolbar(sActivity,tv_cartCount,cartCountLayout);
    }

    /**
     * Looks up the views, builds every adapter on its list, starts the placeholders, sets the
     * layout managers and starts the network loads. The lists are empty at this point; each
     * response fills its list and notifies its adapter.
     */
    private void findView() {
        img_ads = findViewById(R.id.img_ads);
        tv_cartCount = findViewById(R.id.tv_cart_count);
        tv_cat_title = findViewById(R.id.tv_cat_title);
        cartCountLayout = findViewById(R.id.cart_count_layout);
        fr_cart_layout  = findViewById(R.id.cart_layout);
        // Each adapter is built on a list field that the matching request fills in place, so the
        // list objects must not be replaced, only appended to.
        sliderAdapter = new Ad_imageSlider(photosList, sActivity, "slider");
        // The last argument is the page tag each adapter hands back to onSelectedItemListener;
        // "discount", "featured" and "Items" must match the strings tested there.
        hotSalesAdapter = new Ad_feature(sActivity, itemsList, R.layout.st_discount_item_card, "discount");
        featureAdapter = new Ad_feature(sActivity, FeatureList, R.layout.st_discount_item_card, "featured");
        ItemsAdapter = new Ad_feature(sActivity, fronItemsList, R.layout.ly_front_items, "Items");
        categoriesAdapter = new Ad_categories(categoriesList, sActivity);
        rl_discount_items = findViewById(R.id.rl_discount_items);
        rl_featured_items = findViewById(R.id.rl_featured_items);
        rc_discountItems = findViewById(R.id.rc_hotsales);
        rc_featureItems = findViewById(R.id.rc_featuredItems);
        rc_categories = findViewById(R.id.rc_categories_list);
        imageViewer = findViewById(R.id.images_viewer);
        indicator = findViewById(R.id.indicator);
        shimmer_hot_deals = findViewById(R.id.shimmer_hot_deals);
        shimmer_featured = findViewById(R.id.shimmer_feature);
        shimmer_categories = findViewById(R.id.shimmer_categories);

        // The three placeholders animate until their responses arrive with data; a section with no
        // data keeps its placeholder.
        shimmer_hot_deals.startShimmerAnimation();
        shimmer_featured.startShimmerAnimation();
        shimmer_categories.startShimmerAnimation();
        // A span count of 1 in horizontal orientation gives a single scrolling row; gridManager
        // gives two vertical columns for the categories or items grid.
        GridLayoutManager hotSalesManager = new GridLayoutManager(sActivity, 1, GridLayoutManager.HORIZONTAL, false);
        GridLayoutManager featureManager = new GridLayoutManager(sActivity, 1, GridLayoutManager.HORIZONTAL, false);
        GridLayoutManager gridManager = new GridLayoutManager(sActivity, 2, GridLayoutManager.VERTICAL, false);

        rc_discountItems.setLayoutManager(hotSalesManager);
        rc_discountItems.setAdapter(hotSalesAdapter);
        rc_featureItems.setLayoutManager(featureManager);
        rc_featureItems.setAdapter(featureAdapter);
        hotSalesAdapter.setItemListener(this);
        featureAdapter.setItemListener(this);
        ItemsAdapter.setItemListener(this);

        rc_categories.setLayoutManager(gridManager);
        categoriesAdapter.setClickListener(this);
        updateBadge();
        // The three requests share one queue and their responses can arrive in any order, because
        // each one writes only to its own list and views.
        getSliders();
        getHotSales();
        getFeatureItems();

        // One RecyclerView serves both modes: with has_category true it shows categories,
        // otherwise the item grid, and its title text changes to match.
        if(getResources().getBoolean(R.bool.has_category)) {

            tv_cat_title.setText(getResources().getString(R.string.categories_title));
            rc_categories.setAdapter(categoriesAdapter);
            getCategories();
        }else{
            tv_cat_title.setText(getResources().getString(R.string.items_title));
            rc_categories.setAdapter(ItemsAdapter);
            getItems();
        }
        // Runs after the adapters exist, because processSliding binds sliderAdapter to the pager.
        images();


    }

    /**
     * Copies each entry of Images into photosList, then starts the slider; since Images is empty,
     * the slider starts with whatever photosList already holds.
     */
    private void images() {
        for (int i = 0; i < Images.length; i++) {
            I_photos current = new I_photos();
            current.setPhoto(Images[i]);
            photosList.add(current);
        }
        sliderAdapter.notifyDataSetChanged();
        processSliding();


    }
    /**
     * Binds the pager and indicator, then schedules automatic page changes. The Timer thread
     * cannot touch views, so each tick posts the page change to a Handler created here on the main
     * thread.
     */
    private void processSliding() {
        imageViewer.setAdapter(sliderAdapter);


        indicator.setViewPager(imageViewer);
        // The radius is 5 density-independent pixels converted to pixels; on a screen with density
        // 2.0 that is 10 px.
        final float density = getResources().getDisplayMetrics().density;

        //Set circle indicator radius
        indicator.setRadius(5 * density);

        NUM_PAGES = photosList.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        // Shows page currentPage and then increments it; the check before it wraps back to the
        // first page after the last one.
        final Runnable update = new Runnable() {
            public void run() {
                // Example with three photos: ticks show pages 0, 1 and 2, currentPage reaches 3,
                // which equals the size, so the next tick resets it to 0 and shows page 0.
                if (currentPage == photosList.size()) {
                    currentPage = 0;
                }
                imageViewer.setCurrentItem(currentPage++, true);
            }
        };
        // Starts on the first run of processSliding; onDestroy cancels it.
        swiperTimer = new Timer();
        // The first tick comes after 3000 ms and then every 3000 ms.
        swiperTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Sets currentPage to whichever page was selected, including pages chosen by a
                // swipe, so the next tick starts from there.
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }

    /**
     * Loads discounted items into itemsList. For a positive discount it computes the reduced
     * price; otherwise old and new price are the same string. On a JSON error, items parsed before
     * the bad entry stay in the list, and the error is only logged. The section is revealed only
     * when the list ends up non-empty.
     */
    private void getHotSales() {
        // The queue is created on first use by whichever request method runs first, then reused by
        // the others.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(sActivity);
        }
        // The query choice goes in the URL query string; the POST itself sends no parameters.
        String url = Constants.items_api + "consider=selectDiscountedItems";

        Log.d("itesUrl", url);
        request = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ARRAY", response);

                        try {
                            JSONObject object = new JSONObject(response);
                            // The response must be an object with a "result" array; a missing key
                            // throws JSONException and skips the rest of the parsing.
                            JSONArray ArrayItems = object.getJSONArray("result");
                            for (int i = 0; i < ArrayItems.length(); i++) {

                                JSONObject obj = ArrayItems.getJSONObject(i);
                                I_featured items = new I_featured();
                                items.setID(obj.getString(TAG_ID));
                                items.setName(obj.getString(TAG_NAME));
                                items.setDesc(obj.getString(TAG_REMARK));
                                items.setQTY(obj.getString(TAG_QTY));
                                items.setImage(obj.getString(TAG_IMG));
                                items.setSHOPID(obj.getString(TAG_SHOPID));
                                // getInt throws JSONException when the discount is missing or not
                                // numeric, which ends the loop at that item.
                                int discountPer  = obj.getInt(TAG_DISCOUNT);
                                String itemPrice = obj.getString(TAG_PRICE);

                                // Worked example: discount 15 and price "200". The percentage is
                                // 15/100 in float, widened to double, and passed through
                                // Utility.round with 3. If that returns 0.15, the discount is
                                // 30.0, the new price is 170.0, and the stored strings are "15%",
                                // old "200" and new "170.0".
                                if (discountPer > 0) {
                                    items.setDiscPerc(discountPer + "%");
                                    double percentage = discountPer / 100.0F;
                                    percentage = Utility.round(percentage, 3);
                                    double oldPrice = Double.parseDouble(itemPrice);
                                    double discountPrice = oldPrice * percentage;
                                    double newPrice = oldPrice - discountPrice;
                                    Log.d("parse", "Old price " + oldPrice + " discount : " + discountPer + " percentage " + percentage + " newPrice : " + newPrice);
                                    Log.d("calculator", discountPer + " / 100 =" + (discountPer / 100.0F));
                                    items.setOldPrice(itemPrice);
                                    items.setNewPrice(String.valueOf(newPrice));
                                } else {
                                    // No discount: both prices keep the server's string unchanged
                                    // and no percentage text is set.
                                    items.setNewPrice(itemPrice);
                                    items.setOldPrice(itemPrice);
                                }
                                itemsList.add(items);
                            }
                            // Notified once after the whole array is added, not once per item.
                            hotSalesAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("ARRAYException", e.toString());
                        }
                        // Runs even after a parse error, so any items added before the error still
                        // reveal the section.
                        if (itemsList.size() != 0) {
                            rl_discount_items.setVisibility(View.VISIBLE);
                            shimmer_hot_deals.stopShimmerAnimation();
                            shimmer_hot_deals.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("ARRAYError", error.toString());
                    }
                });
        requestQueue.add(request);
    }

    /**
     * Same parsing and price rules as getHotSales, but it uses the featured query and fills
     * FeatureList, featureAdapter and the featured section.
     */
    private void getFeatureItems() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(sActivity);
        }
        String url = Constants.items_api + "consider=selectFeaturedItems";

        Log.d("itesUrl", url);
        request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ARRAY", response);

                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray ArrayItems = object.getJSONArray("result");
                            for (int i = 0; i < ArrayItems.length(); i++) {

                                JSONObject obj = ArrayItems.getJSONObject(i);
                                I_featured items = new I_featured();
                                items.setID(obj.getString(TAG_ID));
                                items.setName(obj.getString(TAG_NAME));
                                items.setDesc(obj.getString(TAG_REMARK));
                                items.setQTY(obj.getString(TAG_QTY));
                                items.setImage(obj.getString(TAG_IMG));
                                items.setSHOPID(obj.getString(TAG_SHOPID));
                                int discountPer  = obj.getInt(TAG_DISCOUNT);
                                String itemPrice = obj.getString(TAG_PRICE);

                                if (discountPer > 0) {
                                    items.setDiscPerc(discountPer + "%");
                                    double percentage = discountPer / 100.0F;
                                    percentage = Utility.round(percentage, 3);
                                    double oldPrice = Double.parseDouble(itemPrice);
                                    double discountPrice = oldPrice * percentage;
                                    double newPrice = oldPrice - discountPrice;
                                    Log.d("parse", "Old price " + oldPrice + " discount : " + discountPer + " percentage " + percentage + " newPrice : " + newPrice);
                                    Log.d("calculator", discountPer + " / 100 =" + (discountPer / 100.0F));
                                    items.setOldPrice(itemPrice);
                                    items.setNewPrice(String.valueOf(newPrice));
                                } else {
                                    items.setNewPrice(itemPrice);
                                    items.setOldPrice(itemPrice);
                                }
                                FeatureList.add(items);
                            }
                            featureAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("ARRAYException", e.toString());
                        }
                        // An empty result leaves the featured row hidden and its placeholder
                        // running.
                        if (FeatureList.size() != 0) {
                            rl_featured_items.setVisibility(View.VISIBLE);
                            shimmer_featured.stopShimmerAnimation();
                            shimmer_featured.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("ARRAYError", error.toString());
                    }
                });
        requestQueue.add(request);
    }

    /**
     * Loads categories into categoriesList for the grid; this runs only when has_category is true.
     * Each entry must have catID, catName and catIcon, or parsing stops there.
     */
    private void getCategories() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(sActivity);
        }

        String url = Constants.category_api + "consider=selectCategories";


        Log.d("url", url);
        request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Result", response);

                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray jsonArray = object.getJSONArray("result");

                            for (int index = 0; index < jsonArray.length(); index++) {
                                I_categories category = new I_categories();
                                JSONObject arayJson = jsonArray.getJSONObject(index);

                                // A local variable that shadows the catID field, so the field is
                                // left unchanged.
                                String catID = arayJson.getString("catID");
                                String catName = arayJson.getString("catName");
                                String catIcon = arayJson.getString("catIcon");

                                category.setCategoryID(catID);
                                category.setCategoryImage(catIcon);
                                category.setCategoryName(catName);

                                categoriesList.add(category);
                            }

                            // The placeholder is removed only when at least one category was
                            // parsed.
                            if (categoriesList.size() > 0) {
                                    shimmer_categories.stopShimmerAnimation();
                                    shimmer_categories.setVisibility(View.GONE);
                            }

                            // Runs whether or not any category arrived, so the grid always redraws
                            // from the current list.
                            categoriesAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("errorcode", error.toString());
                    }
                });
        requestQueue.add(request);
    }

    /**
     * Loads the item grid used when has_category is false. It picks the query from catID and sends
     * catID as a POST parameter only when it is non-empty. With catID empty, as set in onCreate,
     * it sends selectItemsWithoutCatID with no parameters.
     */
    private void getItems() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(sActivity);
        }

        String url ="";

        // Example: catID "" selects selectItemsWithoutCatID; catID "7" selects selectItems and
        // getParams sends catID=7.
        if(catID.isEmpty()){

            url = Constants.items_api + "consider=selectItemsWithoutCatID";
        }else{
            url = Constants.items_api + "consider=selectItems";
        }

        Log.d("itesUrl", url);
        request = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ARRAY", response);

                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray ArrayItems = object.getJSONArray("result");
                            for (int i = 0; i < ArrayItems.length(); i++) {

                                JSONObject obj = ArrayItems.getJSONObject(i);
                                I_featured items = new I_featured();
                                items.setID(obj.getString(TAG_ID));
                                items.setName(obj.getString(TAG_NAME));
                                items.setDesc(obj.getString(TAG_REMARK));
                                items.setQTY(obj.getString(TAG_QTY));
                                items.setImage(obj.getString(TAG_IMG));
                                items.setSHOPID(obj.getString(TAG_SHOPID));
                                int discountPer  = obj.getInt(TAG_DISCOUNT);
                                String itemPrice = obj.getString(TAG_PRICE);

                                if (discountPer > 0) {
                                    items.setDiscPerc(discountPer + "%");
                                    double percentage = discountPer / 100.0F;
                                    percentage = Utility.round(percentage, 3);
                                    double oldPrice = Double.parseDouble(itemPrice);
                                    double discountPrice = oldPrice * percentage;
                                    double newPrice = oldPrice - discountPrice;
                                    Log.d("parse", "Old price " + oldPrice + " discount : " + discountPer + " percentage " + percentage + " newPrice : " + newPrice);
                                    Log.d("calculator", discountPer + " / 100 =" + (discountPer / 100.0F));
                                    items.setOldPrice(itemPrice);
                                    items.setNewPrice(String.valueOf(newPrice));
                                } else {
                                    items.setNewPrice(itemPrice);
                                    items.setOldPrice(itemPrice);
                                }
                                fronItemsList.add(items);
                            }
                            ItemsAdapter.notifyDataSetChanged();

                            // Both branches stop and hide the placeholder, so it goes away once
                            // the response parses, even with zero items.
                            if (fronItemsList.size() > 0) {

                                shimmer_categories.stopShimmerAnimation();
                                shimmer_categories.setVisibility(View.GONE);
                            }else{
                                shimmer_categories.stopShimmerAnimation();
                                shimmer_categories.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("ARRAYException", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("ARRAYError", error.toString());
                    }
                }){
            @Override
            protected HashMap<String, String> getParams() {

                HashMap<String, String > params = new HashMap<>();
                if(!catID.isEmpty()){
                    params.put("catID",catID);
                }
               return params;
            }
        };
        requestQueue.add(request);
    }


    @Override
    public void onCategoryListener(View view, int position) {
        I_categories categories = categoriesList.get(position);
        String catID = categories.getCategoryID();

        Intent intent = new Intent(sActivity, Main_Items.class);
        intent.putExtra("categoryID", catID);
        intent.putExtra("categoryName", categories.getCategoryName());
        Log.d("CategoryPhotoPath", categories.getCategoryImage());
        startActivity(intent);
    }

    /**
     * Looks up the toolbar and bottom-bar icons, gives them Font Awesome typefaces and attaches
     * their click handlers. It must run after findView, which sets fr_cart_layout.
     */
    private void InitialiseBottom() {
        tv_action_cart = findViewById(R.id.ic_tv_cart);
        tv_action_search = findViewById(R.id.ic_tv_search);
        tv_bottom_call = findViewById(R.id.ic_bottom_call);
        tv_bottom_home = findViewById(R.id.ic_bottom_home);
        tv_bottom_fb = findViewById(R.id.ic_bottom_fb);
        tv_bottom_whatsApp = findViewById(R.id.ic_bottom_whatsApp);

        // These five icons use the light typeface; tv_action_menu was already found in onCreate,
        // before this runs.
        TextView[] lightTextView  = new TextView[]{tv_action_cart, tv_bottom_home, tv_action_search, tv_action_menu, tv_bottom_call};
        for(TextView tv : lightTextView){
            tvList.add(tv);
        }

        fontAwesome.setLightTypeFace(sActivity, tvList);

        ArrayList<TextView> tvBrandList = new ArrayList<>();
        // The WhatsApp and Facebook icons need the brand typeface, which holds the logo glyphs.
        TextView[] brandTextView  = new TextView[]{tv_bottom_whatsApp, tv_bottom_fb};
        for(TextView tv : brandTextView){
            tvBrandList.add(tv);
        }

        fontAwesome.setBrandTypeFace(sActivity, tvBrandList);

        // Highlights Home with the primary color and regular weight, and puts Call back to the bar
        // color and light weight.
        tv_bottom_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_bottom_home.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_bottom_call.setTextColor(getResources().getColor(R.color.ColorBottomBack));
                fontAwesome.setRegularTypeFace(sActivity, tv_bottom_home);
                fontAwesome.setLightTypeFace(sActivity, tv_bottom_call);


            }
        });

        tv_bottom_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_bottom_call.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_bottom_home.setTextColor(getResources().getColor(R.color.ColorBottomBack));
                fontAwesome.setLightTypeFace(sActivity, tv_bottom_home);
                fontAwesome.setSolidTypeFace(sActivity, tv_bottom_call);

            }
        });

        // Search and both cart controls only open other activities; nothing on this screen
        // changes.
        tv_action_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(sActivity, SearchActivity.class));
            }
        });

        fr_cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(sActivity, CartActivity.class);
                startActivity(intent);
            }
        });

        tv_action_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(sActivity, CartActivity.class);
                startActivity(intent);
            }
        });
        // Clicking Call runs call().
        tv_bottom_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });
        tv_bottom_whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsApp();
            }
        });

        tv_bottom_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(MainActivity.this);
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
            }
        });
    }

    /**
     * Uses the contact number from resources.
     */
    private void call() {
        String phone = getResources().getString(R.string.contactNo1);
        Intent callintent = new Intent(Intent.ACTION_CALL);
        callintent.setData(Uri.parse("tel:" + phone));
        // Without CALL_PHONE permission it opens the dialer with the number filled in, so nothing
        // is dialled until the user confirms; with the permission, ACTION_CALL places the call at
        // once.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone,null)));
        } else {
            startActivity(callintent);
        }
    }

    /**
     * Sends an empty text to the WhatsApp conversation for the configured number. The component
     * and package pin the target app, setAction replaces ACTION_MAIN with ACTION_SEND, and the jid
     * extra names the chat.
     */
    private void whatsApp() {
        String phone =  getResources().getString(R.string.whastAppLink);
        try {
            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
            // The jid is the configured number followed by the @s.whatsapp.net suffix.
            sendIntent.putExtra("jid", phone + "@s.whatsapp.net");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } catch (Exception e) {
            // Any failure, such as the app not being installed, is logged and the tap does
            // nothing.
            Log.e("whatsApp",e.toString());
        }
    }
    /**
     * Chooses a link based on the installed Facebook app. If the app is absent, getPackageInfo
     * throws NameNotFoundException and the web URL is returned. Otherwise, a version code at or
     * above the threshold gets the facewebmodal link wrapping the web URL, and lower versions get
     * the page-ID link.
     */
    public String getFacebookPageURL(Context context) {
        String FACEBOOK_URL = getResources().getString(R.string.facebook_url);
        String FACEBOOK_PAGE_ID = getResources().getString(R.string.facebook_page_id);
        PackageManager packageManager = context.getPackageManager();

        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL;
        }
    }

    @Override
    public void onSelectedItemListener(String filter, String page, int position) {
        Log.e("Selected", "Filter: " + filter + " page: " + page);
        if (page.equals("featured")) {
            I_featured feature = FeatureList.get(position);
            String itemID          = feature.getID();
            String itemName        = feature.getName();
            String itemNewPrice    = feature.getNewPrice();
            String feature_shopid  = feature.getSHOPID();


            Intent intent = new Intent(sActivity, ItemDescActivity.class);
            intent.putExtra("itemName", itemName);
            intent.putExtra("itemID", itemID);
            intent.putExtra("shopID", feature_shopid);
            intent.putExtra("itemPrice", itemNewPrice);
            startActivity(intent);
        }
        else if (page.equals("discount")) {
            I_featured feature     = itemsList.get(position);
            String itemID          = feature.getID();
            String itemName        = feature.getName();
            String itemNewPrice    = feature.getNewPrice();
            String feature_shopid  = feature.getSHOPID();

            Intent intent = new Intent(sActivity, ItemDescActivity.class);
            intent.putExtra("itemName", itemName);
            intent.putExtra("itemID", itemID);
            intent.putExtra("shopID", feature_shopid);
            intent.putExtra("itemPrice",itemNewPrice);
            startActivity(intent);
        }
        else if(page.equals("Items")){
            // The Items grid also reports a filter: "cart" adds the item to the cart, "hole" opens
            // the detail screen, and any other filter does nothing.
            I_featured feature      = fronItemsList.get(position);
            String itemID           = feature.getID();
            String itemName         = feature.getName();
            String itemNewPrice     = feature.getNewPrice();
            String itemOldPrice     = feature.getOldPrice();
            String feature_url      = feature.getImage();
            String feature_disc     = feature.getDiscPerc();
            String feature_desc     = feature.getDesc();
            String feature_shopid   = feature.getSHOPID();

            if (filter.equals("cart")) {
                // Adds quantity "1" together with both prices, image, discount text, shop ID and
                // description, then refreshes the badge so the count shows the new item at once.
                Utility.AddToCart(sActivity, db, view, itemID, itemName, itemNewPrice, itemOldPrice, "1",
                        feature_url, feature_disc, feature_shopid, feature_desc);
               updateBadge();
            } else if (filter.equals("hole")) {
                Intent intent = new Intent(sActivity, ItemDescActivity.class);
                intent.putExtra("itemName", itemName);
                intent.putExtra("itemID", itemID);
                intent.putExtra("shopID", feature_shopid);
                intent.putExtra("itemPrice", itemNewPrice);
                startActivity(intent);
            }
        }
    }
    /**
     * Loads the slider and ad images. Entries of type "app" are appended to photosList for the
     * pager, and entries of type "ads" are loaded by Picasso into img_ads, with the path prefixed
     * by Constants.img_path. Other types are skipped, and several "ads" entries each load into the
     * same view.
     */
    private void getSliders() {

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(sActivity);
        }

        Log.e("Sliders", Constants.items_api + "consider=getSliders");

        request = new StringRequest(Request.Method.POST, Constants.items_api + "consider=getSliders",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("SliderResult", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray sliders = jsonObject.getJSONArray("result");

                            for (int index = 0; index < sliders.length(); index++) {

                                I_photos photos = new I_photos();
                                JSONObject slider = sliders.getJSONObject(index);
                                // Reads slidersType again for each comparison; a missing key
                                // throws JSONException and skips every later entry.
                                if(slider.getString("slidersType").equals("app")){
                                    photos.setPhoto(slider.getString("sliderPath"));
                                    photosList.add(photos);
                                }else if(slider.getString("slidersType").equals("ads")){
                                   Picasso.with(sActivity).load(Constants.img_path + slider.getString("sliderPath")).into(img_ads);
                                }
                            }

                            // The pager was bound in processSliding before this response arrived,
                            // so this notify is what makes the downloaded slides appear.
                            sliderAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            Log.e("SliderJSONException", e.toString());

                        }
                    }
                },
                new Response.ErrorListener() {
                    // Slider failures are ignored; the pager stays on whatever photosList held
                    // before.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        requestQueue.add(request);
    }
}
