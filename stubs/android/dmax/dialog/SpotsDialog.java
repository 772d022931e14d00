package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the SpotsDialog library (its Builder is not served by the registries): a plain
 * AlertDialog that shows the loading message, built as the app builds it.
 */
public class SpotsDialog extends AlertDialog {

    SpotsDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context);
        }
    }
}
