/*
 * Shows one card per ParkingReceipt with its vehicle type, token, vehicle number and in time, and
 * opens a print confirmation when a card is tapped. Printer handles are prepared as in the
 * current-in print adapter: an Aclas printer chosen by device model, a wangpos Printer created on
 * a background thread, and the Urovo provider re-initialised on every bind. Choosing YES in the
 * dialog resets bloop, and choosing NO runs an empty handler.
 */
package com.ralretor.tvsepayparking.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.tvsepayparking.AclasPrinter;
import com.ralretor.tvsepayparking.AclasPrinter3066;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.interfaces.IPrinter;
import com.ralretor.tvsepayparking.objects.receipt.ParkingReceipt;
import com.urovo.sdk.print.PrinterProviderImpl;

import java.util.ArrayList;
import java.util.List;

import wangpos.sdk4.libbasebinder.Printer;

public class InVehicleListAdapter extends
        RecyclerView.Adapter<InVehicleListAdapter.MyViewHolder> {


    private Printer mPrinter;
    private String device = "";
    private boolean bloop = false;
    private boolean bthreadrunning = false;
    private boolean bFlagPrinterOpen = false;
    private IPrinter devPrn = null;
    private PrinterProviderImpl mPrintManager = null;
    private int iPtnType = 0;
    private int iLineWidth = 576;
    int UrovoPrinterStatus = 1;


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewVehicleType, textViewVehicleNo, textViewVehicleTokenNumber, textViewVehicleInTime;
        CardView card_view_In_Vehicles;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewVehicleType = itemView.findViewById(R.id.textViewVehicleType);
            textViewVehicleNo = itemView.findViewById(R.id.textViewVehicleNo);
            textViewVehicleTokenNumber = itemView.findViewById(R.id.textViewVehicleTokenNumber);
            textViewVehicleInTime = itemView.findViewById(R.id.textViewVehicleInTime);
            card_view_In_Vehicles = itemView.findViewById(R.id.card_view_In_Vehicles);

        }

    }

    /**
     * Kept by reference, so getItemCount and each bind read the caller's current list.
     */
    List<ParkingReceipt> listData;
    Context context;

    public InVehicleListAdapter(Context context, List<ParkingReceipt> listData) {
        new ArrayList<>();
        this.context = context;
        this.listData = listData;

        // mPrinter is assigned on this thread and stays null until the thread has run.
        new Thread() {
            @Override
            public void run() {
                mPrinter = new Printer(context);
            }
        }.start();
        // Runs after the Printer thread is started; choosing devPrn does not wait for mPrinter.
        createAclasDevices();
    }

    private void createAclasDevices() {
        if (CheckDevice3066()) {
            devPrn = new AclasPrinter3066(context);
        } else {
            devPrn = new AclasPrinter(context);
        }
    }

    //<editor-fold desc="Check Termial Device 3066">

    private boolean CheckDevice3066() {

        // True when the model string contains "3066" anywhere, which selects AclasPrinter3066.
        if (Build.MODEL.contains("3066")) {

            return true;
        } else
            return false;

    }
    //</editor-fold>

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.in_list,
                        parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each field is read once per bind from the receipt at this position.
        String vehicleType = listData.get(position).getVehicleType();
        String vehitoken = listData.get(position).getTokenNumber();
        String vehicleno = listData.get(position).getVehicleNo();
        String vehiintime = listData.get(position).getInTime();
        listData.get(position).getParkingSlot();

        try {
            // The Urovo provider is initialised on every bind, on the main thread. A failure only
            // prints the stack trace, and UrovoPrinterStatus keeps its previous value, starting at
            // 1.
            mPrintManager = PrinterProviderImpl.getInstance(context);
            mPrintManager.initPrint();
            UrovoPrinterStatus = mPrintManager.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listData.size() >= 1) {
            holder.textViewVehicleType.setText(vehicleType);
            // Labels are joined without a space, e.g. a token "T12" shows as "Token :T12".
            holder.textViewVehicleTokenNumber.setText("Token :" + vehitoken);
            holder.textViewVehicleNo.setText("Vehicle No :" + vehicleno);
            holder.textViewVehicleInTime.setText(vehiintime);

            // Replaced on every bind, so a recycled card opens the dialog for the receipt it
            // currently shows.
            holder.card_view_In_Vehicles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Do you want to print?");
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Selecting YES only sets bloop to false here.
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bloop = false;
                        }
                    });
                    builder.show();
                }
            });
        } else {
            Toast.makeText(context, "No data Present", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // One card per receipt; an empty list shows no cards.
        return listData.size();
    }
}
