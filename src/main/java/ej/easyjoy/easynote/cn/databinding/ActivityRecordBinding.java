/*
 * Wraps the inflated R.layout.activity_record view tree in one object that holds a typed, final
 * reference to each of 49 child views plus the root, so callers reach views through fields instead
 * of repeated id lookups. Both inflate overloads load the layout and pass its root to bind. bind
 * finds every child by id in a fixed order and then either builds the object through the private
 * constructor or throws, naming the first child it could not find. Every field is final, so the
 * set of references is fixed once bind returns.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ej.easyfone.easynote.view.CheckListAddItem;
import ej.easyfone.easynote.view.TitleSearchView;
import ej.easyjoy.easynote.cn.R;
import ej.xnote.ui.easynote.home.RecordTextView;
import ej.xnote.ui.easynote.home.weight.RecordEditBottomView;
import ej.xnote.ui.easynote.home.weight.RecordEditText;
import ej.xnote.weight.BounceNestedScrollView;
import ej.xnote.weight.TagColorView;
import ej.xnote.weight.TextToolBar;

/**
 * The constructor is private, so the only way to obtain an instance is through inflate or bind,
 * which never construct one with a missing view.
 */
public final class ActivityRecordBinding {
  /**
   * Holds the view handed to bind, cast to FrameLayout, and both getRoot and getRootLayout return
   * it. It is not necessarily the same object as the public rootView field, which is whatever view
   * carries the root_view id.
   */
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Like every public view field, this is set once by the constructor and is non-null on any
   * instance from bind, because bind throws before construction if a lookup returns null.
   */
  @NonNull
  public final CheckListAddItem addBottom;

  @NonNull
  public final CheckListAddItem addTop;

