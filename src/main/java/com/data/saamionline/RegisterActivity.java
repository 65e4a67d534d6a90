/*
 * Registers a new account from a full name, an email typed into the username field, a phone number
 * and a password. The inputs are checked in a fixed order and then posted, with the stored
 * installation ID, to the user-info endpoint with consider=signUp. findView sets up focus
 * listeners that swap each input's rounded-border background, an email watcher that shows a check
 * row for a valid address, a password visibility toggle, and the register and login buttons, which
 * all route through onClick. The server answers in plain text. On a saved reply, the user ID after
 * the dash is stored through Utility with the email, name, phone and login status before the
 * screen is left.
 */
package com.data.saamionline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.HashMap;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvBack,tv_gotoLogin,tv_passwordIcon;
    Activity sActivity;
    EditText  edUsername, edName, edTell, edPassword;
    /**
     * Filled from the inputs in signUpUser just before the request is built, and read later by
     * getParams. They do not follow the text while the user is typing.
     */
    String  user, name, tell, password,confirmPassword;
    Button btnRegister;
    /**
     * Installation ID read once in findView and sent as the token parameter. SplashActivity stores
     * one from ANDROID_ID when none is saved.
     */
    String universalID;
    /**
     * Taken from the saved reply, stored through Utility and put on the next intent as memberID.
     */
    String userID;
    ImageView img_check_email;
    RelativeLayout rl_register_name,rl_register_email,rl_register_phone,rl_register_password,rl_check_email;
    /**
     * Whether the password is currently shown as plain text. It flips on each tap of the password
     * icon.
     */
    boolean show = false;
    FontAwesome fontAwesome = new FontAwesome();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        sActivity = this;
        findView();
    }

    public void findView() {
        tvBack = findViewById(R.id.ic_tv_action_back);
        edUsername = findViewById(R.id.ed_username);
        edName = findViewById(R.id.ed_fulname);
        edTell = findViewById(R.id.ed_phone);
        edPassword = findViewById(R.id.ed_password);
        btnRegister = findViewById(R.id.btn_register);
        tv_gotoLogin = findViewById(R.id.tv_go_login);
        img_check_email = findViewById(R.id.img_check_email);
        rl_check_email = findViewById(R.id.rl_check_email);

        tv_passwordIcon = findViewById(R.id.password_icon);

        rl_register_name = findViewById(R.id.rl_rg_fulname);
        rl_register_email = findViewById(R.id.rl_rg_email);
        rl_register_phone = findViewById(R.id.rl_rg_phone);
        rl_register_password = findViewById(R.id.rl_rg_password);

        // The four focus listeners below share one pattern: gaining focus gives the surrounding
        // row the selected border, and losing focus restores the plain border.
        edName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b==true){
                    rl_register_name.setBackgroundResource(R.drawable.stroke_rounded_selected);
                }else {
                    rl_register_name.setBackgroundResource(R.drawable.stroke_rounded_not_selected);
                }
            }
        });


        edTell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b==true){
                    rl_register_phone.setBackgroundResource(R.drawable.stroke_rounded_selected);
                }else {
                    rl_register_phone.setBackgroundResource(R.drawable.stroke_rounded_not_selected);
                }
            }
        });


        // The username field holds the email, so its focus styles the email row.
        edUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b==true){
                    rl_register_email.setBackgroundResource(R.drawable.stroke_rounded_selected);
                }else {
                    rl_register_email.setBackgroundResource(R.drawable.stroke_rounded_not_selected);
                }
            }
        });

        edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b==true){
                    rl_register_password.setBackgroundResource(R.drawable.stroke_rounded_selected);
                }else {
                    rl_register_password.setBackgroundResource(R.drawable.stroke_rounded_not_selected);
                }
            }
        });


        // The check row is shown when Utility.isValidEmail accepts the text and hidden otherwise.
        // beforeTextChanged sees the text before the edit and onTextChanged sees it after, so the
        // later call matches what is on screen.
        edUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(Utility.isValidEmail(charSequence)){
                    rl_check_email.setVisibility(View.VISIBLE);
                }else {
                    rl_check_email.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(Utility.isValidEmail(charSequence)){
                    rl_check_email.setVisibility(View.VISIBLE);

                }else {
                    rl_check_email.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });

        tv_passwordIcon.setOnClickListener(this);
        tv_gotoLogin.setOnClickListener(this);
        btnRegister.setEnabled(true);
        btnRegister.setOnClickListener(this);
        // Read here rather than at send time, so the value sent is the one stored when the screen
        // was built.
        universalID = Utility.getInstallationID(sActivity);
        fontAwesome.setLightTypeFace(sActivity,tv_passwordIcon);
        fontAwesome.setLightTypeFace(sActivity,tvBack);
    }

    @Override
    public void onClick(View view) {
        Intent goToLogin;
        // Handles the register button, the password icon and the go-to-login link. Any other id
        // falls through with no action.
        switch (view.getId()){
            case R.id.btn_register:
                signUpUser();
                break;
            case R.id.password_icon:
                if(show==true){

                    // TYPE_CLASS_TEXT is combined with the variation so that the masked or visible
                    // mode takes effect. The masked mode greys the icon, and the visible mode uses
                    // the light primary color.
                    edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // The cursor is put back at the end of the text after the input type changes.
                    edPassword.setSelection(edPassword.getText().length());
                    tv_passwordIcon.setTextColor(getResources().getColor(R.color.colorGray));
                    show = false;
                }else {
                    edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edPassword.setSelection(edPassword.getText().length());
                    tv_passwordIcon.setTextColor(getResources().getColor(R.color.colorLightPrimary));
                    show = true;
                }
                break;

            case R.id.tv_go_login:
                // Opens the login screen on top of this one without finishing it.
                goToLogin = new Intent(sActivity,LoginActivity.class);
                startActivity(goToLogin);
                break;

        }
    }

    public void signUpUser() {
        user = edUsername.getText().toString();
        name = edName.getText().toString();
        tell = edTell.getText().toString();
        password = edPassword.getText().toString();
            if (TextUtils.isEmpty(name)){
                edName.setFocusable(true);
                edName.setError("Enter Name");
            } else if (TextUtils.isEmpty(user)){
                edUsername.setFocusable(true);
                edUsername.setError("Enter Email");
            } else if (!Utility.isValidEmail(user)){
                edUsername.setFocusable(true);
                edUsername.setError("Enter Valid Email");
            }else if (TextUtils.isEmpty(password)){
                edPassword.setFocusable(true);
                edPassword.setError("Enter Password");
            }else if (TextUtils.isEmpty(tell)){
                edTell.setFocusable(true);
                edTell.setError("Enter Phone number");
            }
            else {
                AsyncUserInfo();
            }
    }

    private void AsyncUserInfo() {

        // A new queue is created for every sign-up attempt and stopped once it is answered.
        RequestQueue requestQueue = Volley.newRequestQueue(sActivity);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.userInfo_api + "consider=signUp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("error", response);
                // Replies are matched as text. This exact message, with case ignored, means the
                // username is taken; it puts an error on the name field and a message on the email
                // field.
                if(response.equalsIgnoreCase("username is not avialable")){
                    edName.setError("");
                    edUsername.setError("this username already exists");
                } else if (response.contains("error")){
                    Toast.makeText(sActivity, "something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
                else if (response.contains("saved")) {
                    // The ID is the second piece after splitting on dashes; a reply of saved-57
                    // gives 57.
                    String[] separated = response.split("-");
                    userID = separated[1];
                    // The status, email, ID, name and phone are stored before leaving, so the next
                    // screen already finds the new user.
                    Utility.setStatus(RegisterActivity.this,true);
                    Utility.setEmail(user, RegisterActivity.this);
                    Utility.setUserID(userID, sActivity);
                    Utility.setName(name, sActivity);
                    Utility.setTell(tell, sActivity);
                    // Utility.getActivity chooses the next step. For cart and itemDesc, an intent
                    // carrying memberID is prepared and the screen finishes. For any other value,
                    // MainActivity is started with CLEAR_TOP and CLEAR_TASK set, and then the
                    // screen finishes.
                    if (Utility.getActivity(sActivity).equals("cart")) {
                        Intent goToCart = new Intent(RegisterActivity.this, CartActivity.class);
                        goToCart.putExtra("memberID", userID);
                        goToCart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                    } else if (Utility.getActivity(sActivity).equals("itemDesc")) {
                        Intent goToItemDesc = new Intent(RegisterActivity.this, ItemDescActivity.class);
                        goToItemDesc.putExtra("memberID", userID);
                        goToItemDesc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                    } else {
                        Intent goToHome = new Intent(RegisterActivity.this, MainActivity.class);
                        goToHome.putExtra("memberID", userID);
                        goToHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(goToHome);
                        finish();
                    }
                } else {
                    // Any other reply text is reported as a connection problem.
                    Toast.makeText(sActivity, "OOPs! Something wrong check your internet connections", Toast.LENGTH_LONG).show();
                }
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error, such as a timeout or a failed connection, gets the same message
                // as an unrecognised reply.
                Toast.makeText(sActivity, "OOPs! Something wrong check your internet connections", Toast.LENGTH_LONG).show();
                requestQueue.stop();
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() {
                HashMap<String,String> params=new HashMap<>();
                params.put("userFullname",name);
                params.put("username",user);
                params.put("phone",tell);
                params.put("password",password);
                // The installation ID read in findView is sent as the token.
                params.put("token",universalID);
                Log.e("TOKEN", universalID);
                return params;
            }
        };

        requestQueue.add(request);


    }
}
