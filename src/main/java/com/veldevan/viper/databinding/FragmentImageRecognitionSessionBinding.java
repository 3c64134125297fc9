/*
 * Gives typed access to the views of the fragment_image_recognition_session layout. The inflate
 * methods inflate the layout and pass its root to bind, which can also be called on an existing
 * view tree. bind resolves each required id under the root and builds the instance only when all
 * of them are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.veldevan.viper.R;

public final class FragmentImageRecognitionSessionBinding implements ViewBinding {
  /**
   * Same object as sessionRoot, since bind passes the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptySessionContent;

  /**
   * Typed as ImageView here, while the camera binding uses the same R.id.menuButton constant as a
   * ConstraintLayout. Each binding follows only its own layout.
   */
  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final TextView processingSessionContent;

  @NonNull
  public final ProgressBar sessionProgressBar;

  @NonNull
  public final ConstraintLayout sessionRoot;

  @NonNull
  public final TextView sessionSendAllButton;

  @NonNull
  public final TextView sessionSent;

  /**
   * Plain View type, so any view class in the layout is accepted for this id. The same holds for
   * sessionTabSeparator and sessionUnsentActiveLabel.
   */
  @NonNull
  public final View sessionSentActiveLabel;

  @NonNull
  public final RoundRectView sessionSentTab;

  @NonNull
  public final View sessionTabSeparator;

  @NonNull
  public final TextView sessionTitle;

  @NonNull
  public final TextView sessionUnsent;

  @NonNull
  public final View sessionUnsentActiveLabel;

  @NonNull
  public final RoundRectView sessionUnsentTab;

  /**
   * Only the view is looked up here; any adapter or layout manager has to be set by the code that
   * uses the binding.
   */
  @NonNull
  public final RecyclerView sessionsContent;

  /**
   * Private, so only bind, after confirming every lookup is non-null, can create an instance.
   */
  private FragmentImageRecognitionSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptySessionContent, @NonNull ImageView menuButton,
      @NonNull Guideline middleGuideline, @NonNull TextView processingSessionContent,
      @NonNull ProgressBar sessionProgressBar, @NonNull ConstraintLayout sessionRoot,
      @NonNull TextView sessionSendAllButton, @NonNull TextView sessionSent,
      @NonNull View sessionSentActiveLabel, @NonNull RoundRectView sessionSentTab,
      @NonNull View sessionTabSeparator, @NonNull TextView sessionTitle,
      @NonNull TextView sessionUnsent, @NonNull View sessionUnsentActiveLabel,
      @NonNull RoundRectView sessionUnsentTab, @NonNull RecyclerView sessionsContent) {
    this.rootView = rootView;
    this.emptySessionContent = emptySessionContent;
    this.menuButton = menuButton;
    this.middleGuideline = middleGuideline;
    this.processingSessionContent = processingSessionContent;
    this.sessionProgressBar = sessionProgressBar;
    this.sessionRoot = sessionRoot;
    this.sessionSendAllButton = sessionSendAllButton;
    this.sessionSent = sessionSent;
    this.sessionSentActiveLabel = sessionSentActiveLabel;
    this.sessionSentTab = sessionSentTab;
    this.sessionTabSeparator = sessionTabSeparator;
    this.sessionTitle = sessionTitle;
    this.sessionUnsent = sessionUnsent;
    this.sessionUnsentActiveLabel = sessionUnsentActiveLabel;
    this.sessionUnsentTab = sessionUnsentTab;
    this.sessionsContent = sessionsContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, the same object as sessionRoot.
    return rootView;
  }

  @NonNull
  public static FragmentImageRecognitionSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent until the caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageRecognitionSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. That way bind receives the layout's own root and
    // not the parent, and addView attaches it afterwards. attachToParent set to true needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_image_recognition_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageRecognitionSessionBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so that its id can be reported.
    int id;
    // A failed check breaks out with id still holding the id that failed. Only the return inside
    // the block finishes it normally, so the exception code below runs only for a missing view.
    missingId: {
      id = R.id.emptySessionContent;
      // The variable's type drives the cast inside findViewById. A view of another class under
      // this id throws ClassCastException here instead of the missing-view exception.
      TextView emptySessionContent = rootView.findViewById(id);
      if (emptySessionContent == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = rootView.findViewById(id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.middleGuideline;
      Guideline middleGuideline = rootView.findViewById(id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.processingSessionContent;
      TextView processingSessionContent = rootView.findViewById(id);
      if (processingSessionContent == null) {
        break missingId;
      }

      id = R.id.sessionProgressBar;
      ProgressBar sessionProgressBar = rootView.findViewById(id);
      if (sessionProgressBar == null) {
        break missingId;
      }

      // Runs only after the first five lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here, before the remaining ids are checked.
      ConstraintLayout sessionRoot = (ConstraintLayout) rootView;

      id = R.id.sessionSendAllButton;
      TextView sessionSendAllButton = rootView.findViewById(id);
      if (sessionSendAllButton == null) {
        break missingId;
      }

      id = R.id.sessionSent;
      TextView sessionSent = rootView.findViewById(id);
      if (sessionSent == null) {
        break missingId;
      }

      id = R.id.sessionSentActiveLabel;
      View sessionSentActiveLabel = rootView.findViewById(id);
      if (sessionSentActiveLabel == null) {
        break missingId;
      }

      id = R.id.sessionSentTab;
      RoundRectView sessionSentTab = rootView.findViewById(id);
      if (sessionSentTab == null) {
        break missingId;
      }

      id = R.id.sessionTabSeparator;
      View sessionTabSeparator = rootView.findViewById(id);
      if (sessionTabSeparator == null) {
        break missingId;
      }

      id = R.id.sessionTitle;
      TextView sessionTitle = rootView.findViewById(id);
      if (sessionTitle == null) {
        break missingId;
      }

      id = R.id.sessionUnsent;
      TextView sessionUnsent = rootView.findViewById(id);
      if (sessionUnsent == null) {
        break missingId;
      }

      id = R.id.sessionUnsentActiveLabel;
      View sessionUnsentActiveLabel = rootView.findViewById(id);
      if (sessionUnsentActiveLabel == null) {
        break missingId;
      }

      id = R.id.sessionUnsentTab;
      RoundRectView sessionUnsentTab = rootView.findViewById(id);
      if (sessionUnsentTab == null) {
        break missingId;
      }

      id = R.id.sessionsContent;
      RecyclerView sessionsContent = rootView.findViewById(id);
      if (sessionsContent == null) {
        break missingId;
      }

      return new FragmentImageRecognitionSessionBinding((ConstraintLayout) rootView,
          emptySessionContent, menuButton, middleGuideline, processingSessionContent,
          sessionProgressBar, sessionRoot, sessionSendAllButton, sessionSent,
          sessionSentActiveLabel, sessionSentTab, sessionTabSeparator, sessionTitle, sessionUnsent,
          sessionUnsentActiveLabel, sessionUnsentTab, sessionsContent);
    }
    // getResourceName gives the package:id/entry form. For example, if emptySessionContent is
    // missing, the message ends in id/emptySessionContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
