/*
 * Static table of 30 symbol sizes with their error-correction block layout, listed in version
 * order so versions[n - 1] holds version n. Each entry's constructor totals the codewords of all
 * its blocks from its EcBlocks and EcBlock values. Versions 1 to 24 are square and 25 to 30
 * rectangular, going by the two size arguments.
 */
package app.bytes;

public final class VersionTable {
    public static final VersionTable[] versions = {new VersionTable(1, 10, 10, 8, 8, new EcBlocks(5, new EcBlock(1, 3, 5))), new VersionTable(2, 12, 12, 10, 10, new EcBlocks(7, new EcBlock(1, 5, 5))), new VersionTable(3, 14, 14, 12, 12, new EcBlocks(10, new EcBlock(1, 8, 5))), new VersionTable(4, 16, 16, 14, 14, new EcBlocks(12, new EcBlock(1, 12, 5))), new VersionTable(5, 18, 18, 16, 16, new EcBlocks(14, new EcBlock(1, 18, 5))), new VersionTable(6, 20, 20, 18, 18, new EcBlocks(18, new EcBlock(1, 22, 5))), new VersionTable(7, 22, 22, 20, 20, new EcBlocks(20, new EcBlock(1, 30, 5))), new VersionTable(8, 24, 24, 22, 22, new EcBlocks(24, new EcBlock(1, 36, 5))), new VersionTable(9, 26, 26, 24, 24, new EcBlocks(28, new EcBlock(1, 44, 5))), new VersionTable(10, 32, 32, 14, 14, new EcBlocks(36, new EcBlock(1, 62, 5))), new VersionTable(11, 36, 36, 16, 16, new EcBlocks(42, new EcBlock(1, 86, 5))), new VersionTable(12, 40, 40, 18, 18, new EcBlocks(48, new EcBlock(1, 114, 5))), new VersionTable(13, 44, 44, 20, 20, new EcBlocks(56, new EcBlock(1, 144, 5))), new VersionTable(14, 48, 48, 22, 22, new EcBlocks(68, new EcBlock(1, 174, 5))), new VersionTable(15, 52, 52, 24, 24, new EcBlocks(42, new EcBlock(2, 102, 5))), new VersionTable(16, 64, 64, 14, 14, new EcBlocks(56, new EcBlock(2, 140, 5))), new VersionTable(17, 72, 72, 16, 16, new EcBlocks(36, new EcBlock(4, 92, 5))), new VersionTable(18, 80, 80, 18, 18, new EcBlocks(48, new EcBlock(4, 114, 5))), new VersionTable(19, 88, 88, 20, 20, new EcBlocks(56, new EcBlock(4, 144, 5))), new VersionTable(20, 96, 96, 22, 22, new EcBlocks(68, new EcBlock(4, 174, 5))), new VersionTable(21, 104, 104, 24, 24, new EcBlocks(56, new EcBlock(6, 136, 5))), new VersionTable(22, 120, 120, 18, 18, new EcBlocks(68, new EcBlock(6, 175, 5))), new VersionTable(23, 132, 132, 20, 20, new EcBlocks(62, new EcBlock(8, 163, 5))), new VersionTable(24, 144, 144, 22, 22, new EcBlocks(new EcBlock(8, 156, 5), new EcBlock(2, 155, 5))), new VersionTable(25, 8, 18, 6, 16, new EcBlocks(7, new EcBlock(1, 5, 5))), new VersionTable(26, 8, 32, 6, 14, new EcBlocks(11, new EcBlock(1, 10, 5))), new VersionTable(27, 12, 26, 10, 24, new EcBlocks(14, new EcBlock(1, 16, 5))), new VersionTable(28, 12, 36, 10, 16, new EcBlocks(18, new EcBlock(1, 22, 5))), new VersionTable(29, 16, 36, 14, 16, new EcBlocks(24, new EcBlock(1, 32, 5))), new VersionTable(30, 16, 48, 14, 22, new EcBlocks(28, new EcBlock(1, 49, 5)))};
    public final int dataHeight;
    public final int dataWidth;
    public final EcBlocks ecBlocks;
    public final int height;
    /**
     * Data plus EC codewords over every block of every group, computed once in the constructor.
     */
    public final int totalCodewords;
    /**
     * The version number, which toString returns.
     */
    public final int version;
    public final int width;

    /**
     * symbolSizeRows is stored as width, symbolSizeColumns as height, dataRegionSizeRows as
     * dataWidth and dataRegionSizeColumns as dataHeight.
     */
    public VersionTable(int versionNumber, int symbolSizeRows, int symbolSizeColumns, int dataRegionSizeRows, int dataRegionSizeColumns, EcBlocks ecBlocks) {
        this.version = versionNumber;
        this.width = symbolSizeRows;
        this.height = symbolSizeColumns;
        this.dataWidth = dataRegionSizeRows;
        this.dataHeight = dataRegionSizeColumns;
        this.ecBlocks = ecBlocks;
        int ecCodewords = ecBlocks.size;
        // data is typed Object, so it is cast back; both EcBlocks constructors store an EcBlock
        // array there.
        EcBlock[] ecBlockArray = (EcBlock[]) ecBlocks.data;
        int total = 0;
        for (EcBlock ecBlock : ecBlockArray) {
            int ecBlockCount = ecBlock.count;
            int codewords = ecBlock.codewords;
            // The per-block EC count applies to every group. Version 1: (5 + 3) * 1 = 8; version
            // 15: (42 + 102) * 2 = 288; version 24: (62 + 156) * 8 + (62 + 155) * 2 = 2178.
            total += (ecCodewords + codewords) * ecBlockCount;
        }
        this.totalCodewords = total;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.version);
    }

    /**
     * The error-correction layout of one version (zxing datamatrix Version.ECBlocks, whose class is
     * not public): size is the EC codewords per block, data the EcBlock[] groups.
     */
    public static final class EcBlocks {
        public final int size;
        public final Object data;

        /**
         * Wraps the single group in a one-element array, so every version is read the same way as
         * version 24 with its two groups.
         */
        public EcBlocks(int size, EcBlock block) {
            this.size = size;
            this.data = new EcBlock[]{block};
        }

        /**
         * Two block groups with 62 EC codewords each (only version 24 has this).
         */
        public EcBlocks(EcBlock first, EcBlock second) {
            this.size = 62;
            this.data = new EcBlock[]{first, second};
        }
    }

    /**
     * A group of count blocks with codewords data codewords each (zxing datamatrix Version.ECB, not
     * public). The third argument is an unused marker and is ignored.
     */
    public static final class EcBlock {
        public final int count;
        public final int codewords;

        public EcBlock(int count, int codewords, int unused) {
            this.count = count;
            this.codewords = codewords;
        }
    }
}
