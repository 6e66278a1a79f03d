/*
 * Describes one file by name and size through public fields, with no accessors.
 */
package com.pridenix.app.pianyi.beans;

public class Dir extends Bean {
	/**
	 * 文件大小
	 */
	public int length;

	/**
	 * 文件名
	 */
	public String name;

}
