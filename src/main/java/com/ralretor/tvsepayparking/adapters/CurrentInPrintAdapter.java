/*
 * Shows one row per entry across all CurrentInGroup objects, and prints a row's entry receipt
 * after the user taps YES in a confirmation dialog. The constructor picks an Aclas printer by
 * device model and creates the wangpos Printer on a background thread. Each bind re-reads the
 * Urovo printer status. A click then tries Aclas, Bluetooth, Urovo ("i9100") and SmartPeak in that
 * order, and hands the first usable one to Util.InPrintReceiptUtil. listData is the caller's own
 * list, which the filter clears and refills in place, while fullList holds the constructor-time
 * snapshot that every query is matched against.
 */
package com.ralretor.tvsepayparking.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.basewin.services.ServiceManager;
import com.ralretor.tvsepayparking.AclasPrinter;
import com.ralretor.tvsepayparking.AclasPrinter3066;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.fragments.EntryExitFragment;
import com.ralretor.tvsepayparking.interfaces.IPrinter;
import com.ralretor.tvsepayparking.objects.currentIn.CurrentInGroup;
import com.ralretor.tvsepayparking.objects.currentIn.CurrentInRecord;
import com.ralretor.tvsepayparking.util.Util;
import com.qs.helper.printer.PrintService;
import com.urovo.sdk.print.PrinterProviderImpl;

import java.util.ArrayList;
import java.util.List;

import wangpos.sdk4.libbasebinder.Printer;

/**
 * Lists the entries of every CurrentInGroup in order, and each row can be printed on whichever
 * receipt printer the terminal offers. Filtering swaps whole groups: a group stays when any of its
 * entries matches.
 */
public class CurrentInPrintAdapter extends RecyclerView.Adapter<CurrentInPrintAdapter.MyviewHolder> implements Filterable {
    Context context;
    /**
     * The caller's list itself, not a copy, so publishResults changes the list the caller holds as
     * well.
     */
    private ArrayList<CurrentInGroup> listData;
    /**
     * Snapshot taken in the constructor; every search reads from it, so groups the caller adds to
     * its list afterwards are not found by a search or restored by an empty query.
     */
    private ArrayList<CurrentInGroup> fullList;
    List<CurrentInGroup> currentInDataModels;
    /**
     * Default dot width; each click that reaches an Aclas open attempt replaces it with
     * devPrn.getLineWidthDot().
     */
    private int iLineWidth = 576;
    /**
     * Passed unchanged to devPrn.openPrinter on every print attempt.
     */
    private int iPtnType = 0;
    int count = 1;

    private boolean bloop = false;
    private IPrinter devPrn = null;
    private Printer mPrinter;
    private boolean bthreadrunning = false;
    private boolean bFlagPrinterOpen = false;
    private PrinterProviderImpl mPrintManager = null;
    /**
     * Last status read from the Urovo print manager. It starts at 1, so the "i9100" branch is
     * taken only after some bind has read 0, and a failed read keeps the previous value.
     */
    int UrovoPrinterStatus = 1;

    public CurrentInPrintAdapter(Context context, ArrayList<CurrentInGroup> currentInDataModels) {
        this.context = context;
        this.listData = currentInDataModels;
        fullList = new ArrayList<>(listData);
        this.currentInDataModels = new ArrayList<>(fullList);
        // Both branches of createAclasDevices assign devPrn, so it is set before any row is bound
        // or clicked.
        createAclasDevices();
        // mPrinter is assigned on this thread, so it stays null until the thread has run, and null
        // is what reaches InPrintReceiptUtil if a print starts before then.
        new Thread() {
            @Override
            public void run() {
                mPrinter = new Printer(context);
            }
        }.start();
    }

    /**
     * Creates the Aclas printer matching the terminal model
     */
    private void createAclasDevices() {
        if (CheckDevice3066()) {
            devPrn = new AclasPrinter3066(context);
        } else {
            devPrn = new AclasPrinter(context);
        }
    }

    //<editor-fold desc="Check Termial Device 3066">

