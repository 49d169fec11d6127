/*
 * Drawable of three stroked straight lines whose endpoints slide along curved paths as progress
 * goes from 0 to 1. At progress 0 the lines are horizontal at heights 20, 35 and 50 in path units
 * and span x 5.042 to 64.959. Each MorphSegment reads the progress, paint and cap setting from
 * this drawable and writes into its shared scratch fields while drawing, so the segments are drawn
 * strictly one after another. Each setter requests a redraw.
 */
package com.renvivan.whatsappflashalert.morph;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MorphDrawable extends Drawable {
    /**
     * Fixed 23.5 dp square, truncated to whole pixels, used for the intrinsic size; it is separate
     * from the bounds a host assigns through setBounds.
     */
    private final Rect bounds;
    private MorphSegment upperSegment;
    private MorphSegment middleSegment;
    private MorphSegment lowerSegment;
    /**
     * When true, draw flips the picture vertically about the centre of the intrinsic size.
     */
    private boolean mirrored;
    final Paint paint;

    /**
     * Half of the 2 dp stroke; with round caps each line is shortened by this much at both ends,
     * so the caps finish on the path points.
     */
    final float halfStrokeWidth;
    final boolean roundCap;

    /**
     * Scratch buffers that MorphSegment fills with the current line's endpoints; each segment
     * overwrites them, so they hold only the line drawn last.
     */
    final float[] startPoint = {0f, 0f};
    final float[] endPoint = {0f, 0f};

    /**
     * Intermediate values of the round-cap trimming in MorphSegment, kept here rather than as
     * locals.
     */
    float deltaX;
    float deltaY;
    float startTrim;
    float endTrim;
    float length;
    /**
     * Position in the morph, checked by setProgress to lie in 0 to 1 and read by every segment on
     * each draw.
     */
    float progress;

    public MorphDrawable(Resources res) {
        this(res, false);
    }

    public MorphDrawable(Resources res, boolean roundCap) {
        this.roundCap = roundCap;
        float internalScale = res.getDisplayMetrics().density;

        // The stroke is 2 dp; at density 3 that is 6 px, making halfStrokeWidth 3 px.
        float strokeWidth = 2 * internalScale;
        halfStrokeWidth = strokeWidth / 2f;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // 23.5 dp square; at density 2 the cast gives 47 px.
        int size = (int) (23.5f * internalScale);
        bounds = new Rect(0, 0, size, size);

        //Create Upper Segment
        Path upperStartPath1 = new Path();
        // Path coordinates are written for density 3, so about 70 units span roughly 23.3 dp and
        // fit the 23.5 dp box; scalePath maps them to the real density.
        upperStartPath1.moveTo(5.042f, 20f);
        // rCubicTo offsets are relative to the current point, so this curve ends near (60.53,
        // 17.235), where the second start path begins.
        upperStartPath1.rCubicTo(8.125f, -16.317f, 39.753f, -27.851f, 55.49f, -2.765f);

        Path upperStartPath2 = new Path();
        upperStartPath2.moveTo(60.531f, 17.235f);
        upperStartPath2.rCubicTo(11.301f, 18.015f, -3.699f, 46.083f, -23.725f, 43.456f);

        scalePath(upperStartPath1, internalScale);
        scalePath(upperStartPath2, internalScale);

        // The start point of the upper line runs along these two paths in turn: the first for
        // progress 0 to 0.5, the second for 0.5 to 1.
        SegmentPathMeasure upperStartSegment = new SegmentPathMeasure(upperStartPath1, upperStartPath2);

        Path upperEndPath1 = new Path();
        upperEndPath1.moveTo(64.959f, 20f);
        upperEndPath1.rCubicTo(4.457f, 16.75f, 1.512f, 37.982f, -22.557f, 42.699f);

        Path upperEndPath2 = new Path();
        upperEndPath2.moveTo(42.402f, 62.699f);
        upperEndPath2.cubicTo(18.333f, 67.418f, 8.807f, 45.646f, 8.807f, 32.823f);

        scalePath(upperEndPath1, internalScale);
        scalePath(upperEndPath2, internalScale);

        SegmentPathMeasure upperEndSegment = new SegmentPathMeasure(upperEndPath1, upperEndPath2);
        // This line starts on upperStartSegment and ends on upperEndSegment; the middle and lower
        // segments below are built the same way.
        upperSegment = new MorphSegment(this, upperStartSegment, upperEndSegment);

        //Create Middle Segment
        Path middleStartPath1 = new Path();
        middleStartPath1.moveTo(5.042f, 35f);
        middleStartPath1.cubicTo(5.042f, 20.333f, 18.625f, 6.791f, 35.0f, 6.791f);

        Path middleStartPath2 = new Path();
        middleStartPath2.moveTo(35f, 6.791f);
        middleStartPath2.rCubicTo(16.083f, 0f, 26.853f, 16.702f, 26.853f, 28.209f);

        scalePath(middleStartPath1, internalScale);
        scalePath(middleStartPath2, internalScale);

        SegmentPathMeasure middleStartSegment = new SegmentPathMeasure(middleStartPath1, middleStartPath2);

        Path middleEndPath1 = new Path();
        middleEndPath1.moveTo(64.959f, 35f);
        middleEndPath1.rCubicTo(0f, 10.926f, -8.709f, 26.416f, -29.958f, 26.416f);

        Path middleEndPath2 = new Path();
        middleEndPath2.moveTo(35f, 61.416f);
        middleEndPath2.rCubicTo(-7.5f, 0f, -23.946f, -8.211f, -23.946f, -26.416f);

        scalePath(middleEndPath1, internalScale);
        scalePath(middleEndPath2, internalScale);

        SegmentPathMeasure middleEndSegment = new SegmentPathMeasure(middleEndPath1, middleEndPath2);
        middleSegment = new MorphSegment(this, middleStartSegment, middleEndSegment);

        //Create Lower Segment
        Path lowerStartPath1 = new Path();
        lowerStartPath1.moveTo(5.042f, 50f);
        lowerStartPath1.cubicTo(2.5f, 43.312f, 0.013f, 26.546f, 9.475f, 17.346f);

        Path lowerStartPath2 = new Path();
        lowerStartPath2.moveTo(9.475f, 17.346f);
        lowerStartPath2.rCubicTo(9.462f, -9.2f, 24.188f, -10.353f, 27.326f, -8.245f);

        scalePath(lowerStartPath1, internalScale);
        scalePath(lowerStartPath2, internalScale);

        SegmentPathMeasure lowerStartSegment = new SegmentPathMeasure(lowerStartPath1, lowerStartPath2);

        Path lowerEndPath1 = new Path();
        lowerEndPath1.moveTo(64.959f, 50f);
        lowerEndPath1.rCubicTo(-7.021f, 10.08f, -20.584f, 19.699f, -37.361f, 12.74f);

        Path lowerEndPath2 = new Path();
        lowerEndPath2.moveTo(27.598f, 62.699f);
        lowerEndPath2.rCubicTo(-15.723f, -6.521f, -18.8f, -23.543f, -18.8f, -25.642f);

        scalePath(lowerEndPath1, internalScale);
        scalePath(lowerEndPath2, internalScale);

        SegmentPathMeasure lowerEndSegment = new SegmentPathMeasure(lowerEndPath1, lowerEndPath2);
        lowerSegment = new MorphSegment(this, lowerStartSegment, lowerEndSegment);
    }

    private static void scalePath(Path p, float internalScale) {
        // Scales by density/3 around the origin; at density 2 the factor is about 0.667, so x
        // 64.959 becomes about 43.3. At density 3 the path is left as it is.
        if (internalScale != 3) {
            Matrix scaler = new Matrix();
            scaler.setScale(internalScale / 3, internalScale / 3, 0, 0);
            p.transform(scaler);
        }
    }

    public void setProgress(float progress) {
        // Values outside 0 to 1 throw IllegalArgumentException; 0 and 1 themselves are accepted.
        if (progress > 1 || progress < 0) {
            throw new IllegalArgumentException("Value must be between 1 and zero inclusive!");
        }
        this.progress = progress;
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mirrored) {
            canvas.save();
            // save is paired with the restore below only in the mirrored case, so the flip does
            // not carry into later drawing on the canvas.
            canvas.scale(1f, -1f, getIntrinsicWidth() / 2, getIntrinsicHeight() / 2);
        }
        // Each call refills the shared endpoint buffers before drawing its own line, so the three
        // calls must not run interleaved.
        upperSegment.drawSegment(canvas);
        middleSegment.drawSegment(canvas);
        lowerSegment.drawSegment(canvas);
        if (mirrored) {
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.width();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the strokes are painted and the rest of the box
        // stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter go onto the one shared Paint, so they affect all three lines.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

}
