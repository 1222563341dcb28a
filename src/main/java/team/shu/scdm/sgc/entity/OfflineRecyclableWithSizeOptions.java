/*
 * Pairs one recyclable's name with the list of size and price options offered for it.
 */
package team.shu.scdm.sgc.entity;

import java.util.List;

public class OfflineRecyclableWithSizeOptions {
    private String recyclableName;
    private List<SizePrice> sizePrices;

    /**
     * Stores the given list reference itself, so the caller and this object share one list.
     */
    public OfflineRecyclableWithSizeOptions(String recyclableName, List<SizePrice> sizePrices) {
        this.recyclableName = recyclableName;
        this.sizePrices = sizePrices;
    }

    public String getRecyclableName() {
        return recyclableName;
    }

    public List<SizePrice> getSizePrices() {
        return sizePrices;
    }

    public void setRecyclableName(String recyclableName) {
        this.recyclableName = recyclableName;
    }

    public void setSizePrices(List<SizePrice> sizePrices) {
        this.sizePrices = sizePrices;
    }
}
