/*
 * Shows a dialog that holds only the inflated wait layout, with the window's own background made
 * transparent so that layout alone is visible.
 */
package ej.easyjoy.easynote.cn;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import ej.easyjoy.easynote.cn.databinding.FragmentWaitDialogBinding;

/**
 * The app's one wait dialog, shown while a long job (an import, a sign-in) runs.
 */
public class WaitDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown as an embedded view instead of a dialog,
        // so the dialog and its window are both checked before use.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return FragmentWaitDialogBinding.inflate(inflater, container, false).getRoot();
    }
}
