/*
 * A plain holder of six string fields, each set and read through matching getters and setters.
 * ListChapterActivity fills four of them per chapter (id, title, type and the properties JSON) and
 * leaves parentId and viewCount null. otherProperties stays unparsed text until a tap needs its
 * pdf_url.
 */
package com.bralavel.cbseclass11.model;

/**
 * A video category, and a chapter in ListChapterActivity: otherProperties is the raw JSON of its
 * details.
 */
public class SubVideo {

    String classId, classTitle, parentId, categoryType, viewCount, otherProperties;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getOtherProperties() {
        return otherProperties;
    }

    public void setOtherProperties(String otherProperties) {
        this.otherProperties = otherProperties;
    }
}
