/*
 * Holds an int response code and a result list of untyped maps. Only the list can be replaced,
 * through setResult.
 */
package cn.solmenix.im.model.DTO;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseList {
    private ArrayList<HashMap> result;
    private int code;

    public ArrayList<HashMap> getResult() {
        return result;
    }

    public void setResult(ArrayList<HashMap> result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }
}
