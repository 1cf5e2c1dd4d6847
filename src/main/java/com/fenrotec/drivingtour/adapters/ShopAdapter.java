/*
 * Adapts a list of ShopItem to a list view. Each row is inflated from the given layout and its
 * title, content and address text views are filled in. Item IDs are simply the row positions.
 */
package com.fenrotec.drivingtour.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrotec.drivingtour.R;
import com.fenrotec.drivingtour.entity.ShopItem;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
	private Context context ;
	private List<ShopItem> list ;
	/**
	 * The layout must contain shop_tit, shop_content and shop_address; if one is absent, getView
	 * throws on the null view.
	 */
	private int layout ;

	public ShopAdapter(Context context, List<ShopItem> list, int layout) {
		this.context = context ;
		// Only the reference is stored, so later changes to this list appear after
		// notifyDataSetChanged.
		this.list = list ;
		this.layout = layout ;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given. All three fields are rewritten either way,
		// so text from an earlier row never shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		ShopItem item = list.get(position) ;
		((TextView) convertView.findViewById(R.id.shop_tit)).setText(item.getTit());
		((TextView) convertView.findViewById(R.id.shop_content)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.shop_address)).setText(item.getAddress());
		return convertView;
	}
}
