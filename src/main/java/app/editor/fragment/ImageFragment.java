/*
 * Shows a finished image from a file path passed as the "uri" argument and offers back, home,
 * folder, share and rate actions. onCreateView inflates the layout, finds the views, loads the
 * image with Glide, then wires the click listeners, and each step depends on the one before it. On
 * each view creation it may also show an interstitial ad held in the shared ShareUtils fields, but
 * only once a set number of seconds has passed since the last one. onClick routes each tap by view
 * id to a back-stack pop, a MainActivity restart, a folder fragment, a share chooser or the store
 * page.
 */
package app.editor.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import app.editor.ShareUtils;

import com.anna.photo_background_editor.Activity.MainActivity;
import com.anna.photo_background_editor.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Objects;

public class ImageFragment extends Fragment implements View.OnClickListener{
    public View rootView;
    /**
     * Built in loadImage from the path string in imageUri, and later used as the file that
     * shareImage sends.
     */
    public File imageFile;
    public String imageUri;

    /**
     * The path is stored in the fragment arguments, which survive recreation, so loadImage reads
     * it from there instead of from a field.
     */
    public static ImageFragment newInstance(String uri) {
        ImageFragment myFragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("uri", uri);
        myFragment.setArguments(args);
        return myFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty listener makes the root consume taps, so they don't fall through to any
        // fragment under it in the same container.
        View layoutRoot = view.findViewById(R.id.layoutRoot);
        layoutRoot.setOnClickListener(v->{
            // Do nothing to block clicks
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_result, container, false);
        // findViews must run first, because loadImage and setClickListeners use the view fields it
        // fills.
        findViews();
        loadImage();
        setClickListeners();

        // Whole seconds, the same unit as lastAdShownTime and adIntervalSeconds. With an ad last
        // shown at 1000 and an interval of 60, a time of 1050 gives 50, which is not above 60, so
        // no ad is shown; at 1061 the ad is shown.
        long currentTime = System.currentTimeMillis() / 1000;

        if (ShareUtils.adLoaded && (currentTime - ShareUtils.lastAdShownTime > ShareUtils.adIntervalSeconds)) {
            ShareUtils.interstitialAd.show(getActivity());
            ShareUtils.lastAdShownTime = currentTime;
            // The ad is cleared and marked as not loaded after it is shown, so the same ad is
            // shown only once, and adLoaded has to become true again before the next one.
            ShareUtils.adLoaded = false;
            ShareUtils.interstitialAd = null;
        }

        return rootView;
    }


    public ImageView resultImage;
    public LinearLayout rateLayout, folderLayout, shareLayout, backLayout, homeLayout;

    private void setClickListeners() {
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        folderLayout.setOnClickListener(this);
    }

    private void findViews() {
        resultImage = rootView.findViewById(R.id.image_result);
        backLayout = rootView.findViewById(R.id.rela_back);
        shareLayout = rootView.findViewById(R.id.rela_share_result);
        homeLayout = rootView.findViewById(R.id.rela_home);
        rateLayout = rootView.findViewById(R.id.rela_rate);
        folderLayout = rootView.findViewById(R.id.rela_folder);
    }

    private void openGalleryFragment() {
        // FolderImageFragment is added over this fragment rather than replacing it, and it goes on
        // the back stack, so Back returns here.
        Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .add(R.id.frame_container, new FolderImageFragment(),
                        ImageSourceFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }


    private void rateApp() {

        // The market: scheme opens the store app. If no activity handles it, the catch opens the
        // web store page for the same package.
        Uri uri = Uri.parse("market://details?id=" + Objects.requireNonNull(getActivity()).getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_DOCUMENT and MULTIPLE_TASK open the store in its own task, and NO_HISTORY keeps it
        // from staying in the stack once the user leaves it.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + Objects.requireNonNull(getContext()).getPackageName())));
        }
    }


    private void shareImage() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Objects.requireNonNull(getActivity()), "com.example.photo_background_editor.provider", imageFile));
        } else
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
        shareIntent.setType("image/*");

        startActivity(Intent.createChooser(shareIntent, "Share Image:"));
    }



    /**
     * The argument is treated as a filesystem path, not as a parsed URI. If there are no
     * arguments, nothing loads and imageFile stays null.
     */
    public void loadImage() {
        Bundle bundle = getArguments();
        if (bundle!=null) {
            imageUri = bundle.getString("uri");
            imageFile = new File(imageUri);
            Glide.with(getActivity()).load(Uri.fromFile(imageFile)).into(resultImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids that no case lists are ignored.
        switch (v.getId()) {
            case R.id.rela_back:
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
                break;
            case R.id.rela_home:
                Intent resultIntent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TASK with NEW_TASK ends the current task, so MainActivity starts as its
                // only activity and all stacked fragments are dropped.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                resultIntent.setAction("open");

                startActivity(resultIntent);
                break;
            case R.id.rela_folder:
                openGalleryFragment();
                break;
            case R.id.rela_share_result:
                shareImage();
                break;
            case R.id.rela_rate:
                rateApp();
                break;
        }
    }
}
