/*
 * Locates a start guard and an end guard in a barcode bitmap as vertical bands of rows that repeat
 * the same bar-width pattern. findGuardPattern finds one horizontal match in a row, scored by
 * patternMatchScore. findPatternRun extends that match up and down to a band and returns its four
 * corners. findPatterns runs the end search from the top-right corner of the start band and merges
 * both results into one eight-point array.
 */
package app.scan.finder;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

/**
 在条码位图中查找起始图案与终止图案所在位置的过程
 */
public abstract class FinderPatternScanner {
    /**
     * The result holds at most one array. Its slots are: 0 start top-left, 1 start bottom-left, 2
     * end top-right, 3 end bottom-right, 4 start top-right, 5 start bottom-right, 6 end top-left,
     * 7 end bottom-left.
     */
    public static ArrayList findPatterns(final BitMatrix image) {
        final int h = image.getHeight();
        final int w = image.getWidth();
        final ArrayList list = new ArrayList();
        if (h > 0) {
            final ResultPoint[] existingPatternPoints = new ResultPoint[8];
            final ResultPoint[] rowPoints = findPatternRun(image, h, w, 0, 0, FinderPatternScanner.startPattern);
            for (int i = 0; i < 4; i++) {
                existingPatternPoints[FinderPatternScanner.scanOrderA[i]] = rowPoints[i];
            }
            // If no start band was found, slot 4 is null and the end search covers the whole image
            // from row 0, column 0.
            final ResultPoint lastRowRightCorner = existingPatternPoints[4];
            int lastRow = 0;
            int lastRightCornerX = 0;
            if (lastRowRightCorner != null) {
                lastRightCornerX = (int)lastRowRightCorner.getX();
                lastRow = (int)lastRowRightCorner.getY();
            }
            final ResultPoint[] temp = findPatternRun(image, h, w, lastRow, lastRightCornerX, FinderPatternScanner.endPattern);
            for (int j = 0; j < 4; ++j) {
                existingPatternPoints[FinderPatternScanner.scanOrderB[j]] = temp[j];
            }
            // Either the start's top-left or the end's bottom-right corner is enough to report a
            // result; other slots may stay null.
            if (existingPatternPoints[0] != null || existingPatternPoints[3] != null) {
                list.add(existingPatternPoints);
            }
        }
        return list;
    }
    
    /**
     * Returns the pixel range [start, end] of the first match in the row, or null. counts is
     * scratch space that the caller shares across calls.
     */
    public static int[] findGuardPattern(final BitMatrix image, int xStart, final int y, final int xEnd, final int[] pattern, final int[] counts) {
        Arrays.fill(counts, 0, counts.length, 0);
        final int patternLength = pattern.length;
        int numTrans;
        // Steps left over up to three black pixels, stopping at column 0, so a bar that begins
        // slightly before xStart is measured whole.
        for (numTrans = 0; image.get(xStart, y) && xStart > 0 && numTrans++ < 3; --xStart) {}
        int patternStart = xStart;
        int x = xStart;
        int counterPosition = 0;
        boolean isWhite = false;
        for (; x < xEnd; ++x) {
            if (image.get(x, y) ^ isWhite) {
                final int[] array = counts;
                final int n = counterPosition;
                ++array[n];
            }
            else {
                if (counterPosition == patternLength - 1) {
                    if (patternMatchScore(counts, pattern) < 0.42f) {
                        return new int[] { patternStart, x };
                    }
                    // When the window is full and does not match, it slides by one bar-and-space
                    // pair. Shifting two counters keeps the next counter on a black bar.
                    patternStart += counts[0] + counts[1];
                    System.arraycopy(counts, 2, counts, 0, patternLength - 2);
                    counts[patternLength - 2] = 0;
                    counts[patternLength - 1] = 0;
                    --counterPosition;
                }
                else {
                    ++counterPosition;
                }
                counts[counterPosition] = 1;
                isWhite ^= true;
            }
        }
        // A pattern that ends exactly at xEnd is only complete after the loop, so it is scored
        // here with x - 1 as its last pixel.
        if (counterPosition == patternLength - 1) {
            if (patternMatchScore(counts, pattern) < 0.42f) {
                return new int[] { patternStart, x - 1 };
            }
        }
        return null;
    }

