/*
 * Shows a list of asset file names as images in a RecyclerView and marks one row as selected. Each
 * row's image is loaded with Glide from assetPath joined to the file name. A tap on a row stores
 * its position in selectedPosition, which the adapter and its inner view holder share. The tap
 * then reports the name and full path to the listener and rebinds every row so only the tapped one
 * keeps the highlight colour.
 */
package app.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.anna.photo_background_editor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AssetImageAdapter extends RecyclerView.Adapter<AssetImageAdapter.AssetViewHolder> {
    private final Context context;
    private final ArrayList<String> items;
    private final OnAssetClickListener listener;
    private final boolean showBackground;
    private final String assetPath;
    private final boolean showBorder;
    private final int layoutRes;
    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row is highlighted
     * before any tap when showBorder is set.
     */
    private int selectedPosition;

    public AssetImageAdapter(Context context, int layout, ArrayList<String> items, OnAssetClickListener listener, boolean showBackground, String assetPath, boolean showBorder) {
        this.context = context;
        this.layoutRes = layout;
        this.items = items;
        this.listener = listener;
        selectedPosition = 0;
        this.showBackground = showBackground;
        this.assetPath = assetPath;
        this.showBorder = showBorder;
    }

    @Override
    public void onBindViewHolder(@NonNull AssetImageAdapter.AssetViewHolder holder, int position) {

        // Both branches set a colour because recycled holders keep the last colour they had. With
        // showBorder false the frame is never touched.
        if (showBorder) {
            if (selectedPosition == position) {
                holder.frame.setBackgroundColor(Color.parseColor("#fc6d79"));
            } else {
                holder.frame.setBackgroundColor(Color.WHITE);
            }
        }

        // Background assets are cropped to fill the view. Other assets are decoded at a fixed 80
        // by 100 size.
        if (showBackground) {
            Glide.with(context).load(assetPath + items.get(position)).centerCrop().into(holder.image);
        } else {
            Glide.with(context).load(assetPath + items.get(position)).override(80, 100).into(holder.image);
        }
    }

    @Override
    @NonNull
    public AssetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout resource comes from the constructor, so one adapter class can serve different
        // row layouts, provided each has image_item and frame_main_item views.
        View row = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new AssetViewHolder(row);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * onAssetSelected receives the bare item name, while onAssetClicked receives assetPath
     * prefixed to it. Both are called on every tap, in that order.
     */
    public interface OnAssetClickListener {
        void onAssetSelected(String name);

        void onAssetClicked(String image);
    }

    /**
     * The holder is a non-static inner class so its click handler can write the adapter's
     * selectedPosition and read items and listener.
     */
    public class AssetViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public FrameLayout frame;

        public AssetViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image_item);
            frame = itemView.findViewById(R.id.frame_main_item);

            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            selectedPosition = getAdapterPosition();
            listener.onAssetSelected(items.get(getAdapterPosition()));
            listener.onAssetClicked(assetPath + items.get(getAdapterPosition()));
            // A full rebind is needed because both the previously selected row and the new one
            // change colour.
            notifyDataSetChanged();
        }
    }
}
