package com.google.android.material.internal;

/*
 * material's bottom navigation creates its label transition under this shorter name. This project's
 * TextScaleTransition is that transition, so the name stands for it and the navigation runs it.
 */
public class TextScale extends TextScaleTransition {
}
