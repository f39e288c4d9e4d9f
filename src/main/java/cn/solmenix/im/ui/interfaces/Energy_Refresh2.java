/*
 * Same shape as Energy_Refresh but a separate type with its own method name, so one class can
 * implement both.
 */
package cn.solmenix.im.ui.interfaces;

public interface Energy_Refresh2 {
    void Energy2(int energy);
}
