// Stands in for com.github.florent37:shapeofview's TriangleView: the served io.github.florent37:shapeofview 1.4.7 has the
// same view in package io.github.florent37.shapeofview; under this name (the app's code and layouts use it) it is that view.
package com.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.util.AttributeSet;

public class TriangleView extends io.github.florent37.shapeofview.shapes.TriangleView {
    public TriangleView(Context context, AttributeSet attrs) { super(context, attrs); }
}
