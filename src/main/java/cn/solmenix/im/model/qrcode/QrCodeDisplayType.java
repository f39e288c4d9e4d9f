package cn.solmenix.im.model.qrcode;

public class QrCodeDisplayType {
}
