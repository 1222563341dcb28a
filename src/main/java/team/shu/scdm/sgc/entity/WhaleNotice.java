/*
 * Holds one title string, set through the setter or by a JSON parser.
 */
package team.shu.scdm.sgc.entity;

/**
 * One notice from /sgc/news/middle/get; the notice list shows only its title.
 */
public class WhaleNotice {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
