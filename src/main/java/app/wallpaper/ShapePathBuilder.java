/*
 * Builds an outline Path for a rectangle from four parts and four joins that a
 * ShapeAppearanceModel supplies. buildPath first has each of the model's four CornerTreatments
 * fill one ShapePath in edgeData. It places each part with a matrix at one corner of the bounds
 * and anchors a second matrix at that part's mapped end. A second pass draws the parts in order 0
 * to 3 and appends a join for each gap between a part and the next. Joins that overlap the parts
 * can go into a separate edgePath, which is finally unioned into the output.
 */
package app.wallpaper;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public final class ShapePathBuilder {
    /**
     * The JVM creates the shared instance when InstanceHolder is first used. The builder keeps its
     * working state in fields, so callers that share this instance must not run buildPath
     * concurrently.
     */
    public static final class InstanceHolder {
        public static final ShapePathBuilder instance = new ShapePathBuilder();
    }

    /**
     * Marker type only. buildPath casts any non-null callback to EdgeMarker, so other
     * implementations fail with a ClassCastException.
     */
    public interface EdgeCallback {
    }

    /**
     * When false, every join is appended straight to the output path and intersectsBounds is never
     * called.
     */
    public boolean clipEnabled;
    /**
     * Slot i holds the part that treatment i produced on the latest buildPath call; its a,b fields
     * are read as the start point and c,d as the end point before mapping.
     */
    public final ShapePath[] edgeData;
    /**
     * Per index, a translation to one corner of the bounds followed by a rotation.
     */
    public final Matrix[] edgeMatrices;
    /**
     * Per index, anchored at the mapped end point of that index's part and given the same
     * rotation, so a join starts where its part ends.
     */
    public final Matrix[] cornerMatrices;
    public final PointF tempPoint;
    public final Path edgePath;
    public final Path rectPath;
    public final ShapePath tempCorner;
    /**
     * Two-float scratch buffers for Matrix.mapPoints. pointBuf is overwritten many times per pass,
     * so its contents hold only until the next mapping.
     */
    public final float[] pointBuf;
    public final float[] pointBuf2;
    public final Path cornerPath;
    public final Path tempPath;

    public ShapePathBuilder() {
        edgeData = new ShapePath[4];
        edgeMatrices = new Matrix[4];
        cornerMatrices = new Matrix[4];
        tempPoint = new PointF();
        edgePath = new Path();
        rectPath = new Path();
        tempCorner = new ShapePath();
        pointBuf = new float[2];
        pointBuf2 = new float[2];
        cornerPath = new Path();
        tempPath = new Path();
        clipEnabled = true;

        for(int i = 0; i < 4; ++i) {
            edgeData[i] = new ShapePath();
            edgeMatrices[i] = new Matrix();
            cornerMatrices[i] = new Matrix();
        }
    }

    /**
     * Rewinds path and fills it with the closed outline for bounds; interpolation is passed to
     * every treatment and join. callback may be null. Otherwise it must be an EdgeMarker, whose
     * flags and depth arrays are written for each index.
     */
    public final void buildPath(ShapeAppearanceModel model, float interpolation, RectF bounds, EdgeCallback callback, Path path) {
        path.rewind();
        edgePath.rewind();
        rectPath.rewind();
        // rectPath is the bare rectangle, subtracted from joins that overlap a neighbouring part.
        rectPath.addRect(bounds, Path.Direction.CW);

        // Place each of the four parts at its corner of the bounds, turned a further quarter each time.
        int next;
        for(int index = 0; index < 4; index = next) {
            CornerSize cornerSize;
            CornerTreatment treatment;
            // Treatment/size pairs come from the model in the order b/f, c/g, d/h, a/e for indices
            // 0 to 3.
            switch(index) {
                case 0:
                    treatment = model.b;
                    cornerSize = model.f;
                    break;
                case 1:
                    treatment = model.c;
                    cornerSize = model.g;
                    break;
                case 2:
                    treatment = model.d;
                    cornerSize = model.h;
                    break;
                case 3:
                    treatment = model.a;
                    cornerSize = model.e;
                    break;
                default:
                    treatment = model.b;
                    cornerSize = model.f;
            }

            ShapePath edge = edgeData[index];
            treatment.e(edge, interpolation, cornerSize.a(bounds));
            next = index + 1;
            // The angle is 90 × (index+1) mod 360. For bounds (0,0,100,50), index 0 sits at
            // (100,0) turned 90, index 1 at (100,50) turned 180, index 2 at (0,50) turned 270 and
            // index 3 at (0,0) turned 0.
            float angle = (float)(90 * (next % 4));
            edgeMatrices[index].reset();
            switch(index) {
                case 0:
                    tempPoint.set(bounds.right, bounds.top);
                    break;
                case 1:
                    tempPoint.set(bounds.right, bounds.bottom);
                    break;
                case 2:
                    tempPoint.set(bounds.left, bounds.bottom);
                    break;
                case 3:
                    tempPoint.set(bounds.left, bounds.top);
                    break;
                default:
                    tempPoint.set(bounds.right, bounds.top);
            }

            edgeMatrices[index].setTranslate(tempPoint.x, tempPoint.y);
            edgeMatrices[index].preRotate(angle);
            float[] endPoint = pointBuf;
            endPoint[0] = edgeData[index].c;
            endPoint[1] = edgeData[index].d;
            // pointBuf now holds the part's end in view coordinates, and the next lines use it as
            // the join's origin.
            edgeMatrices[index].mapPoints(endPoint);
            cornerMatrices[index].reset();
            Matrix cornerMatrix = cornerMatrices[index];
            float[] cornerOrigin = pointBuf;
            cornerMatrix.setTranslate(cornerOrigin[0], cornerOrigin[1]);
            cornerMatrices[index].preRotate(angle);
        }

        // Second pass. Every edgeMatrices and cornerMatrices entry must already be set, because
        // each step also maps the start of part nextIndex, which wraps from 3 back to 0.
        for(int index = 0; index < 4; index = next) {
            float[] start = pointBuf;
            start[0] = edgeData[index].a;
            start[1] = edgeData[index].b;
            edgeMatrices[index].mapPoints(start);
            // Only the first part starts a new contour; each later part connects with a line from
            // the previous join's end.
            if (index == 0) {
                float x = start[0];
                float y = start[1];
                path.moveTo(x, y);
            } else {
                float x = start[0];
                float y = start[1];
                path.lineTo(x, y);
            }

            edgeData[index].c(edgeMatrices[index], path);
            if (callback != null) {
                ShapePath edge = edgeData[index];
                Matrix matrix = edgeMatrices[index];
                // Clears flag bit index and records this part's depth on the marker's outer
                // object; joins use bits 4 to 7 below.
                EdgeMarker marker = (EdgeMarker)callback;
                marker.outer.flags.set(index, false);
                marker.outer.edgeDepths[index] = edge.d(matrix);
            }

            next = index + 1;
            int nextIndex = next % 4;
            float[] end = pointBuf;
            end[0] = edgeData[index].c;
            end[1] = edgeData[index].d;
            edgeMatrices[index].mapPoints(end);
            float[] nextStart = pointBuf2;
            nextStart[0] = edgeData[nextIndex].a;
            nextStart[1] = edgeData[nextIndex].b;
            edgeMatrices[nextIndex].mapPoints(nextStart);
            float endX = pointBuf[0];
            float nextX = nextStart[0];
            float endY = pointBuf[1];
            float nextY = nextStart[1];
            // The gap between this part's end and the next part's start, shortened by 0.001 and
            // floored at zero. For example, end (100,10) and next start (100,40) give 30 - 0.001 =
            // 29.999.
            float edgeLength = (float)Math.hypot(endX - nextX, endY - nextY);
            edgeLength = Math.max(edgeLength - 0.001F, 0.0F);
            float[] edgeEnd = pointBuf;
            edgeEnd[0] = edgeData[index].c;
            edgeEnd[1] = edgeData[index].d;
            edgeMatrices[index].mapPoints(edgeEnd);
            float centerDistance;
            // Indices 0 and 2 use the vertical distance from the bounds' centre to the end point,
            // and 1 and 3 the horizontal distance. For bounds (0,0,100,50), an end point at y=0
            // gives |25 - 0| = 25.
            if (index != 1 && index != 3) {
                centerDistance = Math.abs(bounds.centerY() - pointBuf[1]);
            } else {
                centerDistance = Math.abs(bounds.centerX() - pointBuf[0]);
            }

            // tempCorner is reset before the model member for this index writes into it: j for 0,
            // k for 1, l for 2 and i for 3. Each receives the gap length, centre distance and
            // interpolation.
            tempCorner.f(0.0F, 270.0F, 0.0F);
            (index != 1 ? index != 2 ? index != 3 ? model.j : model.i : model.l : model.k)
                    .a(edgeLength, centerDistance, interpolation, tempCorner);
            cornerPath.reset();
            // The join is drawn into cornerPath only to test it against the neighbouring parts.
            tempCorner.c(cornerMatrices[index], cornerPath);
            // A join that overlaps either neighbouring part goes into edgePath as its own contour,
            // to be unioned later. Otherwise it continues the main contour.
            if (clipEnabled && (intersectsBounds(cornerPath, index) || intersectsBounds(cornerPath, nextIndex))) {
                cornerPath.op(cornerPath, rectPath, Path.Op.DIFFERENCE);
                float[] cornerStart = pointBuf;
                cornerStart[0] = tempCorner.a;
                cornerStart[1] = tempCorner.b;
                cornerMatrices[index].mapPoints(cornerStart);
                float startX = cornerStart[0];
                float startY = cornerStart[1];
                edgePath.moveTo(startX, startY);
                tempCorner.c(cornerMatrices[index], edgePath);
            } else {
                tempCorner.c(cornerMatrices[index], path);
            }

            if (callback != null) {
                ShapePath corner = tempCorner;
                Matrix matrix = cornerMatrices[index];
                EdgeMarker marker = (EdgeMarker)callback;
                marker.outer.flags.set(index + 4, false);
                marker.outer.cornerDepths[index] = corner.d(matrix);
            }
        }

        // Both contours are closed before the union, and the union is skipped when no join went to
        // edgePath.
        path.close();
        edgePath.close();
        if (!edgePath.isEmpty()) {
            path.op(edgePath, Path.Op.UNION);
        }

    }

    /**
     * Draws part index into tempPath, replaces path with its intersection with that part, and
     * returns true when the intersection's bounds are not empty. Because path changes in place, a
     * caller that tests two indices in turn tests the second against what remains after the first.
     */
    public final boolean intersectsBounds(Path path, int index) {
        tempPath.reset();
        edgeData[index].c(edgeMatrices[index], tempPath);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        tempPath.computeBounds(bounds, true);
        path.op(tempPath, Path.Op.INTERSECT);
        path.computeBounds(bounds, true);
        return !bounds.isEmpty() || bounds.width() > 1.0F && bounds.height() > 1.0F;
    }
}
