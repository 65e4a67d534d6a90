/*
 * Lists delivery locations with their cost and keeps one row highlighted as the selected one.
 * Tapping a row stores its position in row_index, reports it to the DeliveryListener and rebinds
 * all rows so that only that row shows the selected background. The previous and next controls in
 * each row also report the row and scroll the shared LinearLayoutManager by one position.
 */
package com.data.saamionline.Adapters;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.data.saamionline.R;

import java.util.List;

public class Ad_Delivery extends RecyclerView.Adapter<Ad_Delivery.ViewHolder> {

    public Context context ;
    public List<Delivery> list;
    LinearLayoutManager manager;
    private DeliveryListener mListener;
    /**
     * Position of the highlighted row. It starts at 0, so the first row shows as selected before
     * any tap, although the listener has not been told.
     */
    int row_index = 0;
    /**
     * Read once per adapter. Below API 16 setBackgroundDrawable is used, because setBackground
     * does not exist on those versions.
     */
    final int sdk = Build.VERSION.SDK_INT;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        RelativeLayout rl_layout;
        TextView tv_location;
        TextView tv_price;
        RelativeLayout rl_previous;
        RelativeLayout rl_next;

        public ViewHolder(final View itemView) {
            super(itemView);

            rl_layout = itemView.findViewById(R.id.rl_st_delivery);
            tv_location = itemView.findViewById(R.id.tv_delivery_locatio);
            tv_price = itemView.findViewById(R.id.tv_delivery_cost);
            rl_previous = itemView.findViewById(R.id.rl_previous);
            rl_next = itemView.findViewById(R.id.rl_next);

            rl_layout.setOnClickListener(this);
            rl_previous.setOnClickListener(this);
            rl_next.setOnClickListener(this);

        }

        /**
         * The rl_layout listener is replaced in onBindViewHolder, so this handler serves only
         * rl_previous and rl_next, which scroll the list to the row before or after this one.
         * mListener must be set before any click.
         */
        @Override
        public void onClick(View v) {

            Toast.makeText(context,"Clicked",Toast.LENGTH_LONG).show();
            mListener.onDeliveryListener(getAdapterPosition());
            manager.scrollToPosition(getAdapterPosition() + (v == rl_next ? 1 : -1));

        }
    }

    /**
     * manager must be the layout manager of the RecyclerView that shows this adapter, or the
     * previous and next scrolling will not move the list.
     */
    public Ad_Delivery(Context context, List<Delivery> list, LinearLayoutManager manager){

        this.context = context;
        this.list = list;
        this.manager = manager;
    }

    @Override
    public Ad_Delivery.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.st_delivery,parent,false);

        return new Ad_Delivery.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Delivery delivery = list.get(position);

        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the value captured at bind time. notifyDataSetChanged then rebinds
                // every row, so the old selection loses its highlight.
                row_index = position;
                mListener.onDeliveryListener(row_index);

                notifyDataSetChanged();
            }
        });

        if(row_index == position){
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.rl_layout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.dr_selected));
            }else {
                holder.rl_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.dr_selected));
            }
        }
        else
        {
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.rl_layout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.dr_not_selected));
            }else {
                holder.rl_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.dr_not_selected));
            }
        }

        holder.tv_location.setText(delivery.getLocation());
        // This is an exact, case-sensitive match: only the location "Somalia" shows Free, and any
        // other location shows its price after a dollar sign.
        if(delivery.getLocation().equals("Somalia")){
            holder.tv_price.setText("Free");
        }else {
            holder.tv_price.setText("$" + delivery.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClickListener(DeliveryListener mListener) {

        this.mListener = mListener;
    }

    /**
     * The host must register it through setClickListener before any tap, because every click
     * handler calls it without a null check.
     */
    public interface DeliveryListener{
        public void onDeliveryListener(int position);
    }

}
