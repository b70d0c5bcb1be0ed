/*
 * Login reply whose result holds the account id and the session token that later signed-in
 * requests need.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

public class LoginResultBean extends BaseResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String accountId;
        private String token;

        public String getAccountId() {
            return accountId;
        }

        public String getToken() {
            return token;
        }
    }
}
