/*
 * Holds the app-wide configuration returned by getCommonData, filled by Gson from JSON fields with
 * the same names; any field absent from the response stays null.
 */
package com.syrovik.question.zhongyaoshichuji.request.entity;

import java.util.List;

public class CommonBean_Entity {

    private String productIntr;
    private String aboutUs;
    private String contactUs;
    /**
     * Null rather than empty when the response omits the vips key.
     */
    private List<VipBean_Entity> vips;

    public String getProductIntr() {
        return productIntr;
    }

    public void setProductIntr(String productIntr) {
        this.productIntr = productIntr;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getContactUs() {
        return contactUs;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public List<VipBean_Entity> getVips() {
        return vips;
    }

    public void setVips(List<VipBean_Entity> vips) {
        this.vips = vips;
    }

    /**
     * dburl and dbAddress are bound to separate JSON keys, so Gson fills only whichever one the
     * response contains.
     */
    private String dburl;
    public String getDburl() {
        return dburl;
    }
    public void setDburl(String dburl) {
        this.dburl = dburl;
    }


    /**
     * updateTime is kept as the raw string from the response, so any parsing or comparison of it
     * is left to the caller.
     */
    private String updateTime;
    private String dbAddress;//	题库地址
    public String getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    public String getDbAddress() {
        return dbAddress;
    }
    public void setDbAddress(String dbAddress) {
        this.dbAddress = dbAddress;
    }

    private String updateContent;
    public String getUpdateContent() {
        return updateContent;
    }
    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