  /**
   * Fields are sorted by name in character-code order, for example recordTitleView before
   * recorderGroup. That same order is used for the lookups in bind and for the constructor
   * parameters.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView backgroundColorView;

  @NonNull
  public final View backgroundNightView;

  @NonNull
  public final ImageView backgroundPictureView;

  @NonNull
  public final View bottomDividerView;

  @NonNull
  public final RecordEditBottomView bottomView;

  @NonNull
  public final LinearLayout checkerLayout;

  @NonNull
  public final ImageView checkerMoreButton;

  @NonNull
  public final ProgressBar checkerProgressBar;

  @NonNull
  public final TextView checkerProgressView;

  @NonNull
  public final RecyclerView checkerRecyclerView;

  @NonNull
  public final LinearLayout checkerShowModeButton;

  @NonNull
  public final ImageView checkerShowModeTipsView;

  @NonNull
  public final TextView checkerShowModeTitleView;

  @NonNull
  public final LinearLayout checkerSortModeButton;

  @NonNull
  public final TextView checkerSortModeTextView;

  @NonNull
  public final ImageView checkerSortModeTipsButton;

  @NonNull
  public final FrameLayout contentGroup;

  @NonNull
  public final ImageView editModeButton;

  @NonNull
  public final ImageView recordNoTagView;

  @NonNull
  public final TagColorView recordTagColorView;

  @NonNull
  public final TextView recordTagTitleView;

  @NonNull
  public final RecordTextView recordTextView;

  @NonNull
  public final RecordEditText recordTitleView;

  @NonNull
  public final LinearLayout recorderGroup;

  /**
   * Found by the root_view id like any other child. findViewById also tests the view it is called
   * on, so this can be the same object as rootLayout if the layout's outer FrameLayout carries
   * that id.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View scrollBottomView;

  @NonNull
  public final LinearLayout scrollContentView;

  @NonNull
  public final BounceNestedScrollView scrollLayout;

  @NonNull
  public final ImageView scrollToBottomButton;

  @NonNull
  public final LinearLayout scrollToButtonGroup;

  @NonNull
  public final ImageView scrollToTopButton;

  @NonNull
  public final TitleSearchView searchView;

  @NonNull
  public final ImageView speechButtonsCloseButton;

  @NonNull
  public final LinearLayout speechButtonsExpandGroup;

  @NonNull
  public final ImageView speechButtonsHideButton;

  @NonNull
  public final FrameLayout speechButtonsHideGroup;

  @NonNull
  public final ImageView speechPlayButton;

  @NonNull
  public final ImageView speechSettingsButton;

  @NonNull
  public final ImageView speechStopButton;

  @NonNull
  public final LinearLayout tagButton;

  @NonNull
  public final TextToolBar textToolBar;

  @NonNull
  public final LinearLayout titleView;

  @NonNull
  public final ImageView topCopyButton;

  @NonNull
  public final ImageView topDetailsButton;

  @NonNull
  public final ImageView topMoreButton;

  @NonNull
  public final ImageView topShareButton;

  /**
   * Stores each argument with no checks. Many parameters share a type, such as the ImageView ones,
   * so the argument list in bind must follow this parameter order exactly. A swap would still
   * compile but would wire the wrong view to a field.
   */
  private ActivityRecordBinding(@NonNull FrameLayout rootLayout, @NonNull CheckListAddItem addBottom,
      @NonNull CheckListAddItem addTop, @NonNull ImageView backButton,
      @NonNull ImageView backgroundColorView, @NonNull View backgroundNightView,
      @NonNull ImageView backgroundPictureView, @NonNull View bottomDividerView,
      @NonNull RecordEditBottomView bottomView, @NonNull LinearLayout checkerLayout,
      @NonNull ImageView checkerMoreButton, @NonNull ProgressBar checkerProgressBar,
      @NonNull TextView checkerProgressView, @NonNull RecyclerView checkerRecyclerView,
      @NonNull LinearLayout checkerShowModeButton, @NonNull ImageView checkerShowModeTipsView,
      @NonNull TextView checkerShowModeTitleView, @NonNull LinearLayout checkerSortModeButton,
      @NonNull TextView checkerSortModeTextView, @NonNull ImageView checkerSortModeTipsButton,
      @NonNull FrameLayout contentGroup, @NonNull ImageView editModeButton,
      @NonNull ImageView recordNoTagView, @NonNull TagColorView recordTagColorView,
      @NonNull TextView recordTagTitleView, @NonNull RecordTextView recordTextView,
      @NonNull RecordEditText recordTitleView, @NonNull LinearLayout recorderGroup,
      @NonNull FrameLayout rootView, @NonNull View scrollBottomView,
      @NonNull LinearLayout scrollContentView, @NonNull BounceNestedScrollView scrollLayout,
      @NonNull ImageView scrollToBottomButton, @NonNull LinearLayout scrollToButtonGroup,
      @NonNull ImageView scrollToTopButton, @NonNull TitleSearchView searchView,
      @NonNull ImageView speechButtonsCloseButton,
      @NonNull LinearLayout speechButtonsExpandGroup, @NonNull ImageView speechButtonsHideButton,
      @NonNull FrameLayout speechButtonsHideGroup, @NonNull ImageView speechPlayButton,
      @NonNull ImageView speechSettingsButton, @NonNull ImageView speechStopButton,
      @NonNull LinearLayout tagButton, @NonNull TextToolBar textToolBar,
      @NonNull LinearLayout titleView, @NonNull ImageView topCopyButton,
      @NonNull ImageView topDetailsButton, @NonNull ImageView topMoreButton,
      @NonNull ImageView topShareButton) {
    this.rootLayout = rootLayout;
    this.addBottom = addBottom;
    this.addTop = addTop;
    this.backButton = backButton;
    this.backgroundColorView = backgroundColorView;
    this.backgroundNightView = backgroundNightView;
    this.backgroundPictureView = backgroundPictureView;
    this.bottomDividerView = bottomDividerView;
    this.bottomView = bottomView;
    this.checkerLayout = checkerLayout;
    this.checkerMoreButton = checkerMoreButton;
    this.checkerProgressBar = checkerProgressBar;
    this.checkerProgressView = checkerProgressView;
    this.checkerRecyclerView = checkerRecyclerView;
    this.checkerShowModeButton = checkerShowModeButton;
    this.checkerShowModeTipsView = checkerShowModeTipsView;
    this.checkerShowModeTitleView = checkerShowModeTitleView;
    this.checkerSortModeButton = checkerSortModeButton;
    this.checkerSortModeTextView = checkerSortModeTextView;
    this.checkerSortModeTipsButton = checkerSortModeTipsButton;
    this.contentGroup = contentGroup;
    this.editModeButton = editModeButton;
    this.recordNoTagView = recordNoTagView;
    this.recordTagColorView = recordTagColorView;
    this.recordTagTitleView = recordTagTitleView;
    this.recordTextView = recordTextView;
    this.recordTitleView = recordTitleView;
    this.recorderGroup = recorderGroup;
    this.rootView = rootView;
    this.scrollBottomView = scrollBottomView;
    this.scrollContentView = scrollContentView;
    this.scrollLayout = scrollLayout;
    this.scrollToBottomButton = scrollToBottomButton;
    this.scrollToButtonGroup = scrollToButtonGroup;
    this.scrollToTopButton = scrollToTopButton;
    this.searchView = searchView;
    this.speechButtonsCloseButton = speechButtonsCloseButton;
    this.speechButtonsExpandGroup = speechButtonsExpandGroup;
    this.speechButtonsHideButton = speechButtonsHideButton;
    this.speechButtonsHideGroup = speechButtonsHideGroup;
    this.speechPlayButton = speechPlayButton;
    this.speechSettingsButton = speechSettingsButton;
    this.speechStopButton = speechStopButton;
    this.tagButton = tagButton;
    this.textToolBar = textToolBar;
    this.titleView = titleView;
    this.topCopyButton = topCopyButton;
    this.topDetailsButton = topDetailsButton;
    this.topMoreButton = topMoreButton;
    this.topShareButton = topShareButton;
  }

