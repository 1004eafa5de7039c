package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import app.game.NetworkCallback;
import app.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Runs one download off the UI thread with up to three attempts. It also serves as the progress
 * dialog's cancel listener, so cancelling the dialog closes the streams and reports a failure.
 */
public class DownloadTask extends AsyncTask implements DialogInterface.OnCancelListener {

    public Context context;
    public InputStream input = null;
    public ByteArrayOutputStream buffer = null;
    public DownloadResult result;
    public Fetcher fetcher;
    public HttpURLConnection connection = null;
    public ProgressOptions options;
    public ProgressHandler progressHandler;

    public DownloadTask(Fetcher fetcher, Context context, DownloadResult result, ProgressOptions options) {
        this.context = context;
        this.options = options;
        this.result = result;
        this.fetcher = fetcher;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Download here, up to three attempts

        // A failed attempt sets status -1 and stores its error message, then the next pass opens a
        // fresh connection. After three failures the result keeps the last attempt's error. A
        // cancel ends the attempts.
        for (int retry = 0; retry < 3 && !isCancelled(); retry++) {
            try {
                connection = Utils.openConnection(this.result);
                InputStream is;
                try {
                    is = connection.getInputStream();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }

                this.input = is;
                byte[] data = new byte[8192];
                this.buffer = new ByteArrayOutputStream();

                int count;

                // loop through input stream to write output stream.
                while ((count = this.input.read(data)) != -1) {
                    this.buffer.write(data, 0, count);
                }
                // Status 1 means the whole body was read. Data is only set here, so a failed
                // result keeps whatever data it had before.
                this.result.statusCode = 1;
                this.result.responseData = buffer.toByteArray();
                // The finally block still runs after this return, so the streams are closed and
                // the connection is dropped before onPostExecute sees the result.
                return this.result; // break outer for loop on success

            } catch (Exception e) {
                this.result.statusCode = -1;
                this.result.setErrorMessage(e.getMessage());
                e.printStackTrace();
            } finally {
                Utils.closeQuietly(buffer);
                Utils.closeQuietly(input);
                if (connection != null)
                    connection.disconnect();
            }
        }
        return this.result; // return anyway
    }

    // this method is called by progress dialog upon cancel
    @Override
    public void onCancel(DialogInterface arg0) {
        // when user hits cancel button, then we close input and output streams
        try {
            if (buffer != null)
                buffer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (input != null)
                input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (connection != null)
                connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // this returns the canceled response to the caller/waiter, and no attempt or
        // onPostExecute follows.
        cancel(false);
        if (result == null)
            result = new DownloadResult();
        // A cancel reports the same status -1 that a failed download leaves.
        result.statusCode = -1;
        deliverResult(result);
    }

    @Override
    public void onPostExecute(Object result) {
        DownloadResult downloadResult = (DownloadResult) result;
        // doInBackground always returns this.result, so this field and the parameter are the same
        // object. deliverResult delivers once, so the dialog's cancel that follows adds nothing.
        deliverResult(this.result);
        super.onPostExecute(downloadResult);
    }

    @Override
    public void onPreExecute() {
        // The instanceof check already excludes a null context. Setting the listener before the
        // dialog is built makes cancelling the dialog call onCancel.
        if (context != null && context instanceof Activity && options != null && options.showDialog) {
            options.cancelListener = this;
            progressHandler = new ProgressHandler(context, options);
        }
        super.onPreExecute();

    }

    /**
     * Synchronized, and context is cleared after the first call, so a later call does not reach
     * the callback again.
     */
    public synchronized void deliverResult(DownloadResult result) {
        if (context != null) {
            if (fetcher != null) {
                ((NetworkCallback) fetcher.target).onResponse(result);
            }
        }
        context = null;
        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(2); // this will hide dialog
            progressHandler = null;
        }
    }

}
