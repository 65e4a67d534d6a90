/*
 * Adapts a list of categories into cards in a RecyclerView, each card showing a category name and
 * an image that Picasso loads from the category's image address. A tap on either the image or the
 * title is passed to a CategoryListener, along with the row's adapter position.
 */
package com.data.saamionline.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.data.saamionline.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Ad_categories extends RecyclerView.Adapter<Ad_categories.ViewHolder> {

    Context context;
    ArrayList<I_categories> categoriesList;
    /**
     * Receives taps from every row. It is set through setClickListener and can be replaced at any
     * time.
     */
    private CategoryListener mListener;

    public Ad_categories(ArrayList<I_categories> categoriesList, Context context) {
        this.categoriesList = categoriesList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.st_categories_card, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        I_categories current = categoriesList.get(position);

        holder.tv_categoryName.setText(current.getCategoryName());

        // Picasso loads the image off the main thread and cancels any earlier load still bound to
        // this recycled ImageView.
        Picasso.with(context).load(current.getCategoryImage()).into(holder.cat_Image);

    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cat_Image;
        TextView tv_categoryName;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_categoryName = itemView.findViewById(R.id.cat_title);
            cat_Image = itemView.findViewById(R.id.thumbnail);

            // The image and the title share one handler, so a tap on either reports the same row.
            cat_Image.setOnClickListener(this);
            tv_categoryName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the adapter, which can differ
            // from the position it was first bound at.
            mListener.onCategoryListener(v, getAdapterPosition());
        }
    }

    public void setClickListener(CategoryListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    public interface CategoryListener {
        void onCategoryListener(View view, int position);
    }


}
