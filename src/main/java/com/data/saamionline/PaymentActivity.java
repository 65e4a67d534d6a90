/*
 * Runs the checkout screen. It sums the cart rows stored on the device into a payment figure, then
 * makes Volley POSTs to load payment accounts, delivery companies, countries and regions into the
 * adapters it owns. The user picks a payment method through onPaymentListener, which builds
 * paymentCode, and a shipping company in a dialog, whose price feeds deliveryAmount and the total.
 * On confirm, onClick checks the form and placeOrder sends the sales summary. The summary ID in
 * the reply then keys the detail, client-activity and shipping-address posts. The success dialog
 * opens next, and two seconds later the dialer opens with a USSD string built from paymentCode and
 * grantTotal.
 */
package com.data.saamionline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.Adapters.Ad_Delivery;
import com.data.saamionline.Adapters.Ad_PaymentMethod;
import com.data.saamionline.Adapters.Delivery;
import com.data.saamionline.Adapters.I_featured;
import com.data.saamionline.Adapters.I_paymentMethod;
import com.data.saamionline.Adapters.SearchAdapter;
import com.data.saamionline.Fragment.DialogSuccessPayment;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the callback target for three adapters (payment methods, deliveries, search
 * results) and for its own clicks. Each adapter calls back into one of the listener methods below,
 * which write shared fields that onClick and the order requests read later.
 */
public class PaymentActivity extends AppCompatActivity implements Ad_PaymentMethod.PaymentListener, View.OnClickListener, Ad_Delivery.DeliveryListener, SearchAdapter.searchAdapterListener {
    Activity sActivity;
    TextView tv_total_price, name_icon, tv_ic_person, tv_ic_call, tv_ic_city, tv_ic_truck, tv_ic_info, tv_cart_count, tv_ic_cart, tv_ic_back;
    TextView faahfaahin, tv_ship_info;
    EditText ed_name, ed_phone, ed_street, ed_region, ed_district;
    public static int current = 0;
    RecyclerView rc_payMethods, rc_delivery;
    ViewPager viewPager;
    TabLayout tabLayout;
    LinearLayoutManager manager, delManager;
    Ad_PaymentMethod adapter;
    Ad_Delivery deliveryAdapter;
    DatabaseHelper myDb;
    AutoCompleteTextView ed_address;
    FrameLayout cartCountLayout;
    List<I_paymentMethod> paymentMethodList;
    List<Delivery> deliveryList;
    ArrayList<String> regionList;
    ArrayAdapter<String> adapter_shipping, regionAdapter;
    SearchAdapter districtAdapter;
    List<I_featured> districtList;
    ListView listViewRegion, listViewDistrict;
    Dialog dialog_shipping;
    Dialog dialog;
    ArrayList<TextView> textViewArrayList = new ArrayList<TextView>();
    FontAwesome fontAwesome = new FontAwesome();
    /**
     * Holds the HTML prompt built in findView around the stored phone number. It is shown in
     * faahfaahin and handed to the success dialog under the key "refrence".
     */
    String referenceText = "";
    Spinner autoTv_country, sp_shipping_company, sp_shipping_country;
    ArrayAdapter<String> adapterCountry;
    /**
     * Sent as countryName by getDelivery. The first fetch from findView uses this default, and
     * each real country picked in the shipping dialog replaces it.
     */
    String st_country = "Somalia";
    ArrayList<String> countries = new ArrayList<String>();
    /**
     * The company names that back adapter_shipping. Index 0 is always the placeholder, so a
     * company at spinner position p has its price at listCompaniesPrice index p - 1.
     */
    ArrayList<String> listCompanies = new ArrayList<String>();
    ArrayList<String> listCompaniesID = new ArrayList<String>();
    ArrayList<String> listCompaniesPrice = new ArrayList<String>();
    TextView tv_close, tv_ok, tv_apply, tv_cancel, tv_callCode;
    /**
     * payment is the sum of the cart line prices and deliveryAmount is the chosen company's price.
     * grantTotal is their sum from generateTotal, and it is the value sent to the server and
     * dialed. For example, 12.5 + 3.0 gives 15.5.
     */
    double payment = 0.00, deliveryAmount = 0.00, grantTotal = 0.00;
    ArrayList<I_featured> gridItems = new ArrayList<I_featured>();
    ArrayList<HashMap<String, String>> cartItemsList;
    /**
     * These four lists are filled in cursor order by getCartData, so index i in each one describes
     * the same cart row. AsyncSalesSummary walks them together by that index.
     */
    ArrayList<String> itemIDList = new ArrayList<String>();
    ArrayList<String> shopIDList = new ArrayList<String>();
    ArrayList<String> itemPriceList = new ArrayList<String>();
    ArrayList<String> itemQTYList = new ArrayList<String>();
    LinearLayout confirm, ln_state, ln_country, ln_district, ln_region, ln_shipping;
    /**
     * Filled from a Delivery entry by onDeliveryListener or defaultDelivery.
     */
    String deliveryID, deliveryName, deliveryCost, deliveryAddress;
    /**
     * Set when a region search result is clicked, and posted by getDistricts as regID.
     */
    String regID;
    String salamBank;
    /**
     * Read from the form only when the confirm button is pressed. st_phone is later posted as
     * salesNumber and st_address as ad_district.
     */
    String st_name, st_phone, st_street, st_address, st_region, st_district, st_shipping_company;
    private final int CALL_REQUEST_CODE = 123;
    private long lastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters. paymentMethodList must exist before the adapter wraps it,
        // because getAccounts later refills that same list. findView must run before
        // getDataFromShared, which writes into ed_name and ed_phone.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_new);
        sActivity = this;
        rc_payMethods = findViewById(R.id.rc_payment_method);
        rc_delivery = findViewById(R.id.rc_delivery);
        sActivity = this;
        myDb = new DatabaseHelper(this);
        paymentMethodList = new ArrayList<>();
        // Keeps the soft keyboard closed when the screen opens, even though it starts with text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        manager = new LinearLayoutManager(sActivity, LinearLayoutManager.HORIZONTAL, false);
        adapter = new Ad_PaymentMethod(sActivity, paymentMethodList, manager);
        rc_payMethods.setLayoutManager(manager);
        rc_payMethods.setAdapter(adapter);
        // Routes payment-method taps from the adapter to onPaymentListener.
        adapter.setClickListener(this);

