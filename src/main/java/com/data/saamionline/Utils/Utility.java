package com.data.saamionline.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * Static helpers shared by the screens. Every stored user and session value lives in the
 * SharedPreferences file "MyPref", so clearing that file (logout) forgets all of them. Setters take
 * the value first and the context last, except setStatus and setPaymentMethodName. Text getters
 * never return null: a missing value is "" (getDiscountValue and getDiscountPer give "0").
 */
public class Utility {

    private static final String PREF_NAME = "MyPref";

    private static final String KEY_USER_ID = "userID";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_TELL = "tell";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_REMARK = "remark";
    private static final String KEY_PHOTO_URL = "photoUrl";
    private static final String KEY_STATUS = "status";
    private static final String KEY_ACTIVITY = "activity";
    private static final String KEY_INSTALLATION_ID = "installationID";
    private static final String KEY_RANDOM_NUMBER = "randomNumber";
    private static final String KEY_CART_COUNT = "cartCount";
    private static final String KEY_DELIVERY_COMPANY = "deliveryCompany";
    private static final String KEY_DELIVERY_COST = "deliveryCost";
    private static final String KEY_DISCOUNT_PER = "discountPer";
    private static final String KEY_DISCOUNT_VALUE = "discountValue";
    private static final String KEY_PAYMENT_METHOD_NAME = "paymentMethodName";

