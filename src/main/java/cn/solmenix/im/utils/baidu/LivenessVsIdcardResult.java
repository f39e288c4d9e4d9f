/*
 * Immutable holder for one comparison result, filled by PoliceCheckResultParser; fields missing
 * from the response arrive here as 0.
 */
package cn.solmenix.im.utils.baidu;

/**
 * 活体与身份证比对结果：相似度分数、核验状态、风险等级
 */
public class LivenessVsIdcardResult {
    private final double score;
    private final int verifyStatus;
    private final int riskLevel;

    public LivenessVsIdcardResult(double score, int verifyStatus, int riskLevel) {
        this.score = score;
        this.verifyStatus = verifyStatus;
        this.riskLevel = riskLevel;
    }

    public double getScore() {
        return score;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public int getRiskLevel() {
        return riskLevel;
    }
}
