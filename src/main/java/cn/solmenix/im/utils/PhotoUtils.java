package cn.solmenix.im.utils;

/**
 * 拍照 / 选图工具（选图弹窗持有，未调用成员）
 */
public class PhotoUtils {
}
