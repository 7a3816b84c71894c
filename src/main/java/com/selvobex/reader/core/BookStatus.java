/*
 * Outcomes of controller page moves that the view branches on.
 */
package com.selvobex.reader.core;

public enum BookStatus {
	NO_PRE_PAGE,
	NO_NEXT_PAGE,
	PRE_CHAPTER_LOAD_FAILURE,
	NEXT_CHAPTER_LOAD_FAILURE,
	LOAD_SUCCESS,
	NONE;
}
