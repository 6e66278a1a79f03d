/*
 * Fills list rows by reflection. For each field declared on the item's class, it finds the row
 * view whose id name matches the field name and, if that view is a TextView, writes the field's
 * value as text.
 */
package com.dorrerex.sinostore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.sinostore.utils.ResUtiles;

import java.lang.reflect.Field;
import java.util.List;

public class SimpleBaseAdapter<T> extends AbBaseAdapter<T> {

	private Field[] fields;
	private Bitmap defaultPic;

	public void setDefaultPic(Bitmap defaultPic) {
		this.defaultPic = defaultPic;
	}

	public SimpleBaseAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	public SimpleBaseAdapter(Context context, int layoutId, List<T> data) {
		super(context, layoutId, data);
	}

	@Override
	void setView(int position, View convertView) {
		if (this.fields == null) {
			// Fields are read once, from the first item bound, and reused for every row, so all
			// items must share that class.
			this.fields = getItem(position).getClass().getDeclaredFields();
		}

		if (this.fields != null && fields.length > 0) {
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					// 按字段名查找同名的控件id
					View view = ViewHolder.getViewById(convertView,
							ResUtiles.getIdForName(this.context, field.getName()));
					T t = getItem(position);
					// String.valueOf turns a null field into the text "null".
					String value = String.valueOf((field.get(t)));
					if (view instanceof TextView) {
						TextView tV = (TextView) view;
						tV.setText(value);
					} else if (view instanceof ImageView) {
					}
				} catch (Exception e) {
					// An exception on one field is printed and the loop moves on, so the remaining
					// fields are still bound.
					e.printStackTrace();
				}
			}

		}

	}

}
