package com.dalvenor.framework.components.ui.imageview.scalableimageview.utils;

/**
 * Object that holds resources which can be released explicitly.
 */
public interface IDisposable {
	/**
	 * free resources
	 */
	 void dispose();
}
