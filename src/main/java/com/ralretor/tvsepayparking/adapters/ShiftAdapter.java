/*
 * Inflates item_shift through its view binding, with the holder keeping that binding. Each card
 * shows the shift name and its start and end times joined by " - ".
 */
package com.ralretor.tvsepayparking.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.tvsepayparking.databinding.ItemShiftBinding;
import com.ralretor.tvsepayparking.objects.tarrifplan.ShiftTime;

import java.util.List;

/**
 * One item_shift card per shift: its name, and its start and end times. Shows the caller's list
 * itself, so the caller fills it and calls notifyDataSetChanged.
 */
public class ShiftAdapter extends RecyclerView.Adapter<ShiftAdapter.ShiftHolder> {

    private final List<ShiftTime> shifts;

    public ShiftAdapter(List<ShiftTime> shifts) {
        this.shifts = shifts;
    }

    @NonNull
    @Override
    public ShiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder keeps the binding, so onBindViewHolder reaches the two text views without
        // findViewById.
        return new ShiftHolder(ItemShiftBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShiftHolder holder, int position) {
        ShiftTime shift = shifts.get(position);
        holder.binding.textShiftName.setText(shift.getShiftName());
        // The times are shown as stored. For example, a start of "06:00" and an end of "14:00"
        // read "06:00 - 14:00".
        holder.binding.textShiftTime.setText(shift.getStartTime() + " - " + shift.getEndTime());
    }

    @Override
    public int getItemCount() {
        // Rows are counted from the caller's live list, so a refill takes effect only after the
        // caller notifies the adapter.
        return shifts.size();
    }

    static class ShiftHolder extends RecyclerView.ViewHolder {
        final ItemShiftBinding binding;

        ShiftHolder(ItemShiftBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
