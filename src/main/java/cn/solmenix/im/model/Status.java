/*
 * Three constants, SUCCESS, ERROR and LOADING, that callers use to tag a state.
 */
package cn.solmenix.im.model;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
