/*
 * Immutable pair of two display strings. The price is kept as ready-made label text rather than a
 * number, so no arithmetic is done on it.
 */
package team.shu.scdm.sgc.entity;

/**
 * One size choice of a recyclable with its price label, e.g. "大" and "12海洋之星/台".
 */
public class SizePrice {
    private final String size;
    private final String price;

    public SizePrice(String size, String price) {
        this.size = size;
        this.price = price;
    }

    public String getSize() {
        return size;
    }

    public String getPrice() {
        return price;
    }
}
