/*
 * Lists ParkingSlot items by vehicle type. Tapping a row asks DataBaseHandler for that type's plan
 * cost list and passes it, with the context, to CurrenPlanDialogue on a new CurrentPlanFragment.
 * One DataBaseHandler is created in the constructor and shared by all rows.
 */
package com.ralretor.tvsepayparking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.fragments.CurrentPlanFragment;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;

import java.util.ArrayList;
import java.util.List;

public class VehicleTypeAdapter extends RecyclerView.Adapter<VehicleTypeAdapter.MyViewHolder> {
    Context context;
    DataBaseHandler dataBaseHandler;
    /**
     * The initial empty list is replaced by the constructor argument, which is kept by reference.
     */
    ArrayList<ParkingSlot> listData = new ArrayList<>();
    /**
     * Grows by one String.valueOf(slot) on every bind and is not cleared here, so a position bound
     * twice, for instance after scrolling back, appears twice.
     */
    private ArrayList<String> boundSlotTexts = new ArrayList<String>();
    /**
     * Holds the type of the most recently clicked row; all rows write to this shared field.
     */
    String vehicleType;

    public VehicleTypeAdapter(Context context, ArrayList<ParkingSlot> listData) {
        this.context = context;
        this.listData = listData;
        dataBaseHandler = new DataBaseHandler(context);
    }

    @NonNull
    @Override
    public VehicleTypeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_current_vehicletype,
                        parent, false);

        return new VehicleTypeAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleTypeAdapter.MyViewHolder holder, int position) {
        ParkingSlot slot = listData.get(position);
        boundSlotTexts.add(String.valueOf(slot));
        holder.vehicle_Type.setText(slot.getVehicleType());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // slot is the one bound to this holder at its latest bind, so a recycled row
                // always looks up its current vehicle type.
                vehicleType = slot.getVehicleType();
                // The database query runs on the main thread inside the click, and its result goes
                // straight to the dialog.
                List<ParkingSlot> totalCurrentPlanCost_List = dataBaseHandler.getTotalCurrentPlanCostList(vehicleType);
                CurrentPlanFragment currentPlanFragment = new CurrentPlanFragment();
                currentPlanFragment.CurrenPlanDialogue(totalCurrentPlanCost_List, context);
            }
        });
    }

    @Override
    public int getItemCount() {

        return listData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView vehicle_Type;
        ImageView imageView;
        LinearLayout linearLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicle_Type = itemView.findViewById(R.id.vehicle_type);
            imageView = itemView.findViewById(R.id.imageView);
            linearLayout = itemView.findViewById(R.id.ll_main_header);
        }
    }
}
