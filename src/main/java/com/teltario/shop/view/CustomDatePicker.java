package com.teltario.shop.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog that picks a date and an hour (and the minute when showSpecificTime is on) between a
 * start and an end time. All times use the form yyyy-MM-dd HH:mm.
 */
public class CustomDatePicker {
	private final SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.getDefault());
	private final Context context;
	private final ResultHandler handler;
	private Date startDate;
	private Date endDate;
	private int type;
	private boolean showSpecificTime = true;
	private boolean isLoop = true;

	public interface ResultHandler {
		/** The picked time, as yyyy-MM-dd HH:mm */
		void handle(String time);

		/** The dialog has closed, picked or not */
		void onStop();
	}

	public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
		this.context = context;
		this.handler = handler;
		setStartDate(startDate);
		setEndDate(endDate);
	}

	/** Caller's tag telling which field the picker is open for */
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setStartDate(String time) {
		startDate = parse(time);
	}

	public void setEndDate(String time) {
		endDate = parse(time);
	}

	/**
	 * On: the minute can be picked too. Off: only the hour, minutes come back as 00.
	 */
	public void showSpecificTime(boolean show) {
		showSpecificTime = show;
	}

	/** Whether the hour and minute wheels wrap around */
	public void setIsLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	/**
	 * Opens the dialog at the given time, kept within start and end.
	 */
	public void show(String time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(clamp(parse(time)));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		final DatePicker datePicker = new DatePicker(context);
		datePicker.setMinDate(startDate.getTime());
		datePicker.setMaxDate(endDate.getTime());
		datePicker.updateDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		layout.addView(datePicker);

		LinearLayout timeRow = new LinearLayout(context);
		timeRow.setGravity(Gravity.CENTER);
		final NumberPicker hourPicker = newPicker(23, calendar.get(Calendar.HOUR_OF_DAY));
		timeRow.addView(hourPicker);
		final NumberPicker minutePicker = newPicker(59, calendar.get(Calendar.MINUTE));
		if (showSpecificTime) {
			timeRow.addView(minutePicker);
		}
		layout.addView(timeRow);

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setView(layout)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Calendar picked = Calendar.getInstance();
								picked.clear();
								picked.set(datePicker.getYear(), datePicker.getMonth(),
										datePicker.getDayOfMonth(), hourPicker.getValue(),
										showSpecificTime ? minutePicker.getValue() : 0);
								handler.handle(format.format(clamp(picked.getTime())));
							}
						})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.onStop();
			}
		});
		dialog.show();
	}

	private NumberPicker newPicker(int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setWrapSelectorWheel(isLoop);
		return picker;
	}

	private Date parse(String time) {
		try {
			return format.parse(time);
		} catch (ParseException e) {
			return new Date();
		}
	}

	private Date clamp(Date date) {
		if (date.before(startDate))
			return startDate;
		if (date.after(endDate))
			return endDate;
		return date;
	}
}
