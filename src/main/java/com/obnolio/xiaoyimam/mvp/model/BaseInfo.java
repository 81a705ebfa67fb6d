/*
 * Serializable base that holds the string status trio shared by the response types.
 */
package com.obnolio.xiaoyimam.mvp.model;

import java.io.Serializable;

/**
 * 基本实体
 */

public class BaseInfo  implements Serializable{

    /**
     * errno : 0
     * timestamp : 1487919781
     * errdesc :
     */

    public String errno;
    public String timestamp;
    public String errdesc;

}
