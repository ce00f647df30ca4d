/*
 * Builds the consent dialog from state the caller sets before showing it: a title, a confirm
 * listener with two button backgrounds, and a link listener. onCreateView reads that state and
 * turns each bracketed name in the fixed message into a clickable span. It then forwards link taps
 * and button taps to the listeners. The setters only store values, so calling them after the view
 * exists changes nothing on screen. Nothing in this class dismisses the dialog.
 */
package ej.easyjoy.common.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ej.easyjoy.easynote.cn.databinding.FragmentPrivacyDialogBinding

/**
 * First-launch consent: a title, a message whose two links open the privacy policy (index 0) and
 * the user agreement (index 1), and confirm/cancel buttons in the backgrounds the caller gives.
 */
class PrivacyDialogFragment : DialogFragment() {

    interface OnConfirmListener {
        /**
         * Receives true from the confirm button and false from the cancel button.
         */
        fun onClick(isConfirm: Boolean)
    }

    interface OnUrlClickListener {
        /**
         * index is the link's position in LINKS, so its order decides which number each link
         * reports.
         */
        fun onClick(index: Int)
    }

    private var title: String? = null
    private var onConfirmListener: OnConfirmListener? = null
    private var onUrlClickListener: OnUrlClickListener? = null
    /**
     * A value of 0 keeps the layout's own button background, because onCreateView skips
     * setBackgroundResource for 0.
     */
    private var confirmBackground = 0
    private var cancelBackground = 0

    fun setTitle(title: String) {
        this.title = title
    }

    fun setOnConfirmListener(listener: OnConfirmListener, confirmBackground: Int, cancelBackground: Int) {
        onConfirmListener = listener
        this.confirmBackground = confirmBackground
        this.cancelBackground = cancelBackground
    }

    fun setOnUrlClickListener(listener: OnUrlClickListener) {
        onUrlClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clears the window's default background so only the inflated layout's own look shows
        // around the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding = FragmentPrivacyDialogBinding.inflate(inflater, container, false)
        binding.titleView.text = title
        val message = SpannableString(MESSAGE)
        LINKS.forEachIndexed { index, link ->
            val start = MESSAGE.indexOf(link)
            message.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Each span captures its own index from this iteration, so the two links
                    // report 0 and 1. A null listener makes the tap do nothing.
                    onUrlClickListener?.onClick(index)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.BLUE
                    ds.isUnderlineText = false
                }
            }, start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.messageView.text = message
        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
        // links are drawn but do not respond.
        binding.messageView.movementMethod = LinkMovementMethod.getInstance()
        // Hides the highlight that a tapped span would otherwise flash.
        binding.messageView.highlightColor = Color.TRANSPARENT
        if (confirmBackground != 0) binding.confirmButton.setBackgroundResource(confirmBackground)
        if (cancelBackground != 0) binding.cancelButton.setBackgroundResource(cancelBackground)
        binding.confirmButton.setOnClickListener { onConfirmListener?.onClick(true) }
        binding.cancelButton.setOnClickListener { onConfirmListener?.onClick(false) }
        return binding.root
    }

    private companion object {
        val LINKS = listOf("《隐私政策》", "《用户协议》")
        const val MESSAGE = "只有在您同意并给予相关的权限以后，我们才会收集和使用必要的信息。\n" +
            "我们将严格遵守法律法规和隐私政策以保护您的个人隐私信息安全。请阅读完整版的《隐私政策》和《用户协议》，" +
            "点击“同意”即表示您已阅读并同意全部内容。"
    }
}
