/*
 * Flat record of one recycling entry: garbage name, weight with unit, score, entry time, station
 * id and name, an isStation flag, and purchaser id and name.
 */
package team.shu.scdm.sgc.entity;

import java.math.BigDecimal;

public class RecycleRecordOffline {

    private String garbageName;

    /**
     * Weight and score keep whatever scale they are set with; no rounding happens here.
     */
    private BigDecimal weight;

    private String unit;

    private BigDecimal score;

    private String timeIn;

    private Integer idStation;

    private String stationName;

    /**
     * Boolean wrapper, so the flag reads null until it is set, and unboxing an unset one throws
     * NullPointerException.
     */
    private Boolean isStation;

    private Integer idPurchaser;

    private String purchaserName;

    public String getGarbageName() {
        return garbageName;
    }

    public Integer getIdPurchaser() {
        return idPurchaser;
    }

    public Integer getIdStation() {
        return idStation;
    }

    /**
     * getIsStation and getStation both return the single isStation field, so they always agree.
     */
    public Boolean getIsStation() {
        return isStation;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public BigDecimal getScore() {
        return score;
    }

    public Boolean getStation() {
        return isStation;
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

    /**
     * setIsStation and setStation both write the same field, so whichever runs last wins; for
     * example, setIsStation(true) followed by setStation(false) leaves both getters returning
     * false.
     */
    public void setIsStation(Boolean station) {
        isStation = station;
    }

    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public void setStation(Boolean station) {
        isStation = station;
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
