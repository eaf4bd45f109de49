// Stand-in for the BitmapPlus library: bitmap helpers on android.graphics.Bitmap.
package flm.b4a.bitmapplus;

import android.graphics.Bitmap;

public class BitmapPlus {
    /** A copy of src scaled to width x height; filter smooths it (bilinear). */
    public Bitmap createScaledBitmap(Bitmap src, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(src, width, height, filter);
    }
}
