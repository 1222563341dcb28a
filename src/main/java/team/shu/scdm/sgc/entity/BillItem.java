/*
 * Holds the strings of one bill list row: summary, category, score, creation time and idDetail.
 * The setters store values unchecked, and every getter except getScore can return null.
 */
package team.shu.scdm.sgc.entity;

public class BillItem {
    private String summary;
    private String category;
    private String score;
    private String timeCreate;
    private String idDetail;

    public String getIdDetail() {
        return idDetail;
    }

    public String getCategory() {
        return category;
    }

    /**
     * A null score reads as "", so a caller can set it as text without a null check.
     */
    public String getScore() {
        if (score == null) {
            return "";
        } else {
            return score;
        }
    }

    public String getSummary() {
        return summary;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIdDetail(String idDetail) {
        this.idDetail = idDetail;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }
}
