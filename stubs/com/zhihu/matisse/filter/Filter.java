// Stand-in for the Matisse library: base of the app's selection filters (the stand-in picker applies none).
package com.zhihu.matisse.filter;

public abstract class Filter {
}
