/*
 * Holds a subject's id and name; SubListAdapter shows the name in each row.
 */
package com.bralavel.cbseclass11.model;

public class SubjectModel {

    String subID, subName;

    public String getSubID() {
        return subID;
    }

    public void setSubID(String subID) {
        this.subID = subID;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
