/*
 * Subclasses FileProvider under its own name and adds no behaviour.
 */
package com.bralavel.cbseclass11.utill;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
