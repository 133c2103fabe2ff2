package com.galmerel.tourguide.view;

import com.zhihu.matisse.filter.Filter;

/**
 * 发布动态的图片选择过滤器：接受选择器提供的全部图片和视频
 */
public class PhotoFilter extends Filter {
}
