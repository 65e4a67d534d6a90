/*
 * Lists payment methods as an icon with an account number and highlights one of them as selected.
 * Tapping the row area, the icon or the number sets row_index to that row, passes the method's
 * name to the PaymentListener and rebinds all rows to move the highlight. The listener must be
 * registered through setClickListener before any tap.
 */
package com.data.saamionline.Adapters;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.data.saamionline.R;

import java.util.List;

public class Ad_PaymentMethod extends RecyclerView.Adapter<Ad_PaymentMethod.ViewHolder>{

    public Context context ;
    public List<I_paymentMethod> list;
    LinearLayoutManager manager;
    private PaymentListener mListener;
    /**
     * The selected row, which is 0 until the first tap, so the first method starts highlighted
     * without the listener being called.
     */
    int row_index = 0;
    final int sdk = Build.VERSION.SDK_INT;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView image;
        TextView phone;
        LinearLayout linearLayout;

        public ViewHolder(final View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.method_image);
            phone = itemView.findViewById(R.id.method_phone);
            linearLayout = itemView.findViewById(R.id.method_relative);

            image.setOnClickListener(this);
            phone.setOnClickListener(this);
            linearLayout.setOnClickListener(this);

        }

        /**
         * Reports String.valueOf of the list entry, which is its toString result. onBindViewHolder
         * sets new listeners on the same three views, and those pass getName instead.
         */
        @Override
        public void onClick(View v) {

            mListener.onPaymentListener(String.valueOf(list.get(getAdapterPosition())));

        }
    }

    public Ad_PaymentMethod(Context context, List<I_paymentMethod> list, LinearLayoutManager manager){

        this.context = context;
        this.list = list;
        this.manager = manager;
    }

    @Override
    public Ad_PaymentMethod.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.payment_items_list,parent,false);

        return new Ad_PaymentMethod.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Ad_PaymentMethod.ViewHolder holder, final int position) {

        final I_paymentMethod method = list.get(position);

        // The listeners on linearLayout, image and phone below all do the same thing, so a tap
        // anywhere on the row selects it.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is fixed when the row is bound. notifyDataSetChanged rebinds every row,
                // so the previous selection returns to the unselected background.
                row_index = position;
                mListener.onPaymentListener(method.getName());
                notifyDataSetChanged();
                }
        });

        // This check runs three times with the same condition and the same drawables, so the
        // background depends only on whether row_index equals position.
        if(row_index == position){
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.linearLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.dr_selected));
            }else {
                holder.linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dr_selected));
            }
        }
        else
        {
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.linearLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.dr_not_selected));
            }else {
                holder.linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dr_not_selected));
            }
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                row_index = position;
                mListener.onPaymentListener(method.getName());
                notifyDataSetChanged();
            }
        });

        if(row_index == position){
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.linearLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.dr_selected));
            }else {
                holder.linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dr_selected));
            }
        }
        else
        {
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.linearLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.dr_not_selected));
            }else {
                holder.linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dr_not_selected));
            }
        }


        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                row_index = position;
                mListener.onPaymentListener(method.getName());
                notifyDataSetChanged();
            }
        });

        if(row_index == position){
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.linearLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.dr_selected));
            }else {
                holder.linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dr_selected));
            }
        }
        else
        {
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.linearLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.dr_not_selected));
            }else {
                holder.linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dr_not_selected));
            }
        }

        // getImage returns a drawable resource id, which is set directly on the ImageView and also
        // logged under the tag payImage.
        holder.image.setImageResource(method.getImage());
        Log.e("payImage",String.valueOf(method.getImage()));
        // The phone field shows the method's account number.
        holder.phone.setText(method.getAccNumber());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Must be called before the first tap, because every click handler calls mListener directly.
     */
    public void setClickListener(PaymentListener mListener) {

        this.mListener = mListener;
    }

    public interface PaymentListener{
        public void onPaymentListener(String name);
    }

}
