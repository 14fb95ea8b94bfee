package com.teltario.shop.validation;

import android.content.Context;

import com.teltario.shop.AppContext;
import com.teltario.shop.R;

/**
 * A mobile number is 8 to 15 digits and nothing else.
 */
public class UserMobileValidation extends ValidationExecutor {

	@Override
	public boolean doValidate(Context context, String text) {
		if (text.matches("\\d{8,15}")) {
			return true;
		}
		AppContext.showToast(R.string.validation_mobile_invalid);
		return false;
	}
}
