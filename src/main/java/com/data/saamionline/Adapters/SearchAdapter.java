package com.data.saamionline.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.saamionline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs a searchable ListView of products, showing each product's name and reporting taps with the
 * product's id, name and the filter string given at construction. Filtering through getFilter runs
 * a case-insensitive substring match over the original list and swaps the result into the
 * displayed list. filterList swaps in a ready-made list directly. Both paths end with
 * notifyDataSetChanged, and mOriginalList itself is never modified.
 */
public class SearchAdapter extends BaseAdapter implements Filterable{


    private searchAdapterListener listener;
    /**
     * Both lists start as the same reference. Only mDisplayedList is ever reassigned, so the
     * original list stays the source for each new search.
     */
    private List<I_featured> mOriginalList, mDisplayedList;
    LayoutInflater inflater;
    private Context mContext;
    /**
     * Kept as a field, but it is reset and reassigned on every getView call, so it only holds the
     * holder of the row last built.
     */
    private ViewHolder holder;
    String filter;

    public SearchAdapter(Context context, List<I_featured> mProductList, String filter) {
        this.mOriginalList = mProductList;
        this.mDisplayedList = mProductList;
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.filter = filter;
    }

    public int getCount() {
        return mDisplayedList.size();
    }

    /**
     * Returns the position itself, not the product. Callers that need the product read it from the
     * displayed list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // A new row is inflated only when no recycled view is offered. The holder is stored in the
        // view's tag so that reuse skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.search_list_items, null);
            holder.relativeLayout = convertView.findViewById(R.id.search_container);

            holder.name = convertView.findViewById(R.id.search_name);
            holder.emptySearch = convertView.findViewById(R.id.search_empty);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row is read by position from the list on screen now, so after filtering, position 0
        // is the first match and not the first product.
        final I_featured currentItem = mDisplayedList.get(position);
        holder.name.setText(currentItem.getName());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the id and name of the tapped product, plus the filter
                // text that was fixed when the adapter was built.
                listener.onSearchItemClicked(currentItem.getID(), currentItem.getName(),filter);
            }
        });



        return convertView;
    }

    /**
     * Replaces what is shown without going through Filter. A later empty search still returns to
     * mOriginalList.
     */
    public void filterList(ArrayList<I_featured> items) {
        this.mDisplayedList = items;
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after performFiltering, so the displayed list is swapped
                // and the ListView is refreshed there.
                mDisplayedList = (ArrayList<I_featured>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Empty text restores the full list. Otherwise names are matched as lowercase
                // substrings, so "ph" matches "iPhone".
                // This runs on the filter's worker thread, so the result is handed to
                // publishResults instead of replacing the list the views read.
                String charString = constraint.toString();
                List<I_featured> displayedList;

                // An empty query returns the very same original list object rather than a copy.
                if(charString.isEmpty())
                    displayedList = mOriginalList;
                else{
                    List<I_featured> filteredItems = new ArrayList<I_featured>();
                    for(I_featured items : mOriginalList){
                        if(items.getName().toLowerCase().contains(charString.toLowerCase()))
                            filteredItems.add(items);
                    }
                    displayedList = filteredItems;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = displayedList;
                return filterResults;
            }
        };
    }

    private class ViewHolder {
        TextView name;
        TextView price;
        TextView emptySearch;
        RelativeLayout relativeLayout;
    }

    public interface searchAdapterListener {
        public void onSearchItemClicked(String ID, String sName, String filter);
    }

    /**
     * Must be set before a row is tapped, because every row's click calls this listener.
     */
    public void setSearchListener(searchAdapterListener listener) {
        this.listener = listener;
    }


}
