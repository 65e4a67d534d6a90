/*
 * Binds product items to a RecyclerView, inflating whatever row layout the caller passes in. The
 * page string chooses the price format and which icons get the light typeface, and it is also
 * passed back with every click. Prices, the discount badge and the wish-list heart are set on each
 * bind. The heart's state is read from and toggled through a DatabaseHelper that the adapter
 * creates itself. Clicks on cart, share and the whole row go to a SelectedItemListener together
 * with the page and the adapter position.
 */
package com.data.saamionline.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.saamionline.R;
import com.data.saamionline.Utils.DatabaseHelper;
import com.data.saamionline.Utils.FontAwesome;
import com.data.saamionline.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Ad_feature extends RecyclerView.Adapter<Ad_feature.ViewHolder> {

    /**
     * Layout resource that is inflated for every row, so a single adapter can drive both list and
     * grid screens.
     */
    int layout;
    SelectedItemListener itemListener;
    ArrayList<I_featured> itemsList;
    Context context;
    /**
     * Name of the screen. It is compared against fixed strings in both binding and holder setup,
     * and it is echoed to the item listener.
     */
    String page;
    /**
     * Local store used to tell whether an item is already in the wish list.
     */
    DatabaseHelper db;
    FontAwesome fontAwesome = new FontAwesome();

    public Ad_feature(Context context, ArrayList<I_featured> itemsList, int layout, String page) {

        this.layout = layout;
        this.itemsList = itemsList;
        this.context = context;
        this.page = page;

        db = new DatabaseHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(layout, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final I_featured currentItem = itemsList.get(position);


        // A description stored as the text "null" comes back from getDesc as empty, which leaves
        // only a trailing space after the name.
        holder.tv_itemName.setText(currentItem.getName() + " " + currentItem.getDesc());

        // The "Item" and "Items-grid" pages use a " USD" suffix and " OFF" on the badge. With
        // discount "20", old price "50" and new price "40" they show "50 USD" struck through, "40
        // USD" and "20 OFF". Other pages show "$50", "$40" and a bare "20".
        if (page.equals("Item") || page.equals("Items-grid")) {
            // A non-empty discount percent means a sale: the struck old price, the new price and
            // the discount badge are all shown. With no discount, the old price is shown as the
            // only price and the struck price and badge a recycled row showed are hidden.
            if (!TextUtils.isEmpty(currentItem.getDiscPerc())) {
                holder.tv_itemOldPrice.setText(currentItem.getOldPrice() + " USD");
                holder.tv_itemOldPrice.setVisibility(View.VISIBLE);

                holder.tv_itemNewPrice.setText(currentItem.getNewPrice() + " USD");
                holder.tv_disperc.setText(currentItem.getDiscPerc() + " OFF");
                holder.rl_discount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_itemNewPrice.setText(currentItem.getOldPrice() + " USD");
                holder.tv_itemOldPrice.setVisibility(View.GONE);
                holder.rl_discount.setVisibility(View.GONE);
            }
        }  else {
            // The same sale rule applies here with dollar-prefixed prices. A missing discount
            // again hides both the struck price and the badge, which clears anything left over
            // from a recycled row.
            if (!TextUtils.isEmpty(currentItem.getDiscPerc())) {
                holder.tv_itemOldPrice.setText("$" + currentItem.getOldPrice());
                holder.tv_itemOldPrice.setVisibility(View.VISIBLE);

                holder.tv_itemNewPrice.setText("$" + currentItem.getNewPrice());
                holder.tv_disperc.setText(currentItem.getDiscPerc());
                holder.rl_discount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_itemNewPrice.setText("$" + currentItem.getOldPrice());
                holder.tv_itemOldPrice.setVisibility(View.GONE);
                holder.rl_discount.setVisibility(View.GONE);
            }
        }

        Picasso.with(context).load(currentItem.getImage()).into(holder.item_image);

        //Changes colour for wish button
        if (db.getWishByID(currentItem.getID())) {
            // Filled primary styling marks an item that is already saved. Both branches set colour
            // and typeface so that a recycled holder never keeps the previous row's heart.
            holder.tv_add_wishList.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            fontAwesome.setSolidTypeFace(context, holder.tv_add_wishList);
        } else {
            holder.tv_add_wishList.setTextColor(context.getResources().getColor(R.color.colorLightBlack));
            fontAwesome.setLightTypeFace(context, holder.tv_add_wishList);
        }

        // AddToWish decides the new state. A true result gets the same filled primary style as an
        // item already in the wish list, and false gets the light outline. The quantity is always
        // "1".
        holder.tv_add_wishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is installed anew on each bind, so it always captures the item now
                // bound to this holder rather than an older one.
                if (Utility.AddToWish(db, view, currentItem.getID(), currentItem.getName(), currentItem.getNewPrice(), currentItem.getOldPrice(), "1", currentItem.getImage(), currentItem.getDiscPerc(), currentItem.getDesc(), context)) {
                    holder.tv_add_wishList.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    fontAwesome.setSolidTypeFace(context, holder.tv_add_wishList);
                } else {
                    holder.tv_add_wishList.setTextColor(context.getResources().getColor(R.color.colorLightBlack));
                    fontAwesome.setLightTypeFace(context, holder.tv_add_wishList);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView item_image;
        TextView tv_itemName, tv_itemNewPrice, tv_itemOldPrice, tv_disperc, tv_desc;
        TextView tv_add_to_cart, tv_share, tv_add_wishList;
        LinearLayout rl_add_cart, ln_hole;

        RelativeLayout rl_discount;

        public ViewHolder(View view) {
            super(view);
            item_image = view.findViewById(R.id.img_item);
            tv_itemName = view.findViewById(R.id.tv_items_title);
            tv_itemNewPrice = view.findViewById(R.id.tv_items_new_price);
            tv_itemOldPrice = view.findViewById(R.id.tv_ItemOldPrice);
            tv_disperc = view.findViewById(R.id.tv_discount_per);
            rl_discount = view.findViewById(R.id.rl_discount);
            ln_hole = view.findViewById(R.id.ln_hole);

            rl_add_cart = view.findViewById(R.id.rl_add_cart);

            // The strike-through flag is ORed in once per holder, and the view keeps it from then
            // on. Hiding the old price is done through visibility instead.
            tv_itemOldPrice.setPaintFlags(tv_itemOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            tv_add_to_cart = view.findViewById(R.id.tv_add_to_cart_item);
            tv_share = view.findViewById(R.id.tv_share_item);
            tv_add_wishList = view.findViewById(R.id.tv_add_to_wish_item);

            // The wish and share icons begin in the light typeface. Binding then switches the
            // heart to solid if needed.
            fontAwesome.setLightTypeFace(context, tv_add_wishList);
            fontAwesome.setLightTypeFace(context, tv_share);

            // The cart icon gets the light typeface only on the "Items-grid" and "Items" pages.
            if (page.equals("Items-grid") || page.equals("Items")) {
                fontAwesome.setLightTypeFace(context, tv_add_to_cart);
            }


            tv_share.setOnClickListener(this);
            tv_add_to_cart.setOnClickListener(this);

            // The cart text and its container both report "cart", which makes the whole cart area
            // a single tap target.
            rl_add_cart.setOnClickListener(this);
            ln_hole.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Each clicked view id is mapped to an action word, and the listener receives that
            // word, the page and the current adapter position.
            int i = view.getId();
            if (i == R.id.tv_add_to_cart_item || i == R.id.rl_add_cart) {
                itemListener.onSelectedItemListener("cart", page, getAdapterPosition());

            } else if (i == R.id.tv_add_to_wish_item) {
                itemListener.onSelectedItemListener("wishList", page, getAdapterPosition());

            } else if (i == R.id.tv_share_item) {
                itemListener.onSelectedItemListener("share", page, getAdapterPosition());

            } else if (i == R.id.ln_hole) {
                itemListener.onSelectedItemListener("hole", page, getAdapterPosition());

            }
        }

    }

    /**
     * The listener is stored for all rows. Holder clicks call it directly.
     */
    public void setItemListener(SelectedItemListener itemClickListener) {
        this.itemListener = itemClickListener;
    }

    /**
     * Called with the action word ("cart", "share", "hole" and so on), the page name and the row
     * position.
     */
    public interface SelectedItemListener {
        void onSelectedItemListener(String type, String page, int position);
    }


}
