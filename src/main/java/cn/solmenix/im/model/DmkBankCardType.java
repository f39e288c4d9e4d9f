/*
 * Declares an empty class with no fields or methods of its own.
 */
package cn.solmenix.im.model;

public class DmkBankCardType {
}
