package app.editor.fragment;

import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.editor.BuildInfo;

import com.anna.photo_background_editor.R;

/**
 * Shows the app's name and version. Its root takes clicks so they don't reach the home screen.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View rootView = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        TextView versionText = rootView.findViewById(R.id.text_version);
        versionText.setText(BuildInfo.VERSION_NAME);
        // An empty listener is enough, since a clickable root consumes every tap.
        rootView.findViewById(R.id.layoutRoot).setOnClickListener(v -> {
        });
        return rootView;
    }
}
