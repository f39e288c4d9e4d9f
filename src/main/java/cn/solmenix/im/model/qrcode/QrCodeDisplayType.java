/*
 * Ordinals follow declaration order (PRIVATE 0, GROUP 1), so reordering the constants changes
 * them.
 */
package cn.solmenix.im.model.qrcode;

/**
 * 二维码展示类型：个人或群组。
 */
public enum QrCodeDisplayType {
    PRIVATE,
    GROUP
}
