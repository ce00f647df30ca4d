/*
 * Wraps the inflated R.layout.activity_recycler_bin view tree in one object with final, typed
 * references to nine child entries plus the LinearLayout root. inflate loads the layout and passes
 * its root to bind. bind looks up each id in a fixed order and then either constructs the object
 * or throws, naming the first absent view. One entry, batchBottomGroup, is held as a nested
 * MainBatchBottomLayoutBinding built from its container view, not as the view itself.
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
import androidx.recyclerview.widget.RecyclerView;

import ej.easyfone.easynote.view.TitleSearchView;
import ej.easyjoy.easynote.cn.R;

public final class ActivityRecyclerBinBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView backView;

  /**
   * Holds the nested binding object, not the raw view found under batch_bottom_group.
   */
  @NonNull
  public final MainBatchBottomLayoutBinding batchBottomGroup;

  @NonNull
  public final TextView batchTitleView;

  @NonNull
  public final ImageView moreView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleSearchView searchView;

  @NonNull
  public final TextView titleNameView;

  @NonNull
  public final LinearLayout titleView;

  private ActivityRecyclerBinBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView backView,
      @NonNull MainBatchBottomLayoutBinding batchBottomGroup, @NonNull TextView batchTitleView,
      @NonNull ImageView moreView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootView, @NonNull TitleSearchView searchView,
      @NonNull TextView titleNameView, @NonNull LinearLayout titleView) {
    this.rootLayout = rootLayout;
    this.backView = backView;
    this.batchBottomGroup = batchBottomGroup;
    this.batchTitleView = batchTitleView;
    this.moreView = moreView;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.searchView = searchView;
    this.titleNameView = titleNameView;
    this.titleView = titleView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ActivityRecyclerBinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecyclerBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Follows the same pattern as the record-screen binding. attachToRoot stays false so that
    // inflate returns the layout root, which bind casts to LinearLayout. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recycler_bin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecyclerBinBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "backView";
      ImageView backView = rootView.findViewById(R.id.back_view);
      if (backView == null) {
        break missingId;
      }

      missingId = "batchBottomGroup";
      View batchBottomGroup = rootView.findViewById(R.id.batch_bottom_group);
      if (batchBottomGroup == null) {
        break missingId;
      }
      // The nested bind runs as soon as the container is found, before batchTitleView and the
      // later lookups. It is therefore called even if a later lookup then fails and this bind
      // throws.
      MainBatchBottomLayoutBinding binding_batchBottomGroup = MainBatchBottomLayoutBinding.bind(batchBottomGroup);

      missingId = "batchTitleView";
      TextView batchTitleView = rootView.findViewById(R.id.batch_title_view);
      if (batchTitleView == null) {
        break missingId;
      }

      missingId = "moreView";
      ImageView moreView = rootView.findViewById(R.id.more_view);
      if (moreView == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "rootView";
      // root_view, and title_name_view below, are resolved through ej.easyjoy.easychecker.cn.R,
      // while the other ids use this package's R. Each of these lookups succeeds only if that
      // value matches the id in the inflated layout.
      LinearLayout rootView2 = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.root_view);
      if (rootView2 == null) {
        break missingId;
      }

      missingId = "searchView";
      TitleSearchView searchView = rootView.findViewById(R.id.search_view);
      if (searchView == null) {
        break missingId;
      }

      missingId = "titleNameView";
      TextView titleNameView = rootView.findViewById(ej.easyjoy.easychecker.cn.R.id.title_name_view);
      if (titleNameView == null) {
        break missingId;
      }

      missingId = "titleView";
      LinearLayout titleView = rootView.findViewById(R.id.title_view);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup has passed. A root of
      // another class therefore fails with ClassCastException, not with the missing-view
      // exception.
      return new ActivityRecyclerBinBinding((LinearLayout) rootView, backView,
          binding_batchBottomGroup, batchTitleView, moreView, recyclerView, rootView2, searchView,
          titleNameView, titleView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
