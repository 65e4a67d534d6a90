/*
 * Lists a user's payments in a RecyclerView. Each row has a 1-based counter, the amount, a
 * colour-coded status and a shortened day-month date. The date is reduced to its day and month
 * name by splitting the stored timestamp and calling Utility.getMonth.
 */
package com.data.saamionline.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.data.saamionline.R;
import com.data.saamionline.Utils.Utility;

import java.util.ArrayList;

public class Ad_userPayments extends RecyclerView.Adapter<Ad_userPayments.ViewHolder> {

    ArrayList<I_userPayments> paymentsList;
    Context context;

    public Ad_userPayments(ArrayList<I_userPayments> paymentsList, Context context) {
        this.paymentsList = paymentsList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.st_user_payment, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        I_userPayments current = paymentsList.get(position);

        holder.tv_p_amount.setText(current.getAmount());
        // The counter is 1-based, so position 0 shows "1". Adding "" turns the int into text,
        // because setText with a bare int would be read as a resource id.
        holder.tv_count.setText((position +1) + "");

        // Only the exact lowercase "paid" gets the success colour. Any other status, including
        // "Paid", gets the other colour. In both cases the text is shown as it is.
        if (current.getStatus().equals("paid")) {
            holder.tv_p_status.setTextColor(context.getResources().getColor(R.color.colorSuccess));
            holder.tv_p_status.setText(current.getStatus());
        } else {
            holder.tv_p_status.setTextColor(context.getResources().getColor(R.color.colorUnSuccess));
            holder.tv_p_status.setText(current.getStatus());
        }

        holder.tv_p_date.setText(getCustomizedDate(current.getActionDate()));

    }

    /**
     * Splits a "year-month-day time" string, parses the month number and returns only the day, a
     * hyphen and the month name. For example, day "07" and month "03" give "07-" followed by
     * getMonth(3). The year and time are not part of the result.
     */
    private String getCustomizedDate(String date) {
        String[] dateArray = date.split("-");
        String year = dateArray[0];
        String month = dateArray[1];

        String[] dayArray = dateArray[2].split(" ");

        String day = dayArray[0];
        String time = dayArray[1];

        month = Utility.getMonth(Integer.valueOf(month));

        return day + "-" + month;
    }

    @Override
    public int getItemCount() {
        return paymentsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_p_amount, tv_p_date, tv_p_status, tv_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_count = itemView.findViewById(R.id.tv_p_count);

            tv_p_amount = itemView.findViewById(R.id.tv_p_amount);
            tv_p_date = itemView.findViewById(R.id.tv_p_date);
            tv_p_status = itemView.findViewById(R.id.tv_p_status);
        }
    }
}
