/*
 * TextView subclass whose three constructors each set a typeface loaded from the asset
 * fonts/text.ttf. Each call loads the font again from assets.
 */
package co.lorriro.ui.activity.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public MyTextView(Context context) {
		super(context);
		applyFont(context);
	}

	public void applyFont(Context context) {
		setTypeface(Typeface
				.createFromAsset(context.getAssets(), "fonts/text.ttf"));
	}
}
