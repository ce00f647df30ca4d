/*
 * Binds the privacy dialog layout: a LinearLayout root with title, message, confirm and cancel
 * TextViews. PrivacyDialogFragment inflates it and fills these views with its title, linked
 * message, button backgrounds and click listeners. bind looks up every child by id and throws for
 * the first one that is missing, so a layout change surfaces on the first inflate rather than as a
 * later null.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ej.easyjoy.easynote.cn.R;

public final class FragmentPrivacyDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView cancelButton;

    public final TextView confirmButton;

    public final TextView messageView;

    public final TextView titleView;

    private FragmentPrivacyDialogBinding(LinearLayout rootView, TextView cancelButton, TextView confirmButton,
            TextView messageView, TextView titleView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.messageView = messageView;
        this.titleView = titleView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentPrivacyDialogBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent; the layout parameters come from no parent, and the result is
        // not attached.
        return inflate(inflater, null, false);
    }

    public static FragmentPrivacyDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added by hand only when attachToParent is true, so
        // parent may be null otherwise.
        View root = inflater.inflate(R.layout.fragment_privacy_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPrivacyDialogBinding bind(View rootView) {
        // id keeps the id of the current lookup so the error message after the block can name the
        // missing view.
        int id;
        // Any null lookup breaks out of the block, so the constructor runs only when all four
        // views exist. If message_view were missing, the lookups for the two buttons would succeed
        // and the throw would name message_view.
        missingId: {
            id = R.id.cancel_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            id = R.id.message_view;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            // The root is cast to LinearLayout; a different root type throws ClassCastException.
            return new FragmentPrivacyDialogBinding((LinearLayout) rootView, cancelButton, confirmButton, messageView, titleView);
        }
        // Converts the numeric id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
