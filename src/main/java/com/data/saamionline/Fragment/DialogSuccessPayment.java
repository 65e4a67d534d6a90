/*
 * Shows an order-confirmation dialog that greets the user by their stored name, followed by the
 * orderSuccessMessage string. It offers two exits, and each one finishes the host activity: a link
 * row opens MyAccount, and an OK button opens a start screen picked by the has_category resource
 * flag.
 */
package com.data.saamionline.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.data.saamionline.MainActivity;
import com.data.saamionline.Main_Items;
import com.data.saamionline.MyAccount;
import com.data.saamionline.R;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;

public class DialogSuccessPayment extends DialogFragment {
    FontAwesome fontAwesome = new FontAwesome();
    Activity sActivity;
    TextView tv_arrow, tv_back;
    Button btn_ok;
    TextView tv_message;
    LinearLayout ln_goto_orders;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ly_dialog_payment_success, container, false);
        sActivity = getActivity();
        findView(v);
        return v;
    }

    private void findView(View v) {
        tv_back = v.findViewById(R.id.ic_tv_action_back);
        tv_arrow = v.findViewById(R.id.tv_arrow);
        btn_ok = v.findViewById(R.id.btn_ok);
        tv_message = v.findViewById(R.id.tv_des);
        ln_goto_orders = v.findViewById(R.id.ln_goto_orders);
        fontAwesome.setLightTypeFace(sActivity, tv_back);
        fontAwesome.setLightTypeFace(sActivity, tv_arrow);

        // The newline puts the greeting and the message on separate lines.
        tv_message.setText("Hi " + Utility.getName(sActivity) + "\n"   + getResources().getString(R.string.orderSuccessMessage));


        ln_goto_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(sActivity,MyAccount.class));
                // The dialog is dismissed before the host activity finishes, so MyAccount opens in
                // its place.
                DialogSuccessPayment.this.dismiss();
                sActivity.finish();
            }
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_restart;
                // MainActivity is opened when has_category is true, Main_Items otherwise.
                if(getResources().getBoolean(R.bool.has_category))
                {
                    i_restart = new Intent(getContext(),MainActivity.class);
                }
                else
                {
                    i_restart = new Intent(getContext(),Main_Items.class);
                }
                startActivity(i_restart);
                // The dialog is not dismissed directly here; it closes when its host activity
                // finishes.
                sActivity.finish();
            }
        });
    }
}
