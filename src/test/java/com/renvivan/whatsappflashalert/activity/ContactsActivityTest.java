/*
 * Drives ContactsActivity against the ContactsHost provider and checks the listed names, the
 * select-all box, the row checks and what gets stored. Each test opens the screen through open(),
 * so asserts run only once three rows are shown and the select-all box is enabled again. The tests
 * share static state: ContactsActivity.selectAllCheckBox and contactsAdapter, and
 * SplashActivity.whatsappContacts, which the first test resets before reopening. Stored state is
 * read back through PrefsHelper under PREF_KEY_ALL_CONTACTS_SELECTED and WHATSAPP_CONTACTS, the
 * second holding the SerializationHelper text form of the chosen names.
 */
package com.renvivan.whatsappflashalert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivan.whatsappflashalert.util.SerializationHelper;
import com.yippee.whatsappflash.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 8: the contacts picker over the host's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Before
    public void registerContacts() {
        // Contacts queries from the screen go to ContactsHost under the platform contacts
        // authority, so the list is built from its rows.
        Robolectric.setupContentProvider(ContactsHost.class, ContactsContract.AUTHORITY);
    }

    /** Opens the screen and waits until the contacts are listed and the select-all task is done. */
    private static ActivityController<ContactsActivity> open() throws Exception {
        // setup() runs the activity through create, start and resume, but the list arrives later
        // from a loader, hence the wait below.
        ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.list);
        // Three rows are Alice, Bob and Carol; ContactsHost's Dave row has another mime type and
        // is expected to stay out of the list.
        TestSupport.waitFor(() -> list.getChildCount() == 3 && ContactsActivity.selectAllCheckBox.isEnabled());
        return controller;
    }

    /**
     * Reads each laid-out row's text1 check state in list order; with only three contacts every
     * row is a child of the list.
     */
    private static List<Boolean> rowChecks(ContactsActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<Boolean> checks = new ArrayList<Boolean>();
        for (int i = 0; i < list.getChildCount(); i++) {
            checks.add(((CheckedTextView) list.getChildAt(i).findViewById(android.R.id.text1)).isChecked());
        }
        return checks;
    }

    private static void tapRow(ContactsActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The position is passed as both position and id, so the tap reaches the list's item click
        // listener as a real one would.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static void tapSelectAll() throws Exception {
        // The click starts the select-all task, and waiting for the box to be enabled again keeps
        // callers from asserting mid-task.
        ContactsActivity.selectAllCheckBox.performClick();
        TestSupport.waitFor(() -> ContactsActivity.selectAllCheckBox.isEnabled());
    }

    @Test
    public void pickTwoContactsLeaveAndComeBack() throws Exception {
        ActivityController<ContactsActivity> first = open();
        ContactsActivity activity = first.get();
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_app_name);
        assertEquals("Contacts", title.getText().toString());
        // Names are expected in name order, although ContactsHost inserts them as Carol, Alice,
        // Dave, Bob.
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), activity.contactList);
        // With nothing stored yet, the screen opens with select-all on and every row checked.
        assertTrue(ContactsActivity.selectAllCheckBox.isChecked());
        assertEquals(Arrays.asList(true, true, true), rowChecks(activity));

        tapSelectAll();
        assertFalse(ContactsActivity.selectAllCheckBox.isChecked());
        assertEquals(Arrays.asList(false, false, false), rowChecks(activity));
        assertTrue(SplashActivity.whatsappContacts.isEmpty());
        // The default passed here is true, so reading false proves that false was written.
        assertFalse(PrefsHelper.getBoolean(activity, "PREF_KEY_ALL_CONTACTS_SELECTED", true));

        tapRow(activity, 0);
        tapRow(activity, 1);
        tapRow(activity, 2);
        // Row 1 is tapped a second time and toggles back off, which gives the checks true, false,
        // true.
        tapRow(activity, 1);
        assertEquals(Arrays.asList(true, false, true), rowChecks(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The names are read only after destroy, so the test accepts them being stored at any
        // point from back press to teardown.
        first.pause().stop().destroy();
        // Stored names keep list order, Alice before Carol.
        assertEquals(Arrays.asList("Alice", "Carol"),
                SerializationHelper.deserialize(PrefsHelper.getString(activity, "WHATSAPP_CONTACTS", null)));

        // Emptying the static list means the reopened screen must rebuild it from the stored names
        // rather than from memory left over.
        SplashActivity.whatsappContacts = new ArrayList<String>();
        ContactsActivity again = open().get();
        assertEquals(Arrays.asList("Alice", "Carol"), SplashActivity.whatsappContacts);
        // With two of the three names chosen, the box opens unchecked.
        assertFalse(ContactsActivity.selectAllCheckBox.isChecked());
        assertEquals(Arrays.asList(true, false, true), rowChecks(again));
    }

    @Test
    public void changedContactsAndATurnedScreenListEachNameOnce() throws Exception {
        ActivityController<ContactsActivity> controller = open();
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // Keeps the shown cursor so the wait below can tell when a new one has been swapped in.
        Cursor shown = ContactsActivity.contactsAdapter.getCursor();
        // onContentChanged makes loader 0 reload, the path a change in the contacts database would
        // take.
        fragment.getLoaderManager().getLoader(0).onContentChanged();
        TestSupport.waitFor(() -> ContactsActivity.contactsAdapter.getCursor() != shown);
        // After the reload each name must still appear once.
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), controller.get().contactList);

        // Recreating stands in for turning the screen; the new instance loads again, so the same
        // wait as in open() follows.
        ContactsActivity turned = controller.recreate().get();
        ListView list = (ListView) turned.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getChildCount() == 3 && ContactsActivity.selectAllCheckBox.isEnabled());
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), turned.contactList);
        assertEquals(Arrays.asList(true, true, true), rowChecks(turned));
    }

    /** Taps select-all, and the host runs the task's background part only after the tap returns. */
    private static void tapSelectAllThenRunItsTask() throws Exception {
        // The task's background work is collected here instead of run, so the click returns before
        // any of it starts.
        List<Runnable> background = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ContactsActivity.selectAllCheckBox.performClick();
        // The executor override is reset straight after the click so later tasks run the usual
        // way.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Runs the collected work on its own thread and joins it, so it is done before the wait
        // for the box.
        Thread worker = new Thread(background.get(0));
        worker.start();
        worker.join();
        // The box turning enabled again shows that the task's main-thread finish has run after the
        // background part.
        TestSupport.waitFor(() -> ContactsActivity.selectAllCheckBox.isEnabled());
    }

    @Test
    public void selectAllUncheckedChoosesNobodyAndCheckedChoosesEveryone() throws Exception {
        ContactsActivity activity = open().get();
        tapSelectAllThenRunItsTask();
        assertFalse(ContactsActivity.selectAllCheckBox.isChecked());
        assertEquals(Arrays.asList(false, false, false), rowChecks(activity));
        assertTrue(SplashActivity.whatsappContacts.isEmpty());

        tapSelectAllThenRunItsTask();
        assertTrue(ContactsActivity.selectAllCheckBox.isChecked());
        // The default here is false, so reading true proves that true was written.
        assertTrue(PrefsHelper.getBoolean(activity, "PREF_KEY_ALL_CONTACTS_SELECTED", false));
        assertEquals(Arrays.asList(true, true, true), rowChecks(activity));
        // Turning select-all back on fills the shared list with all three names in list order.
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), SplashActivity.whatsappContacts);
    }

    @Test
    public void chosenNamesSurviveTheirTextFormAndNothingStoredIsAnEmptyList() {
        // An accented letter, a space and an apostrophe check that the text form carries
        // characters beyond plain ASCII.
        ArrayList<String> names = new ArrayList<String>(Arrays.asList("Alice", "Émile O'Brien"));
        String stored = SerializationHelper.serialize(names);
        // Whatever the input, the stored form is made only of the lowercase letters a through p.
        assertTrue(stored.matches("[a-p]+"));
        assertEquals(names, SerializationHelper.deserialize(stored));

        // An empty list comes back as an empty list, not as null.
        assertEquals(new ArrayList<String>(), SerializationHelper.deserialize(SerializationHelper.serialize(new ArrayList<String>())));
        // A null list serializes to the empty string, and the empty string deserializes to null,
        // so an empty stored string and an empty list are told apart.
        assertEquals("", SerializationHelper.serialize(null));
        assertNull(SerializationHelper.deserialize(""));
    }
}
