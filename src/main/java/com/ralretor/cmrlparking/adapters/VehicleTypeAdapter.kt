/*
 * Lists vehicle type mappings as cards with Glide-loaded images and keeps at most one card
 * highlighted as the current choice. A tap records the new position, redraws the old and new cards
 * and then tells the OnItemSelectedListener. The constructor and refreshMappings both parse a JSON
 * list stored in preferences into a map from vehicle type ID to image URL.
 */
package com.ralretor.cmrlparking.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralretor.cmrlparking.models.VehicleTypeMapping
import com.ralretor.tvsepayparking.R
import com.ralretor.tvsepayparking.databinding.ItemVehicletypeBinding
import com.ralretor.tvsepayparking.util.PrefsManager

class VehicleTypeAdapter(
    private val list: List<VehicleTypeMapping>,
    private val listener: OnItemSelectedListener
) : RecyclerView.Adapter<VehicleTypeAdapter.ViewHolder>() {

    /**
     * Adapter index of the highlighted card. The value -1 means nothing is selected, so the first
     * tap has no previous card to redraw.
     */
    private var selectedPosition = -1
    /**
     * A nullable key lets mappings without an ID be stored. A later entry with the same ID
     * overwrites the earlier URL.
     */
    private val vehicleImageMap: MutableMap<Int?, String> = HashMap()

    interface OnItemSelectedListener {
        fun onItemSelected(vehicleType: VehicleTypeMapping)
    }

    /**
     * Entries with a null or empty imageUrl are skipped. An absent or empty preference leaves the
     * map empty.
     */
    init {
        val jsonList = PrefsManager.getStringPref("VEHICLE_ICON_MAPPING")
        if (!jsonList.isNullOrEmpty()) {
            val type = object : TypeToken<List<VehicleTypeMapping>>() {}.type
            val mappingList: List<VehicleTypeMapping> = Gson().fromJson(jsonList, type)

            mappingList.forEach { mapping ->
                if (!mapping.imageUrl.isNullOrEmpty()) {
                    vehicleImageMap[mapping.vehicleTypeId] = mapping.imageUrl!!
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVehicletypeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
            // A basis of 0.2 gives each card a fifth of the line's width, which puts five cards on
            // a row. Under other layout managers the params are left unchanged.
            layoutParams.flexBasisPercent = 0.2f   // <-- adjust width
            holder.itemView.layoutParams = layoutParams
        }

        val item = list[position]

        // Load image from URL
        val imageUrl = item.imageUrl
        // A null or empty URL shows no_image instead of calling Glide.
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(holder.itemView.context)
                .load(item.imageUrl)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .into(holder.binding.imgVehicle)
        } else {
            holder.binding.imgVehicle.setImageResource(R.drawable.no_image)
        }

        // Highlight when selected
        if (position == selectedPosition) {
            holder.binding.card.setCardBackgroundColor(
                ContextCompat.getColor(holder.itemView.context, R.color.colorAccent)
            )
        } else {
            holder.binding.card.setCardBackgroundColor(Color.WHITE)
        }

        holder.itemView.setOnClickListener {
            val prev = selectedPosition
            // The position is read when the tap happens, not taken from the bind, because the
            // bound position can be stale after items move.
            selectedPosition = holder.adapterPosition
            // Redrawing both cards moves the highlight. For example, with card 2 selected, tapping
            // card 4 sets selectedPosition to 4 and rebinds card 2 as white and card 4 as accent.
            if (prev != -1) notifyItemChanged(prev)
            notifyItemChanged(selectedPosition)
            listener.onItemSelected(item)
        }

    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(val binding: ItemVehicletypeBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Rebuilds the map from the current preference the same way init does, then rebinds every row.
     */
    fun refreshMappings() {
        vehicleImageMap.clear()
        val jsonList = PrefsManager.getStringPref("VEHICLE_ICON_MAPPING")
        if (!jsonList.isNullOrEmpty()) {
            val type = object : TypeToken<List<VehicleTypeMapping>>() {}.type
            val mappingList: List<VehicleTypeMapping> = Gson().fromJson(jsonList, type)
            mappingList.forEach { mapping ->
                if (!mapping.imageUrl.isNullOrEmpty()) {
                    vehicleImageMap[mapping.vehicleTypeId] = mapping.imageUrl!!
                }
            }
        }
        notifyDataSetChanged() // refresh UI
    }
}
