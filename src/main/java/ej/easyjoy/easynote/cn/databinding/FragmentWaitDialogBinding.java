/*
 * View binding for the wait dialog layout: it inflates the layout, then finds and holds its one
 * required image view. Both inflate overloads end in bind, which either returns a binding rooted
 * at the layout's LinearLayout or throws when the image view is absent.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ej.easyjoy.easynote.cn.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentWaitDialogBinding {
    private final LinearLayout rootView;

    public final ImageView waitView;

    private FragmentWaitDialogBinding(LinearLayout rootView, ImageView waitView) {
        this.rootView = rootView;
        this.waitView = waitView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentWaitDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentWaitDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added to the parent separately, so bind
        // receives the layout root rather than the parent. If attachToParent is true and the
        // parent is null, addView throws.
        View root = inflater.inflate(R.layout.fragment_wait_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentWaitDialogBinding bind(View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Breaking out of the labeled block skips the return and leaves id holding the missing
        // view's id for the error message.
        missingId: {
            id = R.id.wait_view;
            ImageView waitView = ViewBindings.findChildViewById(rootView, id);
            if (waitView == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException.
            return new FragmentWaitDialogBinding((LinearLayout) rootView, waitView);
        }
        // Resolves the numeric id to its resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
