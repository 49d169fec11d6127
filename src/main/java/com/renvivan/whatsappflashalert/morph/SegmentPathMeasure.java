/*
 * Two-stage track along two paths: progress 0 to 0.5 moves along the first path and 0.5 to 1 along
 * the second, each at a steady distance per unit of progress.
 */
package com.renvivan.whatsappflashalert.morph;

import android.graphics.Path;
import android.graphics.PathMeasure;

class SegmentPathMeasure {
    private final PathMeasure startMeasure;
    private final PathMeasure endMeasure;
    private final float startLength;
    private final float endLength;

    SegmentPathMeasure(Path startPath, Path endPath) {
        startMeasure = new PathMeasure(startPath, false);
        endMeasure = new PathMeasure(endPath, false);
        startLength = startMeasure.getLength();
        endLength = endMeasure.getLength();
    }

    final void getPosition(float progress, float[] startPoint) {
        if (progress <= 0.5f) {
            // Distance is scaled to each half: progress 0.25 lands halfway along the first path,
            // and 0.75 halfway along the second.
            startMeasure.getPosTan(2f * progress * startLength, startPoint, null);
        } else {
            endMeasure.getPosTan(2f * (progress - 0.5f) * endLength, startPoint, null);
        }
    }
}
