/*
 * Generic wrapper whose getters and setters let a JSON parser fill code, msg and data for any
 * payload type T.
 */
package team.shu.scdm.sgc.entity;

/**
 * The envelope of every server answer: code 0 is success, -100 an expired login, -1 no more
 * records; data holds the payload, which callers turn into entities.
 */
public class BaseResponse<T> {
    /**
     * A primitive int, so an answer that lacks a code reads as 0, the same value that means
     * success.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
