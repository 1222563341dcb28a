/*
 * Holds one news item's title, news link and picture link as plain strings.
 */
package team.shu.scdm.sgc.entity;

/**
 * There is no constructor and no field initialiser, so all three fields are null until their
 * setters run.
 */
public class TopNews {
    private String title;
    private String urlNews;
    private String urlPic;

    public String getTitle() {
        return title;
    }

    public String getUrlNews() {
        return urlNews;
    }

    public String getUrlPic() {
        return urlPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlNews(String urlNews) {
        this.urlNews = urlNews;
    }

    public void setUrlPic(String urlPic) {
        this.urlPic = urlPic;
    }
}
