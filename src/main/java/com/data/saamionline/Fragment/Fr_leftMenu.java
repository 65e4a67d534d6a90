/*
 * Builds the navigation drawer's menu from the left_menu layout and sends each row tap to the
 * matching screen. findView binds nine rows, each with an icon and a label, and applies an icon
 * font to the icons. It fills the header from user fields stored through Utility. onClick turns
 * the tapped row's id into a string key, and openMenuRow closes MainActivity's static drawer and
 * starts the activity that key selects. The header TextViews are static fields that findView
 * reassigns on each view creation, and sActivity must be set before findView runs.
 */
package com.data.saamionline.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.data.saamionline.AboutActivity;
import com.data.saamionline.CartActivity;
import com.data.saamionline.CategoryActivity;
import com.data.saamionline.ContactActivity;
import com.data.saamionline.DealsActivity;
import com.data.saamionline.LoginActivity;
import com.data.saamionline.MainActivity;
import com.data.saamionline.MyAccount;
import com.data.saamionline.NewProductsActivity;
import com.data.saamionline.R;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Fr_leftMenu extends Fragment implements View.OnClickListener{

    /**
     * Static, so they point at the views of the most recently created menu; findView reassigns
     * them on every onCreateView.
     */
    public static TextView tv_login_menu,tv_user;
    public static TextView tv_user_phone;

    RoundedImageView img_user_image;

    /**
     * Host activity, used as the Context for Utility lookups, intents and asset loading; it is set
     * in onCreateView before findView needs it.
     */
    Activity sActivity;

    TextView about_icon,account_icon,cart_icon,
            categories_icon,deals_icon,feeds_icon,feedback_icon,
            wish_icon,contact_us_icon;

    TextView tv_wish,tv_deals,tv_feeds,tv_cart,tv_categories,tv_about,
            tv_feedback,tv_contact_us,tv_account;

    LinearLayout ln_deals,
            ln_wish,ln_feedback,ln_account,ln_feeds,
            ln_cart,ln_contact_us,ln_about_us,ln_categories;

    /**
     * Set in onAttach only when the host implements the interface; otherwise it stays null.
     */
    private OnFragmentInteractionListener mListener;

    FontAwesome fontAwesome = new FontAwesome();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.left_menu, container, false);

        // Must come before findView, which reads stored user fields and font assets through this
        // activity.
        sActivity = getActivity();

        // Writes MainActivity.class into the static field Utility keeps for the current screen.
        Utility.currentClass = MainActivity.class;

        findView(view);
        return view;
    }


    /**
     * Binds every view, registers this fragment as the click listener of each row, sets the icon
     * font, and fills the header when a user ID is stored.
     */
    private void findView(View v){
        tv_user_phone = v.findViewById(R.id.tv_user_phone);
        tv_user = v.findViewById(R.id.tv_user);
        tv_login_menu = v.findViewById(R.id.tv_login_menu);

        ln_deals = v.findViewById(R.id.ln_nav_deals);
        deals_icon = v.findViewById(R.id.deals_icon);
        tv_deals = v.findViewById(R.id.tv_deals);
        // The listener goes on the row layout, and plain TextViews are not clickable by default,
        // so a tap on the row's icon or label also reaches onClick.
        ln_deals.setOnClickListener(this);

        ln_wish = v.findViewById(R.id.ln_nav_wish);
        wish_icon = v.findViewById(R.id.wish_icon);
        tv_wish = v.findViewById(R.id.tv_wish);
        ln_wish.setOnClickListener(this);

        ln_categories = v.findViewById(R.id.ln_nav_categories);
        categories_icon = v.findViewById(R.id.categories_icon);
        tv_categories = v.findViewById(R.id.tv_categories);
        ln_categories.setOnClickListener(this);

        ln_account = v.findViewById(R.id.ln_nav_account);
        account_icon = v.findViewById(R.id.account_icon);
        tv_account = v.findViewById(R.id.tv_account);
        ln_account.setOnClickListener(this);

        ln_feeds = v.findViewById(R.id.ln_nav_feeds);
        feeds_icon = v.findViewById(R.id.feed_icon);
        tv_feeds = v.findViewById(R.id.tv_feed);
        ln_feeds.setOnClickListener(this);

        ln_cart = v.findViewById(R.id.ln_nav_cart);
        cart_icon = v.findViewById(R.id.cart_icon);
        tv_cart = v.findViewById(R.id.tv_cart);
        ln_cart.setOnClickListener(this);


        ln_contact_us = v.findViewById(R.id.ln_nav_contact);
        contact_us_icon = v.findViewById(R.id.contact_icon);
        tv_contact_us = v.findViewById(R.id.tv_contact);
        ln_contact_us.setOnClickListener(this);

        ln_about_us = v.findViewById(R.id.ln_nav_about_us);
        about_icon = v.findViewById(R.id.about_us_icon);
        tv_about = v.findViewById(R.id.tv_about_us);
        ln_about_us.setOnClickListener(this);

        ln_feedback = v.findViewById(R.id.ln_nav_feedback);
        feedback_icon = v.findViewById(R.id.feedback_icon);
        tv_feedback = v.findViewById(R.id.tv_feedback);
        ln_feedback.setOnClickListener(this);

        // Always opens LoginActivity; the link is hidden below whenever a user ID is stored.
        tv_login_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(sActivity, LoginActivity.class);
                startActivity(mIntent);
            }
        });

        // The icons are copied into an ArrayList because setLightTypeFace takes that type, not an
        // array.
        ArrayList<TextView> tvList = new ArrayList<TextView>();

        TextView[] icons = new TextView[]{ deals_icon,categories_icon,feeds_icon,cart_icon,
                wish_icon,feedback_icon,contact_us_icon,about_icon,account_icon };

        for (TextView mTv: icons) {
            tvList.add(mTv);
        }

        // Only the nine icon views get the light icon font; the labels keep their layout typeface.
        fontAwesome.setLightTypeFace(sActivity,tvList);

        // A non-empty stored user ID counts as logged in; with none, the header keeps its layout
        // defaults and the login link stays visible.
        if( !TextUtils.isEmpty( Utility.getUserID(sActivity) )  ){
            tv_user.setText( Utility.getName(sActivity) );
            tv_login_menu.setVisibility(View.GONE);

            // The phone number is preferred: for example, with an empty stored phone and a stored
            // email, the email is shown under the name.
            if( !TextUtils.isEmpty( Utility.getTell(sActivity) ))
                tv_user_phone.setText( Utility.getTell(sActivity) );
            else
                tv_user_phone.setText( Utility.getEmail(sActivity) );

            tv_user_phone.setVisibility(View.VISIBLE);
            // The profile image view is only looked up in this logged-in branch, so the field
            // stays null otherwise.
            img_user_image = v.findViewById(R.id.img_user_prof);
            // Loads the stored photo URL with Picasso, or the bundled ic_user_profile drawable
            // when no URL is stored.
            if( !TextUtils.isEmpty( Utility.getPhotoUrl(sActivity) ) ) {
                Picasso.with(sActivity).load(Utility.getPhotoUrl(sActivity)).into(img_user_image);
            }
            else{
                Picasso.with(sActivity).load( R.drawable.ic_user_profile ).into(img_user_image);
            }
        }

        // Tapping the name opens MyAccount only when a user ID is stored; otherwise the tap does
        // nothing.
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if( !TextUtils.isEmpty( Utility.getUserID(sActivity) ) ){
                    Intent mIntent = new Intent(sActivity, MyAccount.class);
                    startActivity(mIntent);
               }
            }
        });



    }

    @Override
    public void onClick(View v) {
        // Each row id maps to a string key for openMenuRow. A key must match a literal compared
        // there exactly; a key with no matching branch only closes the drawer.
        switch (v.getId()){

            case R.id.ln_nav_deals: openMenuRow("R.id.ln_nav_deals"); break;
            case R.id.ln_nav_wish: openMenuRow("R.id.ln_nav_wish"); break;
            case R.id.ln_nav_categories: openMenuRow("R.id.ln_nav_categories"); break;
            case R.id.ln_nav_account: openMenuRow("R.id.ln_nav_account"); break;
            case R.id.ln_nav_feeds: openMenuRow("R.id.ln_nav_feeds"); break;
            case R.id.ln_nav_cart: openMenuRow("R.id.ln_nav_cart"); break;
            case R.id.ln_nav_contact: openMenuRow("R.id.ln_nav_contact"); break;
            case R.id.ln_nav_about_us: openMenuRow("R.id.ln_nav_about_us"); break;
            case R.id.ln_nav_feedback: openMenuRow("R.id.ln_nav_feedback"); break;

        }
    }

    /**
     * Closes the drawer first on every call, then compares the key against each literal in turn
     * and starts at most one screen. It depends on MainActivity.drawer having been set.
     */
    public void openMenuRow(String id){
        MainActivity.drawer.closeDrawer(Gravity.START);

        if(id.equals("R.id.ln_nav_deals") ) {
            Intent mIntent = new Intent(getActivity(), DealsActivity.class);
            startActivity(mIntent);
        }
        else if(id.equals("R.id.ln_nav_categories") ) {
            Intent mIntent = new Intent(getActivity(), CategoryActivity.class);
            startActivity(mIntent);
        }
        else if(id.equals("R.id.ln_nav_account") ) {

            // A stored user ID leads to MyAccount and an empty one to LoginActivity; isEmpty is
            // called on the returned value directly, so it needs a non-null string.
            if( !Utility.getUserID(sActivity).isEmpty() ) {
                Intent mIntent = new Intent(getActivity(), MyAccount.class);
                startActivity(mIntent);
            }

            else{

                Intent mIntent = new Intent(sActivity, LoginActivity.class);
                startActivity(mIntent);

            }
        }
        else if(id.equals("R.id.ln_nav_contact") ) {

            Intent mIntent = new Intent(sActivity, ContactActivity.class);
            startActivity(mIntent);

        }

        else if(id.equals("R.id.ln_nav_feeds") ) {

            Intent mIntent = new Intent(getActivity(), NewProductsActivity.class);
            startActivity(mIntent);

        }


        else if(id.equals("R.id.ln_nav_cart") ) {

            Intent mIntent = new Intent(getActivity(), CartActivity.class);
            startActivity(mIntent);

        }


        else if(id.equals("R.id.ln_nav_about_us") ) {

            Intent mIntent = new Intent(getActivity(), AboutActivity.class);
            startActivity(mIntent);

        }
        else if(id.equals("R.id.ln_nav_feedback") ) {
            // Opens the store listing for this app's package through ACTION_VIEW, so whichever
            // installed app handles that URL shows it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + sActivity.getPackageName())));

        }


    }

    /**
     * A host without the interface is only logged, not rejected, so attaching never fails here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            Log.d("OnAttach"," must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Contract a host activity implements to receive a Uri from this fragment through mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }




}
