package com.syrovik.question.zhongyaoshichuji.entity;

/**
 * The app row of the question bank: its code and the time the bank was last updated.
 */
public class AppBean {
    private String appCode;
    private String updateTime;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
