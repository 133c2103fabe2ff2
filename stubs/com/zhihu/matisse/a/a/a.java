// Stand-in for Matisse's image engine (name as the app calls it): Android's own picker draws its own
// thumbnails, so it has nothing to load.
package com.zhihu.matisse.a.a;

public class a {
}
