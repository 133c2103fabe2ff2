/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.galmerel.tourguide.entity;

public class RefreshGroupEntity {
}
