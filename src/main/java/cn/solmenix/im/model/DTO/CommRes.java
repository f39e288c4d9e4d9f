/*
 * Empty response type with no fields or methods of its own.
 */
package cn.solmenix.im.model.DTO;

public class CommRes {
}
