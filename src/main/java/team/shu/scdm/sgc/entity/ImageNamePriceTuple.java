/*
 * Holds an int image id with name, price and cash strings. All four are set only by the
 * constructor, in that order, and have no setters.
 */
package team.shu.scdm.sgc.entity;

public class ImageNamePriceTuple {
    private int imageId;
    private String name;
    private String price;
    private String cash;

    public ImageNamePriceTuple(int imageId, String name, String price,String cash) {
        this.imageId = imageId;
        this.name = name;
        this.price = price;
        this.cash = cash;
    }

    public String getCash() {
        return cash;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
