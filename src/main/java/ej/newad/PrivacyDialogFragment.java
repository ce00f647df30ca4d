package ej.newad;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import ej.easyjoy.easychecker.cn.R;
import ej.easyjoy.easynote.cn.databinding.FragmentPrivacyDialogBinding;
import ej.xnote.ui.settings.PrivacyActivity;
import ej.xnote.ui.settings.UserAgreementActivity;

@kotlin.Metadata(d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001:\u0001\u0019B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016J&\u0010\u000f\u001a\u0004\u0018\u00010\u00102\u0006\u0010\u0011\u001a\u00020\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u00142\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016J\b\u0010\u0015\u001a\u00020\fH\u0016J\u001a\u0010\u0016\u001a\u00020\f2\u0006\u0010\u0017\u001a\u00020\u00102\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016J\u000e\u0010\u0018\u001a\u00020\f2\u0006\u0010\t\u001a\u00020\nR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lej/newad/PrivacyDialogFragment;", "Landroidx/fragment/app/DialogFragment;", "()V", "binding", "Lej/easyjoy/easynote/cn/databinding/FragmentPrivacyDialogBinding;", "getBinding", "()Lej/easyjoy/easynote/cn/databinding/FragmentPrivacyDialogBinding;", "setBinding", "(Lej/easyjoy/easynote/cn/databinding/FragmentPrivacyDialogBinding;)V", "onConfirmListener", "Lej/newad/PrivacyDialogFragment$OnConfirmListener;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onStart", "onViewCreated", "view", "setOnConfirmListener", "OnConfirmListener", "app_release"}, mv = {1, 4, 1})
public final class PrivacyDialogFragment extends DialogFragment {
    public FragmentPrivacyDialogBinding binding;
    private PrivacyDialogFragment.OnConfirmListener onConfirmListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = FragmentPrivacyDialogBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        layoutParams.width = metrics.widthPixels * 7 / 8;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (requireContext().getPackageName().equals("ej.easyjoy.easynote.text.cn")) {
            binding.titleView.setText("\u6b22\u8fce\u4f7f\u7528" + getResources().getString(R.string.app_name_text) + "\uff01");
        } else if (requireContext().getPackageName().equals("ej.easyjoy.easychecker.cn")) {
            binding.titleView.setText("\u6b22\u8fce\u4f7f\u7528" + getResources().getString(R.string.app_name_checker_1) + "\uff01");
        } else if (requireContext().getPackageName().equals("ej.easyjoy.easyrecorder.cn")) {
            binding.titleView.setText("\u6b22\u8fce\u4f7f\u7528" + getResources().getString(R.string.app_name_record) + "\uff01");
        } else {
            binding.titleView.setText("\u6b22\u8fce\u4f7f\u7528" + getResources().getString(com.qq.e.R.string.app_name) + "\uff01");
        }

        SpannableStringBuilder builder = new SpannableStringBuilder("\u53ea\u6709\u5728\u60a8\u540c\u610f\u5e76\u7ed9\u4e88\u76f8\u5173\u7684\u6743\u9650\u4ee5\u540e\uff0c\u6211\u4eec\u624d\u4f1a\u6536\u96c6\u548c\u4f7f\u7528\u5fc5\u8981\u7684\u4fe1\u606f\u3002\n\u6211\u4eec\u5c06\u4e25\u683c\u9075\u5b88\u6cd5\u5f8b\u6cd5\u89c4\u548c\u9690\u79c1\u653f\u7b56\u4ee5\u4fdd\u62a4\u60a8\u7684\u4e2a\u4eba\u9690\u79c1\u4fe1\u606f\u5b89\u5168\u3002\u60a8\u53ef\u4ee5\u8fdb\u5165\u5173\u4e8e\u6211\u4eec\u9875\u9762\uff0c\u9605\u8bfb\u5b8c\u6574\u7248\u7684\u300a\u9690\u79c1\u653f\u7b56\u300b\u548c\u300a\u7528\u6237\u534f\u8bae\u300b\u5185\u5bb9\u3002");
        // clickable ranges cover the two bracketed document titles at the end of the message
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(requireContext(), PrivacyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 81, 87, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(requireContext(), UserAgreementActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 88, 94, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.messageView.setHighlightColor(Color.TRANSPARENT);
        binding.messageView.setText(builder);
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmListener.onConfirm(true);
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmListener.onConfirm(false);
            }
        });
    }

    public final void setOnConfirmListener(PrivacyDialogFragment.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(boolean agree);
    }
}
