/*
 * Shows a user's past orders as RecyclerView rows with the order number, a reformatted order time,
 * the item count and the dollar amount. The order time string is cut apart by hand and its month
 * number is turned into a name by Utility.getMonth.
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

public class Ad_userOrders extends RecyclerView.Adapter<Ad_userOrders.ViewHolder> {

    private ArrayList<I_userOrders> orderList;
    private Context context;

    public Ad_userOrders(ArrayList<I_userOrders> orderList, Context context) {
        this.orderList = orderList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.st_user_orders, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        I_userOrders current = orderList.get(position);

        // The divider separates a row from the one above it, so the first row has none. Both
        // branches set visibility so that recycled holders stay correct.
        if (position != 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // The date is expected as year-month-day, a space, then hours:minutes:seconds. Splitting
        // on "-" gives year, month and a day-plus-time part, and any other shape causes an index
        // or number error.
        String[] dateArray = current.getOrderDate().split("-");
        String year = dateArray[0];
        String month = dateArray[1];

        // Integer.valueOf turns a zero-padded month such as "03" into 3 before getMonth converts
        // it to a name.
        month = Utility.getMonth(Integer.valueOf(month));

        String[] dayTime = dateArray[2].split(" ");
        String day = dayTime[0];

        // Seconds are dropped. Only the hour and minute pieces are joined back together with ":".
        String[] longTime = dayTime[1].split(":");

        String time = longTime[0] + ":" + longTime[1];

        holder.tv_orderID.setText("Order No. " + current.getOrderID());
        // The result reads day, month name, comma, year, then time. For example, the parts "07",
        // month 3, year and "14:05" become "07 <name for 3>, <year> 14:05".
        holder.tv_order_date.setText("Order time:" + day + " " + month + ", " + year + " " + time);
        holder.tv_orderItemsCount.setText("for " + current.getOrderCount() + " Items");
        holder.tv_order_amount.setText("$" + current.getOrderAmount());

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_orderID, tv_order_amount, tv_order_date, tv_orderItemsCount;
        View divider;

        private ViewHolder(@NonNull View view) {
            super(view);
            divider = view.findViewById(R.id.line_divider);
            tv_order_amount = view.findViewById(R.id.tv_order_amount);
            tv_order_date = view.findViewById(R.id.tv_order_time);
            tv_orderID = view.findViewById(R.id.tv_order_no);
            tv_orderItemsCount = view.findViewById(R.id.tv_order_items);
        }
    }
}
