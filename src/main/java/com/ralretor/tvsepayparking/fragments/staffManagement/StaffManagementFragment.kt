/*
 * Shows the operator's staff in a list and lets the user add, rename or delete entries through
 * dialogs, passing every change to StaffViewModel. onCreateView creates the binding. onViewCreated
 * then gets the ViewModel, builds the adapter, starts a location lookup whose result is only
 * logged, registers observers and asks for the first load. Each list the ViewModel emits is copied
 * into staffList, which the adapter holds by reference, so the list must be changed in place and
 * never reassigned. The binding exists only between onCreateView and onDestroyView.
 */
package com.ralretor.tvsepayparking.fragments.staffManagement

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralretor.tvsepayparking.R
import com.ralretor.tvsepayparking.adapters.StaffAdapter
import com.ralretor.tvsepayparking.databinding.ActivityStaffManagementBinding
import com.ralretor.tvsepayparking.models.Staff
import com.ralretor.tvsepayparking.util.LocationHelper

class StaffManagementFragment : Fragment() {

    private var _binding: ActivityStaffManagementBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: StaffViewModel
    private lateinit var adapter: StaffAdapter

    /**
     * The adapter holds this same instance, so only the observer in observeData may change it,
     * with clear and addAll.
     */
    private val staffList = ArrayList<Staff>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the ViewModel and its last posted list outlive the view and
        // are sent again when a new view starts observing.
        viewModel = ViewModelProvider(this)[StaffViewModel::class.java]

        setupRecyclerView()
        // The cast requires the host context to be an Activity, or it throws a ClassCastException;
        // both callbacks only write to the log.
        LocationHelper.getCurrentLocation(
            requireContext() as Activity,
            object : LocationHelper.LocationCallback {

                override fun onLocationReceived(latitude: Double, longitude: Double) {
                    Log.d("LOCATION_RESULT", "Lat=$latitude Lng=$longitude")
                }

                override fun onError(message: String) {
                    Log.e("LOCATION_RESULT", message)
                }
            }
        )

        // This runs after setupRecyclerView because the observer uses the lateinit adapter, which
        // must already be set when a value arrives.
        observeData()


        viewModel.getStaffList(requireContext())

        binding.btnAddStaff.setOnClickListener {
            showAddDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivityStaffManagementBinding.inflate(inflater, container, false)
         return binding.root
    }



    private fun setupRecyclerView() {
        // The two lambdas receive the tapped Staff and open the edit or delete dialog for it.
        adapter = StaffAdapter(
            staffList,  // DIRECT REFERENCE
            { showEditDialog(it) },
            { showDeleteDialog(it) }
        )
        binding.rvStaff.layoutManager = LinearLayoutManager(requireContext())
        binding.rvStaff.adapter = adapter
    }

    private fun observeData() {
        viewModel.staffList.observe(viewLifecycleOwner) { staff ->

            // CLEAR + ADD (not replace)
            staffList.clear()
            staffList.addAll(staff)

            // A full rebind is needed because the backing list was changed outside the adapter,
            // with no per-item change events.
            adapter.notifyDataSetChanged()

            // An empty result shows tvNoData and hides the list, and a non-empty one does the
            // reverse, so exactly one of the two is visible.
            binding.tvNoData.visibility =
                if (staff.isEmpty()) View.VISIBLE else View.GONE

            binding.rvStaff.visibility =
                if (staff.isEmpty()) View.GONE else View.VISIBLE
        }

        // Every status or error text the ViewModel posts, including the success message of each
        // load, appears as a short toast.
        viewModel.message.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showAddDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_add_edit_staff, null)
        val etName = view.findViewById<android.widget.EditText>(R.id.etStaffName)

        AlertDialog.Builder(requireContext())
            .setTitle("Add Staff")
            .setView(view)
            .setPositiveButton("Save") { _, _ ->
                val name = etName.text.toString().trim()
                // A blank or whitespace-only name closes the dialog without a request; id 0 is
                // what the ViewModel treats as a new record.
                if (name.isNotEmpty()) {
                    viewModel.addUpdateStaff(requireContext(), 0, name)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showEditDialog(staff: Staff) {
        val view = layoutInflater.inflate(R.layout.dialog_add_edit_staff, null)
        val etName = view.findViewById<android.widget.EditText>(R.id.etStaffName)

        etName.setText(staff.name)

        AlertDialog.Builder(requireContext())
            .setTitle("Edit Staff")
            .setView(view)
            .setPositiveButton("Update") { _, _ ->
                val name = etName.text.toString().trim()
                if (name.isNotEmpty()) {
                    // The existing isActive value is passed back unchanged because the dialog has
                    // no field for it; otherwise the default of true would apply.
                    viewModel.addUpdateStaff(requireContext(), staff.id, name, staff.isActive)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showDeleteDialog(staff: Staff) {
        AlertDialog.Builder(requireContext())
            .setTitle("Delete Staff")
            .setMessage("Delete ${staff.name}?")
            .setPositiveButton("Delete") { _, _ ->
                viewModel.deleteStaff(requireContext(), staff.id)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment instance itself may stay alive.
        _binding = null
    }
}
