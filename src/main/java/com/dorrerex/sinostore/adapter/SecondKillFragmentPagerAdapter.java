/*
 * Supplies one SecondKillFragment page per child activity to a view pager, and titles each tab
 * with the activity name above its start time. Fragments are created lazily and cached on the list
 * entries. setList, together with getItemPosition returning POSITION_NONE, makes the pager rebuild
 * every page after new entries arrive. The server time stored with the list decides which time
 * format the title uses.
 */
package com.dorrerex.sinostore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorrerex.sinostore.bean.ChildActivityList;
import com.dorrerex.sinostore.fragment.SecondKillFragment;
import com.dorrerex.sinostore.utils.DateUtils;

import java.util.ArrayList;

public class SecondKillFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private FragmentManager fm;
	private ArrayList<ChildActivityList.ChildActivityVo> list;
	private Long serverTime;

	public SecondKillFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		list = new ArrayList<ChildActivityList.ChildActivityVo>();
	}

	/**
	 * @param fm
	 * @param list
	 *            所有子活动集合
	 * @param serverTime
	 */
	public SecondKillFragmentPagerAdapter(FragmentManager fm,
			ArrayList<ChildActivityList.ChildActivityVo> list, Long serverTime) {
		super(fm);
		this.fm = fm;
		this.list = list;
		this.serverTime = serverTime;
	}

	public ArrayList<ChildActivityList.ChildActivityVo> getList() {
		return list;
	}

	public void setList(ArrayList<ChildActivityList.ChildActivityVo> list, Long serverTime) {
		// Appends to the held list rather than replacing it; with the three-argument constructor,
		// that is the caller's own list.
		this.list.addAll(list);
		this.serverTime = serverTime;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// 必须override这个方法才能使用notifyDataSetChanged
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		// 将fragment缓存到list中
		if (list.get(position).fragment == null) {
			Fragment f = SecondKillFragment.newInstance(position,
					list.get(position).id);
			list.get(position).fragment = f;
		}
		return list.get(position).fragment;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Long startTime = Long.parseLong(list.get(position).start_time);
		// Needs serverTime to have been given by the constructor or setList. If start_time is
		// 90000 past server time, the gap exceeds 86400 and the title shows a date; if the gap is
		// 3600, it shows only the time of day.
		Long time = startTime - serverTime;
		
		String showTime ;
		if (Math.abs(time) > 24 * 3600) {// 超过一天大于86400秒
			showTime = DateUtils.parseTimeStampToDateString(Long
					.parseLong(list.get(position).start_time));
		} else {
			showTime = DateUtils.parseTimeStampToHHMMSSString(Long
					.parseLong(list.get(position).start_time));
		}
		
		String result = new StringBuilder().append(list.get(position).name).append("\n").append(showTime)
				.toString();
		return result;
	}
}
