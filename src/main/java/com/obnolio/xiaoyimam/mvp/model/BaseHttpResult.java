/*
 * Generic response envelope made of string status fields, a payload of type T in data, and a
 * second value of the same type in others. Subclasses can override getResults to change what
 * callers get back.
 */
package com.obnolio.xiaoyimam.mvp.model;

public class BaseHttpResult<T> {

    public String errno;
    public String timestamp;
    public String errdesc;
    public T data;
    public String status;
    /**
     * Shares the type T with data, so both must deserialize to the same class.
     */
    public T others;

    public T getOthers() {
        return others;
    }

    public void setOthers(T others) {
        this.others = others;
    }

    public String getErrno() {
        return errno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getErrdesc() {
        return errdesc;
    }

    public void setErrdesc(String errdesc) {
        this.errdesc = errdesc;
    }

    /**
     * Reads the data field; there is no getData, so this pair is the only accessor for it.
     */
    public T getResults() {
        return data;
    }

    public void setResults(T results) {
        this.data = results;
    }

    @Override
    public String toString() {
        // Leaves out others, and any null field prints as the text null.
        return "BaseHttpResult{" +
                "errno='" + errno + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", errdesc='" + errdesc + '\'' +
                ", data=" + data +
                ", status='" + status + '\'' +
                '}';
    }
}
