package app.core.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.LinearLayout;

import co.lorriro.memory.R;

/**
 * Image getter for the help texts: the only image they name is help.png, the help button's icon,
 * drawn at the text's line height.
 */
public class HelpTextHelper implements Html.ImageGetter {
    public Activity activity;
    public Context context;
    public LinearLayout container;

    public HelpTextHelper(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public HelpTextHelper(Activity activity) {
        this(activity, null);
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable icon = activity.getResources().getDrawable(R.drawable.help);
        int size = (int) activity.getResources().getDimension(R.dimen.textSize);
        icon.setBounds(0, 0, size, size);
        return icon;
    }
}
