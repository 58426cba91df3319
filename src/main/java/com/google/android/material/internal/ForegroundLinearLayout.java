/*
 * Paints a drawable over a LinearLayoutCompat after its normal draw pass. The drawable is placed
 * by foregroundGravity within the whole view, or within the padded area when
 * foregroundInsidePadding is false. Placement is computed lazily: onSizeChanged and onLayout set
 * boundsDirty, and the next draw recomputes the rectangle and clears the flag. setForeground hooks
 * the drawable into the view's callback, state and hotspot handling, and the overridden drawable
 * methods keep it in step with the view afterwards.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/*
 * Layout that draws a foreground drawable on top of its children.
 */
public class ForegroundLinearLayout extends LinearLayoutCompat {
  private Drawable foreground;
  /**
   * Reused on every recompute so draw allocates no rectangles; foregroundBounds holds the
   * container and selfBounds the placed result.
   */
  private final Rect foregroundBounds = new Rect();
  private final Rect selfBounds = new Rect();
  private int foregroundGravity = Gravity.FILL;
  protected boolean foregroundInsidePadding = true;
  boolean boundsDirty = false;

  public ForegroundLinearLayout(Context context) {
    this(context, null);
  }

  public ForegroundLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray attributes =
        ThemeEnforcement.obtainStyledAttributes(
            context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
    // Read straight into the field, so a gravity given in XML skips the START and TOP defaulting
    // that setForegroundGravity applies.
    foregroundGravity =
        attributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

    Drawable foreground = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (foreground != null) {
      setForeground(foreground);
    }

    foregroundInsidePadding =
        attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);

    attributes.recycle();
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    final Drawable foreground = this.foreground;
    if (foreground != null) {
      if (boundsDirty) {
        boundsDirty = false;

        final Rect selfBounds = this.selfBounds;
        final Rect overlayBounds = this.foregroundBounds;

        int w = getRight() - getLeft();
        int h = getBottom() - getTop();

        // Example: w 200, h 100, padding 10 on every side; true gives (0,0,200,100), false gives
        // (10,10,190,90).
        if (foregroundInsidePadding) {
          overlayBounds.set(0, 0, w, h);
        } else {
          overlayBounds.set(getPaddingLeft(), getPaddingTop(),
              w - getPaddingRight(), h - getPaddingBottom());
        }

        // Example: CENTER with a 40x20 drawable in (0,0,200,100) gives (80,40,120,60); FILL
        // ignores the intrinsic size and copies the container.
        Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(),
            foreground.getIntrinsicHeight(), overlayBounds, selfBounds);
        foreground.setBounds(selfBounds);
      }
      // Drawn after super.draw so it lies above the background and children.
      foreground.draw(canvas);
    }
  }

  /**
   * setHotspot exists only from API 21; it moves effects such as a ripple's origin to the touch
   * point.
   */
  @Override
  @TargetApi(21)
  public void drawableHotspotChanged(float x, float y) {
    super.drawableHotspotChanged(x, y);
    if (foreground != null) {
      foreground.setHotspot(x, y);
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    final Drawable overlay = foreground;
    // Only stateful drawables react to pressed or focused states, so others skip the update.
    if (overlay != null && overlay.isStateful()) {
      overlay.setState(getDrawableState());
    }
  }

  /**
   * Describes how the foreground is positioned.
   *
   * @return foreground gravity.
   *
   * @see #setForegroundGravity(int)
   */
  @Override
  public int getForegroundGravity() {
    return foregroundGravity;
  }

  /**
   * Supply a Drawable that is to be rendered on top of all of the content in the view.
   *
   * @param drawable the Drawable to be drawn on top of the children
   */
  @Override
  public void setForeground(Drawable drawable) {
    if (foreground != drawable) {
      if (foreground != null) {
        // Detaching the old drawable stops its invalidations and scheduled frames from reaching
        // this view.
        foreground.setCallback(null);
        unscheduleDrawable(foreground);
      }

      foreground = drawable;

      if (drawable != null) {
        // A ViewGroup skips draw by default; clearing that flag makes the framework call draw so
        // the foreground is painted, and removing the drawable sets it back.
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }
        if (foregroundGravity == Gravity.FILL) {
          Rect padding = new Rect();
          drawable.getPadding(padding);
        }
      } else {
        setWillNotDraw(true);
      }
      requestLayout();
      invalidate();
    }
  }

  @Override
  public Drawable getForeground() {
    return foreground;
  }

  /**
   * Describes how the foreground is positioned. A missing horizontal part becomes START and a
   * missing vertical part becomes TOP.
   *
   * @param gravity See {@link Gravity}
   *
   * @see #getForegroundGravity()
   */
  @Override
  public void setForegroundGravity(int gravity) {
    if (foregroundGravity != gravity) {
      // Example: CENTER_HORIZONTAL alone becomes CENTER_HORIZONTAL | TOP, while FILL already has
      // both parts and is kept.
      if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        gravity |= Gravity.START;
      }

      if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        gravity |= Gravity.TOP;
      }

      foregroundGravity = gravity;

      if (foregroundGravity == Gravity.FILL && foreground != null) {
        Rect padding = new Rect();
        foreground.getPadding(padding);
      }

      requestLayout();
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    // Accepting the foreground lets its invalidate and scheduling calls reach this view.
    return super.verifyDrawable(who) || who == foreground;
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (foreground != null) foreground.jumpToCurrentState();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    boundsDirty = true;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // OR keeps a flag already set by onSizeChanged when this layout pass reports no change.
    boundsDirty |= changed;
  }
}
