// Stand-in for the Baidu face-liveness SDK: the capture settings (kept by nobody: the stand-in captures no face).
package com.baidu.idl.facelive.api.entity;

public class FaceLiveConfig {
    private LivenessValueModel livenessValueModel = new LivenessValueModel();

    public LivenessValueModel getLivenessValueModel() {
        return livenessValueModel;
    }

    public void setLivenessValueModel(LivenessValueModel m) {
        livenessValueModel = m;
    }

    /**
     * From here on each setter discards its value, so nothing set this way can be read back,
     * unlike the SDK's config.
     */
    public void setBlurnessValue(float v) { }
    public void setBrightnessValue(float v) { }
    public void setBrightnessMaxValue(float v) { }
    public void setOcclusionLeftEyeValue(float v) { }
    public void setOcclusionRightEyeValue(float v) { }
    public void setOcclusionNoseValue(float v) { }
    public void setOcclusionMouthValue(float v) { }
    public void setOcclusionLeftContourValue(float v) { }
    public void setOcclusionRightContourValue(float v) { }
    public void setOcclusionChinValue(float v) { }
    public void setHeadPitchValue(int v) { }
    public void setHeadYawValue(int v) { }
    public void setHeadRollValue(int v) { }
    public void setOutputImageType(int v) { }
    public void setShowResultView(boolean v) { }
    public void setOpenRecord(boolean v) { }
    public void setIsShowTimeoutDialog(boolean v) { }
    public void setIgnoreRecordError(boolean v) { }
    public void setActiveStrict(boolean v) { }
    public void setChangeAction(boolean v) { }
    public void setShowLanguageSwitch(boolean v) { }
    public void setIsOpenColorLive(boolean v) { }
    public void setIsOpenActionLive(boolean v) { }
    public void setLivenessLanguage(String v) { }
    public void setName(String v) { }
    public void setIdcardNumber(String v) { }
}
