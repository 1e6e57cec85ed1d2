/*
 * Tests ImageFilters on a 3×3 bitmap. Each filter must return a 3×3 result, leave the source
 * pixels unchanged and produce the expected leading pixels. The half-alpha first pixel checks that
 * alpha passes through unchanged.
 */
package com.Nordelor.Mirror.Photo.Editor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
    // Row 0: (200,100,50) at half alpha, dark (32,64,96), light (224,192,160); the rest is filler.
    private static final int[] SRC = {0x80C86432, 0xFF204060, 0xFFE0C0A0,
            0xFF000000, 0xFFFFFFFF, 0xFF808080, 0xFF000000, 0xFFFFFFFF, 0xFF808080};

    private static Bitmap bitmap(int[] px) {
        // createBitmap from an int array gives an immutable bitmap. The mutable copy means a
        // filter that writes into its input changes the source rather than throwing, and eq() then
        // catches the change.
        return Bitmap.createBitmap(px, 3, 3, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    private static int[] pixels(Bitmap b) {
        // A stride of 3 reads the pixels row by row, so index = y × 3 + x.
        int[] px = new int[9];
        b.getPixels(px, 0, 3, 0, 0, 3, 3);
        return px;
    }

    // Checks out's first pixels, its size, and that src still holds px.
    private static void eq(Bitmap src, int[] px, Bitmap out, int... expected) {
        assertEquals("3x3", out.getWidth() + "x" + out.getHeight());
        assertArrayEquals(px, pixels(src));
        // Only the first expected.length pixels are compared.
        assertArrayEquals(expected, Arrays.copyOf(pixels(out), expected.length));
    }

    @Test
    public void perPixelColourRulesKeepAlpha() {
        Bitmap s = bitmap(SRC);
        // Grayscale of the first pixel: 0.299 × 200 + 0.587 × 100 + 0.114 × 50 = 124.2, which
        // truncates to 124 (0x7C).
        eq(s, SRC, ImageFilters.grayscale(s), 0x807C7C7C, 0xFF3A3A3A, 0xFFC5C5C5);
        eq(s, SRC, ImageFilters.contrast(s, 80), 0x80FF2600, 0xFF000019, 0xFFFFFFE8);
        // Each channel becomes 255 minus itself: 255 − 200 = 55 (0x37).
        eq(s, SRC, ImageFilters.invert(s), 0x80379BCD, 0xFFDFBF9F, 0xFF1F3F5F);
        // Channels are scaled separately: 200 × 0.5, 100 × 1 and 50 × 2 all give 100 (0x64).
        eq(s, SRC, ImageFilters.colorFilter(s, 0.5, 1, 2), 0x80646464, 0xFF1040C0, 0xFF70C0FF);
        eq(s, SRC, ImageFilters.gamma(s, 0.6, 0.6, 0.6), 0x80AA3510, 0xFF081932, 0xFFCD9E75);
        // Each channel drops to a multiple of 64: 200 → 192, 100 → 64, 50 → 0, and 160 → 128 for
        // the light pixel.
        eq(s, SRC, ImageFilters.decreaseColorDepth(s, 64), 0x80C04000, 0xFF004040, 0xFFC0C080);
        eq(s, SRC, ImageFilters.shade(s, 0xFF8FBC8F), 0x8070491C, 0xFF112F35, 0xFF7D8D59);
        eq(s, SRC, ImageFilters.sepiaToning(s, 1, 100, 80, 200), 0x80E0CCFF, 0xFF9E8AFF, 0xFFFFFFFF);
        // Only pixels with grey above 128 are lifted, by (grey - 128).
        eq(s, SRC, ImageFilters.highlight(s), 0x80C86432, 0xFF204060, 0xFFFFFFE5);
    }

    @Test
    public void boostPicksTheChannelAndBrightnessClamps() {
        Bitmap s = bitmap(SRC);
        // Channel 1 is red, 2 is green and 3 is blue, each scaled by 1.5 and clamped: 200 → 300 →
        // 255, 32 → 48 (0x30), 50 → 75 (0x4B).
        eq(s, SRC, ImageFilters.boost(s, 1, 0.5f), 0x80FF6432, 0xFF304060, 0xFFFFC0A0);
        eq(s, SRC, ImageFilters.boost(s, 2, 0.5f), 0x80C89632, 0xFF206060, 0xFFE0FFA0);
        eq(s, SRC, ImageFilters.boost(s, 3, 0.5f), 0x80C8644B, 0xFF204090, 0xFFE0C0F0);
        // Adds the value to every channel and clamps to 0–255: 224 + 50 = 274 → 255, and 32 − 50 →
        // 0.
        eq(s, SRC, ImageFilters.brightness(s, 50), 0x80FA9664, 0xFF527292, 0xFFFFF2D2);
        eq(s, SRC, ImageFilters.brightness(s, -50), 0x80963200, 0xFF000E2E, 0xFFAE8E6E);
    }

    @Test
    public void convolutionsAddTheirOffsetAndReplicateEdges() {
        // e is the emboss offset (127) and g is the engrave offset (95). c is an emboss corner of
        // the dot image.
        int e = 0xFF7F7F7F, g = 0xFF5F5F5F, k = 0xFF000000, c = 0xFF576B75;
        // Kernels sum to 0: a uniform image, edges included, gives the offset alone.
        int[] grey = new int[9];
        Arrays.fill(grey, 0xFF808080);
        Bitmap u = bitmap(grey);
        eq(u, grey, ImageFilters.emboss(u), e, e, e, e, e, e, e, e, e);
        eq(u, grey, ImageFilters.engrave(u), g, g, g, g, g, g, g, g, g);
        // Black with a half-alpha (40,20,10) centre: emboss is 4*self - corners, engrave 2*self - 2*up-left.
        int[] dot = {k, k, k, k, 0x8028140A, k, k, k, k};
        Bitmap d = bitmap(dot);
        // Centre: 4 × 40 + 127 = 287 → 255, 4 × 20 + 127 = 207 (0xCF), 4 × 10 + 127 = 167 (0xA7).
        // Corner (0,0): its diagonals repeat black edge pixels except the centre, so 127 − 40 = 87
        // (0x57), 127 − 20 = 107 and 127 − 10 = 117.
        eq(d, dot, ImageFilters.emboss(d), c, e, c, e, 0x80FFCFA7, e, c, e, c);
        // Centre: 2 × 40 + 95 = 175 (0xAF). Pixel (2,2) has the centre up-left, so 95 − 80 = 15
        // (0x0F), 95 − 40 = 55 and 95 − 20 = 75. Each pixel keeps its own alpha.
        eq(d, dot, ImageFilters.engrave(d), g, g, g, g, 0x80AF8773, g, g, g, 0xFF0F374B);
    }
}
