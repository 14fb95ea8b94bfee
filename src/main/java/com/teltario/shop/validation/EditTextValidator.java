package com.teltario.shop.validation;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a set of input fields. After execute, the button is enabled only while every field has
 * text; validate runs the fields' checks.
 */
public class EditTextValidator implements TextWatcher {
	private final Context context;
	private final List<ValidationModel> models = new ArrayList<ValidationModel>();
	private View button;

	public EditTextValidator(Context context) {
		this.context = context;
	}

	public EditTextValidator setButton(View button) {
		this.button = button;
		return this;
	}

	public EditTextValidator add(ValidationModel model) {
		models.add(model);
		return this;
	}

	public EditTextValidator execute() {
		for (ValidationModel model : models) {
			model.getEditText().addTextChangedListener(this);
		}
		updateButton();
		return this;
	}

	/**
	 * Runs the checks in order and stops at the first failure.
	 */
	public boolean validate() {
		for (ValidationModel model : models) {
			String text = model.getEditText().getText().toString().trim();
			if (!model.getValidationExecutor().doValidate(context, text)) {
				return false;
			}
		}
		return true;
	}

	private void updateButton() {
		if (button == null)
			return;
		boolean filled = true;
		for (ValidationModel model : models) {
			if (model.getEditText().getText().toString().trim().length() == 0) {
				filled = false;
			}
		}
		button.setEnabled(filled);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateButton();
	}
}
