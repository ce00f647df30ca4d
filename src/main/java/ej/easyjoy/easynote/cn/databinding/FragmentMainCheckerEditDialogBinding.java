/*
 * Holds direct references to the views of the checker edit dialog layout, so callers can reach
 * them without repeated lookups. Either inflate method builds the layout and hands it to bind, or
 * a caller passes an existing view tree straight to bind. bind looks up each child by ID in a
 * fixed order and throws at the first one it cannot find. Otherwise it builds one instance whose
 * fields are all non-null. The instance only holds references; it adds no listeners and keeps no
 * other state.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ej.easyjoy.easynote.cn.R;
import ej.xnote.ui.easynote.home.weight.RecordEditText;
import ej.xnote.weight.CheckerToolBar;

public final class FragmentMainCheckerEditDialogBinding {
  /**
   * Top of the tree, returned by getRoot. bind fills it by casting the view it receives to
   * LinearLayout, so a root of another type fails with ClassCastException once all lookups have
   * passed.
   */
  private final LinearLayout root;

  public final ImageView addNewRecordButton;

  public final RelativeLayout blankView;

  public final RecordEditText checkerContentView;

  public final CheckerToolBar checkerToolBar;

  public final LinearLayout chooseRecordGroup;

  public final TextView recordTitleView;

  public final RelativeLayout recordsGroup;

  public final LinearLayout recordsModeGroup;

  public final ImageView recordsModeIconView;

  public final TextView recordsModeTextView;

  public final RecyclerView recyclerView;

  /**
   * Kept apart from root: this is whichever view carries the root_view ID. findViewById also tests
   * the view it is called on, so this can be the same object as root.
   */
  public final LinearLayout rootView;

  public final View searchDividerView;

  public final LinearLayout searchGroup;

  public final EditText searchView;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   */
  private FragmentMainCheckerEditDialogBinding(LinearLayout root, ImageView addNewRecordButton,
      RelativeLayout blankView, RecordEditText checkerContentView, CheckerToolBar checkerToolBar,
      LinearLayout chooseRecordGroup, TextView recordTitleView, RelativeLayout recordsGroup,
      LinearLayout recordsModeGroup, ImageView recordsModeIconView, TextView recordsModeTextView,
      RecyclerView recyclerView, LinearLayout rootView, View searchDividerView,
      LinearLayout searchGroup, EditText searchView) {
    this.root = root;
    this.addNewRecordButton = addNewRecordButton;
    this.blankView = blankView;
    this.checkerContentView = checkerContentView;
    this.checkerToolBar = checkerToolBar;
    this.chooseRecordGroup = chooseRecordGroup;
    this.recordTitleView = recordTitleView;
    this.recordsGroup = recordsGroup;
    this.recordsModeGroup = recordsModeGroup;
    this.recordsModeIconView = recordsModeIconView;
    this.recordsModeTextView = recordsModeTextView;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.searchDividerView = searchDividerView;
    this.searchGroup = searchGroup;
    this.searchView = searchView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainCheckerEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach step, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainCheckerEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent. A non-null parent still supplies that root's layout params.
    View root = inflater.inflate(R.layout.fragment_main_checker_edit_dialog, parent, false);
    // Attaching is done by hand after inflation; passing true with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Fresh trees go through bind too, so they get the same lookups and null checks as trees
    // passed in directly.
    return bind(root);
  }

  @NonNull
  public static FragmentMainCheckerEditDialogBinding bind(@NonNull View rootView) {
    // The field name of the view being looked up is kept for the error message.
    String missingId;
    // The labeled block turns each missing view into a jump to the throw below, with missingId
    // still naming the field that failed. For example, if add_new_record_button is found but
    // blank_view is not, missingId is "blankView" at the break and the message ends with that
    // name. Only the first missing view is reported.
    missingId: {
      missingId = "addNewRecordButton";
      ImageView addNewRecordButton = rootView.findViewById(R.id.add_new_record_button);
      if (addNewRecordButton == null) {
        break missingId;
      }

      missingId = "blankView";
      RelativeLayout blankView = rootView.findViewById(R.id.blank_view);
      if (blankView == null) {
        break missingId;
      }

      missingId = "checkerContentView";
      RecordEditText checkerContentView = rootView.findViewById(R.id.checker_content_view);
      if (checkerContentView == null) {
        break missingId;
      }

      missingId = "checkerToolBar";
      CheckerToolBar checkerToolBar = rootView.findViewById(R.id.checker_tool_bar);
      if (checkerToolBar == null) {
        break missingId;
      }

      missingId = "chooseRecordGroup";
      LinearLayout chooseRecordGroup = rootView.findViewById(R.id.choose_record_group);
      if (chooseRecordGroup == null) {
        break missingId;
      }

      missingId = "recordTitleView";
      TextView recordTitleView = rootView.findViewById(R.id.record_title_view);
      if (recordTitleView == null) {
        break missingId;
      }

      missingId = "recordsGroup";
      RelativeLayout recordsGroup = rootView.findViewById(R.id.records_group);
      if (recordsGroup == null) {
        break missingId;
      }

      missingId = "recordsModeGroup";
      LinearLayout recordsModeGroup = rootView.findViewById(R.id.records_mode_group);
      if (recordsModeGroup == null) {
        break missingId;
      }

      missingId = "recordsModeIconView";
      ImageView recordsModeIconView = rootView.findViewById(R.id.records_mode_icon_view);
      if (recordsModeIconView == null) {
        break missingId;
      }

      missingId = "recordsModeTextView";
      TextView recordsModeTextView = rootView.findViewById(R.id.records_mode_text_view);
      if (recordsModeTextView == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "rootView";
      // Named with a trailing underscore because the parameter already uses rootView.
      LinearLayout rootView_ = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      missingId = "searchDividerView";
      View searchDividerView = rootView.findViewById(R.id.search_divider_view);
      if (searchDividerView == null) {
        break missingId;
      }

      missingId = "searchGroup";
      LinearLayout searchGroup = rootView.findViewById(R.id.search_group);
      if (searchGroup == null) {
        break missingId;
      }

      missingId = "searchView";
      EditText searchView = rootView.findViewById(R.id.search_view);
      if (searchView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the parameter itself is cast and becomes
      // the returned root.
      return new FragmentMainCheckerEditDialogBinding((LinearLayout) rootView, addNewRecordButton,
          blankView, checkerContentView, checkerToolBar, chooseRecordGroup, recordTitleView,
          recordsGroup, recordsModeGroup, recordsModeIconView, recordsModeTextView, recyclerView,
          rootView_, searchDividerView, searchGroup, searchView);
    }
    // Reached only through a break, so missingId always names the field whose lookup returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
