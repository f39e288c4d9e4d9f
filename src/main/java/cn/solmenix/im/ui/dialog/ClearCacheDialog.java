/*
 * Reuses the confirm dialog. On the positive button it empties the internal and external cache
 * directories, then does CommonDialog's usual notify and dismiss.
 */
package cn.solmenix.im.ui.dialog;

import android.view.View;

import java.io.File;

import cn.solmenix.im.utils.ToastUtils;

/**
 * 清除缓存确认框: 确定后删除应用缓存目录中的文件
 */
public class ClearCacheDialog extends CommonDialog {

    @Override
    protected void onPositiveClick(View v) {
        if (getContext() != null) {
            deleteChildren(getContext().getCacheDir());
            deleteChildren(getContext().getExternalCacheDir());
            ToastUtils.showToast("清除成功");
        }
        super.onPositiveClick(v);
    }

    /**
     * Works depth-first: each entry's children go first, because a directory can only be deleted
     * once empty. The top directory itself is kept, and a null or unlistable dir is skipped.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            deleteChildren(f);
            f.delete();
        }
    }

    public static class Builder extends CommonDialog.Builder {
        @Override
        protected CommonDialog getCurrentDialog() {
            return new ClearCacheDialog();
        }
    }
}
