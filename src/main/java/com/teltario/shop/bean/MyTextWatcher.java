package com.teltario.shop.bean;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows how many characters an EditText holds and how many are left of numOfEditText.
 */
public class MyTextWatcher implements TextWatcher {
    private TextView currentTv;//characters used
    private TextView remainTv;//characters left
    private int numOfEditText;//most characters allowed

    public void SetCurrentTv(TextView currentTv) {
        this.currentTv = currentTv;
    }

    public void SetRemainTv(TextView remainTv) {
        this.remainTv = remainTv;
    }

    public void SetNumOfEditText(int numOfEditText) {
        this.numOfEditText = numOfEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        currentTv.setText(String.valueOf(length));
        remainTv.setText(String.valueOf(numOfEditText - length));
    }
}
