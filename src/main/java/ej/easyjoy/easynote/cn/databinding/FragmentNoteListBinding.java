/*
 * Wraps the note list screen layout, whose root is a CoordinatorLayout. It exposes the add
 * buttons, bottom bar, list, empty-search view and title search as final fields. inflate builds
 * the tree and passes it to bind, which resolves the nine children in declaration order and throws
 * at the first ID it cannot find. A successful bind yields an instance whose fields are all
 * non-null.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ej.easyfone.easynote.view.CommonBottomView;
import ej.easyfone.easynote.view.NothingView;
import ej.easyfone.easynote.view.TitleSearchView;
import ej.easyjoy.easychecker.cn.R;

public final class FragmentNoteListBinding {
  /**
   * Returned by getRoot; it is the very view handed to bind, cast to CoordinatorLayout.
   */
  private final CoordinatorLayout rootView;

  public final ImageView addNewNote;

  public final ImageView addNoteChecker;

  public final ImageView addNoteText;

  public final ImageView addNoteVoice;

  public final CommonBottomView bottomBar;

  public final RecyclerView noteList;

  /**
   * Kept apart from rootView: the view with the root_layout ID. It can be rootView itself, because
   * findViewById also tests the view it is called on.
   */
  public final CoordinatorLayout rootLayout;

  public final NothingView searchNoResult;

  public final TitleSearchView titleSearch;

  private FragmentNoteListBinding(CoordinatorLayout rootView, ImageView addNewNote,
      ImageView addNoteChecker, ImageView addNoteText, ImageView addNoteVoice,
      CommonBottomView bottomBar, RecyclerView noteList, CoordinatorLayout rootLayout,
      NothingView searchNoResult, TitleSearchView titleSearch) {
    this.rootView = rootView;
    this.addNewNote = addNewNote;
    this.addNoteChecker = addNoteChecker;
    this.addNoteText = addNoteText;
    this.addNoteVoice = addNoteVoice;
    this.bottomBar = bottomBar;
    this.noteList = noteList;
    this.rootLayout = rootLayout;
    this.searchNoResult = searchNoResult;
    this.titleSearch = titleSearch;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded, so the inflater returns the layout root itself, which is
    // what bind needs to cast.
    View root = inflater.inflate(ej.easyjoy.easynote.cn.R.layout.fragment_note_list, parent, false);
    // Passing true needs a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteListBinding bind(@NonNull View rootView) {
    // The field name of the view being looked up is kept for the error message.
    String missingId;
    // Each failed lookup breaks out with missingId naming its field. If add_new_note and
    // add_note_checker resolve but add_note_text does not, the exception reads "Missing required
    // view with ID: addNoteText" and later views are never searched.
    missingId: {
      missingId = "addNewNote";
      ImageView addNewNote = rootView.findViewById(R.id.add_new_note);
      if (addNewNote == null) {
        break missingId;
      }

      missingId = "addNoteChecker";
      ImageView addNoteChecker = rootView.findViewById(R.id.add_note_checker);
      if (addNoteChecker == null) {
        break missingId;
      }

      missingId = "addNoteText";
      ImageView addNoteText = rootView.findViewById(R.id.add_note_text);
      if (addNoteText == null) {
        break missingId;
      }

      missingId = "addNoteVoice";
      ImageView addNoteVoice = rootView.findViewById(R.id.add_note_voice);
      if (addNoteVoice == null) {
        break missingId;
      }

      missingId = "bottomBar";
      CommonBottomView bottomBar = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.bottom_bar);
      if (bottomBar == null) {
        break missingId;
      }

      missingId = "noteList";
      RecyclerView noteList = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.note_list);
      if (noteList == null) {
        break missingId;
      }

      missingId = "rootLayout";
      CoordinatorLayout rootLayout = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.root_layout);
      if (rootLayout == null) {
        break missingId;
      }

      missingId = "searchNoResult";
      NothingView searchNoResult = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.search_no_result);
      if (searchNoResult == null) {
        break missingId;
      }

      missingId = "titleSearch";
      TitleSearchView titleSearch = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.title_search);
      if (titleSearch == null) {
        break missingId;
      }

      // Only reached once all nine lookups succeed; a root that is not a CoordinatorLayout fails
      // the cast here.
      return new FragmentNoteListBinding((CoordinatorLayout) rootView, addNewNote, addNoteChecker,
          addNoteText, addNoteVoice, bottomBar, noteList, rootLayout, searchNoResult, titleSearch);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
