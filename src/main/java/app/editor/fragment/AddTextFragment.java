/*
 * Shows the add-text screen by inflating its layout without attaching it to the container; the
 * fragment keeps no state and sets no listeners.
 */
package app.editor.fragment;

import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anna.photo_background_editor.R;

public class AddTextFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_add_text, viewGroup, false);
    }
}
