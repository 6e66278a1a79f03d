/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.pridenix.app.pianyi.util.exception;

/**
 * 请求没有得到任何数据时抛出
 */
public class NoDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoDataException(String message) {
		super(message);
	}
}
