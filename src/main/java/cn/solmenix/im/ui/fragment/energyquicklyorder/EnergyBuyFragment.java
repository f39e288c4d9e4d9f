/*
 * A plain Fragment with no behaviour of its own here; it only hosts ParamBean, a mutable holder
 * for page, status and keyword query values, all kept as strings.
 */
package cn.solmenix.im.ui.fragment.energyquicklyorder;

import androidx.fragment.app.Fragment;

/**
 * 能量订单列表的分页查询参数 ParamBean
 */
public class EnergyBuyFragment extends Fragment {

    /**
     * page 从 "0" 开始, 以字符串保存
     */
    public static class ParamBean {
        /**
         * Stored as text, so callers convert page numbers to strings before setting them.
         */
        private String page;
        private String status;
        private String keyword;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
