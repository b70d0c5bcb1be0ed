/*
 * Nested holders for the personal-center reply. ResultBean groups PersonalFreeVosBean, whose inner
 * PersonalAreaVosBean carries a logo and jumpType, and PersonalServiceVosBean, which carries a
 * title and a logo. The outer classes declare no fields, so only the innermost classes hold data.
 */
package com.elnorio.saomiaoquannengwang.model.entity;

public class MineCenterBean {

    public static class ResultBean {

        public static class PersonalFreeVosBean {

            public static class PersonalAreaVosBean {
                private String logo;
                private String jumpType;

                public String getLogo() {
                    return logo;
                }

                public String getJumpType() {
                    return jumpType;
                }
            }
        }

        public static class PersonalServiceVosBean {
            private String title;
            private String logo;

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
