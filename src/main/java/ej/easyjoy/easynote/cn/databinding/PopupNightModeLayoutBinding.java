/*
 * Binds a small popup layout with three text options and a container, keeping each as a public
 * final field. inflate creates the views and delegates to bind, which finds all four children by
 * id and constructs the object, or throws and names the first missing one.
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

public final class PopupNightModeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView closeMenu;

  @NonNull
  public final TextView openMenu;

  /**
   * Found with an id from the ej.easyjoy.easychecker.cn R class. It can be the root itself if the
   * root has that id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView systemMenu;

  private PopupNightModeLayoutBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView closeMenu, @NonNull TextView openMenu, @NonNull LinearLayout rootView,
      @NonNull TextView systemMenu) {
    this.rootView_ = rootView_;
    this.closeMenu = closeMenu;
    this.openMenu = openMenu;
    this.rootView = rootView;
    this.systemMenu = systemMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PopupNightModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; a true flag with a null parent fails at
   * addView.
   */
  @NonNull
  public static PopupNightModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_night_mode_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks closeMenu, openMenu, rootView and systemMenu in that order. If openMenu and systemMenu
   * are both missing, only openMenu is reported.
   */
  @NonNull
  public static PopupNightModeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "closeMenu";
      TextView close_menu = rootView.findViewById(R.id.close_menu);
      if (close_menu == null) {
        break missingId;
      }

      missingId = "openMenu";
      TextView open_menu = rootView.findViewById(R.id.open_menu);
      if (open_menu == null) {
        break missingId;
      }

      missingId = "rootView";
      LinearLayout root_view = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.root_view);
      if (root_view == null) {
        break missingId;
      }

      missingId = "systemMenu";
      TextView system_menu = rootView.findViewById(R.id.system_menu);
      if (system_menu == null) {
        break missingId;
      }

      // Reached once all four views are non-null; the cast throws unless the view passed in is a
      // LinearLayout.
      return new PopupNightModeLayoutBinding((LinearLayout) rootView, close_menu, open_menu,
          root_view, system_menu);
    }
    // missingId holds the name assigned just before the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
