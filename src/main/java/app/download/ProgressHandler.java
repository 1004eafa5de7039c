/*
 * Shows a progress dialog as soon as it is built, then drives it by message code: 0 sets the text
 * from msg.obj, 1 dismisses it, and 2 cancels it, which also runs the options' cancel listener.
 */
package app.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ProgressHandler extends Handler {

    public ProgressDialog dialog;

    public ProgressHandler(Context context, ProgressOptions options) {
        dialog = ProgressDialog.show(context, options.title, options.message, false, options.cancelable);
        dialog.setOnCancelListener(options.cancelListener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0)
            dialog.setMessage(msg.obj + "");
        else if (msg.what == 1)
            dialog.dismiss();
        else if (msg.what == 2) dialog.cancel();
    }

}
