/*
 * Holds two fixed arrays of attribute resource ids, themeAttrIds and viewAttrIds. They are written
 * as literal integers rather than references to R, so they do not follow changes to resource
 * numbering.
 */
package com.valmefen.templet;

/**
 * Attribute resource ids.
 */
public final class ThemeAttrIds {

	public static final int[] themeAttrIds = { 
		2130968602,
		2130968603,
		2130968604,
		2130968605,
		2130968606,
		2130968607,
		2130968608,
		2130968609,
		2130968610,
		2130968611,
	};


	public static final int[] viewAttrIds = { 
		2130968577,
		2130968594,
		2130968613,
		2130968614,
		2130968615,
		2130968616,
		2130968617,
		2130968618,
		2130968619,
		2130968620,
		2130968621,
		2130968622,
		2130968623,
	};


}
