/*
 * String codes for whether a book is finished or still serializing.
 */
package com.nornenix.book.constant;

public class AboutChapterStatus {
	public static final String END = "END";
	public static final String SERIALIZE = "SERIALIZE";
}
