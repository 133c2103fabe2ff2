// Stand-in for Matisse's selection filter base type: the app's own filters extend it. Android's own
// picker, which the stand-in starts, takes no filters, so it has no members to implement.
package com.zhihu.matisse.filter;

public abstract class Filter {
}
