/*
 * Empty class with no fields or methods; it carries no data.
 */
package cn.solmenix.im.model;

public class AlipayAuth {
}
