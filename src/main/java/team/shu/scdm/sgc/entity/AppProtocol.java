/*
 * Plain holder for the latest agreement answer, filled through its setters or by a JSON parser.
 */
package team.shu.scdm.sgc.entity;

/**
 * The latest user agreement as answered by /sgc/appInfo/agreement/latest: the page URL and its
 * version number. A user whose agreementVersion is lower than version has not agreed to it yet.
 */
public class AppProtocol {
    private String url;
    /**
     * Integer rather than int, so it stays null when the answer has no version; unboxing it for a
     * comparison would then throw NullPointerException.
     */
    private Integer version;

    public String getUrl() {
        return url;
    }

    public Integer getVersion() {
        return version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
