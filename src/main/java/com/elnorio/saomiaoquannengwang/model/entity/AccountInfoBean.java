/*
 * Account-info reply: success and error fields come from BaseResultBean, and result holds the
 * profile and membership strings. There are no setters, so the object is filled by field name from
 * the reply, and any key the reply omits stays null.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

public class AccountInfoBean extends BaseResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Kept as the raw string sent; nothing here parses it as a time.
         */
        private String applyCancelTime;
        private String nickname;
        private String headImg;
        private String mobile;
        private String vipExpireTime;
        /** "NORMAL" when the account is not VIP. */
        private String type;

        public String getApplyCancelTime() {
            return applyCancelTime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getMobile() {
            return mobile;
        }

        public String getVipExpireTime() {
            return vipExpireTime;
        }

        public String getType() {
            return type;
        }
    }
}
