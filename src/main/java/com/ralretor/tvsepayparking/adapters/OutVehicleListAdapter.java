/*
 * Binds one out_vehicle_row_item per vehicle that went out. The row shows the vehicle number,
 * token, type, the amount prefixed with "Rs.", and the in and out times through a resource format.
 * The caller's list is shown directly, so a change to it appears after the caller notifies the
 * adapter.
 */
package com.ralretor.tvsepayparking.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.objects.OutVehicles.OutVehicle;

import java.util.List;
import java.util.Locale;

/** Rows of the OUT page: one vehicle that went out, with its times and the amount charged. */
public class OutVehicleListAdapter extends RecyclerView.Adapter<OutVehicleListAdapter.ViewHolder> {
    /**
     * The list is not copied and has no null check, so the caller must pass a non-null list.
     */
    private final List<OutVehicle> vehicles;

    public OutVehicleListAdapter(List<OutVehicle> vehicles) {
        this.vehicles = vehicles;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.out_vehicle_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OutVehicle vehicle = vehicles.get(position);
        holder.tvOutVehicleNo.setText(vehicle.getVehicleNo());
        holder.tvOutToken.setText(vehicle.getTokenNumber());
        holder.tvOutVehicleType.setText(vehicle.getVehicleType());
        Double amount = vehicle.getRecieptTotalCost();
        // A null amount is shown as "Rs. 0.00". For example, 45.5 becomes "Rs. 45.50", with a dot
        // on any device locale.
        holder.tvOutAmount.setText(String.format(Locale.US, "Rs. %.2f", amount == null ? 0.0 : amount));
        // The in time and out time fill the two placeholders of inout_out_times, in that order.
        holder.tvOutTimes.setText(holder.itemView.getContext().getString(R.string.inout_out_times,
                vehicle.getInTime(), vehicle.getOutTime()));
    }

    @Override
    public int getItemCount() {
        // This throws when the list passed to the constructor was null.
        return vehicles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvOutVehicleNo, tvOutToken, tvOutVehicleType, tvOutAmount, tvOutTimes;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOutVehicleNo = itemView.findViewById(R.id.tvOutVehicleNo);
            tvOutToken = itemView.findViewById(R.id.tvOutToken);
            tvOutVehicleType = itemView.findViewById(R.id.tvOutVehicleType);
            tvOutAmount = itemView.findViewById(R.id.tvOutAmount);
            tvOutTimes = itemView.findViewById(R.id.tvOutTimes);
        }
    }
}
