/*
 * Binds the password change dialog, rooted at a LinearLayout. It exposes the old and two new
 * password fields, their three visibility checkboxes, two image views for the old password, and
 * the cancel, confirm and forget-password controls. inflate creates the layout and calls bind.
 * bind finds the eleven children in declaration order and throws NullPointerException naming the
 * first one it cannot find. Fields are final and all non-null once bind returns, and the class
 * holds no other state.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ej.easyjoy.easynote.cn.R;

public final class FragmentPasswordUpdateDialogBinding {
  /**
   * The view handed to bind, cast to LinearLayout; returned by getRoot.
   */
  private final LinearLayout rootView;

  public final TextView cancelButton;

  public final CheckBox checkPasswordShow1View;

  public final CheckBox checkPasswordShow2View;

  public final CheckBox checkPasswordShowOldView;

  public final TextView confirmButton;

  public final LinearLayout forgetPasswordButton;

  public final EditText password1View;

  public final EditText password2View;

  public final ImageView passwordOldCheckedView;

  public final ImageView passwordOldImageView;

  public final EditText passwordOldView;

  /**
   * Private: bind is the only caller and has null-checked every argument.
   */
  private FragmentPasswordUpdateDialogBinding(LinearLayout rootView, TextView cancelButton,
      CheckBox checkPasswordShow1View, CheckBox checkPasswordShow2View,
      CheckBox checkPasswordShowOldView, TextView confirmButton, LinearLayout forgetPasswordButton,
      EditText password1View, EditText password2View, ImageView passwordOldCheckedView,
      ImageView passwordOldImageView, EditText passwordOldView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkPasswordShow1View = checkPasswordShow1View;
    this.checkPasswordShow2View = checkPasswordShow2View;
    this.checkPasswordShowOldView = checkPasswordShowOldView;
    this.confirmButton = confirmButton;
    this.forgetPasswordButton = forgetPasswordButton;
    this.password1View = password1View;
    this.password2View = password2View;
    this.passwordOldCheckedView = passwordOldCheckedView;
    this.passwordOldImageView = passwordOldImageView;
    this.passwordOldView = passwordOldView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root that bind casts; a
    // parent, if given, only sets its layout params.
    View root = inflater.inflate(R.layout.fragment_password_update_dialog, parent, false);
    // Attachment happens here instead; true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordUpdateDialogBinding bind(@NonNull View rootView) {
    // The field name of the view being looked up is kept for the error message.
    String missingId;
    // Lookups run in field order and each null jumps out of the block. If the first five lookups
    // succeed but forget_password_button is absent, missingId is "forgetPasswordButton" at the
    // break and no later ID is searched.
    missingId: {
      missingId = "cancelButton";
      TextView cancelButton = rootView.findViewById(R.id.cancel_button);
      if (cancelButton == null) {
        break missingId;
      }

      missingId = "checkPasswordShow1View";
      CheckBox checkPasswordShow1View = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.check_password_show_1_view);
      if (checkPasswordShow1View == null) {
        break missingId;
      }

      missingId = "checkPasswordShow2View";
      CheckBox checkPasswordShow2View = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.check_password_show_2_view);
      if (checkPasswordShow2View == null) {
        break missingId;
      }

      missingId = "checkPasswordShowOldView";
      CheckBox checkPasswordShowOldView = rootView.findViewById(R.id.check_password_show_old_view);
      if (checkPasswordShowOldView == null) {
        break missingId;
      }

      missingId = "confirmButton";
      TextView confirmButton = rootView.findViewById(R.id.confirm_button);
      if (confirmButton == null) {
        break missingId;
      }

      missingId = "forgetPasswordButton";
      LinearLayout forgetPasswordButton = rootView.findViewById(R.id.forget_password_button);
      if (forgetPasswordButton == null) {
        break missingId;
      }

      missingId = "password1View";
      EditText password1View = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.password_1_view);
      if (password1View == null) {
        break missingId;
      }

      missingId = "password2View";
      EditText password2View = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.password_2_view);
      if (password2View == null) {
        break missingId;
      }

      missingId = "passwordOldCheckedView";
      ImageView passwordOldCheckedView = rootView.findViewById(R.id.password_old_checked_view);
      if (passwordOldCheckedView == null) {
        break missingId;
      }

      missingId = "passwordOldImageView";
      ImageView passwordOldImageView = rootView.findViewById(R.id.password_old_image_view);
      if (passwordOldImageView == null) {
        break missingId;
      }

      missingId = "passwordOldView";
      EditText passwordOldView = rootView.findViewById(R.id.password_old_view);
      if (passwordOldView == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast of the root to LinearLayout is the
      // last check.
      return new FragmentPasswordUpdateDialogBinding((LinearLayout) rootView, cancelButton,
          checkPasswordShow1View, checkPasswordShow2View, checkPasswordShowOldView, confirmButton,
          forgetPasswordButton, password1View, password2View, passwordOldCheckedView,
          passwordOldImageView, passwordOldView);
    }
    // missingId holds the name set just before the failed lookup, since only a break leads here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