  /**
   * Returns the same object as getRootLayout, typed as a plain View for callers that need no
   * FrameLayout methods.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  /**
   * The FrameLayout type holds because bind casts the root to FrameLayout before it calls the
   * constructor.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root element's layout attributes are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true, then adds the
    // view by hand. This makes inflate return the layout's own root instead of parent, which bind
    // needs so it can cast the root and search beneath it. Passing parent still lets the inflater
    // build layout params for the root. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs 49 child lookups in field order. The return at the end of the labelled block runs
   * only if every lookup succeeds. The cast of rootView to FrameLayout happens only at that
   * return, so a root of another class passes every lookup and then fails with ClassCastException,
   * not with the missing-view exception.
   */
  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so a missing view can be reported.
    String missingId;
    // The labelled block acts as a jump target. Each break skips every remaining lookup and the
    // constructor call, and lands on the throw after the block.
    missingId: {
      missingId = "addBottom";
      // findViewById takes its result type from the declared type of the local. A view found under
      // add_bottom that is not a CheckListAddItem therefore fails here with ClassCastException
      // instead of producing null.
      CheckListAddItem addBottom = rootView.findViewById(R.id.add_bottom);
      if (addBottom == null) {
        break missingId;
      }

      missingId = "addTop";
      CheckListAddItem addTop = rootView.findViewById(R.id.add_top);
      if (addTop == null) {
        // Example: if add_top is absent from the layout, missingId still holds "addTop" when this
        // break runs, so the exception message reads "Missing required view with ID: addTop".
        break missingId;
      }

      // Lookups run top to bottom, so when several views are absent only the earliest one is
      // reported. For example, if both back_button and top_share_button are gone, the message
      // names backButton.
      missingId = "backButton";
      ImageView backButton = rootView.findViewById(R.id.back_button);
      if (backButton == null) {
        break missingId;
      }

      missingId = "backgroundColorView";
      ImageView backgroundColorView = rootView.findViewById(R.id.background_color_view);
      if (backgroundColorView == null) {
        break missingId;
      }

      missingId = "backgroundNightView";
      View backgroundNightView = rootView.findViewById(R.id.background_night_view);
      if (backgroundNightView == null) {
        break missingId;
      }

      missingId = "backgroundPictureView";
      ImageView backgroundPictureView = rootView.findViewById(R.id.background_picture_view);
      if (backgroundPictureView == null) {
        break missingId;
      }

      missingId = "bottomDividerView";
      View bottomDividerView = rootView.findViewById(R.id.bottom_divider_view);
      if (bottomDividerView == null) {
        break missingId;
      }

      missingId = "bottomView";
      RecordEditBottomView bottomView = rootView.findViewById(R.id.bottom_view);
      if (bottomView == null) {
        break missingId;
      }

      missingId = "checkerLayout";
      LinearLayout checkerLayout = rootView.findViewById(R.id.checker_layout);
      if (checkerLayout == null) {
        break missingId;
      }

      missingId = "checkerMoreButton";
      ImageView checkerMoreButton = rootView.findViewById(R.id.checker_more_button);
      if (checkerMoreButton == null) {
        break missingId;
      }

      missingId = "checkerProgressBar";
      ProgressBar checkerProgressBar = rootView.findViewById(R.id.checker_progress_bar);
      if (checkerProgressBar == null) {
        break missingId;
      }

      missingId = "checkerProgressView";
      TextView checkerProgressView = rootView.findViewById(R.id.checker_progress_view);
      if (checkerProgressView == null) {
        break missingId;
      }

      missingId = "checkerRecyclerView";
      RecyclerView checkerRecyclerView = rootView.findViewById(R.id.checker_recycler_view);
      if (checkerRecyclerView == null) {
        break missingId;
      }

      missingId = "checkerShowModeButton";
      LinearLayout checkerShowModeButton = rootView.findViewById(R.id.checker_show_mode_button);
      if (checkerShowModeButton == null) {
        break missingId;
      }

      missingId = "checkerShowModeTipsView";
      ImageView checkerShowModeTipsView = rootView.findViewById(R.id.checker_show_mode_tips_view);
      if (checkerShowModeTipsView == null) {
        break missingId;
      }

      missingId = "checkerShowModeTitleView";
      TextView checkerShowModeTitleView = rootView.findViewById(R.id.checker_show_mode_title_view);
      if (checkerShowModeTitleView == null) {
        break missingId;
      }

      missingId = "checkerSortModeButton";
      LinearLayout checkerSortModeButton = rootView.findViewById(R.id.checker_sort_mode_button);
      if (checkerSortModeButton == null) {
        break missingId;
      }

      missingId = "checkerSortModeTextView";
      TextView checkerSortModeTextView = rootView.findViewById(R.id.checker_sort_mode_text_view);
      if (checkerSortModeTextView == null) {
        break missingId;
      }

      missingId = "checkerSortModeTipsButton";
      ImageView checkerSortModeTipsButton = rootView.findViewById(R.id.checker_sort_mode_tips_button);
      if (checkerSortModeTipsButton == null) {
        break missingId;
      }

      missingId = "contentGroup";
      FrameLayout contentGroup = rootView.findViewById(R.id.content_group);
      if (contentGroup == null) {
        break missingId;
      }

      missingId = "editModeButton";
      ImageView editModeButton = rootView.findViewById(R.id.edit_mode_button);
      if (editModeButton == null) {
        break missingId;
      }

      missingId = "recordNoTagView";
      ImageView recordNoTagView = rootView.findViewById(R.id.record_no_tag_view);
      if (recordNoTagView == null) {
        break missingId;
      }

      missingId = "recordTagColorView";
      TagColorView recordTagColorView = rootView.findViewById(R.id.record_tag_color_view);
      if (recordTagColorView == null) {
        break missingId;
      }

      missingId = "recordTagTitleView";
      TextView recordTagTitleView = rootView.findViewById(R.id.record_tag_title_view);
      if (recordTagTitleView == null) {
        break missingId;
      }

      missingId = "recordTextView";
      RecordTextView recordTextView = rootView.findViewById(R.id.record_text_view);
      if (recordTextView == null) {
        break missingId;
      }

      missingId = "recordTitleView";
      RecordEditText recordTitleView = rootView.findViewById(R.id.record_title_view);
      if (recordTitleView == null) {
        break missingId;
      }

      missingId = "recorderGroup";
      LinearLayout recorderGroup = rootView.findViewById(R.id.recorder_group);
      if (recorderGroup == null) {
        break missingId;
      }

      // The local is called rootView2 because rootView is already the parameter name. The reported
      // name still matches the field name, rootView.
      missingId = "rootView";
      // This id is read from ej.easyjoy.easychecker.cn.R, while every other lookup here uses this
      // package's R. The lookup succeeds only if that class's root_view value matches the id
      // assigned in the inflated activity_record layout.
      FrameLayout rootView2 = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.root_view);
      if (rootView2 == null) {
        break missingId;
      }

