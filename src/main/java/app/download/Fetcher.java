/*
 * Keeps the target that receives results and starts a DownloadTask for each request. deliver hands
 * a result to that target directly, cast to NetworkCallback.
 */
package app.download;

import android.content.Context;

import app.game.NetworkCallback;

public class Fetcher {

    public ResultTarget target;

    public Fetcher(Context context, ResultTarget target) {
        super();
        this.target = target;
    }

    public int startDownload(Context context, DownloadResult result, ProgressOptions options) {
        // Failures to start the task are swallowed, and the return is 0 either way.
        try {
            new DownloadTask(this, context, result, options).execute((String) null);
        } catch (Exception e) {
            // do nothing.
        }
        return 0;
    }

    public int deliver(DownloadResult result) {
        ((NetworkCallback) target).onResponse(result);
        return 0;
    }

}
