/*
 * Page-turn direction as three values, including a no-turn case.
 */
package com.nornenix.book.constant.stat;

public enum TurnPageType {
	/**
	 * 往前翻页，往后翻页，不翻页
	 */
	PRE, NEXT, NONE 
}
