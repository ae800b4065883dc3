/*
 * Binds one list_plan_cost row per tariff slot. Each row shows the slot type, the stored min and
 * max times joined by " - ", and the cost with two decimals. The list given by the caller is shown
 * as it is, in its own order, and a null list shows no rows.
 */
package com.ralretor.tvsepayparking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;

import java.util.List;
import java.util.Locale;

/**
 * The plan costs of one vehicle type in the plan-cost dialog: one row per tariff slot with its
 * slot type, its time range (hours, or times of day for a time-based slot) and its cost.
 */
public class DetailsPlanAdapter extends RecyclerView.Adapter<DetailsPlanAdapter.PlanHolder> {

    private final Context context;
    /**
     * The caller's list is kept without a copy, and it may be null.
     */
    private final List<ParkingSlot> slots;

    public DetailsPlanAdapter(Context context, List<ParkingSlot> slots) {
        this.context = context;
        this.slots = slots;
    }

    @NonNull
    @Override
    public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the context given to the constructor, not the parent's context.
        return new PlanHolder(LayoutInflater.from(context).inflate(R.layout.list_plan_cost, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlanHolder holder, int position) {
        ParkingSlot slot = slots.get(position);
        holder.slotType.setText(slot.getParkingSlotType());
        // Min and max are joined as they are stored, with no unit added, so the row reads hours or
        // times of day depending on the slot.
        holder.time.setText(slot.getMinTime() + " - " + slot.getMaxTime());
        // Locale.ROOT keeps a dot as the separator. For example, a cost of 30 is shown as "30.00".
        holder.cost.setText(String.format(Locale.ROOT, "%.2f", slot.getCost()));
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows instead of an exception.
        return slots == null ? 0 : slots.size();
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        final TextView slotType;
        final TextView time;
        final TextView cost;

        PlanHolder(@NonNull View itemView) {
            super(itemView);
            slotType = itemView.findViewById(R.id.tvPlanSlotType);
            time = itemView.findViewById(R.id.tvPlanTime);
            cost = itemView.findViewById(R.id.tvPlanCost);
        }
    }
}
