/*
 * Holds two lists of OfflineRecycleRecordDTO, sellList and restoreList. The fields are
 * package-private, so code in this package can reach them without the accessors. The setters store
 * the given list itself, not a copy.
 */
package team.shu.scdm.sgc.entity;

import java.util.List;

public class HandsetBillDetailDTO {
    List<OfflineRecycleRecordDTO> sellList;
    List<OfflineRecycleRecordDTO> restoreList;

    public List<OfflineRecycleRecordDTO> getRestoreList() {
        return restoreList;
    }

    public List<OfflineRecycleRecordDTO> getSellList() {
        return sellList;
    }

    public void setRestoreList(List<OfflineRecycleRecordDTO> restoreList) {
        this.restoreList = restoreList;
    }

    public void setSellList(List<OfflineRecycleRecordDTO> sellList) {
        this.sellList = sellList;
    }
}
