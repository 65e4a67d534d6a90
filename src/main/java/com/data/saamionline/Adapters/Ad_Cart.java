/*
 * Shows the rows of a cart, a wish list or an order confirmation from one list of I_featured
 * items, and the filter string decides which controls each row gets. In cart mode the plus and
 * minus buttons rewrite the row's quantity and line total in the local DatabaseHelper, tell the
 * server through updateQty, then relaunch the hosting activity so the screen is rebuilt. Removing
 * a row in cart or wish mode deletes the local record, drops it from the list and posts removeItem
 * to the server. Cart removals also refresh the stored cart count and relaunch the activity after
 * a three-second progress dialog. Long clicks go to a listener that the host must set.
 */
package com.data.saamionline.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.data.saamionline.R;
import com.data.saamionline.Utils.Constants;
import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Ad_Cart extends RecyclerView.Adapter<Ad_Cart.ViewHolder> {

    Context context;
    /**
     * Each click handler assigns a new DatabaseHelper here before using it, and updateCartCount
     * reads it without assigning it, so a removal handler must have set it first.
     */
    DatabaseHelper myDb;
    /**
     * Expected to be "cart", "wish" or "confirm"; any other value shows the row with no remove or
     * quantity handlers. It is also sent to the server with every removal.
     */
    String filter;
    ArrayList<I_featured> listItems;
    FontAwesome fontAwesome = new FontAwesome();
    int layout;
    /**
     * Holds the last cart count read by updateCartCount, and keeps its old value if the count
     * query returns no rows.
     */
    int count;
    /**
     * Null until setOnItemLongClickListener is called, so a long click before then throws a
     * NullPointerException.
     */
    OnItemLongClickListener onItemLongClickListener;

    /**
     * The layout is inflated for every row, so it must contain the ids that ViewHolder looks up
     * for whichever branches the filter turns on.
     */
    public Ad_Cart(ArrayList<I_featured> listItems,Context context,String filter,int layout){
        this.listItems = listItems;
        this.context = context;
        this.filter = filter;
        this.layout = layout;
    }

    @Override
    public Ad_Cart.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout,parent,false);

        return new Ad_Cart.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Ad_Cart.ViewHolder holder, final int position) {

        final I_featured item = listItems.get(position);
        // getNewPrice is shown as the line total; divided by the quantity it is the unit price
        // charged, used whenever the quantity changes.
        final String totalPrice = item.getNewPrice();
        final String oldTotalPrice = item.getOldPrice();

        holder.tv_itemName.setText(item.getName()+" - "+item.getDesc());
        // The price string is shown after a dollar sign as stored, with no formatting, so "10.0"
        // appears as $10.0.
        holder.tv_price.setText("$"+totalPrice);
        holder.tv_qty.setText(item.getQTY());
        // Picasso loads the image asynchronously into the ImageView, which may be a recycled one.
        Picasso.with(context).load(item.getImage()).into(holder.itemImage);

        // equals is called on the field, so a null filter throws here.
        if(this.filter.equals("cart")){

            holder.tv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myDb = new DatabaseHelper(context);
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Remove The Cart");
                    builder.setMessage("ARE YOU SURE THAT YOU WANT TO REMOVE "+item.getName()+" ?");
                    builder.setCancelable(false);
                    builder.setIcon(R.drawable.ic_delete_black_24dp);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The local record is deleted first and the list entry second.
                            // position is the value captured when this row was bound, and
                            // notifyDataSetChanged rebinds every row so the remaining rows pick up
                            // their new positions.
                            myDb.deleteCartData(item.getID());
                            listItems.remove(position);
                            notifyDataSetChanged();
                            dialog.dismiss();
                            // The server call does not wait for a reply, and updateCartCount below
                            // relaunches the activity whatever the server answers.
                            removeItemFromCart(Utility.getUserID(context),item.getID());
                            // updateCartCount needs the myDb set at the start of this handler for
                            // its count query. context is cast to Activity, so this adapter must
                            // be built with an Activity context or this line throws a
                            // ClassCastException.
                            updateCartCount(item.getName(),(Activity)context);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            });

            holder.tv_qty_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both strings must parse as numbers, or a NumberFormatException is thrown.
                    // The unit price charged (line total over quantity, discount kept) is passed,
                    // so the new total is rebuilt from scratch.
                    plusQty(item.getID(),Float.valueOf(item.getNewPrice())/Integer.valueOf(item.getQTY()),Integer.valueOf(item.getQTY()),(Activity)context);

                }
            });
            holder.tv_qty_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The same unit price is passed as for plus. For example, a total of "7.5" at
                    // quantity "3" gives 2.5. minusQty leaves a quantity of 1 unchanged, so this
                    // button never takes it below 1.
                    minusQty(item.getID(),Float.valueOf(item.getNewPrice())/Integer.valueOf(item.getQTY()),Integer.valueOf(item.getQTY()),(Activity)context);

                }
            });

        }else if(filter.equals("wish")) {

            // Only the wish rows fill tv_wish_desc.
            holder.tv_wish_desc.setText(item.getDesc());

            holder.tv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myDb = new DatabaseHelper(context);
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Remove The Wish List");
                    builder.setMessage("ARE YOU SURE THAT YOU WANT TO REMOVE " + item.getName() + " ?");
                    builder.setCancelable(false);
                    builder.setIcon(R.drawable.ic_delete_black_24dp);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This deletes from the wish data but posts the same removeItem
                            // request as the cart does; only the "wish" filter sent with it tells
                            // the two apart. Unlike a cart removal, it does not update the cart
                            // count or relaunch the activity.
                            myDb.deleteWishData(item.getID());
                            listItems.remove(position);
                            removeItemFromCart(Utility.getUserID(context),item.getID());
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            });

        }else if(filter.equals("confirm")){

            // Confirmation rows hide the action area, and no remove or quantity handlers are
            // attached to them.
            holder.action_linear.setVisibility(View.GONE);
        }
        holder.rl_cart_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        holder.rl_cart_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Passes the position captured at bind time. Returning false leaves the long click
                // unconsumed, and the listener's own boolean result is ignored.
                onItemLongClickListener.onItemLongClicked(position);


                return false;
            }
        });

        }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * As an inner class it uses the adapter's context and fontAwesome, and it looks up the row
     * views once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private View views;
        TextView tv_qty_minus;
        TextView tv_qty_plus;
        TextView tv_itemName;
        TextView tv_price;
        TextView tv_qty;
        ImageView itemImage;
        TextView tv_remove;
        TextView tv_wish_desc;
        LinearLayout action_linear;
        RelativeLayout rl_cart_item;


        public ViewHolder(View view) {
            super(view);

            views = view;

            tv_qty_minus = view.findViewById(R.id.tv_minus_qty);
            tv_qty_plus = view.findViewById(R.id.tv_plus_qty);
            tv_itemName = view.findViewById(R.id.tv_item_name);
            tv_price = view.findViewById(R.id.tv_item_price);
            tv_qty = view.findViewById(R.id.tv_item_qty);
            itemImage = view.findViewById(R.id.itemIMG);
            tv_remove = view.findViewById(R.id.removeItem);
            action_linear = view.findViewById(R.id.removeItemLayout);
            rl_cart_item = view.findViewById(R.id.rl_cart_item);
            tv_wish_desc = view.findViewById(R.id.tv_wish_desc);

            // The minus, plus and remove glyphs are drawn with the FontAwesome light typeface.
            fontAwesome.setLightTypeFace(context,tv_qty_minus);
            fontAwesome.setLightTypeFace(context,tv_qty_plus);
            fontAwesome.setLightTypeFace(context,tv_remove);
        }

    }

    /**
     * Asks the user for a new quantity. price must be a whole-number string because it is parsed
     * with Integer.parseInt. The stored total is quantity times price: for example, "4" at price
     * "3" stores 12 along with the typed text "4".
     */
    private void updateQtyDialog(final String qty, final String id, final String price,final Activity activity){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.custome_qty_update,null);
        builder.setView(v);
        final EditText txt_qty = v.findViewById(R.id.txt_update_qty);
        txt_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText txt_return = v.findViewById(R.id.txt_return);
        txt_qty.setText(qty);
        builder.setTitle("Update Quantity ");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Empty text or exactly "0" is rejected with a toast, and the dialog closes
                // without saving.
                if(txt_qty.getText().toString().equals("") || txt_qty.getText().toString().equals("0")){
                    Toast.makeText(context,"Quantity must be at least 1",Toast.LENGTH_LONG).show();
                }else if(txt_qty.getText().toString().contains(".")){
                    Toast.makeText(context,"Quantity must no be decimal",Toast.LENGTH_LONG).show();

                }else{

                    myDb = new DatabaseHelper(context);
                    int Price = Integer.parseInt(price);
                    String Qty = txt_qty.getText().toString();
                    int intQty = Integer.parseInt(Qty);
                    int newPrice = intQty * Price;
                    boolean res = myDb.updateCartData(id,String.valueOf(newPrice),Qty);
                    if(res){

                        // The computed total is written into the dialog's txt_return field, then
                        // the activity's own intent is started again without animation.
                        txt_return.setText(""+newPrice);
                        final Intent intent = activity.getIntent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(intent);
                    }
                    dialog.dismiss();
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Rebuilds the line total from the unit price and the new quantity. For example, a unit price
     * of 2.5 at quantity 3 becomes quantity 4 and total 10.0, stored as "10.0". A quantity of
     * exactly 9 is left unchanged, so stepping up from 1 stops at 9. If the local update fails,
     * nothing is sent and the screen stays as it is.
     */
    public void plusQty(String id,float price,int qty,Activity sActivity){

        if(qty != 9){
            int intQty = qty + 1;
            // intQty * price is a float product widened to double, so the rounding below works on
            // the float result.
            double newPrice = intQty * price;
            // round to two decimal places
            newPrice  = (double)Math.round(newPrice * 100) / 100;
            myDb = new DatabaseHelper(context);
            boolean res = myDb.updateCartData(id,String.valueOf(newPrice),String.valueOf(intQty));
            if(res){
                updateQty(Utility.getUserID(context),id,String.valueOf(intQty));
                // relaunch the current screen to show the new quantity
                final Intent intent = sActivity.getIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Finishing the current instance before starting the same intent replaces the
                // screen instead of stacking a second copy on top of it.
                sActivity.finish();
                context.startActivity(intent);
            }
        }
    }

    /**
     * Works like plusQty but with a floor of 1. A quantity of 1 is left unchanged; otherwise, for
     * example, a unit price of 2.5 at quantity 3 becomes quantity 2 and total 5.0.
     */
    public void minusQty(String id,float price,int qty,Activity sActivity){

        if(qty != 1) {
            int intQty = qty - 1;
            double newPrice = intQty * price;
            newPrice = (double) Math.round(newPrice * 100) / 100;
            myDb = new DatabaseHelper(context);
            boolean res = myDb.updateCartData(id, String.valueOf(newPrice), String.valueOf(intQty));
            if (res) {
                updateQty(Utility.getUserID(context),id,String.valueOf(intQty));
                final Intent intent = sActivity.getIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                sActivity.finish();
                context.startActivity(intent);
            }
        }
    }

    /**
     * Reads the cart count from the local database into count and stores it through
     * Utility.setCartCount. It then shows a non-cancelable progress dialog for 3000 ms before
     * relaunching sActivity and showing a toast of the item name followed by REMOVED. myDb must
     * already be set when this is called.
     */
    protected void updateCartCount(final String itemName, final Activity sActivity){

        Cursor res = myDb.getCartCount();
        // Each row overwrites count, so the first column of the last row wins, and that value must
        // parse as an int.
        while (res.moveToNext()){

            count = Integer.parseInt(res.getString(0));
        }
        res.close();

        Utility.setCartCount(count,context);

        // Handler() binds to the calling thread's looper, so this must run on the UI thread, as
        // the dialog click does.
        final Handler handler = new Handler();
        final ProgressDialog pdLoading = new ProgressDialog(context);
        pdLoading.setMessage("Removing...");
        pdLoading.setIcon(R.drawable.ic_remove_shopping_cart_black_24dp);
        pdLoading.setCancelable(false);
        pdLoading.show();
        handler.postDelayed(new Runnable() {
            public void run() {

                final Intent intent = sActivity.getIntent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // CLEAR_TOP and NEW_TASK are added to NO_ANIMATION, and
                // overridePendingTransition(0, 0) suppresses the transition animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sActivity.overridePendingTransition(0, 0);
                sActivity.finish();
                context.startActivity(intent);
                // The progress dialog is closed only after the activity has been finished and
                // restarted; the toast uses the adapter's context.
                pdLoading.dismiss();
                Toast.makeText(context,itemName+" REMOVED", Toast.LENGTH_LONG).show();
            }
        }, 3000);
    }

    /**
     * Posts with consider=removeItem and also sends this adapter's filter. The response is only
     * logged and a failed request is reported in a toast; the local removal stands whatever the
     * server returns. Each call creates its own RequestQueue, stopped once the request is answered.
     */
    public void removeItemFromCart(final String customerID, final String itemID){
        RequestQueue queue = Volley.newRequestQueue(context);

        StringRequest request = new StringRequest(Request.Method.POST, Constants.items_api+"consider=removeItem",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("response cart",response);
                        queue.stop();
                    }
                        },
                new Response.ErrorListener(){

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        Toast.makeText(context,"The shop could not be told of the removal",Toast.LENGTH_LONG).show();
                    }
                }){

            @Override
            protected HashMap<String,String> getParams(){

                HashMap<String,String> map = new HashMap<>();
                map.put("customerID",customerID);
                map.put("itemID",itemID);
                map.put("filter",filter);
                return map;
            }
        };

        queue.add(request);
            }

    /**
     * Posts with consider=UpdateCartQty, sending the quantity as a string. It is called only after
     * the local update succeeded; its response is only logged, and a failed request is reported in
     * a toast. The queue is stopped once the request is answered.
     */
    public void updateQty(final String customerID, final String itemID, final String Qty){
        RequestQueue queue = Volley.newRequestQueue(context);

        StringRequest request = new StringRequest(Request.Method.POST, Constants.items_api+"consider=UpdateCartQty",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("response cart",response);
                        queue.stop();
                    }
                },
                new Response.ErrorListener(){

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        Toast.makeText(context,"The shop could not be told of the new quantity",Toast.LENGTH_LONG).show();
                    }
                }){

            @Override
            protected HashMap<String,String> getParams(){

                HashMap<String,String> map = new HashMap<>();
                map.put("customerID",customerID);
                map.put("itemID",itemID);
                map.put("qty",Qty);
                return map;
            }
        };

        queue.add(request);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){

        this.onItemLongClickListener = onItemLongClickListener;

    }

    /**
     * Implemented by the host, which receives the adapter position of the long-pressed row.
     */
    public interface OnItemLongClickListener{
        public boolean onItemLongClicked(int position);
    }
}
