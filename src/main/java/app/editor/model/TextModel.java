/*
 * Holds one text sticker's text, font file name and colour, and lets them pass through a Bundle or
 * Intent as a Parcelable.
 */
package app.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Text, font file name and colour of one text sticker. It travels to FontEditDialog as "model".
 */
public class TextModel implements Parcelable {
    private String text;
    private String fontName;
    private int color;

    public TextModel(String text, String fontName, int color) {
        this.text = text;
        this.fontName = fontName;
        this.color = color;
    }

    /**
     * Reads text, font name and colour in exactly the order writeToParcel writes them. Reordering
     * one side without the other would swap or misread fields.
     */
    protected TextModel(Parcel in) {
        this(in.readString(), in.readString(), in.readInt());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<TextModel> CREATOR = new Creator<TextModel>() {
        @Override
        public TextModel createFromParcel(Parcel in) {
            return new TextModel(in);
        }

        @Override
        public TextModel[] newArray(int size) {
            return new TextModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(fontName);
        dest.writeInt(color);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
