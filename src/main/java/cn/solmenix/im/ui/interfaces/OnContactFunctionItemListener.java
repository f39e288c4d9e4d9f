/*
 * Passes the FunctionInfo of a clicked function row.
 */
package cn.solmenix.im.ui.interfaces;

import cn.solmenix.im.ui.adapter.models.FunctionInfo;

/**
 * 联系人 item 功能
 */
public interface OnContactFunctionItemListener {
	void onFunctionItemClick(FunctionInfo functionInfo);
}
