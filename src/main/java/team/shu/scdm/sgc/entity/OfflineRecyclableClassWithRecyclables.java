/*
 * Bundles one class name with the recyclable items under it, each item carrying its own size and
 * price options, so the three levels (class, item, size-price) travel as one object.
 */
package team.shu.scdm.sgc.entity;

import java.util.List;

public class OfflineRecyclableClassWithRecyclables {
    private String className;
    private List<OfflineRecyclableWithSizeOptions> recyclableList;

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * the getter.
     */
    public OfflineRecyclableClassWithRecyclables(String className, List<OfflineRecyclableWithSizeOptions> recyclableList) {
        this.className = className;
        this.recyclableList = recyclableList;
    }

    public String getClassName() {
        return className;
    }

    public List<OfflineRecyclableWithSizeOptions> getRecyclableList() {
        return recyclableList;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setRecyclableList(List<OfflineRecyclableWithSizeOptions> recyclableList) {
        this.recyclableList = recyclableList;
    }
}
