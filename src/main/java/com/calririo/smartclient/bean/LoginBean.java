/*
 * Carries the credentials of one login request in public fields, with isDeleted fixed at 0 for
 * every new instance; it is not Serializable, unlike the other beans.
 */
package com.calririo.smartclient.bean;

public class LoginBean {

        public int orgId;

        /**
         * isDeleted : 0
         * mobile : 手机号
         * codeKey : xxxxxxx
         * validCode : xxxxxxx     //短信验证码
         * password : xxxxxxx      //密码 orgId验证用户账号密码时
         */

        public String mobile;
        public String codeKey;
        public String validCode;
        public String password;
        public int isDeleted = 0;

        public LoginBean(int orgId, String mobile, String codeKey, String validCode, String password) {
            this.orgId = orgId;
            this.mobile = mobile;
            this.codeKey = codeKey;
            this.validCode = validCode;
            this.password = password;
        }

        /**
         * This form leaves orgId at its default 0, so a 0 orgId is what tells it apart from the
         * five-argument form.
         */
        public LoginBean(String mobile, String codeKey, String validCode, String password) {
            this.mobile = mobile;
            this.codeKey = codeKey;
            this.validCode = validCode;
            this.password = password;
        }

}
