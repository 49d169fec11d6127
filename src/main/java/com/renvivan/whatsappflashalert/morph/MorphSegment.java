/*
 * One line of a MorphDrawable. On each draw it places its two endpoints on two SegmentPathMeasure
 * tracks according to the owner's progress. With round caps it pulls both ends inward, then
 * strokes a straight line between them with the owner's paint.
 */
package com.renvivan.whatsappflashalert.morph;

import android.graphics.Canvas;

class MorphSegment {
    final MorphDrawable owner;
    private final SegmentPathMeasure startMeasure;
    private final SegmentPathMeasure endMeasure;

    MorphSegment(MorphDrawable owner, SegmentPathMeasure startMeasure, SegmentPathMeasure endMeasure) {
        this.owner = owner;
        this.startMeasure = startMeasure;
        this.endMeasure = endMeasure;
    }

    private void trimEnds() {
        owner.deltaX = owner.endPoint[0] - owner.startPoint[0];
        owner.deltaY = owner.endPoint[1] - owner.startPoint[1];
        owner.length = (float) Math.sqrt(owner.deltaX * owner.deltaX + owner.deltaY * owner.deltaY);
        // Each end moves halfStrokeWidth toward the other: with start (0,0), end (10,0) and half
        // width 2, startTrim is 0.8 and endTrim 0.2, giving start (2,0) and end (8,0).
        owner.startTrim = (owner.length - owner.halfStrokeWidth) / owner.length;
        owner.endTrim = owner.halfStrokeWidth / owner.length;
        // The new start is built from the old endPoint, so endPoint may only be overwritten after
        // these two lines.
        owner.startPoint[0] = owner.endPoint[0] - owner.deltaX * owner.startTrim;
        owner.startPoint[1] = owner.endPoint[1] - owner.deltaY * owner.startTrim;
        owner.endPoint[0] = owner.endPoint[0] - owner.deltaX * owner.endTrim;
        owner.endPoint[1] = owner.endPoint[1] - owner.deltaY * owner.endTrim;
    }

    final void drawSegment(Canvas canvas) {
        startMeasure.getPosition(owner.progress, owner.startPoint);
        endMeasure.getPosition(owner.progress, owner.endPoint);
        if (owner.roundCap) {
            trimEnds();
        }
        canvas.drawLine(owner.startPoint[0], owner.startPoint[1],
                owner.endPoint[0], owner.endPoint[1],
                owner.paint);
    }
}
