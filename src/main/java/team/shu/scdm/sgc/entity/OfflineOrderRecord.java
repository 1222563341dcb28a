/*
 * Mutable record of one home-pickup appointment: the requesting user's id, contact name and phone,
 * street and detail address, remarks, role, creation time, chosen time slot and appointment date,
 * each behind its own getter and setter.
 */
package team.shu.scdm.sgc.entity;

/**
 * No constructor is declared and no field has an initialiser, so a new instance has idUser 0 and
 * every string null until it is set; OrderHistory keeps the same fields but starts its strings as
 * empty.
 */
public class OfflineOrderRecord {
    /**
     * 用户ID
     */
    private int idUser;

    /**
     * 预约人姓名
     */
    private String name;

    /**
     * 预约人手机号
     */
    private String tel;

    /**
     * 详细地址和门牌号
     */
    private String addrStreet, addrDetail;

    /**
     * 备注
     */
    private String remarks;

    /**
     * 用户身份
     */
    private String role;

    /**
     * 上门回收预约时间
     */
    private String timeCreate;

    /**
     * 选择的时间段
     */
    private String hours;

    /**
     * 预约日期
     */
    private String timeAppoint;

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getAddrStreet() {
        return addrStreet;
    }

    public String getHours() {
        return hours;
    }

    /**
     * Primitive int, so an unset user id reads as 0, never null.
     */
    public int getIdUser() {
        return idUser;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRole() {
        return role;
    }

    public String getTel() {
        return tel;
    }

    public String getTimeAppoint() {
        return timeAppoint;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setAddrStreet(String addrStreet) {
        this.addrStreet = addrStreet;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Dates and times are stored as raw strings, with no parsing or format check here.
     */
    public void setTimeAppoint(String timeAppoint) {
        this.timeAppoint = timeAppoint;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

}