        findView();
        getDataFromShared();
        getAccounts();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refreshes the cart badge every time the screen returns to the foreground, not only when
        // it is created.
        updateBadge();

    }
    private void updateBadge() {

        Utility.setCartCountToolbar(sActivity, tv_cart_count, cartCountLayout);

    }

    /**
     * Binds the views and builds the adapters, then starts the loads. getCartData must run before
     * generateTotal so the first total includes the cart sum. regionAdapter must exist before
     * getRegions, whose response notifies it.
     */
    private void findView() {
        tv_ic_person = findViewById(R.id.name_icon);
        tv_ic_call = findViewById(R.id.phone_icon);
        tv_ic_city = findViewById(R.id.full_address_icon);
        tv_ic_truck = findViewById(R.id.full_shipping_icon);
        tv_ic_info = findViewById(R.id.tv_info_icon);
        tv_cart_count = findViewById(R.id.tv_cart_count);
        cartCountLayout = findViewById(R.id.cart_count_layout);
        tv_ic_cart = findViewById(R.id.ic_tv_cart);
        tv_ic_back = findViewById(R.id.ic_tv_action_back);
        tv_ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // setFontAwesome reads the seven icon fields, so they must be assigned above this call.
        setFontAwesome();

        // Wraps listCompanies. The shipping dialog's company spinner reuses this adapter each time
        // it opens, and getDelivery refills the list and notifies it.
        adapter_shipping = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, listCompanies);
        ed_name = findViewById(R.id.ed_fulname);
         ed_address=findViewById(R.id.ed_full_address);
        ed_phone = findViewById(R.id.ed_phone);
        confirm = findViewById(R.id.btn_confirm_and_pay);
        faahfaahin = findViewById(R.id.faah_faahin);
        tv_total_price = findViewById(R.id.total_price);
        name_icon = findViewById(R.id.name_icon);
        tv_ship_info = findViewById(R.id.shipping_company_);
        listViewRegion=findViewById(R.id.region_search_list);
        confirm.setOnClickListener(this);
        tv_ship_info.setOnClickListener(this);
        deliveryList = new ArrayList<>();
        delManager = new LinearLayoutManager(sActivity, LinearLayoutManager.HORIZONTAL, false);
        deliveryAdapter = new Ad_Delivery(sActivity, deliveryList, delManager);
        rc_delivery.setLayoutManager(delManager);
        rc_delivery.setAdapter(deliveryAdapter);
        deliveryAdapter.setClickListener(this);

        // The stored phone number becomes both the highlighted part of the prompt and the
        // referenceNo field of the sales summary.
        referenceNo = Utility.getTell(sActivity);
         referenceText = "Fadlan gali faahfaahinta EVCPLUS numberka aad iskudiiwan galisay ee ah  <font color=#034f9d>"+referenceNo+"</font>";
        // Html.fromHtml turns the font tag into colored text.
        faahfaahin.setText(Html.fromHtml(referenceText));

        getCartData();
        // deliveryAmount is still 0 here, so the first total shows only the cart sum.
        generateTotal();
        regionList = new ArrayList<>();
        regionAdapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, regionList);
        // Suggestions from the region list appear after a single typed character.
        ed_address.setThreshold(1);
        ed_address.setAdapter(regionAdapter);

        getRegions();

        updateBadge();
        // This first delivery fetch uses the default st_country, so the company list is filled
        // before the dialog is ever opened.
        getDelivery();
    }


    /**
     * Runs each time the shipping dialog is opened, rebinding the dialog fields and the spinners
     * to the new dialog's views.
     */
    private void findShippingDialogViews(Dialog dialog) {
        tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_close = dialog.findViewById(R.id.tv_close);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 of both spinners is the placeholder. The error is set on the
                // spinner's selected row view, and the dialog stays open until both spinners hold
                // real choices.
                if (sp_shipping_country.getSelectedItemPosition() == 0) {

                    // The cast works because the row layout is the platform spinner dropdown item,
                    // whose root is a text view.
                    TextView errorText = (TextView) sp_shipping_country.getSelectedView();
                    errorText.setError("Please Choose a Country");

                } else if (sp_shipping_company.getSelectedItemPosition() == 0) {

                    TextView errorText = (TextView) sp_shipping_company.getSelectedView();
                    errorText.setError("Please Choose Shipping Company");

                } else {
                    // Stores the company name. onClick checks this stored value and
                    // addShippingAddress posts it, so the dialog's choice outlives the dialog.
                    Utility.setDeliveryCompany(st_shipping_company, sActivity);
                    // Shows the choice on the screen as "country, company".
                    tv_ship_info.setText(st_country+", "+st_shipping_company);
                    dialog_shipping.dismiss();
                }

            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing keeps any price already applied by the company spinner.
                dialog_shipping.dismiss();
            }
        });

        sp_shipping_country = dialog.findViewById(R.id.sp_shipping_county);
        adapterCountry = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countries);
        adapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_shipping_country.setAdapter(adapterCountry);
        // Puts the placeholder at index 0, which the position and text checks rely on.
        // getDelivery's response rebuilds the list with the placeholder first again.
        listCompanies.add("Please Choose Shipping Company");
        // Countries are fetched again on each opening, and adapterCountry is notified when the
        // response arrives.
        getCountries();

        sp_shipping_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a real country refetches the delivery options for it, which rebuilds
                // the company list under the spinner.
                if (!parent.getItemAtPosition(position).toString().equals("Please choose Country")) {
                    st_country = parent.getItemAtPosition(position).toString();
                    getDelivery();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_shipping_company = dialog.findViewById(R.id.shipping_company);
        adapter_shipping.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_shipping_company.setAdapter(adapter_shipping);
        sp_shipping_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps the spinner position to a price by shifting it down by one past the
                // placeholder. For example, with companies [placeholder, A, B] and prices ["2.5",
                // "4"], picking B at position 2 reads "4", so deliveryAmount becomes 4.0 and the
                // total is recomputed. A price that is not numeric makes Double.valueOf throw.
                if (!parent.getItemAtPosition(position).toString().equals("Please Choose Shipping Company")) {
                    st_shipping_company = parent.getItemAtPosition(position).toString();
                    Log.e("DeliveryPrice ", listCompaniesPrice.get(position - 1));
                    String selectedPrice = listCompaniesPrice.get(position - 1);
                    deliveryAmount = Double.valueOf(selectedPrice);
                    generateTotal();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Builds a full-width, centered dialog with a transparent background. Because it is not
     * cancelable, Back does not close it; only tv_close or a valid tv_ok does. It is shown before
     * it is returned, so the caller binds the views of a dialog that is already on screen.
     */
    public Dialog getShippingDialog(Activity sActivity, int LayoutResource) {
        final Dialog dialog = new Dialog(sActivity);
        dialog.setContentView(LayoutResource);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;

    }
    /**
     * Expects either the exact no-country text, compared without regard to case, or JSON shaped as
     * {"result":[{"nameEN":...}]}. Network errors are only logged and leave the list as it was.
     */
    private void getCountries() {
        RequestQueue queue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.delivery_api + "consider=getCountries", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                Log.d("result", result);
                if (!result.equalsIgnoreCase("No sp_country in the list")) {
                    try
                    {
                        // Clearing before the refill keeps repeated dialog openings from
                        // duplicating countries. The placeholder is then added first so that index
                        // 0 stays the "not chosen" entry.
                        countries.clear();
                        JSONObject jresult = new JSONObject(result);
                        JSONArray arrayResult = jresult.getJSONArray("result");
                        countries.add("Please choose Country");
                        for (int i = 0; i < arrayResult.length(); i++) {
                            String name;
                            {
                                JSONObject arayJson = arrayResult.getJSONObject(i);
                               name = arayJson.getString("nameEN");
                            }
                            countries.add(name);
                        }
                        adapterCountry.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        Log.d("Error", error.toString());
                    }
                });
        queue.add(request);

    }

    private void getDataFromShared() {
        // Prefills the name and phone from stored values. The user can still edit them before
        // confirming.
        ed_name.setText(Utility.getName(sActivity));
        ed_phone.setText(Utility.getTell(sActivity));
    }

    /**
     * Rebuilds gridItems from the local cart cursor, reading columns by index. Column 3 is taken
     * as the line's price and is summed as given, without multiplying by the quantity in column 6.
     * For example, rows priced "10.00" and "5.50" give a payment of 15.5. The cursor is closed
     * once all rows are read.
     */
    public void getCartData() {
        Cursor data = myDb.getCartData();
        gridItems.clear();
        // Resetting the sum first keeps a second call from adding the cart on top of the earlier
        // total.
        payment = 0.00;
        while (data.moveToNext()) {
            I_featured items = new I_featured();
            String id = data.getString(1);
            String item_name = data.getString(2);
            String item_price = data.getString(3);
            String unit_price = data.getString(4);
            String item_qty = data.getString(6);
            String item_image_url = data.getString(7);
            String item_shopID = data.getString(8);
            payment = payment + Double.valueOf(item_price);
            itemIDList.add(id);
            shopIDList.add(item_shopID);
            itemPriceList.add(item_price);
            itemQTYList.add(item_qty);
            items.setID(id);
            items.setName(item_name);
            items.setOldPrice(unit_price);
            items.setNewPrice(item_price);
            items.setQTY(item_qty);
            items.setImage(item_image_url);
            items.setSHOPID(item_shopID);
            gridItems.add(items);
        }
        data.close();


    }

    private void generateTotal() {

        // Passes the sum to Utility.round with 2 and shows it through Java's double-to-string
        // conversion. A total of 15.5 therefore appears as "$15.5", not "$15.50".
        grantTotal = Utility.round(payment + deliveryAmount, 2);
        tv_total_price.setText("$" + grantTotal);
    }

    private void showDialogPaymentSuccess() {
        // Adds the success dialog fragment over android.R.id.content and puts it on the back
        // stack, so Back removes it. It receives the total as a string and the HTML reference
        // prompt.
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogSuccessPayment newFragment = new DialogSuccessPayment();
        Bundle bundle = new Bundle();
        bundle.putString("amount", String.valueOf(grantTotal));
        bundle.putString("refrence", referenceText);
        newFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);


        transaction.add(android.R.id.content, newFragment).addToBackStack(null).commit();
    }

    private boolean checkAutoPay() {

        // Reads the has_auto_pay boolean resource and returns it unchanged.
        if (getResources().getBoolean(R.bool.has_auto_pay)) {

            return true;
        } else {

            return false;
        }

    }

    private void placeOrder() {

        // Disables the button before the request goes out, so a second tap cannot send a second
        // summary. orderNotSaved is the only place that turns it back on.
        confirm.setEnabled(false);
        confirm.setFocusable(false);
        AsyncSalesSummary();
    }

    // The sale was refused or not sent: the cart stays and the pay button works again.
    private void orderNotSaved() {
        confirm.setEnabled(true);
        confirm.setFocusable(true);
        Toast.makeText(sActivity, "The order was not saved, please try again", Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the order summary. A reply containing "-" counts as recorded, and the text after the
     * first "-" is the summary ID. The per-item details, client activities and shipping address
     * are then sent against that ID. Each follow-up is a separate asynchronous request whose reply
     * is ignored, so they may finish in any order. Any other reply, or a network error, restores
     * the button through orderNotSaved.
     */
    private void AsyncSalesSummary() {
        RequestQueue queue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.payment_api + "consider=salesSummery", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("-")) {

                    // The cart is cleared only once the server has recorded the sale.
                    myDb.deleteCartAll(sActivity);
                    Utility.setCartCount(0,sActivity);
                    // Only the second piece of the split is used. For example, "ok-57" and
                    // "ok-57-x" both give the ID "57".
                    String[] splitArray = response.split("-");
                    String SSID = splitArray[1];

                    // The local cart rows are already deleted at this point, but the index-aligned
                    // lists still hold their values, so every item is still posted and removed on
                    // the server.
                    for (int i = 0; i < itemIDList.size(); i++) {

                        AsyncSalesDetails(SSID, itemIDList.get(i), itemQTYList.get(i), itemPriceList.get(i), shopIDList.get(i));
                        //Removing item from Cart

                        removeItemFromCart(itemIDList.get(i));

                    }

                    // Reads the stored discount as text. When it is above zero, two activity posts
                    // go out, "sales" first and then "sales-disc", and both carry the same
                    // grantTotal. Otherwise only "sales" is sent.
                    if (Double.parseDouble(Utility.getDiscountValue(sActivity))>0)
                    {

                        for (int i = 0; i <2; i++)
                        {

                            if (i==1)
                            {
                                AsyncClientActivity(SSID,"sales-disc");

                            }
                            else
                            {
                                AsyncClientActivity(SSID,"sales");

                            }


                        }


                    }
                    else
                    {
                        AsyncClientActivity(SSID,"sales");

                    }

                    addShippingAddress(SSID);

                    Log.e("AutPay is", "working");

                    if (Pattern.compile(Pattern.quote("evcPlus"), Pattern.CASE_INSENSITIVE).matcher(Utility.getPaymentMethodName(sActivity)).find()) {

                    } else if (Pattern.compile(Pattern.quote("zaad"), Pattern.CASE_INSENSITIVE).matcher(Utility.getPaymentMethodName(sActivity)).find()) {

                    } else if (Pattern.compile(Pattern.quote("e-dahab"), Pattern.CASE_INSENSITIVE).matcher(Utility.getPaymentMethodName(sActivity)).find()) {

                    } else if (Pattern.compile(Pattern.quote("sahal"), Pattern.CASE_INSENSITIVE).matcher(Utility.getPaymentMethodName(sActivity)).find()) {

                    }

                    // The success dialog opens first, and the dialer opens over it after 2000 ms.
                    showDialogPaymentSuccess();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialUSSDWITHOUTPERMISSION();
                        }
                    }, 2000);

                } else {
                    orderNotSaved();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                orderNotSaved();
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("customerID", Utility.getUserID(sActivity));
                if (!TextUtils.isEmpty(Utility.getDeliveryCost(sActivity)))
                {
                    MyData.put("deliveryID",Utility.getDeliveryCost(sActivity));
                    MyData.put("deliveryPrice",Utility.getDeliveryCost(sActivity));
                }


                // Carries the total at send time, which is the cart sum plus the chosen company's
                // price.
                MyData.put("totalAmount", String.valueOf(grantTotal));
                MyData.put("discount", Utility.getDiscountPer(sActivity));
                MyData.put("vat", "0");
                MyData.put("salesNumber", st_phone);
                MyData.put("referenceNo",referenceNo);
                Log.e("RandomAsyn",String.valueOf(Utility.getRandonNumber(sActivity)));
                MyData.put("methodID", Utility.getPaymentMethodName(sActivity));
                Utility.generateRandomNumber(sActivity);

                return MyData;
            }
        };
        queue.add(request);


    }

    /**
     * Sends one line of the order, tied to the summary ID. Every line carries the same stored
     * discount percent, discount value and customer ID. Replies and errors are ignored.
     */
    private void AsyncSalesDetails(String ssID, String itemID, String itemQTY, String itemPrice, String shopID) {
        RequestQueue queue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.payment_api + "consider=salesDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> MyData = new HashMap<String, String>();

                MyData.put("sSumID", ssID);
                MyData.put("itemID", itemID);
                MyData.put("salesPrice", itemPrice);
                MyData.put("itemQTY", itemQTY);
                MyData.put("shopID", shopID);

                Log.e("DiscountData", Utility.getDiscountPer(sActivity) + " value = " + Utility.getDiscountValue(sActivity) + " shopID " + shopID + " ID: " + Utility.getUserID(sActivity));
                MyData.put("disPercent", Utility.getDiscountPer(sActivity));
                MyData.put("disValue", Utility.getDiscountValue(sActivity));
                MyData.put("customerID", Utility.getUserID(sActivity));
                return MyData;
            }
        };
        queue.add(request);

    }

    /**
     * Records a client activity of the given type for the summary ID. The amount is the full grand
     * total, whichever type is sent.
     */
    private void AsyncClientActivity(String ssID, String type) {
        RequestQueue queue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.payment_api + "consider=clientActivity", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> MyData = new HashMap<String, String>();

                MyData.put("trans_Ref", ssID);
                MyData.put("client_ID", Utility.getUserID(sActivity));
                MyData.put("amount_IN", String.valueOf(grantTotal));
                MyData.put("type", type);
                return MyData;
            }
        };
        queue.add(request);

    }


    /**
     * Asks the server to remove one item from this customer's cart ("filter" set to "cart"). The
     * device copy of the cart is cleared separately by deleteCartAll.
     */
    public void removeItemFromCart(String itemID) {
        Log.e("itemID", itemID);
        RequestQueue queue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.items_api + "consider=removeItem", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response cart", response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("customerID", Utility.getUserID(sActivity));
                MyData.put("itemID", itemID);
                MyData.put("filter", "cart");

                return MyData;
            }
        };
        queue.add(request);

    }
    @Override
    public void onDeliveryListener(int position) {
        Delivery delivery = deliveryList.get(position);
        deliveryName = delivery.getName();
        deliveryAddress = delivery.getLocation();
        deliveryCost = delivery.getPrice();
    }
    /**
     * Takes the first delivery entry as the choice and stores its cost. If the list is empty it
     * changes nothing.
     */
    private void defaultDelivery() {

        if (deliveryList.size() >= 1) {
            Delivery delivery = deliveryList.get(0);
            deliveryName = delivery.getName();
            deliveryAddress = delivery.getLocation();
            deliveryCost = delivery.getPrice();
            Utility.setDeliveryCost(deliveryCost,sActivity);

        }


    }

    /**
     * Fetches the delivery companies for st_country. The no-delivery reply empties every list but
     * puts the placeholder back, so the spinner still has its index 0. A JSON reply rebuilds
     * deliveryList, listCompanies and listCompaniesPrice together, so listCompanies ends up one
     * entry longer than the price list.
     */
    private void getDelivery() {

        RequestQueue queue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.delivery_api + "consider=getDeliveryCost", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                Log.e("Deliveryresult", result);
                if (result.equalsIgnoreCase("No delivery in the list")) {
                    deliveryList.clear();
                    listCompanies.clear();
                    listCompaniesPrice.clear();
                    listCompanies.add("Please Choose Shipping Company");
                    deliveryAdapter.notifyDataSetChanged();
                    adapter_shipping.notifyDataSetChanged();

                } else {

                    try {

                        // Clearing before parsing keeps a second fetch, after another country is
                        // picked, from appending to the old company list.
                        deliveryList.clear();
                        listCompanies.clear();
                        listCompaniesPrice.clear();
                        Log.e("ListCounter", "num " + deliveryList.size());
                        JSONObject jresult = new JSONObject(result);
                        JSONArray arrayResult = jresult.getJSONArray("result");
                        listCompanies.add("Please Choose Shipping Company");
                        for (int i = 0; i < arrayResult.length(); i++) {
                            Delivery delivery = new Delivery();
                            {
                                JSONObject arayJson = arrayResult.getJSONObject(i);
                                String name = arayJson.getString("deliveryName");
                                String location = arayJson.getString("locationName");
                                String price = arayJson.getString("deliveryCost");
                                delivery.setLocation(location);
                                delivery.setName(name);
                                delivery.setPrice(price);
                                deliveryList.add(delivery);
                                listCompanies.add(name);
                                listCompaniesPrice.add(price);
                            }


                        }
                        deliveryAdapter.notifyDataSetChanged();
                        adapter_shipping.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("DeliveryException", e.toString());
                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> MyData = new HashMap<String, String>();
                // The country is the only filter sent for delivery costs.
                MyData.put("countryName", st_country);
                return MyData;
            }
        };
        queue.add(request);

    }

    /**
     * Fills the address field's suggestions with region names only; the region IDs are not kept in
     * regionList. The no-city reply, or a network error, leaves the list as it was.
     */
    private void getRegions() {

        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.delivery_api + "consider=getRegions", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                Log.e("resultRegion", result);
                if (!result.equalsIgnoreCase("No city in the list")) {
                    try {
                        regionList.clear();
                        JSONObject jresult = new JSONObject(result);
                        JSONArray arrayResult = jresult.getJSONArray("result");
                        for (int i = 0; i < arrayResult.length(); i++) {
                            I_featured items = new I_featured();
                            {
                                JSONObject arayJson = arrayResult.getJSONObject(i);
                                String id = arayJson.getString("regID");
                                String name = arayJson.getString("regName");
                                items.setID(id);
                                items.setName(name);
                                regionList.add(name);
                            }

                        }
                        regionAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        Log.d("Error", error.toString());
                    }
                });
        queue.add(request);

    }

    /**
     * Account numbers filled by getAccounts for the matched method names. onPaymentListener joins
     * them into paymentCode.
     */
    String AccNo;
    String zaadAcount;
    String sahalacount;
    String e_dahabAcount;
    /**
     * getAccounts uses index 3 for the first two name checks, then index 0, 2 and 1 for the next
     * three.
     */
    int[] images = new int[]{R.drawable.zad, R.drawable.e_dahab_big, R.drawable.sahal_service, R.drawable.ic_evc_plus};

    /**
     * Builds the payment-method list from {"result":[{"payMethodID","paymentName","accNumber"}]}.
     * Each name is matched by a literal, case-insensitive substring search (Pattern.quote with
     * find), so the key word can sit anywhere in the name. The match chooses the image and the
     * account field that receives the number. A name that matches nothing is still added, with no
     * image set.
     */
    private void getAccounts() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.payment_api + "consider=getAccounts", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                String name = null;
                Log.e("resultAccounts", result);
                if (!result.equalsIgnoreCase("No accounts Found")) {
                    try {
                        paymentMethodList.clear();
                        JSONObject jresult = new JSONObject(result);
                        JSONArray arrayResult = jresult.getJSONArray("result");
                        for (int i = 0; i < arrayResult.length(); i++) {
                            I_paymentMethod item = new I_paymentMethod();
                            {
                                JSONObject arayJson = arrayResult.getJSONObject(i);
                                String id = arayJson.getString("payMethodID");
                                name = arayJson.getString("paymentName");
                                String accNumber = arayJson.getString("accNumber");
                                item.setId(id);
                                item.setName(name);
                                Log.e("accNamesLoop", name);
                                item.setAccNumber(accNumber);
                                // This check stands apart from the chain below, so a name is also
                                // tested against the chain. Both spellings in the first two checks
                                // set the same image and the same account field.
                                if (Pattern.compile(Pattern.quote("Evc Plus"), Pattern.CASE_INSENSITIVE).matcher(name).find()) {
                                    item.setImage(images[3]);
                                    AccNo = accNumber;
                                }
                                if (Pattern.compile(Pattern.quote("EVCPLUS"), Pattern.CASE_INSENSITIVE).matcher(name).find()) {
                                    item.setImage(images[3]);
                                    AccNo = accNumber;
                                } else if (Pattern.compile(Pattern.quote("zaad"), Pattern.CASE_INSENSITIVE).matcher(name).find()) {
                                    item.setImage(images[0]);
                                    zaadAcount = accNumber;
                                } else if (Pattern.compile(Pattern.quote("sahal"), Pattern.CASE_INSENSITIVE).matcher(name).find()) {
                                    item.setImage(images[2]);
                                    sahalacount = accNumber;
                                } else if (Pattern.compile(Pattern.quote("e-dahab"), Pattern.CASE_INSENSITIVE).matcher(name).find()) {
                                    item.setImage(images[1]);
                                    e_dahabAcount = accNumber;
                                } else if (Pattern.compile(Pattern.quote("paypall"), Pattern.CASE_INSENSITIVE).matcher(name).find()) {
                                    item.setImage(R.drawable.ic_pay_pal);
                                }
                                else if (Pattern.compile(Pattern.quote("mastercard"), Pattern.CASE_INSENSITIVE).matcher(name).find()) {
                                    item.setImage(R.drawable.ic_mastercard_new);
                                }
                                else if (Pattern.compile(Pattern.quote("Salaam Bank"), Pattern.CASE_INSENSITIVE).matcher(name).find()) {
                                    salamBank=accNumber;
                                    item.setImage(R.drawable.salama);
                                }
                            }
                            paymentMethodList.add(item);

                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                    }
                });
        queue.add(request);
    }

    /**
     * Posts regID and fills districtList with the ID and name of each location, then notifies
     * districtAdapter. It uses the same no-city reply and JSON shape as the region fetch.
     */
    private void getDistricts() {

        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.delivery_api + "consider=getDistricts", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                Log.d("result", result);
                if (!result.equalsIgnoreCase("No city in the list")) {
                    try {
                        districtList.clear();
                        JSONObject jresult = new JSONObject(result);
                        JSONArray arrayResult = jresult.getJSONArray("result");
                        for (int i = 0; i < arrayResult.length(); i++) {
                            I_featured items = new I_featured();
                            {
                                JSONObject arayJson = arrayResult.getJSONObject(i);
                                String id = arayJson.getString("locationID");
                                String name = arayJson.getString("locationName");
                                items.setID(id);
                                items.setName(name);
                                districtList.add(items);
                            }

                        }
                        districtAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        Log.d("Error", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("regID", regID);
                return MyData;
            }
        };
        queue.add(request);

    }
    /**
     * Set from the stored phone number in findView, and posted as referenceNo with the sales
     * summary.
     */
    String referenceNo="";

    boolean isKeyboardShowing = false;

    // Opens the dialer with the USSD payment code; fractional totals are sent as "*whole*cents",
    // the cents always in two digits.
    private void dialUSSDWITHOUTPERMISSION() {

        String code;
        // Tests whether the total is a whole number. For example, with code P, 15.0 becomes
        // "*P*15", while 15.5 is formatted as "15.50" and becomes "*P*15*50".
        if (grantTotal % 1 == 0) {
            code = "*" + paymentCode + "*" + (long) grantTotal;
            Log.d("code1", code);
        } else {
            // Locale.US forces "." as the decimal separator, so the split on "\\." always finds
            // two parts. The format also pads the cents to two digits, so 15.5 gives "50".
            String str = String.format(Locale.US, "%.2f", grantTotal);
            String[] arr = str.split("\\.");
            Log.d("arr0", arr[0]);
            Log.d("arr0", arr[1]);
            Log.d("payID", Utility.getPaymentMethodName(sActivity));
            code = "*" + paymentCode + "*" + arr[0] + "*" + arr[1];
            Log.d("code2", code);
        }
        // The hash must be encoded as "%23". Left raw in a tel: URI, it would start a fragment and
        // be cut off.
        String encodedHash = Uri.encode("#");
        String ussd = code + encodedHash;

        Log.e("Code", ""+ussd);
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; the user must
        // still press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd));
        startActivity(intent);
        // Resets the stored discount to "0" once the payment is handed to the dialer, so a later
        // order does not reuse it.
        Utility.setDiscountValue("0",sActivity);
        Utility.setDiscountPer("0",sActivity);

    }
    /**
     * Set only by onPaymentListener. onClick refuses the order while it is empty.
     */
    String paymentCode="";
    @Override
    public void onPaymentListener(String name) {
        if (!(TextUtils.isEmpty(name))) {
            Utility.setPaymentMethodName(this, name);
            isPaymentSelected = true;
            // A method without a USSD code (a card or a bank) leaves no earlier method's code.
            paymentCode = "";
            if (name.equals("EVCPLUS")) {
                // Joins the fixed prefix with the account number saved by getAccounts.
                paymentCode = "712*" + AccNo;

            } else if (name.equals("ZAAD")) {

                paymentCode = "883*" + zaadAcount;
            }
            else if (name.equals("sahal")) {

                paymentCode = "883*" + sahalacount;
            }
            else if (name.equals("e-dahab")) {

                paymentCode = "113*" + e_dahabAcount;
            }

        }


        Log.e("paymentMethodName", name+" paymentCode "+paymentCode);


    }
    /**
     * Becomes true on the first non-empty payment choice and is never set back to false.
     */
    boolean isPaymentSelected=false;
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_confirm_and_pay:
                st_name = ed_name.getText().toString();
                st_phone = ed_phone.getText().toString();
                st_address=ed_address.getText().toString();
                if (TextUtils.isEmpty(st_name)) {
                    ed_name.setError("Please Enter Full Name");
                    ed_name.setFocusable(true);
                } else if (TextUtils.isEmpty(st_address)) {
                    ed_address.setError(("Please Address"));
                    ed_address.setFocusable(true);
                } else if (TextUtils.isEmpty(st_phone)) {
                    ed_phone.setError("Please Enter Phone");
                    ed_phone.setFocusable(true);
                } else if (TextUtils.isEmpty(Utility.getDeliveryCompany(sActivity)) || Utility.getDeliveryCompany(sActivity).equals("Please Choose Shipping Company")) {
                    tv_ship_info.setError("Please Choose Shipping Company");
                    tv_ship_info.setFocusable(true);
                } else if (isPaymentSelected && !TextUtils.isEmpty(paymentCode)) {
                    placeOrder();
                } else {
                    Toast.makeText(sActivity,"fadlan Dooro qaabka aad lacagta u bixinayso",Toast.LENGTH_LONG).show();
                }


                break;
            case R.id.shipping_company_:
                // A new dialog is built on each tap, and its views are rebound to the shared
                // fields.
                dialog_shipping = getShippingDialog(this, R.layout.pop_shipping);
                findShippingDialogViews(dialog_shipping);

                break;

        }
    }

    /**
     * Posts the shipping address for the summary ID, using the stored company and the address
     * typed in the form. The reply is only logged.
     */
    private void addShippingAddress(String ssID) {
        Log.e("shipping is", "Working");

        RequestQueue queue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.delivery_api + "consider=addShippingAddress", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("responseShipping", response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> MyData = new HashMap<String, String>();
                MyData.put("sSumID", ssID);
                MyData.put("customerID", Utility.getUserID(sActivity));
                MyData.put("shipping_company", Utility.getDeliveryCompany(sActivity));
                MyData.put("ad_district",st_address);

                return MyData;
            }
        };
        queue.add(request);

    }
    @Override
    public void onSearchItemClicked(String id, String name, String filter) {
        // A "region" result stores its ID for the district fetch, fills the address field and
        // hides the region list. Filters other than the two named here are ignored.
        if(filter.equals("region"))
        {
            regID=id;
            ed_address.setText(name);
            listViewRegion.setVisibility(View.GONE);
        }else if(filter.equals("district"))
        {
            ed_district.setText(name);
            listViewDistrict.setVisibility(View.GONE);
        }

    }
    public void setFontAwesome() {


        // Collects the seven icon views into the list that fontAwesome styles.
        TextView[] tvList = new TextView[]{tv_ic_person, tv_ic_call, tv_ic_city, tv_ic_truck, tv_ic_info, tv_ic_cart, tv_ic_back};

        for (TextView tv : tvList)
            textViewArrayList.add(tv);

        fontAwesome.setLightTypeFace(sActivity, textViewArrayList);

    }
}