    private boolean CheckDevice3066() {

        // True when the model string contains "3066" anywhere, e.g. a model named "X3066B" also
        // selects AclasPrinter3066.
        if (Build.MODEL.contains("3066")) {

            return true;
        } else
            return false;

    }
    //</editor-fold>


    @NonNull
    @Override
    public CurrentInPrintAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.current_in_row_item_layout,
                        parent, false);

        return new CurrentInPrintAdapter.MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {

        try {
            // The Urovo provider is fetched and initialised on every bind, on the main thread. If
            // any of these calls throws, only the stack trace is printed and UrovoPrinterStatus
            // keeps its previous value.
            mPrintManager = PrinterProviderImpl.getInstance(context);
            mPrintManager.initPrint();
            UrovoPrinterStatus = mPrintManager.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // position counts the entries of all groups in order, matching getItemCount; each row is
        // bound from its own group. Vehicle type, number and token must be non-null for toString.
        CurrentInRecord row = rowAt(position);
        holder.v_type.setText(row.getVehicleType().toString());
        holder.v_number.setText(row.getVehicleNo().toString());
        holder.t_number.setText(row.getTokenNumber().toString());
        holder.in_date.setText(row.getInTime());

        // The strings below are captured at this bind, so a click prints the entry as it was when
        // the row was last bound.
        if (!listData.isEmpty()) {
            String tokennumber = row.getTokenNumber();
            String vehiclenumber = row.getVehicleNo();
            String inTime = row.getInTime();
            String vtype = row.getVehicleType();
            row.getOutTime();
            String advpayment = row.getAdvancePaymentAmount();
            String paymentmode = row.getPaymentMethod();
            String drivername = row.getDriverName();
            String email = row.getEmail();
            String contactnum = row.getContactNumber();
            String username2 = row.getUsername2();
            String contactemail2 = row.getEmail2();
            String contactnum2 = row.getContactnumber2();
            String remark = row.getRemark();


            // Replaced on every bind, so a recycled holder prints the row it currently shows.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Do you want to print?");
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("CTX444", context.getClass().getName());

                            // This handler hides the progress dialog again only when no printer is
                            // found or an exception is thrown.
                            Util.showProgressDialog(context, true);
                            // The delayed task only logs after 2000 ms; it does not hold back the
                            // printing below, which starts at once.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> {
                                Log.d("TEST", "2 seconds passed");
                            }, 2000);

                            EntryExitFragment entryExitFragment = new EntryExitFragment();

                            try {
                                bloop = false;
                                Log.d("check123wq", "onClick: " + devPrn);
                                if (devPrn != null) {
                                    // The open result alone decides the first branch: when it is
                                    // true, Aclas is used even if a Bluetooth, Urovo or SmartPeak
                                    // printer is also available.
                                    bFlagPrinterOpen = devPrn.openPrinter(iPtnType);
                                    iLineWidth = devPrn.getLineWidthDot();
                                }

                                Log.d("check123wq", "onClick: " + bFlagPrinterOpen);
                                // If Aclas does not open, the fallbacks are checked in a fixed
                                // order: Bluetooth when PrintService.pl exists and reports state
                                // 3, then Urovo when the last status read was 0, then SmartPeak
                                // when ServiceManager returns a printer. The first match wins.
                                if (bFlagPrinterOpen) {
                                    Log.d("check123wq", "1: ");
                                    Util.InPrintReceiptUtil(context,
                                            tokennumber, vehiclenumber, inTime, vtype,
                                            false,
                                            "Aclas", 0, mPrinter, devPrn,
                                            mPrintManager, advpayment, paymentmode, drivername,
                                            contactnum, remark, email, username2, contactnum2, contactemail2);
                                } else {
                                    if (PrintService.pl != null && PrintService.pl.getState() == 3) {
                                        Log.d("check123wq", "3: ");
                                        Util.InPrintReceiptUtil(context,
                                                tokennumber, vehiclenumber, inTime, vtype,
                                                false,
                                                "Bluetooth", 0, mPrinter, devPrn,
                                                mPrintManager, advpayment, paymentmode, drivername,
                                                contactnum, remark, email, username2, contactnum2, contactemail2);
                                    } else if (mPrintManager != null && UrovoPrinterStatus == 0) {
                                        Log.d("check123wq", "4: ");
                                        Util.InPrintReceiptUtil(context,
                                                tokennumber, vehiclenumber, inTime, vtype,
                                                false,
                                                "i9100", 0, mPrinter, devPrn,
                                                mPrintManager, advpayment, paymentmode, drivername,
                                                contactnum, remark, email, username2, contactnum2, contactemail2);
                                    } else if (ServiceManager.getInstence().getPrinter() != null) {
                                        Log.d("check123wq", "5: ");
                                        Util.InPrintReceiptUtil(context,
                                                tokennumber, vehiclenumber, inTime, vtype,
                                                false,
                                                "SmartPeak", 0, mPrinter, devPrn,
                                                mPrintManager, advpayment, paymentmode, drivername,
                                                contactnum, remark, email, username2, contactnum2, contactemail2);
                                    } else {
                                        // Reached when none of the four printers qualifies; the
                                        // progress dialog is closed before the toast appears.
                                        Util.showProgressDialog(context, false);
                                        Toast.makeText(context, "Printer is not available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception ex) {
                                // Any exception from opening or printing shows the same toast as a
                                // missing printer, and the exception itself is not logged.
                                Util.showProgressDialog(context, false);
                                Toast.makeText(context, "Printer is not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.show();
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // A search without matches leaves no groups
        if (listData.isEmpty()) {
            return 0;
        }
        // Sums the sizes of all groups, e.g. groups of 2 and 3 entries give 5 rows; an empty group
        // adds nothing.
        int rows = 0;
        for (CurrentInGroup group : listData) {
            rows += group.getData().size();
        }
        return rows;
    }

    /** The entry at position when the entries of all groups are counted in order. */
    private CurrentInRecord rowAt(int position) {
        // Walks the groups and subtracts each size until the position fits. For example, with
        // group sizes 2 and 3, position 3 skips the first group, becomes 1, and returns entry 1 of
        // the second group. Any position of 5 or more falls through to the exception, whose
        // message shows the leftover count rather than the original position.
        for (CurrentInGroup group : listData) {
            if (position < group.getData().size()) {
                return group.getData().get(position);
            }
            position -= group.getData().size();
        }
        throw new IndexOutOfBoundsException("row " + position);
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView v_type, v_number, t_number, in_date, in_time;
        LinearLayout card_view;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            v_type = itemView.findViewById(R.id.v_type);
            t_number = itemView.findViewById(R.id.t_number);
            v_number = itemView.findViewById(R.id.v_number);
            in_date = itemView.findViewById(R.id.in_date);
            card_view = itemView.findViewById(R.id.card_view);

        }
    }

    @Override
    public Filter getFilter() {
        return searchedFilter;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the main
     * thread, so only publishResults touches listData.
     */
    private Filter searchedFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<CurrentInGroup> filteredList = new ArrayList<>();
            if (fullList == null) {
                fullList = new ArrayList<>(listData);
            }
            // An empty or null query restores every group. Otherwise a group is kept when one of
            // its entries' vehicle numbers contains the trimmed, lower-cased query, e.g. "ab12"
            // matches "TN AB1234". Every entry needs a vehicle number.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(fullList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (CurrentInGroup item : fullList) {
                    // A kept group keeps all of its entries, so getItemCount counts non-matching
                    // ones too. For example, a group holding "TN AB1234" and "KA 99" passes "ab12"
                    // and shows both rows.
                    if (item.getData().stream().anyMatch(r -> r.getVehicleNo().toLowerCase().contains(filterPattern))) {
                        filteredList.add(item);
                    }
                }

            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the contents of listData with the result. notifyDataSetChanged then rebinds
            // the visible rows, and each rebind repeats the Urovo status read.
            listData.clear();

            listData.addAll((ArrayList<CurrentInGroup>) results.values);
            notifyDataSetChanged();
        }
    };

}
