/*
 * Single-method callback that hands a TextModel to whoever implements it.
 */
package app.editor;

import app.editor.model.TextModel;

public interface ResultListener {
    void onResult(TextModel textModel);
}
