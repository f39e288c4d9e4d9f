// Stand-in for the Baidu face-liveness SDK: liveness actions and thresholds.
package com.baidu.idl.facelive.api.entity;

import java.util.ArrayList;
import java.util.List;

public class LivenessValueModel {
    public List<Object> actionList = new ArrayList<>();
    public int actionRandomNumber;
    public float livenessScore;
}
