/*
 * Pairs an input field with the check its text must pass; both are fixed at construction, so a
 * validation pass reads the field's text and hands it to the executor.
 */
package com.teltario.shop.validation;

import android.widget.EditText;

/**
 * An input field and the check it must pass.
 */
public class ValidationModel {
	private final EditText editText;
	private final ValidationExecutor validationExecutor;

	public ValidationModel(EditText editText, ValidationExecutor validationExecutor) {
		this.editText = editText;
		this.validationExecutor = validationExecutor;
	}

	public EditText getEditText() {
		return editText;
	}

	public ValidationExecutor getValidationExecutor() {
		return validationExecutor;
	}
}
