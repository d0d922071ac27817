/*
 * Renders wallpaper previews off the UI thread for a list adapter. doInBackground takes a key
 * whose part before the first underscore is a wallpaper index. It builds a transparent layout with
 * that wallpaper as its background and draws it through renderViewToBitmap into a rounded,
 * bordered bitmap of the task's fixed size. onPostExecute then stores the result in the shared
 * BitmapCache under the same key and tells the adapter to rebind.
 */
package app.drawer;

import allapps.BitmapCache;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.WallpaperHelper;

public final class IconBitmapTask extends AsyncTask {
    public Bitmap bitmap = null;
    public RecyclerView.Adapter adapter;
    public final BitmapCache cache;
    public String key;
    public final int width;
    public final int height;
    public Context context;

    public IconBitmapTask(RecyclerView.Adapter adapter, int width, int height, Context context) {
        this.adapter = adapter;
        this.cache = BitmapCache.getInstance();
        this.width = width;
        this.height = height;
        this.context = context;
    }

    /**
     * Lays the view out at exactly width by height and paints an opaque white rounded rectangle.
     * It then draws the view's drawing cache with SRC_IN, so only pixels inside the rounded shape
     * remain, and strokes a 4-pixel white outline on the same shape. The corner radius is width/14
     * in integer division, so a width of 280 gives 20.
     */
    public final Bitmap renderViewToBitmap(View view, int width, int height) {
        Bitmap result = Bitmap.createBitmap((width), (height), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        android.graphics.Paint paint = new android.graphics.Paint(Paint.ANTI_ALIAS_FLAG);
        android.graphics.Rect clipRect = new android.graphics.Rect(0, 0, (width), (height));
        android.graphics.RectF clipRectF = new android.graphics.RectF(clipRect);
        float radius = (float) ((width) / 14);
        paint.setAntiAlias(true);
        paint.setColor(android.graphics.Color.WHITE);
        canvas.drawRoundRect(clipRectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(view.getDrawingCache(), clipRect, clipRect, paint);
        // Border
        paint.setColor(android.graphics.Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRoundRect(clipRectF, radius, radius, paint);

        return result;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The first parameter must be a String[]. For a key like "3_large", only "3" is used, and
        // it is parsed as an int.
        String idx = ((String[])params)[0];
        this.key = idx;
        BitmapCache c2 = this.cache;
        String key = this.key;
        Bitmap cached = key != null ? (Bitmap) c2.cache.get(key) : null;
        // On a cache hit nothing is rendered, and whatever the bitmap field holds is returned. Any
        // failure while rendering, such as a non-numeric prefix, is swallowed and also ends with
        // that field being returned.
        if (cached == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 0;
            try {
                String[] parts = idx.split("_");
                RelativeLayout v = new RelativeLayout(this.context);
                RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams((width), (height));
                v.setLayoutParams(params1);
                v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                v.setBackgroundResource(WallpaperHelper.getWallpaperRes(Integer.parseInt(parts[0])));
                this.bitmap = this.renderViewToBitmap(v, (width), (height));
                return this.bitmap;
            } catch (Exception ignored) {}
        }
        return this.bitmap;
    }

    @Override
    public final void onPostExecute(Object object) {
        Bitmap result = (Bitmap)object;
        super.onPostExecute(result);
        if (result != null) {
            BitmapCache c2 = this.cache;
            String key = this.key;
            // Runs on the UI thread. An entry already cached under this key is kept, not replaced.
            if (c2.cache != null && c2.cache.get(key) == null) {
                c2.cache.put(key, result);
            }

            RecyclerView.Adapter a = this.adapter;
            if (a != null) {
                a.notifyDataSetChanged();
            }
        }
    }
}
