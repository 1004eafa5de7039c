package app.download;

/**
 * One request to the server and its answer. AppUtils.buildRequest fills in the request, DownloadTask
 * the status and answer.
 */
public class DownloadResult {
    public String url;
    public String apiVersion;
    public String screenWidth;
    public String screenHeight;
    public String density;
    public String appVersion;
    public int appCode;
    public String gameKey;
    public String extraInfo;
    public String playerName;
    public String extraParams;
    public String store;
    /** The server action, which NetworkCallback also routes the answer by. */
    public String requestTag;
    /** The form-encoded request body. */
    public byte[] postData;
    /** 1 when the whole answer was read, -1 on failure. */
    public int statusCode;
    public byte[] responseData;
    public String errorMessage;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
