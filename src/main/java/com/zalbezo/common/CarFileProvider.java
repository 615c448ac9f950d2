/*
 * Subclasses the support FileProvider unchanged, under its own class name.
 */
package com.zalbezo.common;

import android.support.v4.content.FileProvider;

public class CarFileProvider extends FileProvider {
	
}
