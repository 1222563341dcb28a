/*
 * Holds the user profile fields that can be edited. The address is split into province, city,
 * district, street and community, plus a free-text detail line, alongside idIdcard and realname.
 * Every field is a String with a plain getter and setter. Nothing here checks format or emptiness,
 * so null or blank values pass through as given.
 */
package team.shu.scdm.sgc.entity;

public class EditableUserInfoSet {
    private String addrCity;
    private String addrCommunity;
    private String addrDetail;
    private String addrDistrict;
    private String addrProvince;
    private String addrStreet;
    /**
     * Stored as a String exactly as set, with no length or format check.
     */
    private String idIdcard;
    private String realname;

    public String getAddrCity() {
        return addrCity;
    }

    public String getAddrCommunity() {
        return addrCommunity;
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

    public String getIdIdcard() {
        return idIdcard;
    }

    public String getRealname() {
        return realname;
    }

    public void setAddrCity(String addrCity) {
        this.addrCity = addrCity;
    }

    public void setAddrCommunity(String addrCommunity) {
        this.addrCommunity = addrCommunity;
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

    public void setIdIdcard(String idIdcard) {
        this.idIdcard = idIdcard;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
