/*
 * Opens the background picker from the sticker editor and checks its four category lists. Each
 * label shows its name and item count, and each list starts as a horizontal row. The layout button
 * switches the lists to four-column grids and back, and back returns to the same editor.
 */
package app.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import app.editor.AppTest;

public class BackgroundFragmentTest extends AppTest {

    @Test
    public void listsTheFourFoldersWithTheirCountsAndTogglesTheLayout() throws Exception {
        StickerFragment editor = openStickerEditor();
        click(editor.backgroundLayout);
        BackgroundFragment backgrounds = shown(BackgroundFragment.class);
        // The number in brackets matches the list adapter's item count, which is 2 for each
        // category here.
        assertEquals("Landscape(2)", backgrounds.landscapeText.getText().toString());
        assertEquals("Forest(2)", backgrounds.forestText.getText().toString());
        assertEquals("Beach(2)", backgrounds.beachText.getText().toString());
        assertEquals("Snow(2)", backgrounds.snowText.getText().toString());
        for (RecyclerView list : new RecyclerView[]{backgrounds.recycle_landscape, backgrounds.recycle_forest,
                backgrounds.recycle_beach, backgrounds.recycle_snow}) {
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        }

        click(backgrounds.btnChangLayout);
        // Only some lists are sampled after each toggle. A second click brings back a layout
        // manager that isn't a grid.
        assertTrue(backgrounds.recycle_snow.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(4, ((GridLayoutManager) backgrounds.recycle_landscape.getLayoutManager()).getSpanCount());
        click(backgrounds.btnChangLayout);
        assertTrue(!(backgrounds.recycle_snow.getLayoutManager() instanceof GridLayoutManager));

        click(backgrounds.imgBack);
        // Back pops the picker, leaving the very same StickerFragment instance as the container's
        // current fragment.
        assertEquals(editor, activity.getSupportFragmentManager().findFragmentById(com.anna.photo_background_editor.R.id.frame_container));
    }
}
