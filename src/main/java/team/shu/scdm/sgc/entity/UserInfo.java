/*
 * Carries one user's profile: identity numbers and account handles, contact and address parts,
 * role, timestamps, agreement version and five score balances. Each is a plain field with a getter
 * and setter. The five score getters round to two decimal places on the way out, while their
 * setters keep whatever scale they are given. The id has two setter overloads and a getter that
 * unboxes to int.
 */
package team.shu.scdm.sgc.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Implements Serializable, so every field type must be serializable too; String, Integer and
 * BigDecimal all are, and any new field should keep to that.
 */
public class UserInfo implements Serializable {
    /**
     * Held as Integer, so it can be null before it is set, yet getId returns int; see the getter
     * and the two setId overloads.
     */
    private Integer id;

    private String nickname;

    private String myNickname;

    private BigDecimal scoreCashCurrent;

    private BigDecimal scoreCashTotal;

    private BigDecimal scorePublicgoodCurrent;

    private BigDecimal scorePublicgoodTotal;

    private BigDecimal scoreAchieve;

    private String tel;

    private String realname;

    private String sex;

    private String idIdcard;

    private String birthday;

    private String addrProvince;

    private String addrCity;

    private String addrDistrict;

    private String addrCommunity;

    private String addrStreet;

    private String addrDetail;

    private String idIc;

    private String idBank;

    private String idWechat;

    private String idAlipay;

    private String role;

    private String timeUpdate;

    private String idOpenid;

    private String timeCreate;


    /**
     * Integer rather than int, so an unset version reads as null, not 0.
     */
    private Integer agreementVersion;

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

    public Integer getAgreementVersion() {
        return agreementVersion;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Unboxes the Integer field, so calling this while id is still null throws
     * NullPointerException; once an id is set, its value is returned unchanged.
     */
    public int getId() {
        return id;
    }

    public String getIdAlipay() {
        return idAlipay;
    }

    public String getIdBank() {
        return idBank;
    }

    public String getIdIc() {
        return idIc;
    }

    public String getIdIdcard() {
        return idIdcard;
    }

    public String getIdOpenid() {
        return idOpenid;
    }

    public String getIdWechat() {
        return idWechat;
    }

    public String getMyNickname() {
        return myNickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getRole() {
        return role;
    }

    /**
     * Returns a new BigDecimal rounded to two places with HALF_UP and leaves the stored value
     * untouched: 12.345 gives 12.35, 12.344 gives 12.34, -1.005 gives -1.01 and 5 gives 5.00. A
     * null field throws NullPointerException here.
     */
    public BigDecimal getScoreAchieve() {
        return scoreAchieve.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Uses the same two-place HALF_UP rounding as getScoreAchieve, and the null field throws the
     * same way.
     */
    public BigDecimal getScoreCashCurrent() {
        return scoreCashCurrent.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Rounds only the returned copy, so repeated reads never compound the rounding.
     */
    public BigDecimal getScoreCashTotal() {
        return scoreCashTotal.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Uses the same two-place HALF_UP rounding; for example, a stored 0.005 reads as 0.01.
     */
    public BigDecimal getScorePublicgoodCurrent() {
        return scorePublicgoodCurrent.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Uses the same two-place HALF_UP rounding; for example, a stored 100 reads as 100.00.
     */
    public BigDecimal getScorePublicgoodTotal() {
        return scorePublicgoodTotal.setScale(2, RoundingMode.HALF_UP);
    }

    public String getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public String getTimeUpdate() {
        return timeUpdate;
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

    public void setAgreementVersion(Integer agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Takes a primitive int and autoboxes it into the Integer field; a call with an int argument
     * resolves to this overload rather than to setId(Integer).
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIdAlipay(String idAlipay) {
        this.idAlipay = idAlipay;
    }

    public void setIdBank(String idBank) {
        this.idBank = idBank;
    }

    public void setIdIc(String idIc) {
        this.idIc = idIc;
    }

    public void setIdIdcard(String idIdcard) {
        this.idIdcard = idIdcard;
    }

    public void setIdOpenid(String idOpenid) {
        this.idOpenid = idOpenid;
    }

    public void setIdWechat(String idWechat) {
        this.idWechat = idWechat;
    }

    public void setMyNickname(String myNickname) {
        this.myNickname = myNickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Stores the value at the scale it is given, so the stored value keeps full precision;
     * rounding happens only in the getter.
     */
    public void setScoreAchieve(BigDecimal scoreAchieve) {
        this.scoreAchieve = scoreAchieve;
    }

    public void setScoreCashCurrent(BigDecimal scoreCashCurrent) {
        this.scoreCashCurrent = scoreCashCurrent;
    }

    public void setScoreCashTotal(BigDecimal scoreCashTotal) {
        this.scoreCashTotal = scoreCashTotal;
    }

    public void setScorePublicgoodCurrent(BigDecimal scorePublicgoodCurrent) {
        this.scorePublicgoodCurrent = scorePublicgoodCurrent;
    }

    public void setScorePublicgoodTotal(BigDecimal scorePublicgoodTotal) {
        this.scorePublicgoodTotal = scorePublicgoodTotal;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public void setTimeUpdate(String timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    /**
     * Overload for Integer arguments; unlike setId(int), it can store null, after which getId
     * throws.
     */
    public void setId(Integer id) {
        this.id = id;
    }
}
