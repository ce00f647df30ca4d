/*
 * Binds the note record screen, rooted at a CoordinatorLayout, and gives callers typed access to
 * its add buttons, tips views, list, search bar and an included batch bottom bar. inflate creates
 * the layout and delegates to bind, which finds each child in declaration order and throws at the
 * first absent ID. The batch bottom bar is the one child not stored as a plain view. bind wraps it
 * in a MainBatchBottomLayoutBinding, so callers reach its contents through that nested object.
 * After a successful bind every field is non-null.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ej.easyfone.easynote.view.TitleSearchView;
import ej.easyjoy.easychecker.cn.R;

public final class FragmentNoteRecordBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout; getRoot returns it.
   */
  private final CoordinatorLayout rootView;

  public final FrameLayout addNewNote;

  public final ImageView addNewNoteImage;

  public final ImageView addNoteChecker;

  public final ImageView addNoteText;

  public final ImageView addNoteVoice;

  /**
   * A binding object rather than a view, built by passing the view found under batch_bottom_group
   * to MainBatchBottomLayoutBinding.bind.
   */
  public final MainBatchBottomLayoutBinding batchBottomGroup;

  public final FrameLayout buttonsWindowGroup;

  public final ImageView noContentTipsAddImageView;

  public final ScrollView noDataTipsGroup;

  /**
   * A second CoordinatorLayout, looked up by the note_content ID. It is distinct from rootView
   * unless the root itself carries that ID, since findViewById also tests the view it is called
   * on.
   */
  public final CoordinatorLayout noteContent;

  public final RecyclerView recyclerView;

  public final TitleSearchView searchView;

  private FragmentNoteRecordBinding(CoordinatorLayout rootView, FrameLayout addNewNote,
      ImageView addNewNoteImage, ImageView addNoteChecker, ImageView addNoteText,
      ImageView addNoteVoice, MainBatchBottomLayoutBinding batchBottomGroup,
      FrameLayout buttonsWindowGroup, ImageView noContentTipsAddImageView,
      ScrollView noDataTipsGroup, CoordinatorLayout noteContent, RecyclerView recyclerView,
      TitleSearchView searchView) {
    this.rootView = rootView;
    this.addNewNote = addNewNote;
    this.addNewNoteImage = addNewNoteImage;
    this.addNoteChecker = addNoteChecker;
    this.addNoteText = addNoteText;
    this.addNoteVoice = addNoteVoice;
    this.batchBottomGroup = batchBottomGroup;
    this.buttonsWindowGroup = buttonsWindowGroup;
    this.noContentTipsAddImageView = noContentTipsAddImageView;
    this.noDataTipsGroup = noDataTipsGroup;
    this.noteContent = noteContent;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's own root; a non-null parent only
    // supplies its layout params.
    View root = inflater.inflate(ej.easyjoy.easynote.cn.R.layout.fragment_note_record, parent, false);
    // Manual attach; with attachToParent true and a null parent, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteRecordBinding bind(@NonNull View rootView) {
    // The field name of the view being looked up is kept for the error message.
    String missingId;
    // The labeled block lets any failed lookup jump straight to the throw with missingId set. For
    // example, a tree lacking add_note_voice stops after four successful lookups and reports
    // addNoteVoice.
    missingId: {
      missingId = "addNewNote";
      FrameLayout addNewNote = rootView.findViewById(R.id.add_new_note);
      if (addNewNote == null) {
        break missingId;
      }

      missingId = "addNewNoteImage";
      ImageView addNewNoteImage = rootView.findViewById(R.id.add_new_note_image);
      if (addNewNoteImage == null) {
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

      missingId = "batchBottomGroup";
      // Looked up as a plain View because only the nested binding is stored, not the view itself.
      View batchBottomGroup = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.batch_bottom_group);
      if (batchBottomGroup == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the nested bind surfaces before
      // buttonsWindowGroup and the later views are checked.
      MainBatchBottomLayoutBinding binding_batchBottomGroup = MainBatchBottomLayoutBinding.bind(batchBottomGroup);

      missingId = "buttonsWindowGroup";
      FrameLayout buttonsWindowGroup = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.buttons_window_group);
      if (buttonsWindowGroup == null) {
        break missingId;
      }

      missingId = "noContentTipsAddImageView";
      ImageView noContentTipsAddImageView = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.no_content_tips_add_image_view);
      if (noContentTipsAddImageView == null) {
        break missingId;
      }

      missingId = "noDataTipsGroup";
      ScrollView noDataTipsGroup = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.no_data_tips_group);
      if (noDataTipsGroup == null) {
        break missingId;
      }

      missingId = "noteContent";
      CoordinatorLayout noteContent = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.note_content);
      if (noteContent == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "searchView";
      TitleSearchView searchView = rootView.findViewById(ej.easyjoy.easynote.cn.R.id.search_view);
      if (searchView == null) {
        break missingId;
      }

      // Passes the nested binding rather than the raw view found for batch_bottom_group.
      return new FragmentNoteRecordBinding((CoordinatorLayout) rootView, addNewNote,
          addNewNoteImage, addNoteChecker, addNoteText, addNoteVoice, binding_batchBottomGroup,
          buttonsWindowGroup, noContentTipsAddImageView, noDataTipsGroup, noteContent, recyclerView,
          searchView);
    }
    // Only a break reaches here, so missingId names the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
