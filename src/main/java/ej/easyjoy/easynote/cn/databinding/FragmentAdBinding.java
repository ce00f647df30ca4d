/*
 * Binds the ad fragment layout: a LinearLayout root holding three ad slots and a banner slot, each
 * a FrameLayout. inflate creates the tree and delegates to bind. bind looks up every required
 * child by id and fails at once if any is absent. Callers then place ads into the containers
 * through the public final fields.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ej.easyjoy.easynote.cn.R;

public final class FragmentAdBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FrameLayout adContainer1;

    public final FrameLayout adContainer2;

    public final FrameLayout adContainer3;

    public final FrameLayout bannerAdContainer;

    private FragmentAdBinding(LinearLayout rootView, FrameLayout adContainer1, FrameLayout adContainer2,
            FrameLayout adContainer3, FrameLayout bannerAdContainer) {
        this.rootView = rootView;
        this.adContainer1 = adContainer1;
        this.adContainer2 = adContainer2;
        this.adContainer3 = adContainer3;
        this.bannerAdContainer = bannerAdContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, then added by hand when attachToParent is true, so only
        // that case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAdBinding bind(View rootView) {
        // id holds the id of the lookup in progress, so the error after the labeled block names
        // exactly the view that was missing.
        int id;
        // Each failed lookup breaks out of this block, and the return inside it runs only when all
        // four children are found. For example, a layout without ad_container_3 skips the last two
        // lookups and reaches the throw with that id.
        missingId: {
            id = R.id.ad_container_1;
            FrameLayout adContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (adContainer1 == null) {
                break missingId;
            }
            id = R.id.ad_container_2;
            FrameLayout adContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (adContainer2 == null) {
                break missingId;
            }
            id = R.id.ad_container_3;
            FrameLayout adContainer3 = ViewBindings.findChildViewById(rootView, id);
            if (adContainer3 == null) {
                break missingId;
            }
            id = R.id.banner_ad_container;
            FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerAdContainer == null) {
                break missingId;
            }
            // The root is cast to LinearLayout; any other root type throws ClassCastException.
            return new FragmentAdBinding((LinearLayout) rootView, adContainer1, adContainer2, adContainer3, bannerAdContainer);
        }
        // getResourceName turns the numeric id into its package:type/entry name, which makes the
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