      missingId = "scrollBottomView";
      View scrollBottomView = rootView.findViewById(R.id.scroll_bottom_view);
      if (scrollBottomView == null) {
        break missingId;
      }

      missingId = "scrollContentView";
      LinearLayout scrollContentView = rootView.findViewById(R.id.scroll_content_view);
      if (scrollContentView == null) {
        break missingId;
      }

      missingId = "scrollLayout";
      BounceNestedScrollView scrollLayout = rootView.findViewById(R.id.scroll_layout);
      if (scrollLayout == null) {
        break missingId;
      }

      missingId = "scrollToBottomButton";
      ImageView scrollToBottomButton = rootView.findViewById(R.id.scroll_to_bottom_button);
      if (scrollToBottomButton == null) {
        break missingId;
      }

      missingId = "scrollToButtonGroup";
      LinearLayout scrollToButtonGroup = rootView.findViewById(R.id.scroll_to_button_group);
      if (scrollToButtonGroup == null) {
        break missingId;
      }

      missingId = "scrollToTopButton";
      ImageView scrollToTopButton = rootView.findViewById(R.id.scroll_to_top_button);
      if (scrollToTopButton == null) {
        break missingId;
      }

      missingId = "searchView";
      TitleSearchView searchView = rootView.findViewById(R.id.search_view);
      if (searchView == null) {
        break missingId;
      }

