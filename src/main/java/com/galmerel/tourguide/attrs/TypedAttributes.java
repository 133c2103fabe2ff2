/*
 * Static helpers that each read one float dimension, colour or boolean from a view's styled
 * attributes. Each method obtains a TypedArray for the given styleable array and returns the value
 * at the attribute index, or the default when it is unset. The finally block recycles the array on
 * every path, including a return. Any exception is printed and the default is returned instead.
 */
package com.galmerel.tourguide.attrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * 自定义Attributes
 */
public class TypedAttributes {

	public static float getStyledFloat(Context context, AttributeSet attrs, int[] array, int attribute, float defaultValue) {

		TypedArray typedArray = null;
		try {
			typedArray = context.obtainStyledAttributes(attrs, array);
			// getDimension converts units such as dp or sp to pixels, so the result is in pixels
			// rather than the number written in XML.
			return typedArray.getDimension(attribute, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
		return defaultValue;
	}

	public static int getStyledColor(Context context, AttributeSet attrs, int[] array, int attribute, int defaultValue) {
		TypedArray typedArray = null;

		try {
			typedArray = context.obtainStyledAttributes(attrs, array);
			return typedArray.getColor(attribute, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
		return defaultValue;
	}

	public static boolean getStyledBoolean(Context context, AttributeSet attrs, int[] array, int attribute, boolean defaultValue) {
		TypedArray typedArray = null;
		try {
			typedArray = context.obtainStyledAttributes(attrs, array);
			return typedArray.getBoolean(attribute, defaultValue);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
		return defaultValue;
	}
}
