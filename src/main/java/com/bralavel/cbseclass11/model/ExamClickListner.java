package com.bralavel.cbseclass11.model;

/**
 * Called with the tapped test's id and its position in the list.
 */
public interface ExamClickListner {
    void onClickFine(String id, int position);
}
