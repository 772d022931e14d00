package com.bralavel.cbseclass11.model;

/**
 * The common type of the rows in the paged lists: content rows and the loading Footer.
 */
public interface Item {
}