    /**
     * The screen in front; each screen assigns its own class when it opens.
     */
    public static Class<?> currentClass;

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    private static void putString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).commit();
    }

    private static void putInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).commit();
    }

    // ---- user ----

    public static String getUserID(Context context) {
        return getString(context, KEY_USER_ID, "");
    }

    public static void setUserID(String userID, Context context) {
        putString(context, KEY_USER_ID, userID);
    }

    public static String getName(Context context) {
        return getString(context, KEY_NAME, "");
    }

    public static void setName(String name, Context context) {
        putString(context, KEY_NAME, name);
    }

    public static String getEmail(Context context) {
        return getString(context, KEY_EMAIL, "");
    }

    public static void setEmail(String email, Context context) {
        putString(context, KEY_EMAIL, email);
    }

    public static String getTell(Context context) {
        return getString(context, KEY_TELL, "");
    }

    public static void setTell(String tell, Context context) {
        putString(context, KEY_TELL, tell);
    }

    public static String getAddress(Context context) {
        return getString(context, KEY_ADDRESS, "");
    }

    public static void setAddress(String address, Context context) {
        putString(context, KEY_ADDRESS, address);
    }

    /**
     * How the user signed in, e.g. "facebook", "google" or "twitter".
     */
    public static String getRemark(Context context) {
        return getString(context, KEY_REMARK, "");
    }

    public static void setRemark(String remark, Context context) {
        putString(context, KEY_REMARK, remark);
    }

    /**
     * Same rule as I_featured.getImage: a value containing "http" is a full URL, any other
     * non-empty value is a file name under Constants.img_path. Nothing stored gives "".
     */
    public static String getPhotoUrl(Context context) {
        String photo = getString(context, KEY_PHOTO_URL, "");
        if (TextUtils.isEmpty(photo)) {
            return "";
        }
        return photo.contains("http") ? photo : (Constants.img_path + photo);
    }

    public static void setPhotoUrl(String photoUrl, Context context) {
        putString(context, KEY_PHOTO_URL, photoUrl);
    }

    public static void setStatus(Context context, boolean status) {
        getPref(context).edit().putBoolean(KEY_STATUS, status).commit();
    }

    // ---- session ----

    /**
     * The screen that sent the user to sign in or sign up: "cart" or "itemDesc".
     */
    public static String getActivity(Context context) {
        return getString(context, KEY_ACTIVITY, "");
    }

    public static void setActivity(String activity, Context context) {
        putString(context, KEY_ACTIVITY, activity);
    }

    public static String getInstallationID(Context context) {
        return getString(context, KEY_INSTALLATION_ID, "");
    }

    public static void setInstallationID(String installationID, Context context) {
        putString(context, KEY_INSTALLATION_ID, installationID);
    }

    /**
     * 0 until generateRandomNumber has stored one; a generated number is always at least 1.
     */
    public static int getRandonNumber(Context context) {
        return getPref(context).getInt(KEY_RANDOM_NUMBER, 0);
    }

    /**
     * Stores a new six-digit number, 100000 to 999999.
     */
    public static void generateRandomNumber(Context context) {
        putInt(context, KEY_RANDOM_NUMBER, 100000 + new Random().nextInt(900000));
    }

    public static int getCartCount(Context context) {
        return getPref(context).getInt(KEY_CART_COUNT, 0);
    }

    public static void setCartCount(int count, Context context) {
        putInt(context, KEY_CART_COUNT, count);
    }

    public static String getDeliveryCompany(Context context) {
        return getString(context, KEY_DELIVERY_COMPANY, "");
    }

    public static void setDeliveryCompany(String company, Context context) {
        putString(context, KEY_DELIVERY_COMPANY, company);
    }

    public static String getDeliveryCost(Context context) {
        return getString(context, KEY_DELIVERY_COST, "");
    }

    public static void setDeliveryCost(String cost, Context context) {
        putString(context, KEY_DELIVERY_COST, cost);
    }

    public static String getDiscountPer(Context context) {
        return getString(context, KEY_DISCOUNT_PER, "0");
    }

    public static void setDiscountPer(String discountPer, Context context) {
        putString(context, KEY_DISCOUNT_PER, discountPer);
    }

    /**
     * Read with Double.parseDouble, so the default is "0".
     */
    public static String getDiscountValue(Context context) {
        return getString(context, KEY_DISCOUNT_VALUE, "0");
    }

    public static void setDiscountValue(String discountValue, Context context) {
        putString(context, KEY_DISCOUNT_VALUE, discountValue);
    }

    public static String getPaymentMethodName(Context context) {
        return getString(context, KEY_PAYMENT_METHOD_NAME, "");
    }

    public static void setPaymentMethodName(Context context, String name) {
        putString(context, KEY_PAYMENT_METHOD_NAME, name);
    }

    // ---- cart and wish list ----

    /**
     * Adds one cart row. On success the stored cart count is refreshed from the table and the user
     * is told on view; an item already in the cart (ITEMID is unique) is reported and gives false.
     */
    public static boolean AddToCart(Activity activity, DatabaseHelper db, View view, String id,
                                    String name, String price, String unitPrice, String qty,
                                    String imageUrl, String discount, String shopID, String desc) {
        boolean isInserted = db.insertCartData(id, name, price, unitPrice, discount, qty, imageUrl,
                shopID, desc);
        if (isInserted) {
            int count = 0;
            Cursor res = db.getCartCount();
            if (res.moveToFirst()) {
                count = res.getInt(0);
            }
            res.close();
            setCartCount(count, activity);
            Snackbar.make(view, name + " added to cart", Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(view, name + " is already in the cart", Snackbar.LENGTH_SHORT).show();
        }
        return isInserted;
    }

    /**
     * Toggles the item in the wish list: an item already there is removed and gives false,
     * otherwise it is stored and gives true.
     */
    public static boolean AddToWish(DatabaseHelper db, View view, String id, String name,
                                    String price, String unitPrice, String qty, String imageUrl,
                                    String discount, String desc, Context context) {
        if (db.getWishByID(id)) {
            db.deleteWishData(id);
            Snackbar.make(view, name + " removed from wish list", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        boolean isInserted = db.insertWishData(id, name, price, unitPrice, discount, qty, imageUrl,
                desc);
        Snackbar.make(view, name + " added to wish list", Snackbar.LENGTH_SHORT).show();
        return isInserted;
    }

    /**
     * Shows the stored cart count in the toolbar badge; the badge is hidden while the count is 0.
     */
    public static void setCartCountToolbar(Activity activity, TextView tv_cartCount,
                                           FrameLayout cartCountLayout) {
        int count = getCartCount(activity);
        tv_cartCount.setText(String.valueOf(count));
        if (count == 0) {
            cartCountLayout.setVisibility(View.GONE);
        } else {
            cartCountLayout.setVisibility(View.VISIBLE);
        }
    }

    // ---- formatting and input ----

    /**
     * Rounds half up to the given number of decimal places, e.g. round(0.15000000596, 3) = 0.15.
     */
    public static double round(double value, int places) {
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 1 gives "January" through 12 giving "December"; any other number gives "".
     */
    public static String getMonth(int month) {
        switch (month) {
            case 1:
                return "January";
            case 2:
                return "February";
            case 3:
                return "March";
            case 4:
                return "April";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "August";
            case 9:
                return "September";
            case 10:
                return "October";
            case 11:
                return "November";
            case 12:
                return "December";
            default:
                return "";
        }
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Keeps the soft keyboard from opening with the screen and hides it if it is showing.
     */
    public static void HideKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
