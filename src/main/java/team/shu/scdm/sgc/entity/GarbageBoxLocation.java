/*
 * Carries one bin's identity, address text, opening hours, coordinates, per-box status list and a
 * client-side distance. Bins are ordered by that distance, so a list of them can be sorted by
 * natural order once every bin has its distance set. The getters hand back the stored objects
 * themselves, and the setters replace them.
 */
package team.shu.scdm.sgc.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One recycling bin from /sgc/garbageStation/recycle/getAllLocationV2 (parsed with Gson). distance
 * is not sent by the server: the client sets it (whole metres from the user's position) before
 * sorting, and the natural order is by that distance, nearest first. Serializable because lists of
 * bins travel in Intent extras.
 */
public class GarbageBoxLocation implements Serializable, Comparable<GarbageBoxLocation> {
    private int id;
    private String name;
    private String location;
    private String detail;
    private String openHours;
    /**
     * Boxed Doubles, so coordinates missing from the answer stay null rather than becoming 0.
     */
    private Double latitude;
    private Double longitude;
    private List<BinStatusEntity> boxDetail;
    /**
     * Null until a setter fills it, because parsing never does. compareTo therefore needs it set
     * on both bins before any sort.
     */
    private BigDecimal distance;

    @Override
    public int compareTo(GarbageBoxLocation other) {
        // Throws NullPointerException if either distance is null. BigDecimal.compareTo ignores
        // scale, so 120 and 120.0 compare equal. Example: distances 80 and 120 give a negative
        // result, which places the 80 m bin first in an ascending sort.
        return distance.compareTo(other.distance);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getDetail() {
        return detail;
    }

    public String getOpenHours() {
        return openHours;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this bin.
     */
    public List<BinStatusEntity> getBoxDetail() {
        return boxDetail;
    }

    public BigDecimal getDistance() {
        return distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setOpenHours(String openHours) {
        this.openHours = openHours;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setBoxDetail(List<BinStatusEntity> boxDetail) {
        this.boxDetail = boxDetail;
    }

    public void setDistance(BigDecimal distance) {
        this.distance = distance;
    }
}
