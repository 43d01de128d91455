/*
 * No screen in the app opens AddTextFragment, so it is hosted straight in frame_container. The
 * test checks that its root is visible and that its first child reads add_text.
 */
package app.editor.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anna.photo_background_editor.R;

import org.junit.Test;

import app.editor.AppTest;

public class AddTextFragmentTest extends AppTest {

    @Test
    public void showsItsLayout() {
        start();
        View view = host(new AddTextFragment()).getView();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(activity.getString(R.string.add_text), ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());
    }
}
