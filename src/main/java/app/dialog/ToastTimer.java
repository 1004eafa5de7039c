/*
 * Shows the same toast again on every tick and at finish, so it keeps reappearing for the whole
 * countdown. It does nothing until start() is called on it.
 */
package app.dialog;

import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * A timer used to keep showing a toast.
 */
public final class ToastTimer extends CountDownTimer {

    public final Toast toast;

    public ToastTimer(final long length, final long interval, final Toast toast) {
        super(length, interval);
        this.toast = toast;
    }

    @Override
    public void onFinish() {
        toast.show();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        toast.show();
    }
}
