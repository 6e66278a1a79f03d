package com.pridenix.app.pianyi.reservationSeat.timeutils;

/**
 * 选择监听器
 */
public interface OnSelectListener {

	// 选择中
	public void selecting(int id, String text);

	// 选择完毕
	public void endSelect(int id, String text);
}
