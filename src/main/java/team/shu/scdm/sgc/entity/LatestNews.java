/*
 * Holds one news item: title, news URL and picture URL. Lists of these are loaded into the
 * latest-news adapter in modes 2 and 3 of DelayedLatestNewsTask.
 */
package team.shu.scdm.sgc.entity;

public class LatestNews {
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
