/*
 * Static helpers for the network and the score database. openConnection turns a DownloadResult
 * into a posted HttpURLConnection that the caller then reads, closeQuietly closes a stream without
 * throwing, and loadStats sums up one game type's rows of tbl_score into a Position.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.download.DownloadResult;
import app.model.Position;

import java.io.Closeable;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Utils {

    /**
     * Posts the request body to its url, with the action and the request's other fields in the
     * query.
     */
    public static HttpURLConnection openConnection(DownloadResult request) throws Exception {
        // A flat list of name, value pairs; each name is the query key its value is sent under,
        // such as gameScore for screenWidth.
        String[] fields = { "action", request.requestTag, "apiVersion", request.apiVersion,
                "gameScore", request.screenWidth, "gameMode", request.screenHeight,
                "density", request.density,
                "appVersion", request.appVersion, "appCode", "" + request.appCode, "gameKey", request.gameKey,
                "extraInfo", request.extraInfo, "playerName", request.playerName,
                "extraParams", request.extraParams, "store", request.store };
        StringBuilder query = new StringBuilder(request.url).append('?');
        // Pairs with a null value are left out, and the rest are URL-encoded as UTF-8. Each pair
        // ends in '&', so the query keeps a trailing '&', and with no values it is just the url
        // and '?'.
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                query.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
        // Five seconds to connect and ten to read, after which the blocked call throws a
        // SocketTimeoutException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Required before getOutputStream, which connects, so every setting above must come first.
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        try {
            if (request.postData != null) {
                out.write(request.postData);
            }
        } finally {
            // Closed even if the write fails; with no postData, an empty body is posted.
            out.close();
        }
        return connection;
    }

    /**
     * Null is ignored and a failing close only prints its stack trace, so it can sit in a finally
     * block without hiding an exception already thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stats of one game type from tbl_score: posY average level, posX average score, kind games
     * played, scaleX best level, scaleY best score. All stay 0 when nothing is stored.
     */
    public static Position loadStats(Context context, int gameType) {
        Position stats = new Position();
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = new DatabaseHelper(context);
            db = helper.getWritableDatabase();
            // An aggregate query without GROUP BY yields one row even for a game type never
            // played, with count(*) as 0.
            cursor = db.rawQuery("select avg(level), avg(score), count(*), max(level), max(score)"
                    + " from tbl_score where gametype = ?", new String[] { "" + gameType });
            if (cursor.moveToNext()) {
                stats.posY = cursor.getFloat(0);
                stats.posX = cursor.getFloat(1);
                stats.kind = cursor.getInt(2);
                stats.scaleX = cursor.getFloat(3);
                stats.scaleY = cursor.getFloat(4);
            }
        } catch (Exception e) {
            // Any failure, such as one opening the database, is printed, and the Position is
            // returned with whatever it holds so far.
            e.printStackTrace();
        } finally {
            // Released in the reverse order of opening; each variable stays null if the step that
            // opens it never ran.
            DatabaseHelper.closeCursor(cursor);
            DatabaseHelper.closeDatabase(db);
            DatabaseHelper.closeHelper(helper);
        }
        return stats;
    }
}
