/*
 * Draws a selection frame around a preview bitmap, sized from the given width and height. onDraw
 * fills and outlines a translucent rounded rectangle slightly larger than the preview area. It
 * then copies the bitmap into that area, clips it to a rectangle with a notch cut into the top
 * centre, outlines that shape, and adds a small ringed dot at the notch. All sizes derive from
 * width, height and the unit xVal5.
 */
package app.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public final class SelectionFrameView extends RelativeLayout {
    public Bitmap sourceBitmap;
    public int width;
    public int height;

    public SelectionFrameView(Context context, int width, int height, Bitmap sourceBitmap) {
        super(context);
        this.sourceBitmap = sourceBitmap;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pct = 100;
        int pW = width;
        int pH = height;
        // scaleRatio is 100 for any nonzero width, and a zero width throws ArithmeticException. So
        // widthRatio is 97 and the preview area uses 91 percent. For a 600 by 600 view: width2 is
        // 582, finalX1 is 9, xVal5 is 591/60 = 9, xVal6 is 45-4 = 41, width5 and height5 are 546,
        // and finalX5 and finalY5 are 27.
        int scaleRatio = pW * 100 / pW;
        int widthRatio = (scaleRatio - 3);
        int width2 = pW * widthRatio / pct;
        int height2 = widthRatio * pH / pct;
        int finalX1 = (pW / 2) - (width2 / 2);
        int finalY1 = (pH / 2) - (height2 / 2);
        int xVal5 = (width2 + finalX1) / 60;
        float xVal6 = (xVal5) * 5 - (xVal5 / 2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        paint.setPathEffect(new CornerPathEffect(xVal6));
        // The background frame extends xVal5*2 beyond the preview area on every side (18 pixels in
        // the 600 example) and has a corner radius of xVal5*7.
        final int EXTRA_WIDTH = xVal5 * 2;
        float xVal9 = (xVal5) * 7;
        int width5 = pW * (scaleRatio - 9) / pct;
        int height5 = (scaleRatio - 9) * pH / pct;
        int widthDifference = width5 / 2;
        int finalX5 = (pW / 2) - widthDifference;
        int finalY5 = (pH / 2) - (height5 / 2);

        Paint selectBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectBgPaint.setPathEffect(new CornerPathEffect(xVal9));
        path.reset();
        path.moveTo(finalX5 - EXTRA_WIDTH, finalY5 + (height5 / 2));
        path.lineTo(finalX5 - EXTRA_WIDTH, (finalY5 + height5) + EXTRA_WIDTH);
        path.lineTo((finalX5 + width5) + EXTRA_WIDTH, (finalY5 + height5) + EXTRA_WIDTH);
        path.lineTo((finalX5 + width5) + EXTRA_WIDTH, (finalY5 - EXTRA_WIDTH));
        path.lineTo(finalX5 - EXTRA_WIDTH, (finalY5 - EXTRA_WIDTH));
        path.lineTo(finalX5 - EXTRA_WIDTH, finalY5 + (height5 / 2));
        selectBgPaint.setStyle(Paint.Style.FILL);
        selectBgPaint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawPath(path, selectBgPaint);
        selectBgPaint.setStyle(Paint.Style.STROKE);
        selectBgPaint.setStrokeWidth(3);
        selectBgPaint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawPath(path, selectBgPaint);


        // Draw bitmap

        Bitmap assetBitmap = sourceBitmap;
        int assetWidth = assetBitmap.getWidth();
        int assetHeight = assetBitmap.getHeight();
        Canvas tempCanvas;
        Bitmap outputBitmap;
        // The preview is drawn into a buffer the size of the source bitmap but at view
        // coordinates. Both buffers are later drawn at 0,0 on the view canvas.
        outputBitmap = Bitmap.createBitmap(assetWidth, assetHeight, Bitmap.Config.ARGB_4444);
        tempCanvas = new Canvas(outputBitmap);
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect src = new Rect(0, 0, assetWidth, assetHeight);
        RectF dst = new RectF(finalX5, finalY5, finalX5 + width5, finalY5 + height5);
        tempCanvas.drawBitmap(assetBitmap, src, dst, bitmapPaint);

        // Paste bitmap according to the mask
        Bitmap bp = Bitmap.createBitmap(outputBitmap.getWidth(), outputBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(bp);
        // The notch is xVal5*15 wide at the top edge and narrows to a flat bottom xVal6 below it.
        // In the 600 example it spans x 232.5 to 367.5, and its bottom runs from 285 to 315 at y
        // 68.
        float centerPadding = xVal5 * 15;
        float centerX = pW / 2;
        float halfNotch = centerPadding / 2.0F;
        float notchRight = centerX + halfNotch;
        float notchSlope = centerPadding / 6.0F;
        float notchShoulderY = xVal6 / 11.0F + finalY5;
        float notchInset = centerPadding / 9.0F;
        float notchBottomY = finalY5 + xVal6;
        float notchLeft = centerX - halfNotch;
        path.reset();
        path.moveTo(finalX5, finalY5 + (height5 / 2));
        path.lineTo(finalX5, finalY5 + height5);
        path.lineTo((finalX5 + width5), finalY5 + height5);
        path.lineTo((finalX5 + width5), finalY5);
        path.lineTo(notchRight, finalY5);
        path.lineTo(notchRight - notchSlope, notchShoulderY);
        path.lineTo(centerX + notchInset, notchBottomY);
        path.lineTo(centerX - notchInset, notchBottomY);
        path.lineTo(notchSlope + notchLeft, notchShoulderY);
        path.lineTo(notchLeft, finalY5);
        path.lineTo(finalX5, finalY5);
        path.lineTo(finalX5, finalY5 + (height5 / 2));
        // The mask uses the default opaque paint, rounded by a CornerPathEffect of xVal6. Drawing
        // the preview with SRC_IN then keeps only its pixels inside that mask.
        cv.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        cv.drawBitmap(outputBitmap, 0, 0, paint);

        Paint output = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bp, 0, 0, output);

        selectBgPaint.setStyle(Paint.Style.STROKE);
        selectBgPaint.setStrokeWidth(3);
        selectBgPaint.setColor(Color.parseColor("#FFFFFF"));
        selectBgPaint.setPathEffect(new CornerPathEffect(xVal6));
        // Strokes the notched path in white, so the clipped preview gets an outline of its own
        // shape.
        canvas.drawPath(path, selectBgPaint);

        // Dot
        paint.setXfermode(null);
        // Three concentric circles at the notch centre, of radius xVal5*3/2 (13 when xVal5 is 9)
        // and then smaller by xVal5/2 and by xVal5, give a white ring, a black ring and a
        // translucent white fill.
        int rCircle = (xVal5) * 3 / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawCircle(centerX, finalY5 + rCircle, rCircle, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#000000"));
        canvas.drawCircle(centerX, finalY5 + rCircle, rCircle - (xVal5 / 2), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#80FFFFFF"));
        canvas.drawCircle(centerX, finalY5 + rCircle, rCircle - (xVal5), paint);
    }
}
