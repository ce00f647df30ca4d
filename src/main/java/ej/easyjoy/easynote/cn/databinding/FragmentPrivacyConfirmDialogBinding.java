/*
 * Binds the privacy confirmation dialog: a LinearLayout holding a message view, cancel and confirm
 * buttons and a view with the root_view ID. inflate builds the layout and defers to bind, which
 * checks the four children in order and throws naming the first absent one.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ej.easyjoy.easynote.cn.R;

public final class FragmentPrivacyConfirmDialogBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns this, not the rootView field.
   */
  private final LinearLayout root;

  public final TextView cancelButton;

  public final TextView confirmButton;

  public final TextView messageView;

  public final LinearLayout rootView;

  private FragmentPrivacyConfirmDialogBinding(LinearLayout root, TextView cancelButton,
      TextView confirmButton, TextView messageView, LinearLayout rootView) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.messageView = messageView;
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPrivacyConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root itself is returned. Passing true for
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_privacy_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyConfirmDialogBinding bind(@NonNull View rootView) {
    // The field name of the view being looked up is kept for the error message.
    String missingId;
    // If message_view is absent, the two button lookups succeed first and the exception message
    // ends with messageView.
    missingId: {
      missingId = "cancelButton";
      TextView cancelButton = rootView.findViewById(R.id.cancel_button);
      if (cancelButton == null) {
        break missingId;
      }

      missingId = "confirmButton";
      TextView confirmButton = rootView.findViewById(R.id.confirm_button);
      if (confirmButton == null) {
        break missingId;
      }

      missingId = "messageView";
      TextView messageView = rootView.findViewById(R.id.message_view);
      if (messageView == null) {
        break missingId;
      }

      missingId = "rootView";
      // Suffixed with an underscore because rootView names the parameter. findViewById also tests
      // the parameter itself, so both may be one view.
      LinearLayout rootView_ = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      return new FragmentPrivacyConfirmDialogBinding((LinearLayout) rootView, cancelButton,
          confirmButton, messageView, rootView_);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
