/*
 * Each filter reads all pixels into an int array and applies either a per-pixel function through
 * map or a 3x3 kernel through convolve. It writes the result into a fresh bitmap and leaves the
 * source untouched. Channels are unpacked from ARGB ints with shifts and worked on as doubles or
 * ints. They are then repacked through pack, which clamps each to 0-255 and keeps the source
 * pixel's alpha.
 */
package com.Nordelor.Mirror.Photo.Editor.util;

import android.graphics.Bitmap;

/**
 * The effects strip's pixel filters, used by FilterTask. Each returns a new ARGB_8888 bitmap of
 * the same size; channels are clamped to 0-255 and alpha is kept.
 */
public class ImageFilters {

    private interface PixelOp {
        int apply(int p);
    }

    private static int clamp(double v) {
        // Clamps, then truncates toward zero, so 127.9 becomes 127 and -3 becomes 0.
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    private static int red(int p) {
        return (p >> 16) & 0xFF;
    }

    private static int green(int p) {
        return (p >> 8) & 0xFF;
    }

    private static int blue(int p) {
        return p & 0xFF;
    }

    // Keeps the alpha of p and packs the clamped channels.
    private static int pack(int p, double r, double g, double b) {
        // Alpha passes through unchanged even when the colour channels change. A pixel 0x80FF0000
        // given r = 300 keeps 0x80 alpha and stores red as 255.
        return (p & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int grey(int p) {
        // Weighted luma sum. White gives 0.299*255 + 0.587*255 + 0.114*255 = 255.
        return clamp(0.299 * red(p) + 0.587 * green(p) + 0.114 * blue(p));
    }

    private static int[] pixels(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        // A stride of w packs rows back to back, so pixel (x, y) sits at index y * w + x.
        src.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    private static Bitmap toBitmap(int[] px, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static Bitmap map(Bitmap src, PixelOp op) {
        int[] px = pixels(src);
        for (int i = 0; i < px.length; i++) px[i] = op.apply(px[i]);
        return toBitmap(px, src.getWidth(), src.getHeight());
    }

    // 3x3 convolution per channel plus offset; edge pixels use replicated neighbours.
    private static Bitmap convolve(Bitmap src, int[] k, int offset) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = pixels(src), out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = offset, g = offset, b = offset;
                for (int j = -1; j <= 1; j++) {
                    // Coordinates outside the image are clamped to the nearest edge, so at x = 0
                    // the left column is read twice rather than skipped.
                    int yy = Math.min(h - 1, Math.max(0, y + j));
                    for (int i = -1; i <= 1; i++) {
                        int xx = Math.min(w - 1, Math.max(0, x + i));
                        // k is read row by row: j picks the kernel row and i the column, both
                        // running from -1 to 1.
                        int p = in[yy * w + xx], f = k[(j + 1) * 3 + i + 1];
                        r += f * red(p);
                        g += f * green(p);
                        b += f * blue(p);
                    }
                }
                // Starting the sums at offset shifts the result. The kernels passed here sum to
                // zero, so a flat area comes out at exactly the offset in every channel.
                out[y * w + x] = pack(in[y * w + x], r, g, b);
            }
        }
        return toBitmap(out, w, h);
    }

    public static Bitmap grayscale(Bitmap src) {
        return map(src, p -> {
            int v = grey(p);
            return pack(p, v, v, v);
        });
    }

    public static Bitmap contrast(Bitmap src, double value) {
        // The factor is squared: value 0 gives 1 and leaves pixels as they are, and 100 gives 4.
        // Value -100 gives 0, which turns everything mid grey (0.5 * 255 truncates to 127).
        double f = Math.pow((100 + value) / 100, 2);
        // Each channel is stretched around 0.5 on a 0-1 scale. Red 191 with factor 4 gives (0.749
        // - 0.5) * 4 + 0.5 = 1.496, which is 381 before pack clamps it to 255.
        return map(src, p -> pack(p, ((red(p) / 255.0 - 0.5) * f + 0.5) * 255,
                ((green(p) / 255.0 - 0.5) * f + 0.5) * 255,
                ((blue(p) / 255.0 - 0.5) * f + 0.5) * 255));
    }

    public static Bitmap invert(Bitmap src) {
        return map(src, p -> pack(p, 255 - red(p), 255 - green(p), 255 - blue(p)));
    }

    public static Bitmap emboss(Bitmap src) {
        // The weights sum to 0, so flat areas become grey 127 and only differences between a pixel
        // and its diagonal neighbours show.
        return convolve(src, new int[] {-1, 0, -1, 0, 4, 0, -1, 0, -1}, 127);
    }

    public static Bitmap colorFilter(Bitmap src, double r, double g, double b) {
        return map(src, p -> pack(p, red(p) * r, green(p) * g, blue(p) * b));
    }

    public static Bitmap gamma(Bitmap src, double r, double g, double b) {
        int[] lr = new int[256], lg = new int[256], lb = new int[256];
        for (int i = 0; i < 256; i++) {
            // The lookup tables are built once per call, so each pixel costs three array reads
            // instead of three pow calls. A factor of 1 leaves values as they are. A factor of 2
            // takes the square root, so 64 becomes 255 * 0.501, which truncates to 127.
            lr[i] = clamp(255 * Math.pow(i / 255.0, 1 / r));
            lg[i] = clamp(255 * Math.pow(i / 255.0, 1 / g));
            lb[i] = clamp(255 * Math.pow(i / 255.0, 1 / b));
        }
        return map(src, p -> pack(p, lr[red(p)], lg[green(p)], lb[blue(p)]));
    }

    public static Bitmap decreaseColorDepth(Bitmap src, int step) {
        // Integer division floors each channel to a multiple of step. With step 64, 200 becomes
        // 192 and 63 becomes 0.
        return map(src, p -> pack(p, red(p) / step * step, green(p) / step * step,
                blue(p) / step * step));
    }

    public static Bitmap shade(Bitmap src, int color) {
        // Integer scaling by the colour's channel out of 255. Red 200 under a shade whose red is
        // 128 gives 25600 / 255 = 100.
        return map(src, p -> pack(p, red(p) * red(color) / 255, green(p) * green(color) / 255,
                blue(p) * blue(color) / 255));
    }

    public static Bitmap boost(Bitmap src, int type, float percent) {
        // percent is a fraction: 0.5 multiplies the chosen channel by 1.5.
        double f = 1 + percent;
        // type 1 boosts red, 2 green and 3 blue. Any other type leaves the pixel unchanged apart
        // from repacking.
        return map(src, p -> pack(p, type == 1 ? red(p) * f : red(p),
                type == 2 ? green(p) * f : green(p), type == 3 ? blue(p) * f : blue(p)));
    }

    public static Bitmap brightness(Bitmap src, int value) {
        // value may be negative to darken, and pack clamps both ends.
        return map(src, p -> pack(p, red(p) + value, green(p) + value, blue(p) + value));
    }

    public static Bitmap sepiaToning(Bitmap src, int depth, double r, double g, double b) {
        return map(src, p -> {
            int v = grey(p);
            // Every channel starts from the same grey and adds depth times its own factor, so the
            // factors set the tint and depth sets its strength.
            return pack(p, v + depth * r, v + depth * g, v + depth * b);
        });
    }

    public static Bitmap engrave(Bitmap src) {
        // Only the top-left and centre weights are used. They cancel on flat areas, which
        // therefore come out at 95.
        return convolve(src, new int[] {-2, 0, 0, 0, 2, 0, 0, 0, 0}, 95);
    }

    public static Bitmap highlight(Bitmap src) {
        return map(src, p -> {
            // Only pixels brighter than mid grey change: each channel rises by how far the pixel's
            // grey is above 128, so grey 200 adds 72. Darker pixels are returned exactly as they
            // were.
            int d = grey(p) - 128;
            return d > 0 ? pack(p, red(p) + d, green(p) + d, blue(p) + d) : p;
        });
    }
}
