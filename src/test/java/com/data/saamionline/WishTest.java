package com.data.saamionline;

import static com.data.saamionline.CatalogueTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.data.saamionline.Adapters.Ad_Cart;
import com.data.saamionline.Adapters.I_featured;
import com.data.saamionline.Utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WishTest extends ShopCase {
    @Test
    public void cardWishTapStoresAndFillsThenRemoves() {
        DealsActivity a = Robolectric.buildActivity(DealsActivity.class).setup().get();
        TextView w = row(loaded(a, R.id.rc_deals, 4), 0).findViewById(R.id.tv_add_to_wish_item);
        DatabaseHelper db = new DatabaseHelper(a);
        int primary = a.getResources().getColor(R.color.colorPrimary);
        w.performClick();
        Cursor c = db.getWishData();
        assertTrue(c.moveToFirst());
        assertEquals("1 Smartphone A5 170.0 200.00 15%", c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4) + " " + c.getString(5));
        assertEquals(primary, w.getCurrentTextColor());
        DealsActivity b = Robolectric.buildActivity(DealsActivity.class).setup().get();
        TextView again = row(loaded(b, R.id.rc_deals, 4), 0).findViewById(R.id.tv_add_to_wish_item);
        assertEquals(primary, again.getCurrentTextColor());
        w.performClick();
        assertFalse(db.getWishByID("1"));
        assertEquals(a.getResources().getColor(R.color.colorLightBlack), w.getCurrentTextColor());
    }

    @Test
    public void wishRowShowsItsDescription() {
        CartActivity a = Robolectric.buildActivity(CartActivity.class).setup().get();
        I_featured item = new I_featured();
        item.setName("Rice 5 kg");
        item.setDesc("Long grain white rice.");
        item.setNewPrice("9.00");
        item.setQTY("1");
        item.setImage("item_rice.png");
        RecyclerView rv = a.findViewById(R.id.listview);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new Ad_Cart(new ArrayList<>(List.of(item)), a, "wish", R.layout.st_cart_item_design));
        assertEquals("Long grain white rice.", text(row(rv, 0), R.id.tv_wish_desc));
    }

    @Test
    public void itemDetailWishTogglesItsControl() {
        ItemDescActivity a = Robolectric.buildActivity(ItemDescActivity.class, new Intent().putExtra("itemID", "5")).setup().get();
        TextView price = a.findViewById(R.id.tv_item_price), w = a.findViewById(R.id.tv_add_wish_list_pr);
        waitFor(() -> price.getText().toString().equals("$27.0"));
        DatabaseHelper db = new DatabaseHelper(a);
        w.performClick();
        assertTrue(db.getWishByID("5"));
        assertEquals(a.getResources().getColor(R.color.colorWhite), w.getCurrentTextColor());
        w.performClick();
        assertFalse(db.getWishByID("5"));
        assertEquals(a.getResources().getColor(R.color.colorPrimary), w.getCurrentTextColor());
    }
}
