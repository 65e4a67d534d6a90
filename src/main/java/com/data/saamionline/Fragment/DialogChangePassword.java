/*
 * Lets a signed-in user change their password in a dialog. Three fields are read, checked locally
 * for empty values and for the new and confirmation entries matching, and only then sent to the
 * server as a form POST. The server's plain-text reply decides what happens next: success clears
 * the fields and closes the dialog, while two known rejection replies clear the fields and mark
 * the current-password field. A single Volley queue is created on the first submit, reused for
 * later ones and stopped when the fragment is destroyed.
 */
package com.data.saamionline.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.R;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class DialogChangePassword extends DialogFragment {
    FontAwesome fontAwesome = new FontAwesome();
    /**
     * Tracks whether the three fields currently show their text. It starts false, so the fields
     * begin masked, and each tap on the eye icon flips it.
     */
    boolean show = false;
    EditText ed_current_password, ed_confirm, ed_new_password;
    Activity sActivity;
    RelativeLayout ln_hole;
    Button btn_update;
    TextView tv_showPassword;
    /**
     * Snapshot of the field texts taken on each tap of the update button; getParams reads these
     * strings, not the fields, when the request body is built.
     */
    String st_old_password, st_new_password, st_confirm_pass;
    /**
     * Created lazily by changePass and kept for the fragment's lifetime so repeated submits share
     * one queue.
     */
    RequestQueue queue;
    StringRequest request;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ly_change_password, container, false);
        sActivity = getActivity();
        findView(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps pending requests from delivering results to a dialog whose
        // views are gone; the null check covers a dialog closed before any submit.
        if (queue != null) queue.stop();
    }

    private void findView(View v) {
        ed_new_password = v.findViewById(R.id.ed_new_pass);
        ed_confirm = v.findViewById(R.id.ed_confirm_pass);
        ed_current_password = v.findViewById(R.id.ed_current_pass);
        tv_showPassword = v.findViewById(R.id.tv_password_icon);
        fontAwesome.setLightTypeFace(sActivity, tv_showPassword);
        btn_update = v.findViewById(R.id.btn_change_password);
        ln_hole = v.findViewById(R.id.ln_hole);
        // Tapping the outer layout closes the dialog without sending anything.
        ln_hole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogChangePassword.this.dismiss();
            }
        });
        tv_showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the text is shown, all three fields switch back to masked text and the icon
                // turns grey; otherwise they are revealed and the icon takes the light primary
                // color. Each setSelection puts the cursor back at the end of the existing text
                // after the input type changes.
                if (show) {
                    ed_current_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ed_current_password.setSelection(ed_current_password.getText().length());

                    ed_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ed_new_password.setSelection(ed_new_password.getText().length());

                    ed_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ed_confirm.setSelection(ed_confirm.getText().length());
                    tv_showPassword.setTextColor(getResources().getColor(R.color.colorGray));
                    show = false;
                } else {
                    ed_current_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ed_current_password.setSelection(ed_current_password.getText().length());

                    ed_new_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ed_new_password.setSelection(ed_new_password.getText().length());

                    ed_confirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ed_confirm.setSelection(ed_confirm.getText().length());
                    tv_showPassword.setTextColor(getResources().getColor(R.color.colorLightPrimary));
                    show = true;
                }

            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                st_old_password = ed_current_password.getText().toString();
                st_new_password = ed_new_password.getText().toString();
                st_confirm_pass = ed_confirm.getText().toString();
                // Checks run in order and stop at the first failure, so only one field gets an
                // error per tap; for example, empty current and new fields flag only the current
                // one.
                if (TextUtils.isEmpty(st_old_password)) {
                    ed_current_password.setText("");
                    ed_current_password.setFocusable(true);
                    ed_current_password.setError("Enter current password");
                } else if (TextUtils.isEmpty(st_new_password)) {
                    ed_new_password.setText("");
                    ed_new_password.setFocusable(true);
                    ed_new_password.setError("Enter new password");

                } else if (TextUtils.isEmpty(st_confirm_pass)) {
                    ed_confirm.setText("");
                    ed_confirm.setFocusable(true);
                    ed_confirm.setError("Re-enter password");
                } else {

                    // The comparison is exact and case-sensitive, so "abc" and "ABC" are rejected
                    // here and never reach the server.
                    if (!st_confirm_pass.equals(st_new_password)) {
                        ed_confirm.setText("");
                        ed_confirm.setError("password not match");

                    } else {
                        changePass();
                    }
                }

            }
        });
    }

    private void changePass() {
        if (queue == null) {
            queue = Volley.newRequestQueue(sActivity);
        }
        // Posts to the user-info endpoint with the changePass action in the query string. The
        // reply is a plain string compared case-insensitively against three known values; any
        // other reply is only logged, leaving the dialog open and the fields as typed.
        request = new StringRequest(Request.Method.POST, Constants.userInfo_api + "consider=changePass", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("result", response);
                if (response.equalsIgnoreCase("updated")) {

                    Toast.makeText(sActivity, "Password was changed successfully", Toast.LENGTH_LONG).show();
                    ed_current_password.setText("");
                    ed_new_password.setText("");
                    ed_confirm.setText("");
                    DialogChangePassword.this.dismiss();

                } else if (response.equalsIgnoreCase("wrong-pass")) {
                    ed_current_password.setText("");
                    ed_new_password.setText("");
                    ed_confirm.setText("");
                    ed_current_password.setFocusable(true);
                    Toast.makeText(sActivity, "Incorrect password", Toast.LENGTH_LONG).show();
                    ed_current_password.setError("Incorrect password");
                } else if (response.equalsIgnoreCase("samePassword")) {
                    ed_current_password.setText("");
                    ed_new_password.setText("");
                    ed_confirm.setText("");
                    ed_current_password.setFocusable(true);

                    Toast.makeText(sActivity, "Old password cannot be the new password", Toast.LENGTH_LONG).show();
                    ed_current_password.setError("Same password");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(sActivity, "Password was not changed, please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("current_password", st_old_password);
                params.put("new_password", st_new_password);
                params.put("userID", Utility.getUserID(sActivity));
                return params;
            }
        };
        // Adding the request to the queue starts it asynchronously; both listeners run later on
        // the main thread.
        queue.add(request);
    }
}
