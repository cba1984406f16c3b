/*
 * Opens the system cleaner list before each test and taps rows by adapter position, then checks
 * the clipboard, the toast text or the started intent. checkActivities(true) makes starting an
 * intent that no activity resolves throw, as on a device. That lets rows whose target is absent
 * reach their own toasts.
 */
package com.teltetro.cleanboost.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SystemCleanerActivityTest extends AppRobolectricSupport {

    private SystemCleanerActivity activity;
    private RecyclerView list;

    @Before
    public void openScreen() {
        shadowOf(app).checkActivities(true);
        activity = Robolectric.buildActivity(SystemCleanerActivity.class).setup().get();
        list = activity.findViewById(R.id.clean_recyclerview);
    }

    private void tapRow(int position) {
        // RecyclerView binds only rows near the visible area. Scrolling and idling first lets the
        // layout pass create a holder for the position.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void clipboardRowEmptiesTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("secret");

        // Fourteen rows, positions 0 to 13.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.system_cleaner),
                ((TextView) activity.findViewById(R.id.header_sysclean)).getText().toString());
        tapRow(0);

        // Row 0 replaces the clip with empty text instead of removing it, so item 0 is still there
        // to read.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Clipboard history cleared..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowStartsItsTargetOrSaysItIsMissing() throws Exception {
        // Row 12 targets Gmail. With no such package installed, the app shows its own "not
        // installed" toast.
        tapRow(12);
        assertEquals("Gmail not installed!!!", ShadowToast.getTextOfLatestToast());
        tapRow(7);
        assertEquals("unable to open!!!", ShadowToast.getTextOfLatestToast());

        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ui.MailActivityGmail");
        // Installing the package and registering the activity makes row 12's intent resolve, so
        // the same tap now starts that component. The filter has an action equal to the class name
        // and the DEFAULT category.
        installApp(gmail.getPackageName(), "Gmail", 10, 0, false);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gmail);
        IntentFilter filter = new IntentFilter(gmail.getClassName());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gmail, filter);
        tapRow(12);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(gmail, started.getComponent());
    }
}
