/*
 * Flat description of one recyclable item: its name, class name, size and unit price, all held as
 * strings.
 */
package team.shu.scdm.sgc.entity;

public class OfflineRecyclableNew {
    private String name;
    private String className;
    private String size;
    /**
     * The price is text, so this class does no numeric checking or rounding.
     */
    private String unitPrice;

    public OfflineRecyclableNew(String name, String className, String size, String unitPrice) {
        this.name = name;
        this.className = className;
        this.size = size;
        this.unitPrice = unitPrice;
    }

    public String getClassName() {
        return className;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public String toString() {
        // Formats as name(size), unitPrice; name Paper, size L and price 0.8 give "Paper(L), 0.8",
        // and a null field prints as null.
        return name+"("+size+"), "+unitPrice;
    }
}
