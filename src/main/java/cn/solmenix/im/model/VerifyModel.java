/*
 * Declares no fields or methods, so an instance carries no data.
 */
package cn.solmenix.im.model;

public class VerifyModel {
}
