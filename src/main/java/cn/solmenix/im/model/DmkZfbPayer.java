/*
 * Holds a payer's realname and account strings, which can be read only through getters.
 */
package cn.solmenix.im.model;

public class DmkZfbPayer {
    private String realname;
    private String account;

    public String getRealname() {
        return realname;
    }

    public String getAccount() {
        return account;
    }
}
