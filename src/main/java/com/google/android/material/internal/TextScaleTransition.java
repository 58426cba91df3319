/*
 * Animates a TextView from its captured start scale to its end scale, applying one value to both
 * axes.
 */
package com.google.android.material.internal;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

/** This Transition captures a TextView's scale and animates scale changes. */
public class TextScaleTransition extends Transition {

  @Override
  public void captureStartValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }

  @Override
  public void captureEndValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }

  private void captureValues(TransitionValues transitionValues) {
    View view = transitionValues.view;
    if (view instanceof TextView) {
      TextView textview = (TextView) view;
      // Only scaleX is stored, under the key createAnimator reads; views that are not TextViews
      // record nothing.
      transitionValues.values.put("android:textscale:scale", textview.getScaleX());
    }
  }

  @Override
  public Animator createAnimator(
      ViewGroup sceneRoot,
      TransitionValues startValues,
      TransitionValues endValues) {
    if (startValues == null || endValues == null) {
      return null;
    }
    if (!(startValues.view instanceof TextView) || !(endValues.view instanceof TextView)) {
      return null;
    }
    final TextView textview = (TextView) endValues.view;
    Map<String, Object> startVals = startValues.values;
    Map<String, Object> endVals = endValues.values;
    // A missing entry counts as 1.0, the unscaled size.
    float startScale =
        startVals.get("android:textscale:scale") != null
            ? (float) startVals.get("android:textscale:scale")
            : 1.0f;
    float endScale =
        endVals.get("android:textscale:scale") != null
            ? (float) endVals.get("android:textscale:scale")
            : 1.0f;
    // Equal scales need no animation, and returning null makes the transition skip this view.
    if (startScale == endScale) {
      return null;
    }
    ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
    animator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // Each frame gives scaleX and scaleY the same value on the end view, so a change from
            // 1.0 to 0.8 shrinks it uniformly whatever its scaleY was.
            textview.setScaleX(value);
            textview.setScaleY(value);
          }
        });
    return animator;
  }
}
