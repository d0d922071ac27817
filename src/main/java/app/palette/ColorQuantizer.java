/*
 * Counts pixels per 5-bit-per-channel colour, zeroes colours the filters reject and gathers the
 * rest into colors. With no more distinct colours than maxColors each becomes a swatch; otherwise
 * Box objects, sharing colors and histogram, cover contiguous ranges of colors that split reorders
 * in place. quantizedColors is complete when the constructor returns.
 */
package app.palette;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.PriorityQueue;

/**
 * Median-cut reduction of an image's pixels to at most maxColors swatches. Colours are first
 * reduced to 5 bits per channel; boxes of colours are split at the median of their longest side,
 * the largest box first, and each box gives the average colour of its pixels.
 */
public final class ColorQuantizer {
    public final ArrayList<ColorPalette.Swatch> quantizedColors = new ArrayList<>();
    public final int[] histogram = new int[1 << 15];
    public final ColorPalette.Filter[] filters;
    public int[] colors;

    public ColorQuantizer(int[] pixels, int maxColors, ColorPalette.Filter[] filters) {
        this.filters = filters;
        for (int pixel : pixels) {
            // Alpha is dropped; e.g. rgb(200,100,50) packs to 25<<10 | 12<<5 | 6 = 25990.
            histogram[pack(pixel)]++;
        }
        int distinct = 0;
        for (int c = 0; c < histogram.length; c++) {
            // Filters see the widened bucket colour, so every pixel sharing a bucket is kept or
            // dropped together.
            if (histogram[c] > 0 && !allowed(unpack(c))) {
                histogram[c] = 0;
            }
            if (histogram[c] > 0) {
                distinct++;
            }
        }
        colors = new int[distinct];
        int n = 0;
        for (int c = 0; c < histogram.length; c++) {
            if (histogram[c] > 0) {
                colors[n++] = c;
            }
        }
        // Empty input, or every colour filtered out, gives distinct 0 and so no swatches.
        if (distinct <= maxColors) {
            for (int c : colors) {
                quantizedColors.add(new ColorPalette.Swatch(unpack(c), histogram[c]));
            }
            return;
        }
        PriorityQueue<Box> boxes = new PriorityQueue<>(maxColors, (a, b) -> b.volume() - a.volume());
        boxes.offer(new Box(0, distinct - 1));
        while (boxes.size() < maxColors) {
            Box box = boxes.poll();
            // A one-colour box has volume 1 and any box of two or more colours at least 2, so when
            // the largest cannot split none can.
            if (box == null || !box.canSplit()) {
                if (box != null) {
                    boxes.offer(box);
                }
                break;
            }
            // The box was polled before split shrank it, and is offered again so the queue orders
            // it by its new volume.
            boxes.offer(box.split());
            boxes.offer(box);
        }
        for (Box box : boxes) {
            ColorPalette.Swatch swatch = box.average();
            // An average of allowed colours may itself be rejected, so fewer than maxColors
            // swatches can result, in PriorityQueue iteration order, not sorted.
            if (allowed(swatch.rgb)) {
                quantizedColors.add(swatch);
            }
        }
    }

    public final boolean allowed(int rgb) {
        if (filters == null) {
            return true;
        }
        float[] hsl = ColorPalette.toHsl(Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        for (ColorPalette.Filter filter : filters) {
            if (!filter.isAllowed(rgb, hsl)) {
                return false;
            }
        }
        return true;
    }

    public static int pack(int argb) {
        return ((Color.red(argb) >> 3) << 10) | ((Color.green(argb) >> 3) << 5) | (Color.blue(argb) >> 3);
    }

    /** Back to 8 bits per channel, the 5 bits repeated in the low bits. */
    public static int unpack(int c) {
        return Color.rgb(widen((c >> 10) & 31), widen((c >> 5) & 31), widen(c & 31));
    }

    /**
     * Maps 0-31 onto 0-255 with both ends exact: 0 stays 0, 31 gives 248|7 = 255, 25 gives 200|6 =
     * 206.
     */
    public static int widen(int v) {
        return (v << 3) | (v >> 2);
    }

    public static int channel(int c, int which) {
        return (c >> (10 - 5 * which)) & 31;
    }

    /** The colours colors[lower..upper], kept sorted along the side being split. */
    public final class Box {
        public int lower;
        public int upper;
        public final int[] min = new int[3];
        public final int[] max = new int[3];

        public Box(int lower, int upper) {
            this.lower = lower;
            this.upper = upper;
            fit();
        }

        public final void fit() {
            for (int k = 0; k < 3; k++) {
                min[k] = Integer.MAX_VALUE;
                max[k] = Integer.MIN_VALUE;
            }
            for (int i = lower; i <= upper; i++) {
                for (int k = 0; k < 3; k++) {
                    int v = channel(colors[i], k);
                    min[k] = Math.min(min[k], v);
                    max[k] = Math.max(max[k], v);
                }
            }
        }

        public final int volume() {
            return (max[0] - min[0] + 1) * (max[1] - min[1] + 1) * (max[2] - min[2] + 1);
        }

        public final boolean canSplit() {
            return upper > lower;
        }

        /** Keeps the lower half and returns the upper half as a new box. */
        public final Box split() {
            // The side with the widest span is sorted and cut; on a tie the lower index wins, red
            // before green before blue.
            int side = 0;
            for (int k = 1; k < 3; k++) {
                if (max[k] - min[k] > max[side] - min[side]) {
                    side = k;
                }
            }
            final int s = side;
            Integer[] part = new Integer[upper - lower + 1];
            for (int i = lower; i <= upper; i++) {
                part[i - lower] = colors[i];
            }
            java.util.Arrays.sort(part, (a, b) -> channel(a, s) - channel(b, s));
            int total = 0;
            for (int i = lower; i <= upper; i++) {
                colors[i] = part[i - lower];
                total += histogram[colors[i]];
            }
            int count = 0;
            int cut = lower;
            // The cut stops at upper - 1 at the latest, so both halves keep at least one colour.
            // E.g. populations 5, 1, 1, 3: total 10, half 5 is reached at the first colour, so
            // this box keeps it and the new box gets the other three.
            for (int i = lower; i < upper; i++) {
                count += histogram[colors[i]];
                cut = i;
                if (count >= total / 2) {
                    break;
                }
            }
            Box upperBox = new Box(cut + 1, upper);
            upper = cut;
            fit();
            return upperBox;
        }

        public final ColorPalette.Swatch average() {
            long r = 0, g = 0, b = 0;
            int population = 0;
            for (int i = lower; i <= upper; i++) {
                int c = colors[i];
                int p = histogram[c];
                population += p;
                r += (long) channel(c, 0) * p;
                g += (long) channel(c, 1) * p;
                b += (long) channel(c, 2) * p;
            }
            // Population-weighted mean of the 5-bit channels, truncated, then widened; e.g. red 10
            // with 1 pixel and 20 with 3 gives 70 / 4 = 17, widened to 140. population is above 0,
            // as each colour in colors has a positive count.
            int rgb = Color.rgb(widen((int) (r / population)), widen((int) (g / population)), widen((int) (b / population)));
            return new ColorPalette.Swatch(rgb, population);
        }
    }
}
