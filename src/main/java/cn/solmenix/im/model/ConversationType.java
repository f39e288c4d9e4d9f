/*
 * Declares an enum for conversation types that defines no constants here.
 */
package cn.solmenix.im.model;

public enum ConversationType {
}
