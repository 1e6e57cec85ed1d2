/*
 * Stand-in, written for this project, for an outside filter library that no package registry
 * serves. It implements only the two styles the app's FilterTask passes: 7 (old TV) and
 * 17 (pencil sketch); any other style returns a plain copy.
 */
package cn.Ragnarok;

import android.graphics.Bitmap;

public class a {

    public static Bitmap a(Bitmap src, int style) {
        if (style != 7 && style != 17) return src.copy(Bitmap.Config.ARGB_8888, true);
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        if (style == 7) {
            // Old TV: every other row (the scan lines) at half brightness.
            for (int y = 1; y < h; y += 2) {
                for (int x = 0; x < w; x++) {
                    int p = px[y * w + x];
                    px[y * w + x] = (p & 0xFF000000) | ((p >> 1) & 0x7F7F7F);
                }
            }
        } else {
            // Pencil sketch: grey, inverted, box-blurred, colour-dodged back onto the grey.
            int[] grey = new int[w * h], inv = new int[w * h], tmp = new int[w * h];
            for (int i = 0; i < px.length; i++) {
                int p = px[i];
                grey[i] = Math.min(255, (int) (0.299 * ((p >> 16) & 0xFF)
                        + 0.587 * ((p >> 8) & 0xFF) + 0.114 * (p & 0xFF)));
                inv[i] = 255 - grey[i];
            }
            int r = 2, n = 2 * r + 1;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int s = 0;
                    for (int i = -r; i <= r; i++) s += inv[y * w + Math.min(w - 1, Math.max(0, x + i))];
                    tmp[y * w + x] = s / n;
                }
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int s = 0;
                    for (int i = -r; i <= r; i++) s += tmp[Math.min(h - 1, Math.max(0, y + i)) * w + x];
                    int blur = s / n, g = grey[y * w + x];
                    int v = blur >= 255 ? 255 : Math.min(255, g * 255 / (255 - blur));
                    px[y * w + x] = (px[y * w + x] & 0xFF000000) | (v << 16) | (v << 8) | v;
                }
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
