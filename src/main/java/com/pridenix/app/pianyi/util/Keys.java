package com.pridenix.app.pianyi.util;

/**
 * 
 * 加密签名密钥
 *
 */
public final class Keys {

	/** 公钥 */
	public final static String PUBLIC =

			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCy6pppXxG+RU2Tb6WqRSnXDQUxQhq7iyKwyDAA "+
					"CLB0emT51bf1CfDAqp+8fyGFNDeWROw1vtcryk9GMvNIb4t0tYNBVXAUbPc8fQJaTu5BEjGySf8M "+
					"z+3fGBONEfKi0pblqW8I+OKHc+dk/WPImwQpqZulRtHFlkDX06JKK5dIRQIDAQAB";

}
