/*
 * Sign-in runs in a fixed order: onClick calls signInUser, which checks the form and only then
 * calls AsyncLogin; the Volley reply goes to onResponse, which either marks one field with an
 * error or calls storeUser and then leave. The email and password fields hold the values captured
 * when the form was submitted, and getParams and storeUser read them later. storeUser must run
 * before leave, because leave puts the newly stored userID into the MainActivity intent.
 */
package com.data.saamionline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sign-in screen: it checks the form, posts it to the userInfo API and, on success, stores the
 * user and leaves the way RegisterActivity does after sign-up.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvBack, tv_gotoRegister;
    Activity sActivity;
    EditText edEmail, edPassword;
    /**
     * Set in signInUser and read later by getParams and by storeUser's email fallback, so the
     * request sends what was typed at submit time.
     */
    String email, password;
    Button btnLogin;
    FontAwesome fontAwesome = new FontAwesome();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The context used by every listener and callback in this screen.
        sActivity = this;
        findView();
    }

    public void findView() {
        tvBack = findViewById(R.id.ic_tv_action_back);
        edEmail = findViewById(R.id.ed_login_email);
        edPassword = findViewById(R.id.ed_login_password);
        btnLogin = findViewById(R.id.btn_login);
        tv_gotoRegister = findViewById(R.id.tv_go_register);

        tvBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tv_gotoRegister.setOnClickListener(this);
        fontAwesome.setLightTypeFace(sActivity, tvBack);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_tv_action_back:
                finish();
                break;
            case R.id.btn_login:
                signInUser();
                break;
            case R.id.tv_go_register:
                startActivity(new Intent(sActivity, RegisterActivity.class));
                break;
        }
    }

    /**
     * Fields are checked in the order email, email format, password; only the first failure gets
     * an error.
     */
    public void signInUser() {
        email = edEmail.getText().toString().trim();
        password = edPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
            edEmail.setFocusable(true);
            edEmail.setError("Enter Email");
        } else if (!Utility.isValidEmail(email)) {
            edEmail.setFocusable(true);
            edEmail.setError("Enter Valid Email");
        } else if (TextUtils.isEmpty(password)) {
            edPassword.setFocusable(true);
            edPassword.setError("Enter Password");
        } else {
            AsyncLogin();
        }
    }

    private void AsyncLogin() {
        RequestQueue requestQueue = Volley.newRequestQueue(sActivity);
        // The server action is chosen by the consider query parameter; the tests create accounts
        // through the same userInfo endpoint with consider=signUp.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.userInfo_api + "consider=login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("login", response);
                // Plain-text replies name the wrong field; success is the user as a JSON object.
                String reply = response.trim();
                // trim plus equalsIgnoreCase means a reply of "NO USER\n" is also treated as an
                // unknown email.
                if (reply.equalsIgnoreCase("No user")) {
                    edEmail.setError("No account with this email");
                } else if (reply.equalsIgnoreCase("wrong-pass")) {
                    edPassword.setError("Wrong password");
                } else {
                    try {
                        // getString("userID") is the first read in storeUser, so a JSON reply
                        // without userID throws before anything is stored and before leave runs;
                        // the user then gets the toast.
                        storeUser(new JSONObject(reply));
                        leave();
                    } catch (JSONException e) {
                        Toast.makeText(sActivity, "OOPs! Something wrong check your internet connections", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures give the same toast as an unreadable reply, and the
                // form keeps its contents.
                Toast.makeText(sActivity, "OOPs! Something wrong check your internet connections", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("username", email);
                params.put("password", password);
                return params;
            }
        };
        requestQueue.add(request);
    }

    /** Stores what MyAccount and the drawer header read back. */
    private void storeUser(JSONObject user) throws JSONException {
        Utility.setUserID(user.getString("userID"), sActivity);
        Utility.setName(user.optString("userFullname"), sActivity);
        Utility.setEmail(user.optString("username", email), sActivity);
        Utility.setTell(user.optString("phone"), sActivity);
        Utility.setAddress(user.optString("address"), sActivity);
        Utility.setPhotoUrl(user.optString("photo"), sActivity);
        Utility.setRemark(user.optString("remark"), sActivity);
        // The signed-in flag is written last, after every profile value.
        Utility.setStatus(sActivity, true);
    }

    /**
     * For origins "cart" and "itemDesc" this screen just finishes, returning to the screen below
     * it; any other origin opens MainActivity.
     */
    private void leave() {
        // Read from the "activity" preference. Its default is "", which counts as any other origin
        // and opens MainActivity.
        String origin = Utility.getActivity(sActivity);
        if (!"cart".equals(origin) && !"itemDesc".equals(origin)) {
            Intent goToHome = new Intent(sActivity, MainActivity.class);
            goToHome.putExtra("memberID", Utility.getUserID(sActivity));
            startActivity(goToHome);
        }
        // Called in both branches, so going back never returns to this form.
        finish();
    }
}
