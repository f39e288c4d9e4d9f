/*
 * Screen type with no members of its own; everything comes from TitleBaseActivity.
 */
package cn.solmenix.im.ui.activity;

public class QRCodeResultActivity extends TitleBaseActivity {
}
