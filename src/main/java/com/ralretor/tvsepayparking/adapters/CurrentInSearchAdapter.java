/*
 * Lists the entries of the first CurrentInGroup only; later groups are neither counted nor bound.
 * The filter cuts each group down to its matching entries and wraps them in new CurrentInGroup
 * objects, so after a search the first group with a match is the one shown. listData is the
 * caller's list, cleared and refilled in place, while fullList keeps the constructor-time snapshot
 * that every query is matched against.
 */
package com.ralretor.tvsepayparking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.objects.currentIn.CurrentInGroup;
import com.ralretor.tvsepayparking.objects.currentIn.CurrentInRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CurrentInSearchAdapter extends RecyclerView.Adapter<CurrentInSearchAdapter.MyviewHolder> implements Filterable {
    Context context;
    private ArrayList<CurrentInGroup> listData;
    private ArrayList<CurrentInGroup> fullList;
    List<CurrentInGroup> currentInDataModels;
    int count=1;

    public CurrentInSearchAdapter(Context context, ArrayList<CurrentInGroup>  currentInDataModels) {
        this.context = context;
        this.listData = currentInDataModels;
        // Groups as passed to the constructor; an empty query restores exactly these.
        fullList = new ArrayList<>(listData);
        this.currentInDataModels = new ArrayList<>(fullList);
    }


    @NonNull
    @Override
    public CurrentInSearchAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.current_in_row_item_layout,
                        parent, false);

        return new CurrentInSearchAdapter.MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        // The position indexes group 0's entries directly, matching getItemCount. Vehicle type,
        // number and token must be non-null for toString.
        holder.v_type.setText(listData.get(0).getData().get(position).getVehicleType().toString());
        holder.v_number.setText(listData.get(0).getData().get(position).getVehicleNo().toString());
        holder.t_number.setText(listData.get(0).getData().get(position).getTokenNumber().toString());
        holder.in_date.setText(listData.get(0).getData().get(position).getInTime());
    }



    @Override
    public int getItemCount() {
        // A search without matches leaves no groups
        if (listData.isEmpty()) {
            return 0;
        }
        // Counts only the first group, e.g. groups of 3 and 4 entries give 3 rows.
        return listData.get(0).getData().size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder{
        TextView v_type, v_number, t_number,in_date, in_time;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            v_type = itemView.findViewById(R.id.v_type);
            t_number= itemView.findViewById(R.id.t_number);
            v_number = itemView.findViewById(R.id.v_number);
            in_date = itemView.findViewById(R.id.in_date);

        }
    }
    @Override
    public Filter getFilter() {
        return searchedFilter;
    }

    private Filter searchedFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<CurrentInGroup> filteredList = new ArrayList<>();
            if (fullList == null) {
                fullList = new ArrayList<>(listData);
            }
            // A null or empty query restores all groups. Otherwise each group keeps the entries
            // whose vehicle number contains the trimmed, lower-cased query, e.g. "ab12" matches
            // "TN AB1234", and a group with none is dropped.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(fullList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (CurrentInGroup item : fullList) {
                    // The groups in fullList are left untouched; a narrowed copy is built instead.
                    // For example, a group holding "TN AB1234" and "KA 99" becomes a new group
                    // holding only "TN AB1234" for the query "ab12".
                    List<CurrentInRecord> rows = item.getData().stream().filter(r -> r.getVehicleNo().toLowerCase().contains(filterPattern)).collect(Collectors.toList());
                    if (!rows.isEmpty()) {
                        filteredList.add(new CurrentInGroup(rows));
                    }
                }

            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. After the refill, positions refer to the entries of the new
            // first group.
            listData.clear();

            listData.addAll((ArrayList<CurrentInGroup>) results.values);
            notifyDataSetChanged();
        }
    };


}
