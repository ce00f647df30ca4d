/*
 * Binds a checker-item popup layout of menu rows plus one image, exposing the eight children as
 * public final fields. The inflate overloads build the layout root without attaching it through
 * the inflater and hand it to bind. bind finds each child by id in alphabetical order and either
 * constructs the binding or throws, naming the first child it could not find. getRoot returns the
 * view that bind was given.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

public final class PopupRecordCheckerItemLayoutBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; it can differ from the public rootView field
   * below.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final LinearLayout addDailyEventMenu;

  @NonNull
  public final LinearLayout addRemindMenu;

  @NonNull
  public final LinearLayout addTagMenu;

  @NonNull
  public final ImageView completeImageView;

  @NonNull
  public final LinearLayout completeMenu;

  @NonNull
  public final LinearLayout deleteMenu;

  @NonNull
  public final LinearLayout moveMenu;

  /**
   * Looked up with an id from the ej.easyjoy.easychecker.cn R class, not this package's R. If the
   * root itself carries that id, this field and getRoot refer to the same view.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Private: only bind constructs instances, and only after all eight lookups succeed.
   */
  private PopupRecordCheckerItemLayoutBinding(@NonNull LinearLayout rootView_,
      @NonNull LinearLayout addDailyEventMenu, @NonNull LinearLayout addRemindMenu,
      @NonNull LinearLayout addTagMenu, @NonNull ImageView completeImageView,
      @NonNull LinearLayout completeMenu, @NonNull LinearLayout deleteMenu,
      @NonNull LinearLayout moveMenu, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.addDailyEventMenu = addDailyEventMenu;
    this.addRemindMenu = addRemindMenu;
    this.addTagMenu = addTagMenu;
    this.completeImageView = completeImageView;
    this.completeMenu = completeMenu;
    this.deleteMenu = deleteMenu;
    this.moveMenu = moveMenu;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PopupRecordCheckerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false; otherwise addView is called on null
   * and throws.
   */
  @NonNull
  public static PopupRecordCheckerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root and not the parent; bind depends on
    // getting that root to cast it.
    View root = inflater.inflate(R.layout.popup_record_checker_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first null lookup. For example, if completeMenu and moveMenu are both missing,
   * the message names completeMenu, and deleteMenu and the later ids are never searched.
   */
  @NonNull
  public static PopupRecordCheckerItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "addDailyEventMenu";
      LinearLayout add_daily_event_menu = rootView.findViewById(R.id.add_daily_event_menu);
      if (add_daily_event_menu == null) {
        break missingId;
      }

      missingId = "addRemindMenu";
      LinearLayout add_remind_menu = rootView.findViewById(R.id.add_remind_menu);
      if (add_remind_menu == null) {
        break missingId;
      }

      missingId = "addTagMenu";
      LinearLayout add_tag_menu = rootView.findViewById(R.id.add_tag_menu);
      if (add_tag_menu == null) {
        break missingId;
      }

      missingId = "completeImageView";
      ImageView complete_image_view = rootView.findViewById(R.id.complete_image_view);
      if (complete_image_view == null) {
        break missingId;
      }

      missingId = "completeMenu";
      LinearLayout complete_menu = rootView.findViewById(R.id.complete_menu);
      if (complete_menu == null) {
        break missingId;
      }

      missingId = "deleteMenu";
      LinearLayout delete_menu = rootView.findViewById(R.id.delete_menu);
      if (delete_menu == null) {
        break missingId;
      }

      missingId = "moveMenu";
      LinearLayout move_menu = rootView.findViewById(R.id.move_menu);
      if (move_menu == null) {
        break missingId;
      }

      missingId = "rootView";
      LinearLayout root_view = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.root_view);
      if (root_view == null) {
        break missingId;
      }

      // Runs only when all eight views were found; the layout root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new PopupRecordCheckerItemLayoutBinding((LinearLayout) rootView, add_daily_event_menu,
          add_remind_menu, add_tag_menu, complete_image_view, complete_menu, delete_menu, move_menu,
          root_view);
    }
    // Only a break lands here, so missingId names the view whose lookup just failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
