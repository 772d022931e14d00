package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer library's error callback (see PDFView).
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
