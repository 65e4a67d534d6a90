/*
 * Stores the cart and the wish list locally in a SQLite database, my_db, at schema version 1. Each
 * table has an autoincrement ID and a UNIQUE item id, so a given item can be stored at most once
 * per list, and every other field is TEXT. The insert methods return false when SQLite rejects the
 * row, which includes a repeated item id. Update, delete and quantity lookups address rows by item
 * id. The cursor getters return open cursors that the caller must close, and deleteCartAll also
 * resets the cart count kept by Utility.
 */
package com.data.saamionline.Utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * Column names are shared between these constants and the SQL literals below, such as "ITEMID"
     * in deleteCartData, so a rename must change both.
     */
    static final String DB_NAME = "my_db";
    static final String TBL_CART = "tbl_cart";
    static final String CART_ID = "ID";
    static final String CART_ITEMID = "ITEMID";
    static final String CART_ITEMNAME = "ITEMNAME";
    static final String CART_ITEMPRICE = "ITEMPRICE";
    static final String CART_UNITPRICE = "UNITPRICE";
    static final String CART_DISCOUNT = "DISCOUNT";
    static final String CART_QTY = "QTY";
    static final String CART_IMG = "IMG";
    static final String CART_SHOPID = "SHOPID";
    static final String CART_DESC = "DESC";

    static final String TBL_WISH = "tbl_wish";
    static final String WISH_ID = "W_ID";
    static final String WISH_ITEMID = "W_ITEMID";
    static final String WISH_ITEMNAME = "W_ITEMNAME";
    static final String WISH_ITEMPRICE = "W_ITEMPRICE";
    static final String WISH_UNITPRICE = "W_UNITPRICE";
    static final String WISH_DISCOUNT = "W_DISCOUNT";
    static final String WISH_QTY = "W_QTY";
    static final String WISH_IMG = "W_IMG";
    static final String WISH_DESC = "W_DESC";

    /**
     * The UNIQUE constraint on ITEMID makes a second insert of the same item fail. Prices,
     * discount and quantity are stored as TEXT, not numbers.
     */
    String tb_cart = "" +
            "CREATE TABLE " + TBL_CART + "(" + CART_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CART_ITEMID + " TEXT UNIQUE,"
            + CART_ITEMNAME + " TEXT,"
            + CART_ITEMPRICE + " TEXT,"
            + CART_UNITPRICE + " TEXT,"
            + CART_DISCOUNT + " TEXT,"
            + CART_QTY + " TEXT,"
            + CART_IMG + " TEXT,"
            + CART_SHOPID + " TEXT,"
            + CART_DESC + " TEXT)"
            ;

    /**
     * Same layout as the cart table but without a shop id, and with the same one-row-per-item rule
     * on W_ITEMID.
     */
    String tb_wish = "" +
            "CREATE TABLE " + TBL_WISH + "(" + WISH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + WISH_ITEMID + " TEXT UNIQUE,"
            + WISH_ITEMNAME + " TEXT,"
            + WISH_ITEMPRICE + " TEXT,"
            + WISH_UNITPRICE + " TEXT,"
            + WISH_DISCOUNT + " TEXT,"
            + WISH_QTY + " TEXT,"
            + WISH_IMG + " TEXT,"
            + WISH_DESC + " TEXT)"
            ;

    /**
     * Version 1 is passed here; onUpgrade is only called when this number is raised above the
     * version stored on the device.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // onCreate runs only when the database file does not exist yet, so both tables are created
        // together on first use.
        sqLiteDatabase.execSQL(tb_cart);
        sqLiteDatabase.execSQL(tb_wish);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    public boolean insertCartData(String item_id, String item_name, String item_price,
                                  String unit_price, String item_discount, String item_qty,
                                  String image_url,String shopID,String desc) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(CART_ITEMID, item_id);
        contentValues.put(CART_ITEMNAME, item_name);
        contentValues.put(CART_ITEMPRICE, item_price);
        contentValues.put(CART_UNITPRICE, unit_price);
        contentValues.put(CART_DISCOUNT, item_discount);
        contentValues.put(CART_QTY, item_qty);
        contentValues.put(CART_IMG, image_url);
        contentValues.put(CART_SHOPID, shopID);
        contentValues.put(CART_DESC, desc);
        // flag starts false, so the method also returns false when the constraint exception below
        // is caught.
        boolean flag = false;

        try {
            // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected, for
            // example a duplicate ITEMID.
            Long result = db.insert(TBL_CART, null, contentValues);
            if (result == -1) {
                flag = false;
                db.close();
            } else {
                flag = true;
                db.close();
            }
        } catch (SQLiteConstraintException e) {
        }

        return flag;
    }

    public boolean insertWishData(String item_id, String item_name, String item_price,
                                  String unit_price, String item_discount, String item_qty,
                                  String image_url,String item_desc) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(WISH_ITEMID, item_id);
        contentValues.put(WISH_ITEMNAME, item_name);
        contentValues.put(WISH_ITEMPRICE, item_price);
        contentValues.put(WISH_UNITPRICE, unit_price);
        contentValues.put(WISH_DISCOUNT, item_discount);
        contentValues.put(WISH_QTY, item_qty);
        contentValues.put(WISH_IMG, image_url);
        contentValues.put(WISH_DESC, item_desc);

        boolean flag = false;

        // A wish-list item that is already stored makes insert return -1, so the method reports
        // false.
        Long result = db.insert(TBL_WISH, null, contentValues);
        if (result == -1) {
            flag = false;
            db.close();
        } else {
            flag = true;
            db.close();
        }

        return flag;
    }

    /**
     * Returns an open cursor over all cart rows, with columns in table order starting at ID; the
     * caller closes it.
     */
    public Cursor getCartData() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM " + TBL_CART, null);
    }

    public Cursor getWishData() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM " + TBL_WISH, null);
    }

    /**
     * The result is one row with one column: with three cart rows, moveToFirst then getInt(0)
     * gives 3.
     */
    public Cursor getCartCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT COUNT("+CART_ID+") " + "FROM "
                + TBL_CART, null);
    }

    /**
     * Rows are matched by ITEMID, not the ID column. The method returns true even when no row
     * matched.
     */
    public boolean updateCartData(String id, String item_price, String item_qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(CART_ITEMPRICE, item_price);
        cv.put(CART_QTY, item_qty);

        db.update(TBL_CART, cv, CART_ITEMID + " = ?", new String[]{id});
        db.close();
        return true;
    }

    /**
     * Returns the number of rows removed, which is 0 or 1 because ITEMID is UNIQUE.
     */
    public Integer deleteCartData(String itemID) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TBL_CART, "ITEMID = ? ", new String[]{itemID});
    }

    public Integer deleteWishData(String itemID) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TBL_WISH, "W_ITEMID = ? ", new String[]{itemID});
    }

    /**
     * Returns true when at least one wish-list row has this item id, and false otherwise.
     */
    public boolean getWishByID(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selection =WISH_ITEMID +" = ? ";
        String[] selectionArgs = { id };

        Cursor cursor = db.query(
                TBL_WISH,   // The table to query
                null,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null                    // The sort order
        );
        int itemCount = cursor.getCount();
        cursor.close();

        if (itemCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when the item is not in the cart. QTY is TEXT, and getInt converts numeric text,
     * so "3" comes back as 3. Because ITEMID is UNIQUE, the loop reads at most one row.
     */
    public Integer getItemQty(String ITEMID) {
        SQLiteDatabase db = this.getWritableDatabase();
        int quantity = 0;
        String q = "SELECT QTY FROM " + TBL_CART + " WHERE ITEMID"
                + " = ?";
        Cursor cursorLoc = db.rawQuery(q, new String[]{ITEMID});

        while (cursorLoc.moveToNext()) {
            quantity = cursorLoc.getInt(0);
        }
        cursorLoc.close();
        return quantity;
    }

    /**
     * Empties the cart table and sets the stored cart count to 0 so the counter matches the empty
     * table; the log line prints the count read back.
     */
    public void deleteCartAll(Activity sActivity) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TBL_CART);
        Utility.setCartCount(0,sActivity);
        Log.e("DeleteAction", "" + Utility.getCartCount(sActivity));
    }

}
