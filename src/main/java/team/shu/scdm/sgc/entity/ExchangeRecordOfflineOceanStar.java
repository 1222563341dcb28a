/*
 * Holds one cash withdrawal: the cash amount, the score spent and the creation time.
 * BillDetailItem prints cash after "¥" and score before "海洋之星".
 */
package team.shu.scdm.sgc.entity;

import java.math.BigDecimal;

public class ExchangeRecordOfflineOceanStar {
    private BigDecimal cash;
    private BigDecimal score;
    private String timeCreate;

    public BigDecimal getCash() {
        return cash;
    }

    public BigDecimal getScore() {
        return score;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }
}
