/*
 * Holds one feedback entry: title, content, an optional reply, creation and reply times, and read
 * and replied flags. The accessors for isRead and isReplied are named getRead, setRead, getReplied
 * and setReplied. The flags are boxed Booleans, so they can be null. id is a primitive int and
 * reads 0 when never set.
 */
package team.shu.scdm.sgc.entity;

public class Feedback {
    private String content;
    private int id;
    /**
     * A Boolean, not a boolean, so an entry never given a value returns null rather than false.
     */
    private Boolean isRead;
    private Boolean isReplied;
    private String reply;
    private String timeCreate;
    private String timeReply;
    private String title;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public Boolean getRead() {
        return isRead;
    }

    public Boolean getReplied() {
        return isReplied;
    }

    public String getReply() {
        return reply;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public String getTimeReply() {
        return timeReply;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }

    public void setReplied(Boolean replied) {
        isReplied = replied;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public void setTimeReply(String timeReply) {
        this.timeReply = timeReply;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
