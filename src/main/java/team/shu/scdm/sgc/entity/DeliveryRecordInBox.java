/*
 * Holds one delivery: address, garbage name, score, weight and creation time. BillDetailItem turns
 * it into display text and calls toString on score. A record with a null score or null garbage
 * name makes that constructor throw. The BigDecimal fields keep their scale when printed.
 */
package team.shu.scdm.sgc.entity;

import java.math.BigDecimal;

public class DeliveryRecordInBox {
    private String deliveryAddr;
    private String garbageName;
    private BigDecimal score;
    private String timeCreate;
    private BigDecimal weight;

    public String getDeliveryAddr() {
        return deliveryAddr;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public BigDecimal getScore() {
        return score;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setDeliveryAddr(String deliveryAddr) {
        this.deliveryAddr = deliveryAddr;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }
}
