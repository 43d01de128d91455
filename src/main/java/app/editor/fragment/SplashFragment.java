/*
 * Shows an animated intro and then opens the start screen on a fixed timeline. The title starts a
 * 3-second fade-in after 1.5 seconds, the content after 2.5 seconds, and HomeFragment is added at
 * 4 seconds. The three delays are posted on Handlers bound to the calling thread's looper and are
 * never removed, so they run even after this fragment is gone.
 */
package app.editor.fragment;

import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import app.editor.ShareUtils;

import com.anna.photo_background_editor.R;

import java.util.Objects;

public class SplashFragment extends Fragment {
    public View rootView;
    public TextView mTitle, mContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_intro, container, false);
        mTitle = rootView.findViewById(R.id.text_title);
        mContent = rootView.findViewById(R.id.text_content);
        mTitle.setTypeface(ShareUtils.getFontUtm(Objects.requireNonNull(getActivity())));

        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        // Fades alpha from 0 to 1 over 3000 ms, slowing toward the end. showContent builds its own
        // copy, so the two fades run separately.
        anim.setDuration(3000);

        new Handler().postDelayed(() -> showTitle(anim), 1500);
        new Handler().postDelayed(() -> showContent(), 2500);
        new Handler().postDelayed(() -> openHomeFragment(), 4000);
        return rootView;
    }

    private void showTitle(Animation anim) {
        // The animation is attached before the view is made visible, so the fade plays as the view
        // first draws.
        mTitle.setAnimation(anim);
        mTitle.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(3000);

        mContent.setAnimation(anim);
        mContent.setVisibility(View.VISIBLE);
    }

    private void openHomeFragment() {
        HomeFragment homeFragment = new HomeFragment();
        // getActivity is null once the fragment is detached. The try catches a failing commit,
        // such as IllegalStateException after the activity has saved its state. The transaction is
        // not put on the back stack, so the back button does not undo it.
        if (getActivity() != null) {
            try {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .add(R.id.frame_container, homeFragment, HomeFragment.class.getName())
                        .commit();
            } catch (Exception e) {
                Log.e("Error", "Error");
            }
        }
    }
}
