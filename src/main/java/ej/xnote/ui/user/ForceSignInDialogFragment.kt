/*
 * Builds a two-button alert whose confirm button calls the listener the caller set; cancel only
 * dismisses.
 */
package ej.xnote.ui.user

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ej.easyjoy.easynote.cn.R

/** Asks whether to sign in here although the account is signed in on another device. */
class ForceSignInDialogFragment : DialogFragment() {

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Kept in a plain field, not in fragment state, so a recreated dialog has no listener and
     * confirm then does nothing.
     */
    private var onConfirmListener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirmListener = listener
    }

    /**
     * Both buttons dismiss the dialog after their click handler runs.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.force_sign_in_message)
            .setPositiveButton(R.string.force_sign_in_confirm) { _, _ -> onConfirmListener?.onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
