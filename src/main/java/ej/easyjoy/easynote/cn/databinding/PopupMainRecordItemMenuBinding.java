/*
 * Wraps an inflated item-menu popup layout in an object whose public final fields hold each of its
 * menu rows, icons and labels, so callers reach them without repeated lookups. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up every required child by id and
 * constructs the binding only when all seventeen are found; otherwise it throws and names the
 * first absent one. getRoot returns the very view that bind received.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ej.easyjoy.easynote.cn.R;

/**
 * Every reference is fixed at construction, and the object holds no other state.
 */
public final class PopupMainRecordItemMenuBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout. It is kept apart from the public rootView
   * field, which is a descendant looked up by id and may be a different object.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final LinearLayout addDailyEventMenu;

  @NonNull
  public final LinearLayout addRemindMenu;

  @NonNull
  public final LinearLayout addWidgetMenu;

  @NonNull
  public final ImageView audioConvertImageView;

  @NonNull
  public final LinearLayout audioConvertTextMenu;

  @NonNull
  public final TextView audioConvertTextView;

  @NonNull
  public final LinearLayout copyMenu;

  @NonNull
  public final LinearLayout deleteMenu;

  @NonNull
  public final LinearLayout detailsMenu;

  @NonNull
  public final LinearLayout editMenu;

  @NonNull
  public final LinearLayout renameMenu;

  /**
   * Looked up with an id from the ej.easyjoy.easychecker.cn R class rather than this package's R.
   * Because findViewById also matches the view it is called on, this is the root itself when the
   * root carries that id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout saveAsMenu;

  @NonNull
  public final LinearLayout shareMenu;

  @NonNull
  public final LinearLayout tagMenu;

  @NonNull
  public final LinearLayout topMenu;

  @NonNull
  public final TextView topText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private PopupMainRecordItemMenuBinding(@NonNull LinearLayout rootView_,
      @NonNull LinearLayout addDailyEventMenu, @NonNull LinearLayout addRemindMenu,
      @NonNull LinearLayout addWidgetMenu, @NonNull ImageView audioConvertImageView,
      @NonNull LinearLayout audioConvertTextMenu, @NonNull TextView audioConvertTextView,
      @NonNull LinearLayout copyMenu, @NonNull LinearLayout deleteMenu,
      @NonNull LinearLayout detailsMenu, @NonNull LinearLayout editMenu,
      @NonNull LinearLayout renameMenu, @NonNull LinearLayout rootView,
      @NonNull LinearLayout saveAsMenu, @NonNull LinearLayout shareMenu,
      @NonNull LinearLayout tagMenu, @NonNull LinearLayout topMenu,
      @NonNull TextView topText) {
    this.rootView_ = rootView_;
    this.addDailyEventMenu = addDailyEventMenu;
    this.addRemindMenu = addRemindMenu;
    this.addWidgetMenu = addWidgetMenu;
    this.audioConvertImageView = audioConvertImageView;
    this.audioConvertTextMenu = audioConvertTextMenu;
    this.audioConvertTextView = audioConvertTextView;
    this.copyMenu = copyMenu;
    this.deleteMenu = deleteMenu;
    this.detailsMenu = detailsMenu;
    this.editMenu = editMenu;
    this.renameMenu = renameMenu;
    this.rootView = rootView;
    this.saveAsMenu = saveAsMenu;
    this.shareMenu = shareMenu;
    this.tagMenu = tagMenu;
    this.topMenu = topMenu;
    this.topText = topText;
  }

  /**
   * Returns the object bind received, not the rootView field.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static PopupMainRecordItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, addView is
   * called on null and throws.
   */
  @NonNull
  public static PopupMainRecordItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflating with true would return the parent rather
    // than the layout root, and bind must cast the layout root to LinearLayout. parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.popup_main_record_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of the field names, and the first null ends the search. If
   * both copyMenu and topText are missing, the message names only copyMenu. A child of the wrong
   * widget type fails at its assignment with a ClassCastException instead.
   */
  @NonNull
  public static PopupMainRecordItemMenuBinding bind(@NonNull View rootView) {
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

      missingId = "addWidgetMenu";
      LinearLayout add_widget_menu = rootView.findViewById(R.id.add_widget_menu);
      if (add_widget_menu == null) {
        break missingId;
      }

      missingId = "audioConvertImageView";
      ImageView audio_convert_image_view = rootView.findViewById(R.id.audio_convert_image_view);
      if (audio_convert_image_view == null) {
        break missingId;
      }

      missingId = "audioConvertTextMenu";
      LinearLayout audio_convert_text_menu = rootView.findViewById(R.id.audio_convert_text_menu);
      if (audio_convert_text_menu == null) {
        break missingId;
      }

      missingId = "audioConvertTextView";
      TextView audio_convert_text_view = rootView.findViewById(R.id.audio_convert_text_view);
      if (audio_convert_text_view == null) {
        break missingId;
      }

      missingId = "copyMenu";
      LinearLayout copy_menu = rootView.findViewById(R.id.copy_menu);
      if (copy_menu == null) {
        break missingId;
      }

      missingId = "deleteMenu";
      LinearLayout delete_menu = rootView.findViewById(R.id.delete_menu);
      if (delete_menu == null) {
        break missingId;
      }

      missingId = "detailsMenu";
      LinearLayout details_menu = rootView.findViewById(R.id.details_menu);
      if (details_menu == null) {
        break missingId;
      }

      missingId = "editMenu";
      LinearLayout edit_menu = rootView.findViewById(R.id.edit_menu);
      if (edit_menu == null) {
        break missingId;
      }

      missingId = "renameMenu";
      LinearLayout rename_menu = rootView.findViewById(R.id.rename_menu);
      if (rename_menu == null) {
        break missingId;
      }

      missingId = "rootView";
      LinearLayout root_view = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.root_view);
      if (root_view == null) {
        break missingId;
      }

      missingId = "saveAsMenu";
      LinearLayout save_as_menu = rootView.findViewById(R.id.save_as_menu);
      if (save_as_menu == null) {
        break missingId;
      }

      missingId = "shareMenu";
      LinearLayout share_menu = rootView.findViewById(R.id.share_menu);
      if (share_menu == null) {
        break missingId;
      }

      missingId = "tagMenu";
      LinearLayout tag_menu = rootView.findViewById(R.id.tag_menu);
      if (tag_menu == null) {
        break missingId;
      }

      missingId = "topMenu";
      LinearLayout top_menu = rootView.findViewById(R.id.top_menu);
      if (top_menu == null) {
        break missingId;
      }

      missingId = "topText";
      TextView top_text = rootView.findViewById(R.id.top_text);
      if (top_text == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the cast throws ClassCastException unless
      // the layout root is a LinearLayout.
      return new PopupMainRecordItemMenuBinding((LinearLayout) rootView, add_daily_event_menu,
          add_remind_menu, add_widget_menu, audio_convert_image_view, audio_convert_text_menu,
          audio_convert_text_view, copy_menu, delete_menu, details_menu, edit_menu, rename_menu,
          root_view, save_as_menu, share_menu, tag_menu, top_menu, top_text);
    }
    // Reached only by a break, so missingId holds the name set just before the failed lookup:
    // "renameMenu" yields "Missing required view with ID: renameMenu".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
