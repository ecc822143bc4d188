/*
 * Holds one banner's image path; src has no setter, so only reflection can fill it.
 */
package com.renvivik.kzyy.bean;

public class Banner {
    private String src; // 图片路径


    public String getSrc() {
        return src;
    }


}
