/*
 * Shows the signed-in user's account screen, with three tabs: orders, payments and profile
 * details. findView links the views and listeners, fills the profile form from values held by
 * Utility, and starts two POST requests on one shared Volley queue. Their responses append rows to
 * the lists behind the two RecyclerView adapters. A picked gallery image is decoded in
 * onActivityResult, kept in selectedImage and sent by UploadImage when the save row is tapped.
 * updateUserInfo posts the edited fields and stores them locally only on an "update" reply. Logout
 * clears the "MyPref" preferences and starts MainActivity in a fresh task.
 */
package com.data.saamionline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.Adapters.Ad_userOrders;
import com.data.saamionline.Adapters.Ad_userPayments;
import com.data.saamionline.Adapters.I_userOrders;
import com.data.saamionline.Adapters.I_userPayments;
import com.data.saamionline.Fragment.DialogChangePassword;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends AppCompatActivity {
    Activity sActivity;
    TextView ic_tv_action_back,ic_tv_change_pass_icon,ic_tv_logout_icon, ic_tv_update_profile, tv_orders_tab, tv_payment_tab, tv_account_tab, tv_username;
    RoundedImageView img_user_image ;
    RelativeLayout rl_change_password, rl_select_image, rl_save_image,rl_logout;
    /**
     * RESULT_LOAD_IMAGE is the request code given to the gallery picker in getImage, and
     * onActivityResult checks for it.
     */
    private static final int GALLERY_REQUEST = 342, RESULT_LOAD_IMAGE = 100;
    /**
     * MY_PERMISSION_REQUEST_CODE links the storage-permission request in getImage to the matching
     * case in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 341, CALL_REQUEST = 342;
    LinearLayout ln_orders_tab, ln_payments_tab, ln_account_tab;
    View orders_tab_line, payments_tab_line, account_tab_line;
    /**
     * One queue serves every request from this screen. Each sending method creates it lazily if it
     * is still null, so whichever runs first builds it.
     */
    RequestQueue queue;
    /**
     * Holds only the most recently built StringRequest; each method overwrites it just before
     * adding it to the queue, and the queue keeps its own reference, so overwriting does not drop
     * an earlier request.
     */
    StringRequest request;
    RecyclerView rc_orders, rc_payment;
    Ad_userPayments adapter;
    Ad_userOrders ordersAdapter;
    /**
     * Both lists are handed by reference to their adapters in findView, so rows appended by the
     * response handlers show after notifyDataSetChanged; here they are only ever appended to.
     */
    ArrayList<I_userPayments> paymentsList = new ArrayList<>();
    ArrayList<I_userOrders> ordersList = new ArrayList<>();
    EditText ed_user_fullname, ed_user_phone, ed_user_address, ed_user_email;
    ProgressDialog loader;
    /**
     * Set only when onActivityResult decodes a picked image, and read by the save-row click
     * handler.
     */
    Bitmap selectedImage;
    /**
     * Rebuilt on each UploadImage call and used as the JSON body of that upload.
     */
    JSONObject jsonObject;
    FontAwesome fontAwesome = new FontAwesome();

    boolean isChanged = false;
    boolean edited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        sActivity = MyAccount.this;
        // Records on a static in Utility which screen is current before any view work starts.
        Utility.currentClass = MyAccount.class;
        Utility.HideKeyboard(sActivity);
        // Must follow setContentView, since findView looks up views in the inflated layout and
        // starts the data loads.
        findView();

    }

    /**
     * Order matters: the adapters are attached to their RecyclerViews before getPayments and
     * getUserOrders are called, so their response handlers always have an adapter to notify.
     */
    private void findView() {

        ed_user_fullname = findViewById(R.id.tv_profile_name);
        tv_username = findViewById(R.id.tv_profile_email);
        ed_user_email = findViewById(R.id.tv_profile_email_2);
        ed_user_address = findViewById(R.id.tv_profile_address);
        ed_user_phone = findViewById(R.id.tv_profile_phone);
        ic_tv_update_profile = findViewById(R.id.ic_update_profile);
        tv_orders_tab = findViewById(R.id.tv_orders_tab);
        tv_payment_tab = findViewById(R.id.tv_payments_tab);
        tv_account_tab = findViewById(R.id.tv_account_tab);
        ln_account_tab = findViewById(R.id.ln_account_tab);
        ln_orders_tab = findViewById(R.id.ln_orders_tab);
        ln_payments_tab = findViewById(R.id.ln_payments_tab);
        orders_tab_line = findViewById(R.id.orders_line_view);
        payments_tab_line = findViewById(R.id.payment_line_view);
        account_tab_line = findViewById(R.id.account_line_view);
        rl_change_password = findViewById(R.id.rl_update_password);
        rl_select_image = findViewById(R.id.rl_select_image);
        rl_save_image = findViewById(R.id.rl_save_image);
        rl_logout = findViewById(R.id.rl_logout);

        rl_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first; only the YES button logs out.
                AlertDialog.Builder logoutBuilder = new AlertDialog.Builder(sActivity);
                logoutBuilder.setTitle(getResources().getString(R.string.app_name));
                logoutBuilder.setMessage("Are you sure that you want to logout?");
                logoutBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent logoutIntent = new Intent(sActivity, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back
                        // from MainActivity cannot return to this account screen.
                        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SharedPreferences pref;
                        pref = sActivity.getSharedPreferences("MyPref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        // clear removes every key in the "MyPref" file, not just the login ones;
                        // commit writes synchronously, so the file is emptied before the next
                        // screen starts.
                        editor.clear();
                        editor.commit();
                        startActivity(logoutIntent);
                    }
                });
                logoutBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                logoutBuilder.show();
            }
        });
        rl_save_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // The save row is made visible only after onActivityResult has decoded a bitmap
                  // into selectedImage.
                  UploadImage(selectedImage);
            }
        });
        // Each of the three tab listeners uses the same pattern: the tapped tab gets the primary
        // colour and its underline and panel become VISIBLE, while the other two are greyed and
        // set GONE, so after any tap exactly one panel shows.
        tv_account_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_account_tab.setTextColor(getResources().getColor(R.color.colorPrimary));
                account_tab_line.setVisibility(View.VISIBLE);
                ln_account_tab.setVisibility(View.VISIBLE);
                tv_orders_tab.setTextColor(getResources().getColor(R.color.colorLightBlack));
                orders_tab_line.setVisibility(View.GONE);
                ln_orders_tab.setVisibility(View.GONE);
                tv_payment_tab.setTextColor(getResources().getColor(R.color.colorLightBlack));
                payments_tab_line.setVisibility(View.GONE);
                ln_payments_tab.setVisibility(View.GONE);
            }
        });

        tv_payment_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_payment_tab.setTextColor(getResources().getColor(R.color.colorPrimary));
                payments_tab_line.setVisibility(View.VISIBLE);
                ln_payments_tab.setVisibility(View.VISIBLE);
                tv_orders_tab.setTextColor(getResources().getColor(R.color.colorLightBlack));
                orders_tab_line.setVisibility(View.GONE);
                ln_orders_tab.setVisibility(View.GONE);
                tv_account_tab.setTextColor(getResources().getColor(R.color.colorLightBlack));
                account_tab_line.setVisibility(View.GONE);
                ln_account_tab.setVisibility(View.GONE);
            }
        });

        tv_orders_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_orders_tab.setTextColor(getResources().getColor(R.color.colorPrimary));
                orders_tab_line.setVisibility(View.VISIBLE);
                ln_orders_tab.setVisibility(View.VISIBLE);
                tv_payment_tab.setTextColor(getResources().getColor(R.color.colorLightBlack));
                payments_tab_line.setVisibility(View.GONE);
                ln_payments_tab.setVisibility(View.GONE);
                tv_account_tab.setTextColor(getResources().getColor(R.color.colorLightBlack));
                account_tab_line.setVisibility(View.GONE);
                ln_account_tab.setVisibility(View.GONE);
            }
        });
        // These views are looked up after the tab listeners, which do not touch them; they must
        // exist before the typeface and click setup below.
        ic_tv_action_back = findViewById(R.id.ic_tv_action_back);
        ic_tv_change_pass_icon = findViewById(R.id.tv_change_password_icon);
        ic_tv_logout_icon = findViewById(R.id.tv_logout_menu_icon);
        img_user_image = findViewById(R.id.img_user_image);

        //Set icon
        fontAwesome.setLightTypeFace(sActivity, ic_tv_action_back);
        // Applies the FontAwesome light typeface so these TextViews render their text as icons.
        fontAwesome.setLightTypeFace(sActivity, ic_tv_change_pass_icon);
        fontAwesome.setLightTypeFace(sActivity, ic_tv_logout_icon);
        fontAwesome.setLightTypeFace(sActivity, ic_tv_update_profile);

        ic_tv_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whatever activity is below it on the back
                // stack.
                finish();
            }
        });

        rl_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePasswordDialog();
            }
        });


        rc_orders = findViewById(R.id.rc_prof_orders);
        rc_payment = findViewById(R.id.rc_prof_payment);
        adapter = new Ad_userPayments(paymentsList, sActivity);
        ordersAdapter = new Ad_userOrders(ordersList, sActivity);
        // A GridLayoutManager with span count 1 and vertical orientation gives a plain
        // single-column list.
        GridLayoutManager gm = new GridLayoutManager(sActivity, 1, GridLayoutManager.VERTICAL, false);
        rc_payment.setLayoutManager(gm);
        rc_payment.setAdapter(adapter);

        rc_orders.setLayoutManager(new GridLayoutManager(sActivity, 1, GridLayoutManager.VERTICAL, false));
        rc_orders.setAdapter(ordersAdapter);
        // getUserInfo fills the form synchronously from stored values, while getPayments and
        // getUserOrders only queue network calls whose rows arrive later.
        getUserInfo();
        getPayments();
        getUserOrders();


        rl_select_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage();
            }
        });
        ic_tv_update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field texts are read at tap time and passed as final arguments, so the
                // request sends what was typed at the moment of the tap.
                updateUserInfo(ed_user_fullname.getText().toString(), ed_user_phone.getText().toString(), ed_user_address.getText().toString());
            }
        });
    }


    /**
     * Adds DialogChangePassword as an ordinary fragment over the root content view instead of
     * showing it as a dialog window; addToBackStack(null) lets the Back key remove it again.
     */
    private void updatePasswordDialog() {
        FragmentManager fmm = getSupportFragmentManager();
        final DialogChangePassword dialog = new DialogChangePassword();
        FragmentTransaction ft = fmm.beginTransaction();
        dialog.setCancelable(true);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.add(android.R.id.content, dialog).addToBackStack(null).commit();

    }


    /**
     * Does nothing unless a non-empty user ID is stored, so a logged-out state leaves the layout's
     * own values. Phone and address are set only when non-empty, so empty stored values never
     * overwrite what the layout shows.
     */
    private void getUserInfo() {

        if (!TextUtils.isEmpty(Utility.getUserID(sActivity))) {
            ed_user_fullname.setText(Utility.getName(sActivity));
            ed_user_email.setText(Utility.getEmail(sActivity));
            if (!TextUtils.isEmpty(Utility.getTell(sActivity))) {
                ed_user_phone.setText(Utility.getTell(sActivity));
            }
            if (!TextUtils.isEmpty(Utility.getAddress(sActivity))) {
                ed_user_address.setText(Utility.getAddress(sActivity));
            }
            Log.e("PhotoUrl", "url:" + Utility.getPhotoUrl(sActivity));
            // With a stored photo URL Picasso loads it from that address; otherwise the bundled
            // ic_user_profile drawable is shown.
            if (!TextUtils.isEmpty(Utility.getPhotoUrl(sActivity))) {
                Picasso.with(sActivity).load(Utility.getPhotoUrl(sActivity)).into(img_user_image);
            } else {
                Picasso.with(sActivity).load(R.drawable.ic_user_profile).into(img_user_image);
            }

            // Accounts whose remark is facebook, google or twitter lose the change-password row.
            // trim ignores surrounding spaces, but the match is case-sensitive, so "Google" would
            // still show the row.
            if (Utility.getRemark(sActivity).trim().equals("facebook") || Utility.getRemark(sActivity).trim().equals("google") || Utility.getRemark(sActivity).trim().equals("twitter")) {
                rl_change_password.setVisibility(View.GONE);
            } else {
                rl_change_password.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * POSTs customerID as a form field and expects a body like {"result":[...]}. Each element must
     * carry sSumID, customerID, amount, status and addedDate, because getString throws on any
     * missing key. That ends the loop, keeps the rows already added and skips
     * notifyDataSetChanged.
     */
    private void getPayments() {

        if (queue == null) {
            queue = Volley.newRequestQueue(sActivity);
        }
        String url = Constants.payment_api+"consider=getAllPayment";
        Log.d("itesUrl", url);
        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ARRAY", response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        I_userPayments payment = new I_userPayments();
                        JSONObject paymentObject = jsonArray.getJSONObject(i);
                        String orderID = paymentObject.getString("sSumID");
                        String orderUSername = paymentObject.getString("customerID");
                        String orderAmount = paymentObject.getString("amount");
                        String status = paymentObject.getString("status");
                        String orderDate = paymentObject.getString("addedDate");

                        // Only the date, amount and status reach the adapter's item.
                        payment.setActionDate(orderDate);
                        payment.setAmount(orderAmount);
                        payment.setStatus(status);

                        paymentsList.add(payment);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("paymentListException", e.toString());
                }
                if (paymentsList.size() == 0) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or server error is only logged; the list and adapter keep whatever
                // they already held.
                Log.d("ARRAYError", error.toString());
                // error in getting json
            }
        }) {
            // Volley form-encodes this map as the POST body; the key here is lowercase customerID,
            // unlike the CustomerID used by the other userInfo_api calls.
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("customerID", Utility.getUserID(sActivity));
                return params;
            }
        };
        queue.add(request);
    }

    /**
     * Sends the user ID as CustomerID to the getOrders action and expects a "result" array whose
     * elements hold sSumID, addedDate, amount and items, all four stored on the row. A missing key
     * throws, stopping the loop and the adapter refresh the same way as in getPayments.
     */
    private void getUserOrders() {
        if (queue == null) {
            queue = Volley.newRequestQueue(sActivity);
        }

        request = new StringRequest(Request.Method.POST, Constants.userInfo_api + "consider=getOrders", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("JSONResponse", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        I_userOrders orders = new I_userOrders();
                        JSONObject orderObject = jsonArray.getJSONObject(i);
                        String orderID = orderObject.getString("sSumID");
                        String orderDate = orderObject.getString("addedDate");
                        String orderAmount = orderObject.getString("amount");
                        String orderCount = orderObject.getString("items");
                        orders.setOrderID(orderID);
                        orders.setOrderDate(orderDate);
                        orders.setOrderAmount(orderAmount);
                        orders.setOrderCount(orderCount);
                        ordersList.add(orders);
                    }
                    ordersAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Log.e("JsonException", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error in getting json
                Log.e("OrdersError", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CustomerID", Utility.getUserID(sActivity));
                return params;
            }
        };
        queue.add(request);
    }

    /**
     * Offers a choice dialog; Gallery starts an ACTION_PICK for any image type, and its result
     * returns to onActivityResult under RESULT_LOAD_IMAGE.
     */
    public void getImage(){
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(sActivity );
        imageDialog.setTitle("Select Image From ");
        imageDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                String [] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
                // Runtime permissions exist only from API 23 (M), so older devices skip the
                // request; the answer arrives in onRequestPermissionsResult.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    requestPermissions(PERMISSIONS,MY_PERMISSION_REQUEST_CODE);
                }
            }
        });
        imageDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        imageDialog.setCancelable(true);
        imageDialog.show();
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three checks must pass: a cancelled pick, a result from another request code or an
        // intent with no data is ignored.
        if ((resultCode == RESULT_OK) && (requestCode == RESULT_LOAD_IMAGE) && (null != data)) {
            Uri contentURI =data.getData();
            try {
                // getBitmap decodes the full image from the content URI into memory; on
                // IOException a toast is shown and the save row keeps its previous visibility.
                selectedImage = MediaStore.Images.Media.getBitmap(sActivity.getContentResolver(), contentURI);
                img_user_image.setImageBitmap(selectedImage);
                rl_save_image.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(sActivity, "Failed!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case MY_PERMISSION_REQUEST_CODE:
                // Only a denial is reported; an empty grantResults array, which arrives when the
                // request is interrupted, shows nothing.
                if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(sActivity, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100, Base64-encodes the bytes with DEFAULT flags,
     * which wrap lines every 76 characters, and sends them with the stored email and user ID as a
     * JSON body.
     */
    private void UploadImage(Bitmap bm) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String ConvertImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

        try {
            jsonObject = new JSONObject();


            String imageName = String.valueOf(Calendar.getInstance().getTimeInMillis());
            jsonObject.put("email", Utility.getEmail(sActivity));
            jsonObject.put("image", ConvertImage);
            jsonObject.put("ID", Utility.getUserID(sActivity));

        } catch (JSONException je) {

        }

        JsonObjectRequest rq = new JsonObjectRequest(Request.Method.POST, Constants.userInfo_api + "consider=UploadPhoto", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("ImageJsonData", response.toString() );
                Toast.makeText(sActivity, "Image Uploaded Successfully", Toast.LENGTH_SHORT).show();
                Utility.setPhotoUrl(Utility.getEmail(sActivity)+".JPG",sActivity);
                queue.getCache().clear();

                // Hides the save row so the same image is not offered for upload again.
                rl_save_image.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ImageError", error.toString());
            }
        });
        // The request is built before the queue exists, and the queue only has to exist before
        // add, so this lazy creation comes last.
        if (queue == null) {
            queue = Volley.newRequestQueue(sActivity);
        }
        queue.add(rq);
    }



    /**
     * Sends the user ID plus the three edited fields as form parameters to the updateUserInfo
     * action.
     */
    private void updateUserInfo(final String us_name, final String us_tell, final String us_address) {

        if (queue == null) {
            queue = Volley.newRequestQueue(sActivity);
        }
        request = new StringRequest(Request.Method.POST, Constants.userInfo_api + "consider=updateUserInfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is recognised only when the whole body equals "update", ignoring case,
                // so "UPDATE" counts but "updated" or a JSON reply does not. On any other body
                // nothing is stored and no toast appears.
                if (response.equalsIgnoreCase("update")) {
                    Toast.makeText(sActivity, "Profile update successfully", Toast.LENGTH_LONG).show();
                    // The new values go into local storage only after the server confirms, so
                    // later reads through Utility match what the server accepted.
                    Utility.setAddress(us_address, sActivity);
                    Utility.setTell(us_tell, sActivity);
                    Utility.setName(us_name,sActivity);
                    // setFocusable(false) stops the three fields from taking keyboard focus after
                    // a confirmed update.
                    ed_user_fullname.setFocusable(false);
                    ed_user_address.setFocusable(false);
                    ed_user_phone.setFocusable(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error in getting json
                Log.e("UpdateUserError", error.toString());

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CustomerID", Utility.getUserID(sActivity));
                params.put("CustomerName", us_name);
                params.put("CustomerPhone", us_tell);
                params.put("CustomerAddress", us_address);
                return params;
            }
        };
        queue.add(request);
    }


}
