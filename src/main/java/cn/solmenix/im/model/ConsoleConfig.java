/*
 * Holds a read-only set of detection settings: a plan id, two quality strings, a risk score and
 * other float thresholds, the per-region Occlu floats, pitch, yaw and roll as ints, a live type, a
 * list of action names, a live score and an action count. Nothing in this class computes or checks
 * any of them.
 */
package cn.solmenix.im.model;

import java.util.List;

public class ConsoleConfig {
    private String planId;
    private String onlineImageQuality;
    private String onlineLivenessQuality;
    /**
     * Primitive floats read as 0.0 when never assigned.
     */
    private float riskScore;
    private float blur;
    private float illumination;
    private float maxIllumination;
    private float leftEyeOcclu;
    private float rightEyeOcclu;
    private float noseOcclu;
    private float mouthOcclu;
    private float leftCheekOcclu;
    private float rightCheekOcclu;
    private float chinOcclu;
    /**
     * pitch, yaw and roll are whole numbers, unlike the float thresholds above.
     */
    private int pitch;
    private int yaw;
    private int roll;
    private int faceLiveType;
    /**
     * Starts as an empty ArrayList, so getActions returns a list rather than null unless the field
     * is later replaced.
     */
    private List<String> actions = new java.util.ArrayList<>();
    private float liveScore;
    /**
     * Stored apart from actions; nothing here keeps it equal to actions.size().
     */
    private int faceActionNum;

    public String getPlanId() {
        return planId;
    }

    public String getOnlineImageQuality() {
        return onlineImageQuality;
    }

    public String getOnlineLivenessQuality() {
        return onlineLivenessQuality;
    }

    public float getRiskScore() {
        return riskScore;
    }

    public float getBlur() {
        return blur;
    }

    public float getIllumination() {
        return illumination;
    }

    public float getMaxIllumination() {
        return maxIllumination;
    }

    public float getLeftEyeOcclu() {
        return leftEyeOcclu;
    }

    public float getRightEyeOcclu() {
        return rightEyeOcclu;
    }

    public float getNoseOcclu() {
        return noseOcclu;
    }

    public float getMouthOcclu() {
        return mouthOcclu;
    }

    public float getLeftCheekOcclu() {
        return leftCheekOcclu;
    }

    public float getRightCheekOcclu() {
        return rightCheekOcclu;
    }

    public float getChinOcclu() {
        return chinOcclu;
    }

    public int getPitch() {
        return pitch;
    }

    public int getYaw() {
        return yaw;
    }

    public int getRoll() {
        return roll;
    }

    public int getFaceLiveType() {
        return faceLiveType;
    }

    /**
     * Returns the live list, so a caller adding names changes this config.
     */
    public List<String> getActions() {
        return actions;
    }

    public float getLiveScore() {
        return liveScore;
    }

    public int getFaceActionNum() {
        return faceActionNum;
    }
}
