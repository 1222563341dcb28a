/*
 * Holds a single picture URL per gift, set through the setter or by a JSON parser.
 */
package team.shu.scdm.sgc.entity;

/**
 * One gift that can be exchanged offline for shell points, as listed by gifts/offline/get. The
 * list shows only its picture.
 */
public class GiftOfflineBeautifulShell {
    private String urlPic;

    public String getUrlPic() {
        return urlPic;
    }

    public void setUrlPic(String urlPic) {
        this.urlPic = urlPic;
    }
}
