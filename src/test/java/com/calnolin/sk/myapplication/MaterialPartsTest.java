/*
 * Checks the project's TextScaleTransition and ForegroundLinearLayout inside Home's real views.
 * The first test finds the TextScaleTransition in the bottom navigation's menu view and checks
 * that an item change starts it. It then calls createAnimator directly with values captured from a
 * bare TextView. The second test measures, lays out and draws a ForegroundLinearLayout and checks
 * where the foreground lands.
 */
package com.calnolin.sk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionSet;
import androidx.transition.TransitionValues;

import com.google.android.material.internal.ForegroundLinearLayout;
import com.google.android.material.internal.TextScaleTransition;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The project's copies of two material internals. */
@RunWith(RobolectricTestRunner.class)
public class MaterialPartsTest {

    /**
     * The label's scaleX is set before capture, because the transition records its values from the
     * view. Start and end values can come from the same label, differing only in scale.
     */
    private static TransitionValues captured(TextView label, float scale, boolean start, TextScaleTransition scaling) {
        label.setScaleX(scale);
        TransitionValues values = new TransitionValues();
        values.view = label;
        if (start) {
            scaling.captureStartValues(values);
        } else {
            scaling.captureEndValues(values);
        }
        return values;
    }

    @Test
    public void navigationItemChangeRunsTheTextScaleTransition() throws Exception {
        Home home = HomeTest.launchHome();
        ViewGroup menuView = (ViewGroup) Home.bottomNav.getChildAt(0);
        // The menu view is the navigation's first child; its private "set" field holds the
        // transitions it runs when the item changes.
        Field setField = menuView.getClass().getDeclaredField("set");
        setField.setAccessible(true);
        TransitionSet set = (TransitionSet) setField.get(menuView);
        TextScaleTransition scaling = null;
        // The last TextScaleTransition in the set is kept. If the set holds none, scaling stays
        // null and addListener throws.
        for (int i = 0; i < set.getTransitionCount(); i++) {
            if (set.getTransitionAt(i) instanceof TextScaleTransition) {
                scaling = (TextScaleTransition) set.getTransitionAt(i);
            }
        }
        // A one-element array lets the listener, an inner class, record that the transition ran.
        boolean[] ran = {false};
        scaling.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(Transition transition) {
                ran[0] = true;
            }
        });
        Home.bottomNav.setSelectedItemId(R.id.nav_arti);
        // 100 ms of looper time lets the navigation begin its transition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ran[0]);

        TextView label = new TextView(home);
        ViewGroup root = new FrameLayout(home);
        TransitionValues start = captured(label, 1f, true, scaling);
        // The scale runs from 1 to 0.5; the scales differ, so an animator is returned.
        Animator animator = scaling.createAnimator(root, start, captured(label, 0.5f, false, scaling));
        // scaleY is reset to 1 before running. Ending at 0.5 on both axes then shows that the
        // animator drives scaleY too, from the captured scaleX.
        label.setScaleY(1f);
        animator.start();
        // end() jumps straight to the final values.
        animator.end();
        assertEquals(0.5f, label.getScaleX(), 0f);
        assertEquals(0.5f, label.getScaleY(), 0f);
        // Equal start and end scales, 1 and 1, give no animator at all.
        assertNull(scaling.createAnimator(root, start, captured(label, 1f, false, scaling)));
    }

    @Test
    public void foregroundIsDrawnWhereGravityAndPaddingPlaceIt() {
        Home home = HomeTest.launchHome();
        ForegroundLinearLayout layout = new ForegroundLinearLayout(home, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "@drawable/play")
                .addAttribute(android.R.attr.foregroundGravity, "center")
                .addAttribute(com.google.android.material.R.attr.foregroundInsidePadding, "false")
                .build());
        // With padding left 20 and top 10, the box is 180 by 90. Centring 120 by 48 in it gives
        // left 20+30=50, right 170, top 10+21=31 and bottom 79.
        layout.setPadding(20, 10, 0, 0);
        layout.addView(new View(home), new ViewGroup.LayoutParams(200, 100));
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 100);
        // The bounds are read only after a full measure, layout and draw pass.
        layout.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));

        // A 120x48 foreground centred in 20,10 to 200,100.
        assertEquals(new Rect(50, 31, 170, 79), layout.getForeground().getBounds());
    }
}
