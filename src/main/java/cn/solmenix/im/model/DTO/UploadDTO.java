package cn.solmenix.im.model.DTO;

public class UploadDTO {
}
