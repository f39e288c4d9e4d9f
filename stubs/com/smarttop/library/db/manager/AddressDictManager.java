// Stand-in for the smarttop address selector: a small built-in region list (a few provinces; codes as in the national
// division codes: province xx0000, city xxxx00, county 6 digits, street 9 digits) instead of the library's database.
package com.smarttop.library.db.manager;

import java.util.ArrayList;
import java.util.List;

public class AddressDictManager {
    private static final String[] DATA = ("110000 北京市,110100 北京市,110101 东城区,110101001 东华门街道,110101002 景山街道,"
            + "110105 朝阳区,110105001 建外街道,110105002 朝外街道,310000 上海市,310100 上海市,310101 黄浦区,"
            + "310101002 南京东路街道,310101013 外滩街道,310104 徐汇区,310104003 天平路街道,440000 广东省,440100 广州市,"
            + "440103 荔湾区,440104 越秀区,440300 深圳市,440303 罗湖区,440304 福田区").split(",");

    /** Codes and names of the regions directly under parent ("" = the provinces), in the form {code, name}. */
    public List<String[]> children(String parent) {
        List<String[]> out = new ArrayList<>();
        for (String row : DATA) {
            String code = row.substring(0, row.indexOf(' '));
            if (parent.isEmpty() ? code.endsWith("0000") : parentOf(code).equals(parent)) out.add(new String[]{code, row.substring(code.length() + 1)});
        }
        return out;
    }

    private static String parentOf(String code) {
        if (code.length() == 9) return code.substring(0, 6);
        if (code.endsWith("0000")) return "";
        return code.endsWith("00") ? code.substring(0, 2) + "0000" : code.substring(0, 4) + "00";
    }
}
