/*
 * Holds the texts for the rate dialog, version upgrade prompt and server message, along with
 * flags, averages and links. Field initializers are defaults. The one constructor overwrites the
 * text fields with localized resource strings. toString joins those texts into one HTML fragment.
 */
package app.model;

import android.content.Context;

import co.lorriro.memory.R;

import java.io.Serializable;

public class AppMessages implements Serializable {

    /**
     * The dialog is off unless something later sets this to true.
     */
    public boolean rateDialogEnabled = false;
    public int rateScoreThreshold = 2;

    public String rateMessage = "";
    public String rateItOption = "";
    public String msgMinus1 = "";
    public String msg0To3 = "";
    public String msg4To5 = "";
    public String msg6 = "";
    public String msg7 = "";
    public String msg8To9 = "";
    public String msg13To14 = "";
    public String msg15 = "";

    public String upgradeVersionMessage = "";
    /**
     * The constructor always replaces this initializer with a resource string, so the literal is
     * never seen on a constructed object.
     */
    public String upgradeYesOption = "Upgrade it";

    /**
     * The constructor also replaces this initializer with a resource string.
     */
    public String serverMessage = "This message is from server.";

    /**
     * The constructor never sets the global averages, URLs or most option labels, so they keep
     * these initial values until the server's config replaces them.
     */
    public String averageLevel = "3.92";
    public String averageScore = "3733.53";
    public boolean upgradeRequired = false;

    public String otherAppsOption = "Try our other apps.";
    public String otherAppsUrl = StoreLinks.marketSearchUrl;
    public String updateUrl = "";
    public String tryItOption = "Try it!";

    /**
     * Each getString call throws if the resource is missing, so a bad id fails construction rather
     * than leaving a default.
     */
    public AppMessages(Context context) {
        rateItOption = context.getString(R.string.rateItOption);

        rateMessage = context.getString(R.string.rateDialogMsg);
        msgMinus1 = context.getString(R.string.msg_minus_1);
        msg0To3 = context.getString(R.string.msg_0_3);
        msg4To5 = context.getString(R.string.msg_4_5);
        msg6 = context.getString(R.string.msg_6);
        msg7 = context.getString(R.string.msg_7);
        msg8To9 = context.getString(R.string.msg_8_9);
        msg13To14 = context.getString(R.string.msg_13_14);
        msg15 = context.getString(R.string.msg_15);

        upgradeVersionMessage = context.getString(R.string.upgradeVersionMsg);
        upgradeYesOption = context.getString(R.string.upgradeVersionYesOption);

        serverMessage = context.getString(R.string.msgFromServer);
    }

    public String getMsg0To3() {
        return msg0To3;
    }

    /**
     * Twelve texts are joined in a fixed order, giving eleven separators.
     */
    @Override
    public String toString() {
        // Joins the texts with double HTML line breaks. rateItOption, the global averages and the
        // URLs are left out.
        return (rateMessage + "<br/><br/>" + msgMinus1 + "<br/><br/>" + msg0To3 + "<br/><br/>" + msg4To5
                + "<br/><br/>" + msg6 + "<br/><br/>" + msg7 + "<br/><br/>" + msg8To9
                + "<br/><br/>" + msg13To14 + "<br/><br/>" + msg15 + "<br/><br/>" + upgradeVersionMessage
                + "<br/><br/>" + upgradeYesOption + "<br/><br/>" + serverMessage);
    }
}
