/*
 * Supplies the app-specific parts that the shared file-open base activity asks for: the wait
 * dialog to show, the note activity class to open, and the window setup.
 */
package ej.easyjoy.easynote.cn;

import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import ej.easyjoy.nnfileimport.open.NnFileOpenActivity;

public final class FileOpenActivity extends NnFileOpenActivity {

    private final Class<MainActivity> noteActivityClass = MainActivity.class;

    @Override
    public DialogFragment createWaitDialog() {
        return new WaitDialogFragment();
    }

    @Override
    public Class<MainActivity> getNoteActivityClass() {
        return noteActivityClass;
    }

    @Override
    public void onPrepareWindow() {
        // Translucent status must be cleared and system bar background drawing must be enabled for
        // setStatusBarColor to take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
    }
}
