/*
 * Single callback that hands an integer energy value to the implementer.
 */
package cn.solmenix.im.ui.interfaces;

public interface Energy_Refresh {
    void Energy(int energy);
}
