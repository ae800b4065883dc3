/*
 * Binds ItemStaffBinding rows from the given list. Each row shows the staff member's name and a
 * fixed Active or Inactive word. The edit and delete buttons pass that row's Staff to the
 * callbacks given by the caller, so all changes to the list are left to the caller.
 */
package com.ralretor.tvsepayparking.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralretor.tvsepayparking.databinding.ItemStaffBinding
import com.ralretor.tvsepayparking.models.Staff

/**
 * Staff rows: name, active status, and edit / delete buttons that hand the row's staff member on.
 */
class StaffAdapter(
    private val staffList: ArrayList<Staff>,
    private val onEdit: (Staff) -> Unit,
    private val onDelete: (Staff) -> Unit
) : RecyclerView.Adapter<StaffAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemStaffBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemStaffBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = staffList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val staff = staffList[position]
        holder.binding.tvStaffName.text = staff.name
        // Both words are fixed English text, not string resources.
        holder.binding.tvStatus.text = if (staff.isActive) "Active" else "Inactive"
        // The listeners are set again at each bind, so a recycled holder passes the staff member
        // of its current row and not an earlier one.
        holder.binding.btnEdit.setOnClickListener { onEdit(staff) }
        holder.binding.btnDelete.setOnClickListener { onDelete(staff) }
    }
}
