/*
 * Stand-in for the bottom dialog library (me.shaohui.bottomdialog), which no registry here
 * serves: a bottom dialog set up by chained calls, whose view is handed to a listener to bind.
 */
package me.shaohui.bottomdialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public class BottomDialog extends BaseBottomDialog {
    private FragmentManager fragmentManager;
    private ViewListener viewListener;
    /**
     * These settings live only in fields: this stub does not keep them across fragment recreation,
     * unlike the library, which saves and restores them through the instance state.
     */
    private int layoutRes;
    private int height;
    private float dimAmount = super.getDimAmount();
    private String tag = getClass().getName();

    public static BottomDialog create(FragmentManager fragmentManager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = fragmentManager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        viewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BottomDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BottomDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void bindView(View view) {
        if (viewListener != null) {
            viewListener.bindView(view);
        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    public BaseBottomDialog show() {
        show(fragmentManager, tag);
        return this;
    }

    public interface ViewListener {
        void bindView(View view);
    }
}
