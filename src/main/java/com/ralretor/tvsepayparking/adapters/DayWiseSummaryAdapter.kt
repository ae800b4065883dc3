/*
 * Binds one item_day_wise_summary row per report item. The row shows the vehicle type, the amount
 * with two decimals, and the in, out and remaining counts through string resources with
 * placeholders. The adapter keeps its own copy of the list, made at construction and again in
 * updateList, which then redraws every row.
 */
package com.ralretor.tvsepayparking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralretor.tvsepayparking.R
import com.ralretor.tvsepayparking.models.VehicleReportItem
import java.util.Locale

/** One row per vehicle type of the day-wise summary: in, out, remaining and amount. */
class DayWiseSummaryAdapter(items: List<VehicleReportItem>) :
    RecyclerView.Adapter<DayWiseSummaryAdapter.ViewHolder>() {

    /**
     * The copy means that when the caller clears or refills its list, the rows do not change until
     * updateList is called.
     */
    private var items: List<VehicleReportItem> = items.toList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvVehicleType: TextView = view.findViewById(R.id.tvVehicleType)
        val tvVehicleAmount: TextView = view.findViewById(R.id.tvVehicleAmount)
        val tvVehicleIn: TextView = view.findViewById(R.id.tvVehicleIn)
        val tvVehicleOut: TextView = view.findViewById(R.id.tvVehicleOut)
        val tvVehicleRemain: TextView = view.findViewById(R.id.tvVehicleRemain)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_day_wise_summary, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        holder.tvVehicleType.text = item.vehicleType
        // Locale.US keeps the dot as the separator on any device. For example, 125.5 is shown as
        // "125.50".
        holder.tvVehicleAmount.text = String.format(Locale.US, "%.2f", item.vehicleAmount)
        // Each count is put into a resource format string, so the label wording comes from the
        // resources and not from this code.
        holder.tvVehicleIn.text = context.getString(R.string.summary_row_in, item.vehicleCount)
        holder.tvVehicleOut.text = context.getString(R.string.summary_row_out, item.vehicleOUTCount)
        holder.tvVehicleRemain.text = context.getString(R.string.summary_row_remain, item.vehicleCountRemain)
    }

    override fun getItemCount(): Int = items.size

    /** Shows a copy of the list: the caller clears and refills its own. */
    fun updateList(newItems: List<VehicleReportItem>) {
        items = newItems.toList()
        // Every row is redrawn, because the old and new lists are not compared.
        notifyDataSetChanged()
    }
}
