package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Stand-in for the PDF viewer library, whose renderer (PDFium built for Android) can't load on
 * this JVM. load() reads the file and reports a missing file or one that is not a PDF to the error
 * listener; otherwise it shows a plain page, dark in night mode.
 */
public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File source;
        private OnErrorListener onErrorListener;
        private boolean night;

        Configurator(File source) {
            this.source = source;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator nightMode(boolean night) {
            this.night = night;
            return this;
        }

        public void load() {
            byte[] head = new byte[5];
            try (InputStream in = new FileInputStream(source)) {
                if (in.read(head) != head.length || !Arrays.equals(head, "%PDF-".getBytes())) {
                    throw new IOException("File not in PDF format: " + source);
                }
            } catch (IOException e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
                return;
            }
            setBackgroundColor(night ? Color.BLACK : Color.WHITE);
        }
    }
}
