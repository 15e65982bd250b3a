package com.syrovik.question.zhongyaoshichuji.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * An exam (first level) or subject (second level) row of the kemu table. Two beans are the same
 * subject when their typeCode is equal, so lists passed through intents still find their rows.
 */
public class KeMuBean implements Serializable {
    private String typeCode;
    private String typeDesc;
    private String parentId;
    private String appCode;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeMuBean && Objects.equals(typeCode, ((KeMuBean) o).typeCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(typeCode);
    }
}
