/*
 * Wraps the acceleration configuration fragment layout, whose root is a ConstraintLayout, and
 * holds thirteen required views. They are three acceleration text views, three threshold input
 * fields with their labels, a vertical guideline, a further label, a log input field and a save
 * button. Either inflate method creates the tree from the layout resource and passes it to bind,
 * which can also take a tree inflated elsewhere. bind resolves the ids one after another and calls
 * the constructor only once all thirteen are present, so every public field of an instance is
 * non-null.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentAccelerationConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accelerationAcc;

  @NonNull
  public final TextView accelerationBraking;

  @NonNull
  public final TextView accelerationCornering;

  @NonNull
  public final EditText accelerationThreshold;

  @NonNull
  public final TextView accelerationThresholdLabel;

  @NonNull
  public final EditText brakingThreshold;

  @NonNull
  public final TextView brakingThresholdLabel;

  /**
   * A Guideline is a View subclass, so findViewById returns it like any other child, and its
   * absence fails bind as well.
   */
  @NonNull
  public final Guideline configurableVerticalGuideline;

  @NonNull
  public final EditText corneringThreshold;

  @NonNull
  public final TextView corneringThresholdLabel;

  @NonNull
  public final TextView drivingBehaviourLabel;

  @NonNull
  public final EditText logEditText;

  @NonNull
  public final Button saveConfiguration;

  /**
   * Several parameters share a type (TextView or EditText), so swapping two of them in a call
   * still compiles but binds the wrong views; bind passes them in the order declared here.
   */
  private FragmentAccelerationConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accelerationAcc, @NonNull TextView accelerationBraking,
      @NonNull TextView accelerationCornering, @NonNull EditText accelerationThreshold,
      @NonNull TextView accelerationThresholdLabel, @NonNull EditText brakingThreshold,
      @NonNull TextView brakingThresholdLabel, @NonNull Guideline configurableVerticalGuideline,
      @NonNull EditText corneringThreshold, @NonNull TextView corneringThresholdLabel,
      @NonNull TextView drivingBehaviourLabel, @NonNull EditText logEditText,
      @NonNull Button saveConfiguration) {
    this.rootView = rootView;
    this.accelerationAcc = accelerationAcc;
    this.accelerationBraking = accelerationBraking;
    this.accelerationCornering = accelerationCornering;
    this.accelerationThreshold = accelerationThreshold;
    this.accelerationThresholdLabel = accelerationThresholdLabel;
    this.brakingThreshold = brakingThreshold;
    this.brakingThresholdLabel = brakingThresholdLabel;
    this.configurableVerticalGuideline = configurableVerticalGuideline;
    this.corneringThreshold = corneringThreshold;
    this.corneringThresholdLabel = corneringThresholdLabel;
    this.drivingBehaviourLabel = drivingBehaviourLabel;
    this.logEditText = logEditText;
    this.saveConfiguration = saveConfiguration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccelerationConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccelerationConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout parameters for the root;
    // attachToRoot stays false, and the manual addView below means a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_acceleration_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccelerationConfigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in alphabetical order, which decides the reported id when several are
      // missing: if both corneringThreshold and logEditText are absent, the exception names
      // corneringThreshold.
      id = R.id.accelerationAcc;
      TextView accelerationAcc = rootView.findViewById(id);
      if (accelerationAcc == null) {
        break missingId;
      }

      id = R.id.accelerationBraking;
      TextView accelerationBraking = rootView.findViewById(id);
      if (accelerationBraking == null) {
        break missingId;
      }

      id = R.id.accelerationCornering;
      TextView accelerationCornering = rootView.findViewById(id);
      if (accelerationCornering == null) {
        break missingId;
      }

      id = R.id.accelerationThreshold;
      // Typed as EditText, so a view of another type under this id makes the assignment throw
      // ClassCastException rather than fall through to the missing-view path.
      EditText accelerationThreshold = rootView.findViewById(id);
      if (accelerationThreshold == null) {
        break missingId;
      }

      id = R.id.accelerationThresholdLabel;
      TextView accelerationThresholdLabel = rootView.findViewById(id);
      if (accelerationThresholdLabel == null) {
        break missingId;
      }

      id = R.id.brakingThreshold;
      EditText brakingThreshold = rootView.findViewById(id);
      if (brakingThreshold == null) {
        break missingId;
      }

      id = R.id.brakingThresholdLabel;
      TextView brakingThresholdLabel = rootView.findViewById(id);
      if (brakingThresholdLabel == null) {
        break missingId;
      }

      id = R.id.configurableVerticalGuideline;
      Guideline configurableVerticalGuideline = rootView.findViewById(id);
      if (configurableVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.corneringThreshold;
      EditText corneringThreshold = rootView.findViewById(id);
      if (corneringThreshold == null) {
        break missingId;
      }

      id = R.id.corneringThresholdLabel;
      TextView corneringThresholdLabel = rootView.findViewById(id);
      if (corneringThresholdLabel == null) {
        break missingId;
      }

      id = R.id.drivingBehaviourLabel;
      TextView drivingBehaviourLabel = rootView.findViewById(id);
      if (drivingBehaviourLabel == null) {
        break missingId;
      }

      id = R.id.logEditText;
      EditText logEditText = rootView.findViewById(id);
      if (logEditText == null) {
        break missingId;
      }

      id = R.id.saveConfiguration;
      Button saveConfiguration = rootView.findViewById(id);
      if (saveConfiguration == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast to ConstraintLayout throws
      // ClassCastException if bind was given a tree with a different root type.
      return new FragmentAccelerationConfigBinding((ConstraintLayout) rootView, accelerationAcc,
          accelerationBraking, accelerationCornering, accelerationThreshold,
          accelerationThresholdLabel, brakingThreshold, brakingThresholdLabel,
          configurableVerticalGuideline, corneringThreshold, corneringThresholdLabel,
          drivingBehaviourLabel, logEditText, saveConfiguration);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so when only the
    // save button is absent the message names the saveConfiguration entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
