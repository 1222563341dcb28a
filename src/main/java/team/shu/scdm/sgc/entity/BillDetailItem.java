/*
 * Turns one of four kinds of record into the display strings of a bill detail row: event, score,
 * position and time. Each constructor builds the text from the record's getters. The BigDecimal
 * values print through toString, so a weight of 2.50 shows as "2.50". position is set only from a
 * DeliveryRecordInBox and stays null for the other three record kinds.
 */
package team.shu.scdm.sgc.entity;

public class BillDetailItem {
    private String event;
    private String score;
    private String position;
    private String time;

    public String getEvent() {
        return event;
    }

    public String getPosition() {
        return position;
    }

    public String getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * pattern "sea" selects the 海洋之星 unit. Any other value, null included, selects 贝壳积分.
     * record.getScore() and getGarbageName() must not be null, or this throws
     * NullPointerException.
     */
    public BillDetailItem(DeliveryRecordInBox record, String pattern) {
        if ("sea".equals(pattern))
            setScore("获得" + record.getScore().toString() + "海洋之星");
        else
            setScore("获得" + record.getScore().toString() + "贝壳积分");
        // Only 饮料瓶 is counted in 个, and every other name in 千克. A weight of 3 gives "投放饮料瓶3个".
        if (record.getGarbageName().equals("饮料瓶"))
            setEvent("投放" + record.getGarbageName() + record.getWeight() + "个");
        else
            setEvent("投放" + record.getGarbageName() + record.getWeight() + "千克");
        setPosition(record.getDeliveryAddr());
        setTime(record.getTimeCreate());
    }
    public BillDetailItem(ExchangeRecordOfflineBeautiShell record) {
        setEvent("兑换" + record.getGiftName() + record.getGiftCount() + "个");
        setScore("消耗" + record.getPriceTotal() + "贝壳积分");
        setTime(record.getTimeCreate());

    }
    public BillDetailItem(ExchangeRecordOfflineOceanStar record) {
        setEvent("提现¥" + record.getCash() + "元");
        setScore("消耗" + record.getScore() + "海洋之星");
        setTime(record.getTimeCreate());

    }
    public BillDetailItem(RecycleRecordOffline record, String pattern) {
        // Name, weight and the record's own unit are joined with no spaces, so the unit text must
        // carry any spacing.
        setEvent("回收" + record.getGarbageName() + record.getWeight()+record.getUnit());
        if ("sea".equals(pattern))
            setScore("获得" + record.getScore() + "海洋之星");
        else
            setScore("获得" + record.getScore() + "贝壳积分");
        setTime(record.getTimeIn());
    }

}
