/*
 * Binds a popup layout whose children include three sort rows, each paired with an icon, two
 * divider images, several menu rows and a Switch, exposing each as a public final field. The
 * inflate overloads create the view tree and pass it to bind. bind resolves all fifteen children
 * by id and builds the object, or throws and names the first id it could not find. getRoot then
 * gives back the view bind was called with.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

public final class PopupMainRecordMoreBinding implements ViewBinding {
  /**
   * Holds the exact view given to bind; callers that need the top of the popup use getRoot, which
   * returns this rather than rootView.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ImageView createDateSortIcon;

  @NonNull
  public final LinearLayout createDateSortMenu;

  /**
   * bind looks up only the divider_1 and divider_3 ids, so these are the only two dividers this
   * object can reach.
   */
  @NonNull
  public final ImageView divider1;

  @NonNull
  public final ImageView divider3;

  @NonNull
  public final LinearLayout fileManagerMenu;

  @NonNull
  public final ImageView fileNameSortIcon;

  @NonNull
  public final LinearLayout fileNameSortMenu;

  @NonNull
  public final ImageView modifyDateSortIcon;

  @NonNull
  public final LinearLayout modifyDateSortMenu;

  @NonNull
  public final LinearLayout moreAdMenu;

  @NonNull
  public final LinearLayout moreProductMenu;

  /**
   * Resolved through the ej.easyjoy.easychecker.cn R class, unlike the other ids. It is the root
   * itself when the root view carries that id, since findViewById checks the view it is called on
   * first.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout showContentMenu;

  /**
   * Declared as android.widget.Switch, so the element with this id must be that class or a
   * subclass, or its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch showContentSwitchButton;

  @NonNull
  public final LinearLayout tagMenu;

  /**
   * Only bind calls this, after all fifteen lookups have returned non-null views.
   */
  private PopupMainRecordMoreBinding(@NonNull LinearLayout rootView_,
      @NonNull ImageView createDateSortIcon, @NonNull LinearLayout createDateSortMenu,
      @NonNull ImageView divider1, @NonNull ImageView divider3,
      @NonNull LinearLayout fileManagerMenu, @NonNull ImageView fileNameSortIcon,
      @NonNull LinearLayout fileNameSortMenu, @NonNull ImageView modifyDateSortIcon,
      @NonNull LinearLayout modifyDateSortMenu, @NonNull LinearLayout moreAdMenu,
      @NonNull LinearLayout moreProductMenu, @NonNull LinearLayout rootView,
      @NonNull LinearLayout showContentMenu, @NonNull Switch showContentSwitchButton,
      @NonNull LinearLayout tagMenu) {
    this.rootView_ = rootView_;
    this.createDateSortIcon = createDateSortIcon;
    this.createDateSortMenu = createDateSortMenu;
    this.divider1 = divider1;
    this.divider3 = divider3;
    this.fileManagerMenu = fileManagerMenu;
    this.fileNameSortIcon = fileNameSortIcon;
    this.fileNameSortMenu = fileNameSortMenu;
    this.modifyDateSortIcon = modifyDateSortIcon;
    this.modifyDateSortMenu = modifyDateSortMenu;
    this.moreAdMenu = moreAdMenu;
    this.moreProductMenu = moreProductMenu;
    this.rootView = rootView;
    this.showContentMenu = showContentMenu;
    this.showContentSwitchButton = showContentSwitchButton;
    this.tagMenu = tagMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PopupMainRecordMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it receives addView directly.
   */
  @NonNull
  public static PopupMainRecordMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of the parent; the root is
    // attached by hand below only when asked.
    View root = inflater.inflate(R.layout.popup_main_record_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The children are checked one by one in alphabetical field order. For example, with divider3
   * and tagMenu both absent, the exception names divider3, and tagMenu is never looked up.
   */
  @NonNull
  public static PopupMainRecordMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "createDateSortIcon";
      ImageView create_date_sort_icon = rootView.findViewById(R.id.create_date_sort_icon);
      if (create_date_sort_icon == null) {
        break missingId;
      }

      missingId = "createDateSortMenu";
      LinearLayout create_date_sort_menu = rootView.findViewById(R.id.create_date_sort_menu);
      if (create_date_sort_menu == null) {
        break missingId;
      }

      missingId = "divider1";
      ImageView divider_1 = rootView.findViewById(R.id.divider_1);
      if (divider_1 == null) {
        break missingId;
      }

      missingId = "divider3";
      ImageView divider_3 = rootView.findViewById(R.id.divider_3);
      if (divider_3 == null) {
        break missingId;
      }

      missingId = "fileManagerMenu";
      LinearLayout file_manager_menu = rootView.findViewById(R.id.file_manager_menu);
      if (file_manager_menu == null) {
        break missingId;
      }

      missingId = "fileNameSortIcon";
      ImageView file_name_sort_icon = rootView.findViewById(R.id.file_name_sort_icon);
      if (file_name_sort_icon == null) {
        break missingId;
      }

      missingId = "fileNameSortMenu";
      LinearLayout file_name_sort_menu = rootView.findViewById(R.id.file_name_sort_menu);
      if (file_name_sort_menu == null) {
        break missingId;
      }

      missingId = "modifyDateSortIcon";
      ImageView modify_date_sort_icon = rootView.findViewById(R.id.modify_date_sort_icon);
      if (modify_date_sort_icon == null) {
        break missingId;
      }

      missingId = "modifyDateSortMenu";
      LinearLayout modify_date_sort_menu = rootView.findViewById(R.id.modify_date_sort_menu);
      if (modify_date_sort_menu == null) {
        break missingId;
      }

      missingId = "moreAdMenu";
      LinearLayout more_ad_menu = rootView.findViewById(R.id.more_ad_menu);
      if (more_ad_menu == null) {
        break missingId;
      }

      missingId = "moreProductMenu";
      LinearLayout more_product_menu = rootView.findViewById(R.id.more_product_menu);
      if (more_product_menu == null) {
        break missingId;
      }

      missingId = "rootView";
      LinearLayout root_view = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.root_view);
      if (root_view == null) {
        break missingId;
      }

      missingId = "showContentMenu";
      LinearLayout show_content_menu = rootView.findViewById(R.id.show_content_menu);
      if (show_content_menu == null) {
        break missingId;
      }

      missingId = "showContentSwitchButton";
      Switch show_content_switch_button = rootView.findViewById(R.id.show_content_switch_button);
      if (show_content_switch_button == null) {
        break missingId;
      }

      missingId = "tagMenu";
      LinearLayout tag_menu = rootView.findViewById(R.id.tag_menu);
      if (tag_menu == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new PopupMainRecordMoreBinding((LinearLayout) rootView, create_date_sort_icon,
          create_date_sort_menu, divider_1, divider_3, file_manager_menu, file_name_sort_icon,
          file_name_sort_menu, modify_date_sort_icon, modify_date_sort_menu, more_ad_menu,
          more_product_menu, root_view, show_content_menu, show_content_switch_button, tag_menu);
    }
    // Only a break reaches here, with missingId naming the field whose lookup just returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
