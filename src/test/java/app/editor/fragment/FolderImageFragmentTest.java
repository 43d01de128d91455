/*
 * Drives the history screen over images in SAVE_DIR_BACKGROUND. Without storage it asks with
 * request code 10 and builds no list until the grant. Then a tap opens an image in a viewer, and a
 * long press starts a selection that further taps extend. The title shows the count and total
 * size. Share sends every selected file, delete removes them from disk and list, and cancel ends
 * the selection.
 */
package app.editor.fragment;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.anna.photo_background_editor.R;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.editor.AppTest;
import app.editor.ShareUtils;

public class FolderImageFragmentTest extends AppTest {

    /**
     * Runs before each test, so files left by earlier tests can't change the list or the sizes.
     */
    @Before
    public void emptyHistory() {
        File dir = new File(ShareUtils.SAVE_DIR_BACKGROUND);
        dir.mkdirs();
        for (File old : dir.listFiles()) old.delete();
    }

    /**
     * Writes a file of zero bytes whose length alone matters. The sizes shown in the title come
     * from that length.
     */
    private static void save(String name, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(ShareUtils.SAVE_DIR_BACKGROUND + name)) {
            out.write(new byte[bytes]);
        }
    }

    private FolderImageFragment openHistory(String... granted) {
        start(granted);
        click(activity.findViewById(R.id.card_history));
        return shown(FolderImageFragment.class);
    }

    private int position(FolderImageFragment history, String name) {
        // Adapter positions follow labelItems, whose order isn't sorted, so tests look a name up
        // rather than assume an index.
        return history.labelItems.indexOf(name);
    }

    @Test
    public void asksForStorageThenListsSelectsSharesAndDeletes() throws Exception {
        save("IMG_1.jpg", 1536);
        save("IMG_2.jpg", 512);
        FolderImageFragment history = openHistory(CAMERA);
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        // rcHistory stays null until the storage permission arrives.
        assertNull(history.rcHistory);
        grantAndAnswer(10, READ_EXTERNAL_STORAGE);
        // Labels show the names without ".jpg". They are sorted here because the listing order
        // isn't fixed.
        ArrayList<String> names = new ArrayList<>(history.labelItems);
        Collections.sort(names);
        assertEquals(Arrays.asList("IMG_1", "IMG_2"), names);

        click(item(history.rcHistory, position(history, "IMG_1")));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("IMG_1.jpg", viewer.getData().getLastPathSegment());

        item(history.rcHistory, position(history, "IMG_1")).performLongClick();
        idle();
        assertEquals(View.VISIBLE, history.imgDel.getVisibility());
        // 1536 bytes / 1024 gives 1.50 Kb. Adding IMG_2's 512 bytes makes 2048, shown as 2.00 Kb.
        assertEquals("Selected 1\n (1.50 Kb )", history.tvTitle.getText().toString());
        click(item(history.rcHistory, position(history, "IMG_2")));
        assertEquals("Selected 2\n (2.00 Kb )", history.tvTitle.getText().toString());

        click(history.imgShare);
        // Share starts a chooser whose EXTRA_INTENT is ACTION_SEND_MULTIPLE, carrying one stream
        // Uri per selected file.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        click(history.imgDel);
        // Deleting every file empties the adapter, hides the list and the delete icon, and resets
        // the title to History.
        assertEquals(0, history.adapter.getItemCount());
        assertFalse(new File(ShareUtils.SAVE_DIR_BACKGROUND + "IMG_1.jpg").exists());
        assertEquals(View.GONE, history.rcHistory.getVisibility());
        assertEquals(View.GONE, history.imgDel.getVisibility());
        assertEquals("History", history.tvTitle.getText().toString());
    }

    @Test
    public void aSecondTapOnASelectedImageCountsOnceAndCancelEndsTheSelection() throws Exception {
        // 5 * 1024 * 1024 = 5242880 bytes, divided by 1024 twice, shows as 5.00 Mb.
        save("IMG_big.jpg", 5 * 1024 * 1024);
        FolderImageFragment history = openHistory(READ_EXTERNAL_STORAGE, CAMERA);
        item(history.rcHistory, 0).performLongClick();
        idle();
        // Tapping the item the long press already selected keeps the count at 1 and the size
        // unchanged, not doubled.
        click(item(history.rcHistory, 0));
        assertEquals("Selected 1\n (5.00 Mb )", history.tvTitle.getText().toString());

        click(history.imgCan);
        assertEquals(0, history.selectedNames.size());
        assertEquals(View.GONE, history.imgCan.getVisibility());
        assertEquals("History", history.tvTitle.getText().toString());
        // Once the selection is cancelled, a tap opens the viewer again instead of selecting.
        click(item(history.rcHistory, 0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