    /**
     * Returns four corners in the order top-left, top-right, bottom-left, bottom-right. All four
     * are null when nothing is found or the band is under 10 rows tall.
     */
    public static ResultPoint[] findPatternRun(BitMatrix image, int h, int w, int startRow, int startCol, int[] pattern) {
        final ResultPoint[] existingPatternPoints = new ResultPoint[4];
        int row = startRow;
        final int[] counts = new int[pattern.length];
        boolean found = false;
        int[] range;
        int firstRow;
        while (true) {
            // Probes every fifth row for speed, then walks back up row by row, so firstRow is the
            // topmost matching row.
            for (; row < h; row += 5) {
                range = findGuardPattern(image, startCol, row, w, pattern, counts);
                if (range != null) {
                    // 向上回溯到仍能匹配的最上一行
                    int[] previous;
                    while (row > 0 && (previous = findGuardPattern(image, startCol, row - 1, w, pattern, counts)) != null) {
                        range = previous;
                        row--;
                    }
                    existingPatternPoints[0] = new ResultPoint(range[0], row);
                    existingPatternPoints[1] = new ResultPoint(range[1], row);
                    found = true;
                    break;
                }
            }// found start?

            firstRow = row;
            row = firstRow + 1;
            if (found) {
                final int maxVariance = 5;
                int skippedRowCount;
                // A row continues the band only if both ends move less than 5 pixels. Tracking
                // stops after 26 misses in a row.
                for (range = new int[] { (int)existingPatternPoints[0].getX(), (int)existingPatternPoints[1].getX() }, skippedRowCount = 0; row < h; ++row) {
                    final int[] temp = findGuardPattern(image, range[0], row, w, pattern, counts);
                    if (temp != null && Math.abs(range[0] - temp[0]) < maxVariance && Math.abs(range[1] - temp[1]) < maxVariance) {
                        range = temp;
                        skippedRowCount = 0;
                    }
                    else {
                        if (skippedRowCount > 25) {
                            break;
                        }
                        ++skippedRowCount;
                    }
                }// find end?
                // Undoes the trailing misses. With the last match at row 100 and misses on rows
                // 101 to 126, the loop breaks at row 127, and 127 - 27 gives 100.
                row -= skippedRowCount + 1;
                existingPatternPoints[2] = new ResultPoint(range[0], row);
                existingPatternPoints[3] = new ResultPoint(range[1], row);
            }
            break;
        }
        // When no start is found, row - firstRow is 1, so this also clears that case.
        if (row - firstRow < 10) {
            for (int j = 0; j < 4; ++j) {
                existingPatternPoints[j] = null;
            }
        }
        return existingPatternPoints;
    }
    
    /**
     * Returns the mean deviation per pixel, with infinity for a reject. With pattern sum 17,
     * counts {17,2,2,2,2,2,2,5} give a unit of 2 and deviations 1 and 1, so the score is 2/34 ≈
     * 0.06, below the 0.42 cutoff.
     */
    public static float patternMatchScore(final int[] counters, final int[] pattern) {
        final int countsLength = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < countsLength; ++i) {
            total += counters[i];
            patternLength += pattern[i];
        }
        // Fewer pixels than modules cannot form the pattern at any scale.
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }
        final float unitBarWidth = total / (float)patternLength;
        // A single bar or space off by more than 0.8 of a module rejects the whole window.
        final float maxIndividualVariance = 0.8f * unitBarWidth;
        float totalVariance = 0.0f;
        for (int j = 0; j < countsLength; ++j) {
            final float scaledCount;
            final float variance = (counters[j] > (scaledCount = pattern[j] * unitBarWidth)) ? (counters[j] - scaledCount) : (scaledCount - counters[j]);
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / total;
    }
    
    /**
     * These map findPatternRun's four corners into the eight-slot array built by findPatterns.
     */
    public static final int[] scanOrderA = { 0, 4, 1, 5 };
    public static final int[] scanOrderB = { 6, 2, 7, 3 };
    
    /**
     * Widths in modules, alternating black and white and starting with black. They sum to 17 for
     * the start guard and 18 for the end guard.
     */
    public static final int[] startPattern = { 8, 1, 1, 1, 1, 1, 1, 3 };
    public static final int[] endPattern = { 7, 1, 1, 3, 1, 1, 1, 2, 1 };
}
