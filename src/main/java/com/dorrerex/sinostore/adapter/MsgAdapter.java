/*
 * Binds MsgVo items to msg_list_item rows through AbBaseAdapter, which receives the context, the
 * layout and the list.
 */
package com.dorrerex.sinostore.adapter;

import android.content.Context;
import android.view.View;

import com.dorrerex.sinostore.bean.MsgVo;
import com.pridenix.eatsaysolidsay.R;

import java.util.List;

public class MsgAdapter extends AbBaseAdapter<MsgVo> {

	public MsgAdapter(Context context, List<MsgVo> list) {
		super(context, R.layout.msg_list_item, list);
	}

	@Override
	void setView(int position, View currentView) {

	}

}
