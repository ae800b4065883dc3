/*
 * Shows each VehicleTypeIcon in a RecyclerView row with its name and an image loaded through
 * Glide, and hands the tapped icon to the caller's onClick callback. The image address is built at
 * bind time from the stored IP preference, so a changed preference takes effect when rows rebind.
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
import com.ralretor.cmrlparking.models.VehicleTypeIcon
import com.ralretor.tvsepayparking.R
import com.ralretor.tvsepayparking.util.PrefsManager

class VehicleImagePickerAdapter(
    private val list: List<VehicleTypeIcon>,
    private val onClick: (VehicleTypeIcon) -> Unit
) : RecyclerView.Adapter<VehicleImagePickerAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvFileName: TextView = view.findViewById(R.id.tvFileName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vehicle_icon_picker, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        holder.tvFileName.text = item.name

       val fullImageUrl = "https://" + PrefsManager.getStringPref("IP") + item.imageUrl
        Log.d("checkimgurl",fullImageUrl)

        // The same placeholder shows while the image loads and again if loading fails.
        Glide.with(holder.itemView.context)
            .load(fullImageUrl)
            .placeholder(R.drawable.img_placeholder)
            .error(R.drawable.img_placeholder)
            .into(holder.ivIcon)

        // Each bind sets a new listener, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
