// Stand-in for the Matisse library: image loading engine type (the stand-in picker lists file names and loads no thumbnails).
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
