/*
 * Gives typed access to a ConstraintLayout screen with a RecyclerView, a TextView, a ProgressBar
 * and a nested sub-layout that has its own binding class. bind first finds the nested container
 * and hands it to FragmentMhubInformationBinding.bind, then looks up the three other children. The
 * root is exposed twice, through getRoot() and through mhubRoot. A missing child at either level
 * stops binding with an exception.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentMhubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A full binding of the nested sub-layout rather than a single view, so its children are reached
   * through this object.
   */
  @NonNull
  public final FragmentMhubInformationBinding fragmentMhubInformation;

  @NonNull
  public final RecyclerView mhubContent;

  @NonNull
  public final TextView mhubEmpty;

  @NonNull
  public final ProgressBar mhubLoader;

  /**
   * The same object as rootView. It is set from the root itself, not found by id.
   */
  @NonNull
  public final ConstraintLayout mhubRoot;

  private FragmentMhubBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentMhubInformationBinding fragmentMhubInformation,
      @NonNull RecyclerView mhubContent, @NonNull TextView mhubEmpty,
      @NonNull ProgressBar mhubLoader, @NonNull ConstraintLayout mhubRoot) {
    this.rootView = rootView;
    this.fragmentMhubInformation = fragmentMhubInformation;
    this.mhubContent = mhubContent;
    this.mhubEmpty = mhubEmpty;
    this.mhubLoader = mhubLoader;
    this.mhubRoot = mhubRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMhubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMhubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mhub, parent, false);
    // The parent is used only for layout params here. A true attachToParent needs a non-null
    // parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMhubBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.fragmentMhubInformation;
      // Found as a plain View, since its type matters only to the nested binding that resolves its
      // children.
      View fragmentMhubInformation = rootView.findViewById(id);
      if (fragmentMhubInformation == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. A view missing inside the sub-layout
      // therefore throws with that view's own id, even if mhub_content is also missing.
      FragmentMhubInformationBinding binding_fragmentMhubInformation = FragmentMhubInformationBinding.bind(fragmentMhubInformation);

      id = com.veldevan.lifeDriveBLE.R.id.mhub_content;
      RecyclerView mhubContent = rootView.findViewById(id);
      if (mhubContent == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.mhub_empty;
      TextView mhubEmpty = rootView.findViewById(id);
      if (mhubEmpty == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.mhub_loader;
      ProgressBar mhubLoader = rootView.findViewById(id);
      if (mhubLoader == null) {
        break missingId;
      }

      // No lookup is done, so this step cannot fail. The cast needs the root to be a
      // ConstraintLayout, as the constructor argument below does too.
      ConstraintLayout mhubRoot = (ConstraintLayout) rootView;

      return new FragmentMhubBinding((ConstraintLayout) rootView, binding_fragmentMhubInformation,
          mhubContent, mhubEmpty, mhubLoader, mhubRoot);
    }
    // id holds whichever of the four outer ids failed. Failures inside the sub-layout are thrown
    // by the nested bind and never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
