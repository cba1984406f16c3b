/*
 * Covers the single-list file screen, opened with a category name extra and filled in the
 * background. For voice notes each list item is a dated folder: tapping only shows a toast, while
 * selecting and deleting removes the whole folder and flags the cleaner screen to rescan. The
 * database list has a delete-only selection menu, and an empty wallpaper folder shows its empty
 * view.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.teltetro.cleanboost.AppRobolectricSupport;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FileDisplaySingleTest extends AppRobolectricSupport {

    /**
     * Opens the screen with only the category name; everything else comes from the file tree.
     */
    private FileDisplaySingle open(String name) {
        Intent intent = new Intent(app, FileDisplaySingle.class).putExtra("name", name);
        return Robolectric.buildActivity(FileDisplaySingle.class, intent).setup().get();
    }

    @Test
    public void voiceFoldersAreDeletedWhole() throws Exception {
        File newest = null;
        for (int month = 1; month <= 3; month++) {
            // Three folders each hold one file; their times of 1000, 2000 and 3000 make the
            // month-3 folder, kept in newest, the latest.
            newest = makeFile(CleanerUtils.VOICEPATH + "/20200" + month, "PTT.opus", 100, 1000).getParentFile();
            newest.setLastModified(month * 1000L);
        }
        FileDisplaySingle activity = open("Voice");
        RecyclerView grid = activity.findViewById(R.id.recycler_View);
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals("Voices", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        // Voice entries cannot be opened, so a tap only shows this toast.
        grid.getChildAt(1).performClick();
        assertEquals("Can't open voice files, you can only delete!", ShadowToast.getTextOfLatestToast());

        // Child 0 is the newest folder, and deleting it must remove the folder itself.
        grid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(newest.exists());
        // Two folders remain, and the adapter drops the deleted one.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(Cleaner_WhatsApp.isRefreshList);
    }

    @Test
    public void databaseHasItsOwnMenuAndEmptyFolderSaysSo() throws Exception {
        makeFile(CleanerUtils.DATABASEPATH, "msgstore.db.crypt14", 100, 1000);
        FileDisplaySingle activity = open("Database");
        RecyclerView grid = activity.findViewById(R.id.recycler_View);
        waitUntil(() -> grid.getChildCount() == 1);

        grid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Database selection offers delete but not share.
        assertNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.delete));

        FileDisplaySingle wallpapers = open("WallPaper");
        // No wallpaper files exist, so the empty view must become visible once loading ends.
        waitUntil(() -> wallpapers.findViewById(R.id.noCreation).getVisibility() == View.VISIBLE);
    }
}
