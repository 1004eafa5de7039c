/*
 * Button subclass whose three constructors each set a typeface loaded from the asset
 * fonts/mybutton.ttf and turn off click sound effects, so every instance looks and behaves alike.
 */
package co.lorriro.ui.activity.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButton extends Button {

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public MyButton(Context context) {
		super(context);
		applyFont(context);
	}

	public void applyFont(Context context) {
		setTypeface(Typeface
				.createFromAsset(context.getAssets(), "fonts/mybutton.ttf"));
		setSoundEffectsEnabled(false);
	}
}
