/*
 * Holds one global, mutable sensitiveWords string shared app-wide.
 */
package com.galmerel.tourguide;

public class Constants {

		public static String sensitiveWords;
}
