/*
 * A test row in a paged list: its id is passed to ExamClickListner on a tap, and its title is
 * shown in the row.
 */
package com.bralavel.cbseclass11.model;

public class ExamModel implements Item {

    String eId, eTitle;

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String geteTitle() {
        return eTitle;
    }

    public void seteTitle(String eTitle) {
        this.eTitle = eTitle;
    }
}
