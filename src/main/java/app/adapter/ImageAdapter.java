/*
 * Shows saved background images as a list of file-name rows with an optional multi-selection mode.
 * Each row loads a .jpg from ShareUtils.SAVE_DIR_BACKGROUND built from its name, and is coloured
 * pink when that name is in selectedImages. longClickEnabled marks selection mode. A long press
 * outside that mode starts a selection with one item, and taps inside it add further items.
 * clearSelection leaves the mode and empties the list. Callers switch the mode on through
 * setLongClickEnabled, which only sets the flag and does not redraw.
 */
package app.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ShareUtils;

import com.anna.photo_background_editor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private final Context context;
    private final OnImageClickListener listener;
    /**
     * Names of selected images, matched by value rather than position. This list survives
     * setImages, so a name stays highlighted if it is still in the new list.
     */
    private final ArrayList<String> selectedImages;
    private ArrayList<String> images;
    private boolean longClickEnabled;

    public ImageAdapter(Context context, ArrayList<String> images, OnImageClickListener listener, boolean longClickEnabled) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        selectedImages = new ArrayList<>();
        this.longClickEnabled = longClickEnabled;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        String fileName = images.get(position);
        // The row name is a base file name. For example, the name bg1 loads SAVE_DIR_BACKGROUND
        // followed by bg1.jpg, with the launcher icon shown until it is ready.
        Glide.with(context).load(ShareUtils.SAVE_DIR_BACKGROUND + images.get(position) + ".jpg")
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.imageView);
        holder.textView.setText(fileName);
        // White is set first on every bind so a recycled row loses an earlier highlight. The loop
        // below then turns it pink only when its name is selected.
        holder.container.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        for (String selectedImage : selectedImages) {
            if (selectedImage.equals(fileName)) {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.pink2));
            }
        }
    }

    @Override
    @NonNull
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_images, parent, false);
        return new ImageViewHolder(row);
    }

    /**
     * Turns selection mode off as well as emptying the list, then redraws so all rows go back to
     * white.
     */
    public void clearSelection() {
        longClickEnabled = false;
        selectedImages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    /**
     * Replaces the backing list reference, without copying it, and rebinds all rows.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * A tap reports through onImageLongClick. A long press that starts a selection reports through
     * onImageClick. Both receive the adapter position.
     */
    public interface OnImageClickListener {
        void onImageClick(int position);

        void onImageLongClick(int position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final ImageView imageView;
        private final LinearLayout container;
        /**
         * Set by the membership scan in onItemClick and read right after it.
         */
        public boolean selected = false;

        public ImageViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ln_container);
            imageView = itemView.findViewById(R.id.img_item2);
            textView = itemView.findViewById(R.id.tv_item);
            itemView.setOnClickListener(this::onItemClick);

            itemView.setOnLongClickListener(this::onItemLongClick);
        }

        private void onItemClick(View view) {
            // In selection mode a tap reports to the listener and redraws only when it adds a
            // name. A second tap on an already selected row does nothing.
            if (longClickEnabled) {
                // in selection mode, add the image only if it is not selected yet
                for (String selectedImage : selectedImages) {
                    if (selectedImage.equals(images.get(getAdapterPosition()))) {
                        selected = true;
                        break;
                    } else {
                        selected = false;
                    }
                }
                if (!selected) {
                    selectedImages.add(images.get(getAdapterPosition()));
                    listener.onImageLongClick(getAdapterPosition());
                    notifyDataSetChanged();
                }
            } else {
                // Outside selection mode a tap just reports the position and changes no selection
                // state.
                listener.onImageLongClick(getAdapterPosition());
            }
        }

        /**
         * A long press acts only when selection mode is off and nothing is selected yet. It then
         * reports the position, records the first selected name and redraws.
         */
        private boolean onItemLongClick(View view) {
            if (!longClickEnabled) {
                if (selectedImages.size() == 0) {
                    listener.onImageClick(getAdapterPosition());
                    selectedImages.add(images.get(getAdapterPosition()));
                    notifyDataSetChanged();
                }
            }
            // Returning true consumes the long press, so Android does not also deliver a click for
            // the same touch.
            return true;
        }
    }
}
