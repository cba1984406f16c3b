/*
 * Exercises the tabbed file grid. Setup creates three received images with distinct times plus one
 * sent image, and opens the received tab until its three items are laid out. page reads the
 * RecyclerView from the pager fragment at a tab index. The tests cover deleting through the
 * selection menu, reloading after the sticky delete event, and tapping to preview or toggle. They
 * also cover opening and sharing documents through the content provider, and ending a selection
 * after the screen is recreated.
 */
package com.teltetro.cleanboost.whatsCleanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.helper.SimpleEvent;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;

import java.io.File;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FileDisplayGridTest extends AppRobolectricSupport {

    private File first;
    private FileDisplayGrid activity;
    private RecyclerView grid;

    /**
     * Uses the fragment the adapter returns for the index, and expects its view to exist already.
     */
    private static RecyclerView page(FileDisplayGrid activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return fragment.getView().findViewById(R.id.recycler_View);
    }

    @Before
    public void openReceivedImages() throws Exception {
        // Modified times 3000, 2000 and 1000 put a.jpg first; the delete test removes child 0 and
        // expects this file gone, so the grid lists newest first.
        first = makeFile(CleanerUtils.IMAGEPATH, "a.jpg", 100, 3000);
        makeFile(CleanerUtils.IMAGEPATH, "b.jpg", 100, 2000);
        makeFile(CleanerUtils.IMAGEPATH, "c.jpg", 100, 1000);
        // The sent image belongs to the other tab, so the received page shows exactly three items.
        makeFile(CleanerUtils.IMAGESENDPATH, "sent.jpg", 100, 1000);
        // Cleared here so that a true value later proves the delete set it.
        Cleaner_WhatsApp.isRefreshList = false;
        Intent intent = new Intent(app, FileDisplayGrid.class).putExtra("name", "Image").putExtra("index", 0);
        activity = Robolectric.buildActivity(FileDisplayGrid.class, intent).setup().get();
        grid = page(activity, 0);
        waitUntil(() -> grid.getChildCount() == 3);
    }

    @Test
    public void longPressThenDeleteRemovesTheFile() {
        // The toolbar shows the plural "Images" for the name extra "Image".
        assertEquals("Images", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // A long-press enters selection and the toolbar gains the selection menu, including share.
        grid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.share));

        menu.performIdentifierAction(R.id.delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> grid.getChildCount() == 2);

        assertFalse(first.exists());
        // The flag tells the cleaner screen to rescan when it is shown again.
        assertTrue(Cleaner_WhatsApp.isRefreshList);
    }

    @Test
    public void deleteInAViewerRefreshesThePage() {
        // The file is removed behind the grid's back; only the sticky event with id 9001 makes the
        // page reload.
        assertTrue(first.delete());
        EventBus.getDefault().postSticky(new SimpleEvent(9001L));

        waitUntil(() -> grid.getChildCount() == 2);
    }

    @Test
    public void tapOpensThePreviewOutsideSelectionAndTogglesInside() {
        // Child 1 is b.jpg, the second newest, and outside selection a tap opens its preview.
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePriview.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("fileuri").endsWith("b.jpg"));

        grid.getChildAt(0).performLongClick();
        // Inside selection the same tap toggles the item and starts nothing.
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.grid_selected).getVisibility());

        // Back ends the selection and clears the mark instead of finishing the screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.grid_selected).getVisibility());
    }

    @Test
    public void documentOpensInTheSystemViewerAndSelectionShares() throws Exception {
        makeFile(CleanerUtils.DOCUMENTSENDPATH, "report.pdf", 100, 1000);
        // Index 1 must open the pager on the sent tab.
        Intent intent = new Intent(app, FileDisplayGrid.class).putExtra("name", "Doc").putExtra("index", 1);
        FileDisplayGrid documents = Robolectric.buildActivity(FileDisplayGrid.class, intent).setup().get();
        assertEquals(1, ((ViewPager) documents.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView sentGrid = page(documents, 1);
        waitUntil(() -> sentGrid.getChildCount() == 1);

        sentGrid.getChildAt(0).performClick();
        Intent viewer = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The file is served through the app's ".provider" authority, with the space in the folder
        // name percent-encoded.
        assertEquals("content://" + app.getPackageName() + ".provider/external/WhatsApp/Media/WhatsApp%20Documents/Sent/report.pdf",
                viewer.getDataString());

        sentGrid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) documents.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.share, 0);
        // The share goes through a chooser whose wrapped intent sends a list holding the same URI
        // that the viewer got.
        Intent share = shadowOf(documents).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Collections.singletonList(viewer.getData()), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void selectionStillEndsAfterTheScreenIsRecreated() {
        Intent intent = new Intent(app, FileDisplayGrid.class).putExtra("name", "Image").putExtra("index", 0);
        ActivityController<FileDisplayGrid> controller = Robolectric.buildActivity(FileDisplayGrid.class, intent).setup();
        // After recreate the test reads the page from the new activity instance, not from the one
        // built in setup.
        controller.recreate();
        FileDisplayGrid recreated = controller.get();
        RecyclerView restored = page(recreated, 0);
        waitUntil(() -> restored.getChildCount() == 3);

        restored.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        recreated.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(recreated.isFinishing());
        assertEquals(View.GONE, restored.getChildAt(0).findViewById(R.id.grid_selected).getVisibility());
    }
}
