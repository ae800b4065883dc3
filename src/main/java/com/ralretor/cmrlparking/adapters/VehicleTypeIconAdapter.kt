/*
 * Shows each vehicle type as a row with its icon, and lets the screen assign, change or remove
 * that icon in place. The adapter keeps the list it was given and changes those same mapping
 * objects, so the caller's list sees every change. Taps are passed back through the two callbacks.
 * updateVehicleIcon and removeVehicleIcon find a row by vehicle type id, change its icon fields
 * and redraw only that row.
 */
package com.ralretor.cmrlparking.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralretor.cmrlparking.models.VehicleTypeMapping
import com.ralretor.tvsepayparking.R

class VehicleTypeIconAdapter(
    private val list: ArrayList<VehicleTypeMapping>,
    private val onEditClick: (VehicleTypeMapping) -> Unit,
    private val onRemoveClick: (VehicleTypeMapping) -> Unit
) : RecyclerView.Adapter<VehicleTypeIconAdapter.ViewHolder>() {

    init {
        Log.d("VehicleTypeAdapter", "List Size = ${list.size}")
        for (mapping in list) {
            Log.d(
                "VehicleTypeAdapter",
                "VehicleTypeID=${mapping.vehicleTypeId}, VehicleType=${mapping.vehicleTypeName}"
            )
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvVehicleName)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        /**
         * The view with id ivEdit holds the icon image itself and is also the tap target for
         * editing.
         */
        val ivVehicleIcon: ImageView = view.findViewById(R.id.ivEdit)
        val ivRemove = view.findViewById<ImageView>(R.id.ivRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vehicle_type_icon, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvName.text = item.vehicleTypeName

        // Load image if imageUrl exists
        if (!item.imageUrl.isNullOrEmpty()) {
            // Null and empty URLs both count as unassigned and take the else branch.
            holder.tvStatus.text = "Tap image to change"

            Glide.with(holder.itemView)
                .load(item.imageUrl)
                .placeholder(R.drawable.img_placeholder)
                .into(holder.ivVehicleIcon)

            holder.ivRemove.visibility = View.VISIBLE
        } else {
            holder.tvStatus.text = "Tap image to assign"
            // Rows are recycled, so the placeholder and hidden remove button must be set here, or
            // a previous row's icon and button would stay.
            holder.ivVehicleIcon.setImageResource(R.drawable.img_placeholder)
            holder.ivRemove.visibility = View.GONE
        }

        // Edit icon on image click
        holder.ivVehicleIcon.setOnClickListener {
            // Each bind sets a new listener that holds the current item, so a recycled view never
            // reports its old row.
            onEditClick(item)
        }

        holder.ivRemove.setOnClickListener {
            onRemoveClick(item)
        }
    }

    fun updateVehicleIcon(vehicleTypeId: Int, iconId: Int, imageUrl: String) {
        // indexOfFirst gives -1 when no mapping has this id, and the call then does nothing; with
        // duplicate ids only the first match changes.
        val index = list.indexOfFirst { it.vehicleTypeId == vehicleTypeId }
        if (index != -1) {
            list[index].iconId = iconId
            list[index].imageUrl = imageUrl
            notifyItemChanged(index)
        }
    }

    fun removeVehicleIcon(vehicleTypeId: Int) {
        val index = list.indexOfFirst { it.vehicleTypeId == vehicleTypeId }
        if (index != -1) {
            list[index].iconId = null
            list[index].imageUrl = null
            notifyItemChanged(index)
        }
    }

    fun clearVehicleIcons() {
        list.forEach {
            it.iconId = null
            it.imageUrl = null
        }
        // Any row may change, so the whole list is redrawn at once.
        notifyDataSetChanged()
    }
}
