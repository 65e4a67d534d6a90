/*
 * Shows a receipt-style confirmation after a payment. It fills in the user's stored name, the
 * value from Utility.getTell, the amount and reference passed in as arguments, the current date
 * and time, and a fixed Pending status. One of the payment-method cards is made visible by
 * matching the stored method name. The floating button sends the user to one of two start screens,
 * chosen by a resource flag, and finishes the host activity.
 */
package com.data.saamionline.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.data.saamionline.MainActivity;
import com.data.saamionline.Main_Items;
import com.data.saamionline.R;
import com.data.saamionline.Utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

public class DialogPaymentSuccess extends DialogFragment {

    TextView tv_thank,tv_date,tv_time, tv_name,tv_email,tv_amount,tv_status,tv_refrenceNo;
    String st_name,st_email,st_status,
            st_amount,st_refrence,st_paymentMethd;


    CardView evc_plus,zaad,master_card,pay_pal,e_dahab,sahal;

    Activity activity;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {


        View root_view = inflater.inflate(R.layout.dialog_payment_success, container, false);
        activity = getActivity();
        findViews(root_view);

        // The arguments are expected to carry the keys "amount" and "refrence", with exactly this
        // spelling.
        Bundle bundle = getArguments();
        st_amount =  bundle.getString("amount");
        st_refrence =bundle.getString("refrence");

        // The pattern has exactly one space, so splitting on whitespace yields two parts: the
        // yyyy/MM/dd date in arr[0] and the HH:mm:ss time in arr[1]. The time is the device's
        // local time when the view is built.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String currentDateAndTime = sdf.format(Calendar.getInstance().getTime());
        String[] arr =currentDateAndTime.split("\\s+");
        tv_thank.setText("Thank you "+Utility.getName(activity));
        tv_name.setText(Utility.getName(activity));
        tv_email.setText(Utility.getTell(activity));
        tv_status.setText("Pending");
        tv_date.setText(arr[0]);
        tv_time.setText(arr[1]);
        tv_amount.setText(st_amount);
        // The reference is treated as HTML, so any markup in it is rendered as formatting rather
        // than shown literally.
        tv_refrenceNo.setText(Html.fromHtml(st_refrence));

        // Show the card of the first payment method whose name appears in the stored method name
        // Pattern.quote makes each name match literally; the hyphen in "e-dahab" is just a hyphen.
        // Checks run in a fixed order (evcPlus, zaad, e-dahab, sahal, mastercard), so at most one
        // card is made visible. If no name matches, no card is shown.
        if (Pattern.compile(Pattern.quote("evcPlus"), Pattern.CASE_INSENSITIVE).matcher(Utility.getPaymentMethodName(activity)).find()) {
            evc_plus.setVisibility(View.VISIBLE);
        } else {
            if (Pattern.compile(Pattern.quote("zaad"), Pattern.CASE_INSENSITIVE).matcher(Utility.getPaymentMethodName(activity)).find()) {
                zaad.setVisibility(View.VISIBLE);
            }
            else {

                if (Pattern.compile(Pattern.quote("e-dahab"), Pattern.CASE_INSENSITIVE).matcher(Utility.getPaymentMethodName(activity)).find()) {
                    e_dahab.setVisibility(View.VISIBLE);
                }

                else {
                    if (Pattern.compile(Pattern.quote("sahal"), Pattern.CASE_INSENSITIVE).matcher(Utility.getPaymentMethodName(activity)).find()) {
                        sahal.setVisibility(View.VISIBLE);
                    }

                    else {


                        if (Pattern.compile(Pattern.quote("mastercard"), Pattern.CASE_INSENSITIVE).matcher(Utility.getPaymentMethodName(activity)).find()) {
                            master_card.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }


        FloatingActionButton fab = root_view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_restart;
                // The has_category boolean resource picks the start screen: MainActivity when
                // true, Main_Items otherwise.
                if(getResources().getBoolean(R.bool.has_category))
                {
                    i_restart = new Intent(getContext(),MainActivity.class);
                }
                else
                {
                    i_restart = new Intent(getContext(),Main_Items.class);
                }
                startActivity(i_restart);
                // Finishing the host activity takes the payment screen out of the back stack, so
                // Back does not return to it.
                activity.finish();
            }
        });

        // This applies to the host activity, not to the dialog: when that activity is shown as a
        // floating window, a tap outside it will not finish it.
        getActivity().setFinishOnTouchOutside(false);
        return root_view;
    }

    public void findViews(View view){

        tv_thank=view.findViewById(R.id.tv_thnak_you);
        tv_date=view.findViewById(R.id.tv_date);
        tv_time=view.findViewById(R.id.tv_time);
        tv_name=view.findViewById(R.id.tv_name);
        tv_email=view.findViewById(R.id.tv_email);
        tv_amount=view.findViewById(R.id.tv_amount);
        tv_status=view.findViewById(R.id.tv_status);
        tv_refrenceNo=view.findViewById(R.id.report_faah_faahin);
        evc_plus=view.findViewById(R.id.evc_plus);
        master_card=view.findViewById(R.id.master_card);
        pay_pal=view.findViewById(R. id.pay_pall);
        zaad=view.findViewById(R. id.zaad_card);
        e_dahab=view.findViewById(R. id.e_dahab_card);
        sahal=view.findViewById(R. id.sahal_card);


    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the title bar and gives the dialog window a solid black background behind the
        // inflated layout.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        return dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
