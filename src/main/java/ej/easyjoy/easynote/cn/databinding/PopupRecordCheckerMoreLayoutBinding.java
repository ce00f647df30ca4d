/*
 * Binds a checker "more" popup layout whose options are TextViews, along with a separator view and
 * a container, holding the six children in public final fields. inflate creates the layout and
 * passes it to bind. bind finds every child by id in alphabetical order and builds the binding, or
 * throws with the first missing field name.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

public final class PopupRecordCheckerMoreLayoutBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout, and the value getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView addWidgetMenu;

  @NonNull
  public final TextView createPictureMenu;

  /**
   * Found with an id from the ej.easyjoy.easychecker.cn R class. It is the root itself when the
   * root carries that id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView saveAsMenu;

  /**
   * Typed as plain View, so a widget of any class with the share_line id satisfies its lookup.
   */
  @NonNull
  public final View shareLine;

  @NonNull
  public final TextView shareMenu;

  private PopupRecordCheckerMoreLayoutBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView addWidgetMenu, @NonNull TextView createPictureMenu,
      @NonNull LinearLayout rootView, @NonNull TextView saveAsMenu, @NonNull View shareLine,
      @NonNull TextView shareMenu) {
    this.rootView_ = rootView_;
    this.addWidgetMenu = addWidgetMenu;
    this.createPictureMenu = createPictureMenu;
    this.rootView = rootView;
    this.saveAsMenu = saveAsMenu;
    this.shareLine = shareLine;
    this.shareMenu = shareMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PopupRecordCheckerMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static PopupRecordCheckerMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_record_checker_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go addWidgetMenu, createPictureMenu, rootView, saveAsMenu, shareLine, shareMenu. A
   * missing saveAsMenu therefore stops the search before shareLine and shareMenu are checked.
   */
  @NonNull
  public static PopupRecordCheckerMoreLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "addWidgetMenu";
      TextView add_widget_menu = rootView.findViewById(R.id.add_widget_menu);
      if (add_widget_menu == null) {
        break missingId;
      }

      missingId = "createPictureMenu";
      TextView create_picture_menu = rootView.findViewById(R.id.create_picture_menu);
      if (create_picture_menu == null) {
        break missingId;
      }

      missingId = "rootView";
      LinearLayout root_view = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.root_view);
      if (root_view == null) {
        break missingId;
      }

      missingId = "saveAsMenu";
      TextView save_as_menu = rootView.findViewById(R.id.save_as_menu);
      if (save_as_menu == null) {
        break missingId;
      }

      missingId = "shareLine";
      View share_line = rootView.findViewById(R.id.share_line);
      if (share_line == null) {
        break missingId;
      }

      missingId = "shareMenu";
      TextView share_menu = rootView.findViewById(R.id.share_menu);
      if (share_menu == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null; the cast throws if the layout root is
      // not a LinearLayout.
      return new PopupRecordCheckerMoreLayoutBinding((LinearLayout) rootView, add_widget_menu,
          create_picture_menu, root_view, save_as_menu, share_line, share_menu);
    }
    // missingId still holds the field name set just before the null lookup, e.g. "shareLine".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
