/*
 * Holds the server base address, and the API endpoint and image-path strings built from it.
 */
package com.data.saamionline.Utils;

public class Constants {


    /**
     * Read from the shop.base_url system property when the class loads. The strings below are
     * concatenated at that moment, so reassigning base_url later leaves them unchanged.
     */
    public static String base_url=System.getProperty("shop.base_url", "https://shop.example/");
    public static String apis=base_url+"api/";
    public static String category_api = apis+"categories.php?";
    public static String items_api = apis+"api_items.php?";

    public static String desc_api = apis+"desc.php?";
    public static String delivery_api = apis+"api_delivery.php?";
    public static String payment_api = apis+"api_payment.php?";
    public static String userInfo_api = apis+"api_userInfo.php?";
    public static String anounce_api = apis+"api_anouncements.php?";


    public static String img_path = base_url+"assets/";

    public static final boolean addToCart = false;
}
