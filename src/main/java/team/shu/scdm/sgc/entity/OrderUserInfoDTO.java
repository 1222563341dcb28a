/*
 * Pairs a station with a nested map of garbage data whose innermost values are UnitRateCash
 * entries.
 */
package team.shu.scdm.sgc.entity;

import java.util.LinkedHashMap;

public class OrderUserInfoDTO {

    // 三层嵌套映射，最内层为各垃圾的单位、比率和是否现金
    private LinkedHashMap<String,LinkedHashMap<String, LinkedHashMap<String,UnitRateCash>>> garbage;

    private OfflineStationDTO station;

    /**
     * Returns the stored map itself; LinkedHashMap keeps insertion order at each level, so
     * iteration follows the order in which entries were put in.
     */
    public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String,UnitRateCash>>> getGarbage() {
        return garbage;
    }

    public OfflineStationDTO getStation() {
        return station;
    }

    public void setGarbage(LinkedHashMap<String,LinkedHashMap<String, LinkedHashMap<String,UnitRateCash>>> garbage) {
        this.garbage = garbage;
    }

    public void setStation(OfflineStationDTO station) {
        this.station = station;
    }
}
