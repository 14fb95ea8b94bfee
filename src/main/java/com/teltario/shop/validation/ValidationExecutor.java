package com.teltario.shop.validation;

import android.content.Context;

/**
 * One check of an input text.
 */
public abstract class ValidationExecutor {

	/**
	 * True when the text passes; a failing check tells the user why.
	 */
	public abstract boolean doValidate(Context context, String text);
}
