/*
 * Runs the staff screen against the stub server's staff records. The list is opened from the menu
 * and read by laying out the RecyclerView and taking each row's name text. Adding and renaming go
 * through a dialog with a name field and its positive button, and deleting goes through a
 * confirmation dialog. After each change the test waits for the list to show the server's reply.
 * It also checks the server's stored staff where the screen cannot show the result.
 */
package com.ralretor.tvsepayparking.fragments;

import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Staff management: the staff list from the server, add, rename, delete; the empty-list text. */
@RunWith(RobolectricTestRunner.class)
public class StaffManagementFragmentTest {

    private StubServer server;
    private NavigationActivity nav;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        nav = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView openStaff() {
        nav.findViewById(R.id.navStaff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nav.findViewById(R.id.rvStaff);
    }

    private List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // measure(0, 0) asks for an unspecified size; the 480×2000 layout makes every row of these
        // short lists a child, so an index in the returned names matches getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvStaffName)).getText().toString());
        }
        return out;
    }

    private void answerDialog(String name) {
        // Takes the latest dialog, so the caller must have just opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.etStaffName);
        // A null name leaves the field as the dialog filled it.
        if (name != null) field.setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listAddRenameDelete() {
        RecyclerView list = openStaff();
        // The server is seeded with three staff members.
        waitFor("seeded staff", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(names(list).contains("Ravi Kumar"));

        nav.findViewById(R.id.btnAddStaff).performClick();
        answerDialog("Meena Raj");
        waitFor("added staff", () -> list.getAdapter().getItemCount() == 4);
        assertTrue(names(list).contains("Meena Raj"));

        // Rows are found by name because their order comes from the server's reply.
        int row = names(list).indexOf("Meena Raj");
        list.getChildAt(row).findViewById(R.id.btnEdit).performClick();
        answerDialog("Meena Rajan");
        waitFor("renamed staff", () -> names(list).contains("Meena Rajan"));
        assertFalse(names(list).contains("Meena Raj"));

        row = names(list).indexOf("Meena Rajan");
        list.getChildAt(row).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("deleted staff", () -> list.getAdapter().getItemCount() == 3);
        assertFalse(names(list).contains("Meena Rajan"));
        // The server's own list is back to three, so the delete reached it.
        assertEquals(3, server.staff().size());

        // renaming an inactive staff member keeps them inactive
        list.getChildAt(names(list).indexOf("Arun Mani")).findViewById(R.id.btnEdit).performClick();
        answerDialog("Arun Manikandan");
        waitFor("renamed inactive staff", () -> names(list).contains("Arun Manikandan"));
        // The record with ID 3 is checked on the server because the list shows no active flag; it
        // must stay inactive after the rename.
        assertFalse(server.staff().stream().filter(s -> s.get("ID").getAsInt() == 3)
                .findFirst().get().get("IsActive").getAsBoolean());
    }

    @Test
    public void blankNameIsRefusedAndEmptyListShowsText() throws Exception {
        server.clearStaff();
        RecyclerView list = openStaff();
        View noData = nav.findViewById(R.id.tvNoData);
        waitFor("empty list", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        nav.findViewById(R.id.btnAddStaff).performClick();
        // A whitespace-only name counts as blank.
        answerDialog("   ");
        // The real sleep gives any request time to reach the server; afterwards the server must
        // still be empty and the empty text still shown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.staff().isEmpty());
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
