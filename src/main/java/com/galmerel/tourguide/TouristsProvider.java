/*
 * Empty FileProvider subclass; all its behaviour comes from FileProvider.
 */
package com.galmerel.tourguide;

import android.support.v4.content.FileProvider;

public class TouristsProvider extends FileProvider {
}
