package com.bralavel.cbseclass11.model;

/**
 * The loading row at the end of a paged list while its next page is requested.
 */
public class Footer implements Item {
}
