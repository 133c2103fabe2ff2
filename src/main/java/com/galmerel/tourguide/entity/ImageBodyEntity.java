package com.galmerel.tourguide.entity;

import java.io.Serializable;

/**
 * 游记中景点的一张图片
 */
public class ImageBodyEntity implements Serializable {
}
