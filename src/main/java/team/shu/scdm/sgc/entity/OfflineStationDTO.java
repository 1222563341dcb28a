/*
 * Names one station and holds its address split into province, city, district, street and detail
 * parts.
 */
package team.shu.scdm.sgc.entity;

/**
 * No method here joins the parts into one address line, so callers combine them themselves; every
 * field is null until its setter runs.
 */
public class OfflineStationDTO {

    private String name;

    private String addrProvince;

    private String addrCity;

    private String addrDistrict;

    /**
     * The street and detail parts match the addrStreet and addrDetail fields used in the order
     * records and in UserInfo.
     */
    private String addrStreet;

    private String addrDetail;

    public String getAddrCity() {
        return addrCity;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getAddrDistrict() {
        return addrDistrict;
    }

    public String getAddrProvince() {
        return addrProvince;
    }

    public String getAddrStreet() {
        return addrStreet;
    }

    public String getName() {
        return name;
    }

    public void setAddrCity(String addrCity) {
        this.addrCity = addrCity;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setAddrDistrict(String addrDistrict) {
        this.addrDistrict = addrDistrict;
    }

    public void setAddrProvince(String addrProvince) {
        this.addrProvince = addrProvince;
    }

    public void setAddrStreet(String addrStreet) {
        this.addrStreet = addrStreet;
    }

    public void setName(String name) {
        this.name = name;
    }

}