      missingId = "speechButtonsCloseButton";
      ImageView speechButtonsCloseButton = rootView.findViewById(R.id.speech_buttons_close_button);
      if (speechButtonsCloseButton == null) {
        break missingId;
      }

      missingId = "speechButtonsExpandGroup";
      LinearLayout speechButtonsExpandGroup = rootView.findViewById(R.id.speech_buttons_expand_group);
      if (speechButtonsExpandGroup == null) {
        break missingId;
      }

      missingId = "speechButtonsHideButton";
      ImageView speechButtonsHideButton = rootView.findViewById(R.id.speech_buttons_hide_button);
      if (speechButtonsHideButton == null) {
        break missingId;
      }

      missingId = "speechButtonsHideGroup";
      FrameLayout speechButtonsHideGroup = rootView.findViewById(R.id.speech_buttons_hide_group);
      if (speechButtonsHideGroup == null) {
        break missingId;
      }

      missingId = "speechPlayButton";
      ImageView speechPlayButton = rootView.findViewById(R.id.speech_play_button);
      if (speechPlayButton == null) {
        break missingId;
      }

      missingId = "speechSettingsButton";
      ImageView speechSettingsButton = rootView.findViewById(R.id.speech_settings_button);
      if (speechSettingsButton == null) {
        break missingId;
      }

      missingId = "speechStopButton";
      ImageView speechStopButton = rootView.findViewById(R.id.speech_stop_button);
      if (speechStopButton == null) {
        break missingId;
      }

      missingId = "tagButton";
      LinearLayout tagButton = rootView.findViewById(R.id.tag_button);
      if (tagButton == null) {
        break missingId;
      }

      missingId = "textToolBar";
      TextToolBar textToolBar = rootView.findViewById(R.id.text_tool_bar);
      if (textToolBar == null) {
        break missingId;
      }

      missingId = "titleView";
      LinearLayout titleView = rootView.findViewById(R.id.title_view);
      if (titleView == null) {
        break missingId;
      }

      missingId = "topCopyButton";
      ImageView topCopyButton = rootView.findViewById(R.id.top_copy_button);
      if (topCopyButton == null) {
        break missingId;
      }

      missingId = "topDetailsButton";
      ImageView topDetailsButton = rootView.findViewById(R.id.top_details_button);
      if (topDetailsButton == null) {
        break missingId;
      }

      missingId = "topMoreButton";
      ImageView topMoreButton = rootView.findViewById(R.id.top_more_button);
      if (topMoreButton == null) {
        break missingId;
      }

      missingId = "topShareButton";
      ImageView topShareButton = rootView.findViewById(R.id.top_share_button);
      if (topShareButton == null) {
        break missingId;
      }

      // Reached only after all 49 lookups have returned non-null. The arguments mirror the
      // constructor's parameter list one for one, with rootView2 filling the rootView slot and the
      // parameter itself passed as rootLayout.
      return new ActivityRecordBinding((FrameLayout) rootView, addBottom, addTop, backButton,
          backgroundColorView, backgroundNightView, backgroundPictureView, bottomDividerView,
          bottomView, checkerLayout, checkerMoreButton, checkerProgressBar, checkerProgressView,
          checkerRecyclerView, checkerShowModeButton, checkerShowModeTipsView,
          checkerShowModeTitleView, checkerSortModeButton, checkerSortModeTextView,
          checkerSortModeTipsButton, contentGroup, editModeButton, recordNoTagView,
          recordTagColorView, recordTagTitleView, recordTextView, recordTitleView, recorderGroup,
          rootView2, scrollBottomView, scrollContentView, scrollLayout, scrollToBottomButton,
          scrollToButtonGroup, scrollToTopButton, searchView, speechButtonsCloseButton,
          speechButtonsExpandGroup, speechButtonsHideButton, speechButtonsHideGroup,
          speechPlayButton, speechSettingsButton, speechStopButton, tagButton, textToolBar,
          titleView, topCopyButton, topDetailsButton, topMoreButton, topShareButton);
    }
    // Reached only through a break, because the block ends in a return. At that point missingId
    // holds the name of the view whose lookup returned null. Throwing here means a partly wired
    // binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
