/*
 * Bottom dialog for editing a text sticker's text, colour and font. It reads a TextModel and a
 * list of font file names from its arguments. It finds the result receiver as the fragment tagged
 * with StickerFragment's class name, then fills the edit field from the model. Font taps from a
 * FontAdapter grid and colour picks change only the dialog's local color and fontName and the edit
 * field's look. The OK button writes them back into the model and hands it to the receiver.
 */
package app.editor2;

import androidx.annotation.RequiresApi;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FontAdapter;
import app.editor.ResultListener;
import app.editor.fragment.StickerFragment;
import app.editor.model.TextModel;

import com.anna.photo_background_editor.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;
import java.util.Objects;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class FontEditDialog extends BaseBottomDialog implements View.OnClickListener {
    private EditText editText;
    private LinearLayout okButton;
    private LinearLayout fontButton;
    private LinearLayout colorButton;
    private LinearLayout fontContainer;
    private RecyclerView fontList;
    private int color;
    private String fontName;
    private TextModel textModel;
    private ArrayList<String> fonts;
    private ResultListener editorFragment;

    /**
     * The order matters: views must be found before they are filled, and arguments must be read
     * before bindTextFields uses textModel, color and fontName.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindView(View view) {
        findViews(view);

        readArguments();

        bindTextFields();

        setupFontList();
    }

    /**
     * The arguments must hold a TextModel under model and a string list under font, and a fragment
     * tagged with StickerFragment's class name must implement ResultListener. Otherwise the cast
     * or later calls fail.
     */
    public void readArguments() {
        textModel = getArguments().getParcelable("model");
        fonts = getArguments().getStringArrayList("font");
        editorFragment =  (ResultListener) Objects.requireNonNull(getActivity()).getSupportFragmentManager().findFragmentByTag(StickerFragment.class.getName());
        color = textModel.getColor();
        fontName = textModel.getFontName();
    }

    private void bindTextFields() {
        editText.setText(textModel.getText());
        editText.setTextColor(color);
        // Fonts are loaded by file name from the assets Font folder, the same path FontAdapter
        // uses for its previews.
        editText.setTypeface(Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "Font/" + fontName));
        okButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
    }

    private void findViews(View view) {
        editText = view.findViewById(R.id.edt_text);
        okButton = view.findViewById(R.id.btn_ok);
        fontButton = view.findViewById(R.id.ln_font);
        colorButton = view.findViewById(R.id.img_color_text);
        fontContainer = view.findViewById(R.id.linear_font);
        fontList = view.findViewById(R.id.recycle_font2);
    }

    private void setupFontList() {
        FontAdapter adapter = new FontAdapter(getActivity(), fonts, fontListener);
        // Three columns per row of font previews.
        fontList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        fontList.setAdapter(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edittext;
    }

    /**
     * Created as a field initializer, so it exists before bindView runs setupFontList. It only
     * changes the preview and the pending fontName, and nothing is saved until OK.
     */
    public FontAdapter.OnFontSelectListener fontListener = new FontAdapter.OnFontSelectListener() {
        @Override
        public void onFontSelected(String typeFaceName) {
            Typeface face = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "Font/" + typeFaceName);
            editText.setTypeface(face);
            fontName = typeFaceName;
        }
    };

    private void showColorPicker() {
        // The picker starts at the current pending colour and only changes state through the
        // positive button. Cancelling leaves color as it was.
        ColorPickerDialogBuilder.with(Objects.requireNonNull(getContext()))
                .setTitle(getString(R.string.choseColor))
                .initialColor(color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(getString(R.string.yes), this::onColorSelected)
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .build()
                .show();
    }

    /**
     * The second argument is the picked colour as an int. The array of recent colours is ignored.
     */
    private void onColorSelected(DialogInterface dialog, int i, Integer[] integers) {
        editText.setTextColor(i);
        color = i;
    }

    private void toggleFontContainer() {
        // Any visibility other than GONE, including INVISIBLE, is switched to GONE.
        if (fontContainer.getVisibility() == View.GONE) {
            fontContainer.setVisibility(View.VISIBLE);
        } else {
            fontContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The caller's model object is changed in place before it is passed to onResult, then the
     * dialog closes.
     */
    private void saveText() {
        textModel.setColor(color);
        textModel.setFontName(fontName);
        textModel.setText(editText.getText().toString());
        editorFragment.onResult(textModel);
        getDialog().dismiss();
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id. The ids match those assigned in findViews to okButton,
        // colorButton and fontButton.
        switch (view.getId()) {
            case R.id.btn_ok:
                saveText();
                break;
            case R.id.img_color_text:
                showColorPicker();
                break;
            case R.id.ln_font:
                toggleFontContainer();
                break;
        }
    }
}
