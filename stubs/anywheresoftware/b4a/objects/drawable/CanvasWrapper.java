// Stand-in for the B4A runtime's Canvas: drawing on a view or a bitmap, with its Rect, Path and
// Bitmap wrappers.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
    private Canvas canvas;
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Draws on the view's own bitmap, which becomes its background. */
    public void Initialize(View target) {
        int w = Math.max(1, target.getLayoutParams() != null && target.getLayoutParams().width > 0 ? target.getLayoutParams().width : target.getWidth());
        int h = Math.max(1, target.getLayoutParams() != null && target.getLayoutParams().height > 0 ? target.getLayoutParams().height : target.getHeight());
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
    }

    public void Initialize2(Bitmap bmp) {
        bitmap = bmp;
        canvas = new Canvas(bmp);
    }

    public BitmapWrapper getBitmap() {
        BitmapWrapper b = new BitmapWrapper();
        b.setObject(bitmap);
        return b;
    }

    private Paint paint(int color, boolean filled, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    public void DrawRect(Rect r, int color, boolean filled, float strokeWidth) {
        canvas.drawRect(r, paint(color, filled, strokeWidth));
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        canvas.drawCircle(x, y, radius, paint(color, filled, strokeWidth));
    }

    public void DrawPath(Path p, int color, boolean filled, float strokeWidth) {
        canvas.drawPath(p, paint(color, filled, strokeWidth));
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        canvas.drawLine(x1, y1, x2, y2, paint(color, false, strokeWidth));
    }

    public void DrawDrawable(Drawable d, Rect r) {
        d.setBounds(r);
        d.draw(canvas);
    }

    /** textSize is in the unit of a label's TextSize (scaled by the display density, as B4A does). */
    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        Paint p = new Paint();
        p.setTypeface(typeface);
        p.setTextSize(textSize * anywheresoftware.b4a.BA.applicationContext.getResources().getDisplayMetrics().density);
        return p.measureText(text);
    }

    public float MeasureStringHeight(String text, Typeface typeface, float textSize) {
        Paint p = new Paint();
        p.setTypeface(typeface);
        p.setTextSize(textSize * anywheresoftware.b4a.BA.applicationContext.getResources().getDisplayMetrics().density);
        Rect r = new Rect();
        p.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }

        public int getLeft() { return getObject().left; }
        public int getTop() { return getObject().top; }
        public int getRight() { return getObject().right; }
        public int getBottom() { return getObject().bottom; }
        public int getCenterX() { return getObject().centerX(); }
        public int getCenterY() { return getObject().centerY(); }
    }

    public static class PathWrapper extends AbsObjectWrapper<Path> {
        public void Initialize(float x, float y) {
            Path p = new Path();
            p.moveTo(x, y);
            setObject(p);
        }

        public void LineTo(float x, float y) {
            getObject().lineTo(x, y);
        }
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String fileName) throws IOException {
            InputStream in = File.OpenInput(dir, fileName).getObject();
            try {
                Initialize2(in);
            } finally {
                in.close();
            }
        }

        public void Initialize2(InputStream in) throws IOException {
            Bitmap b = BitmapFactory.decodeStream(in);
            if (b == null)
                throw new IOException("Error loading bitmap.");
            setObject(b);
        }

        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public int getWidth() { return getObject().getWidth(); }
        public int getHeight() { return getObject().getHeight(); }

        public int GetPixel(int x, int y) {
            return getObject().getPixel(x, y);
        }
    }
}
