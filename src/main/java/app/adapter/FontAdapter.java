/*
 * Lists font files from the assets Font folder and previews each one by drawing the app name
 * string in that typeface. A tap on a row's text reports the font name to the listener, then
 * stores it as selectedFont. It then rebinds all rows so only the matching row gets the pink
 * border. Selection is tracked by name rather than position.
 */
package app.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anna.photo_background_editor.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private final Context context;
    private final OnFontSelectListener listener;
    private final ArrayList<String> fonts;
    /**
     * Last tapped font file name. onBindViewHolder compares every row's name to it with equals.
     */
    private String selectedFont;

    public FontAdapter(Context context, ArrayList<String> fonts, OnFontSelectListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
        selectedFont = "";
    }

    @Override
    public void onBindViewHolder(@NonNull FontAdapter.FontViewHolder holder, int position) {
        String fontName = fonts.get(position);
        if (fontName.equals(selectedFont)) {
            // Both branches set a colour so that a recycled row does not keep a stale border.
            holder.border.setBackgroundColor(context.getResources().getColor(R.color.pink2));
        } else {
            holder.border.setBackgroundColor(Color.WHITE);
        }
        // The typeface is created from assets on every bind. The file name must exist under Font/
        // in assets, or creation fails.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "Font/" + fontName);
        holder.fontNameView.setTypeface(face, Typeface.BOLD);
        // Every row shows the same text, the app name, so the rows differ only by typeface.
        holder.fontNameView.setText(context.getString(R.string.app_name));
    }

    @Override
    @NonNull
    public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new FontViewHolder(row);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public interface OnFontSelectListener {
        void onFontSelected(String fontName);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontNameView;
        public FrameLayout border;

        public FontViewHolder(View itemView) {
            super(itemView);
            border = itemView.findViewById(R.id.boder_item_font);
            fontNameView = itemView.findViewById(R.id.item_tv_font);
            // Only the text view takes taps, not the whole row, so a tap on the border frame
            // outside the text does nothing.
            fontNameView.setOnClickListener(view -> onFontClick(view));
        }

        private void onFontClick(View view) {
            // The listener is told before selectedFont changes, and the rebind after both calls
            // shows the new border.
            listener.onFontSelected(fonts.get(getAdapterPosition()));
            selectedFont = fonts.get(getAdapterPosition());
            notifyDataSetChanged();
        }
    }
}
