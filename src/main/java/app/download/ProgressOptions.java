/*
 * Progress dialog settings: text, visibility, cancelability and the listener run on cancel.
 */
package app.download;

import android.content.DialogInterface;

public class ProgressOptions {

    public String title;
    public String message;
    public boolean cancelable;
    public boolean showDialog;
    public DialogInterface.OnCancelListener cancelListener;
}
