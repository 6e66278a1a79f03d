/*
 * Adds no members; it behaves exactly like BaseVo under a distinct type name.
 */
package com.pridenix.app.pianyi.beans;

public class LoopImageVo extends BaseVo {
	
}
