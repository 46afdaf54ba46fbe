package com.midazo.tobet88;

/** Gson models of the servers' answers. */
public class UserEntity {
    public static class DomainInfo {
        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class MineUserInfo {
        private String code;
        private String msg;
        private Data data;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public Data getData() {
            return data;
        }

        public static class Data {
            private String useracc;
            private String password;
            private String session_id;
            private String user_id;

            public String getUseracc() {
                return useracc;
            }

            public String getPassword() {
                return password;
            }

            public String getSession_id() {
                return session_id;
            }

            public String getUser_id() {
                return user_id;
            }
        }
    }
}
