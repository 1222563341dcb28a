/*
 * Flat view of one recycling entry: garbage name, weight with unit, score, entry time, the station
 * by id and name, the purchaser by id and name, and a role name.
 */
package team.shu.scdm.sgc.entity;

import java.math.BigDecimal;

/**
 * Holds the same fields as RecycleRecordOffline, except that it has roleName where that class has
 * the isStation flag.
 */
public class OfflineRecycleRecordDTO {

    private String garbageName;

    /**
     * Weight and score keep the scale they were set with; nothing here rounds them, unlike the
     * score getters in UserInfo.
     */
    private BigDecimal weight;

    private String unit;

    private BigDecimal score;

    /**
     * The entry time is a plain string and is not parsed here.
     */
    private String timeIn;

    /**
     * Integer ids read as null until they are set, so unboxing an unset one throws
     * NullPointerException.
     */
    private Integer idStation;

    private String stationName;

    private Integer idPurchaser;

    private String purchaserName;

    private String roleName;

    public String getGarbageName() {
        return garbageName;
    }

    public Integer getIdPurchaser() {
        return idPurchaser;
    }

    public Integer getIdStation() {
        return idStation;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public String getRoleName() {
        return roleName;
    }

    public BigDecimal getScore() {
        return score;
    }

    public String getStationName() {
        return stationName;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public String getUnit() {
        return unit;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public void setIdPurchaser(Integer idPurchaser) {
        this.idPurchaser = idPurchaser;
    }

    public void setIdStation(Integer idStation) {
        this.idStation = idStation;
    }

    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }
}
