/*
 * Lists countries in a BaseAdapter, each with a radio button, and allows only one selection. The
 * states map keys positions as strings to a checked flag; a tap clears every flag, records the
 * tapped row and copies its id and name into once. The full list is then redrawn from the map.
 * Callers read the choice through getOnce.
 */
package com.teltario.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.bean.LocalCountries;
import com.teltario.shop.bean.LocalShopCountries;

import java.util.HashMap;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

	private List<LocalCountries> countriesList;
	private Context context;
	private LocalShopCountries choose;
	/**
	 * The same instance is changed in place on every tap, so a reference taken from getOnce
	 * earlier also shows later choices.
	 */
	private LocalCountries once = new LocalCountries();
	HashMap<String, Boolean> states ;

	public ProvinceAdapter(Context context, List<LocalCountries> countriesList,
			LocalShopCountries choose) {
		super();
		this.countriesList = countriesList;
		this.choose = choose;
		this.context = context;
		states = new HashMap<String, Boolean>();
	}

	@Override
	public int getCount() {
		return countriesList.size();
	}

	@Override
	public Object getItem(int position) {
		return countriesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LocalCountries temLc = countriesList.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder vh = null;
		if (convertView == null) {
			// Views are reused through the tag; a new one is inflated only when no recycled view
			// is passed in.
			convertView = inflater.inflate(R.layout.activity_shop_country_item,
					null);
			vh = new ViewHolder();
			vh.tvName = (TextView) convertView
					.findViewById(R.id.tv_device_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tvName.setText(temLc.getName());
		// Looked up on every call rather than cached, then stored in the holder, so the listener
		// always targets this view's button.
		final RadioButton radio =  (RadioButton) convertView
				.findViewById(R.id.rb_light);
		vh.rb_state = radio;
		vh.rb_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// only one radio button may be checked at a time
				for(String key : states.keySet()){
					states.put(key, false);
				}
				// Stores the button's current checked state for the tapped row after every other
				// entry has been reset to false.
				states.put(String.valueOf(position),radio.isChecked() );

				once.setId(temLc.getId());
				once.setName(temLc.getName());
				
				notifyDataSetChanged();
			}
		});
		
		Boolean bol=states.get(String.valueOf(position));
		if (bol != null&&states.get(String.valueOf(position))) {
			vh.rb_state.setChecked(true);
		} else {
			// Writing false makes sure each shown position has a key, so the reset loop in the
			// click listener can clear it later.
			states.put(String.valueOf(position), false);
			vh.rb_state.setChecked(false);
		}

		return convertView;
	}

	public LocalCountries getOnce() {
		return once;
	}

	class ViewHolder {
		TextView tvName;
		RadioButton rb_state;
	}
}
