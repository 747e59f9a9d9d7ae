package com.rendanix.global.manager.bean.usercenter.userinfo;

import com.google.gson.annotations.SerializedName;
import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The member's profile as the user-info page shows it. The answer nests data twice: the outer data
 * carries the service's own code and message, the inner data the profile.
 */
public class UserInformationBean extends ResponseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        @SerializedName("code")
        private int codeX;
        private String message;
        private DataBean data;

        public int getCodeX() {
            return codeX;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            private String nickName;
            private String accountName;
            /**
             * The account name may be changed once; from 1 on it is locked.
             */
            private int accountNameUpdateCount;
            private String mobile;
            private String birthday;
            /**
             * 0 unknown, 1 male, 2 female.
             */
            private int gender;
            private String address;
            private String headPortrait;
            private String personalizedSignature;
            private List<BizAmgThirdPartysBean> bizAmgThirdPartys;
            private List<MemberSkinReturnVoBean> memberSkinReturnVo;
            private List<MemberShopTargetReturnVosBean> memberShopTargetReturnVos;

            public String getNickName() {
                return nickName;
            }

            public String getAccountName() {
                return accountName;
            }

            public int getAccountNameUpdateCount() {
                return accountNameUpdateCount;
            }

            public String getMobile() {
                return mobile;
            }

            public String getBirthday() {
                return birthday;
            }

            public int getGender() {
                return gender;
            }

            public String getAddress() {
                return address;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public String getPersonalizedSignature() {
                return personalizedSignature;
            }

            public List<BizAmgThirdPartysBean> getBizAmgThirdPartys() {
                return bizAmgThirdPartys;
            }

            public List<MemberSkinReturnVoBean> getMemberSkinReturnVo() {
                return memberSkinReturnVo;
            }

            public List<MemberShopTargetReturnVosBean> getMemberShopTargetReturnVos() {
                return memberShopTargetReturnVos;
            }

            /**
             * A third-party account bound to the member; source is weixin, qq or sina.
             */
            public static class BizAmgThirdPartysBean implements Serializable {
                private String source;
                private String nickName;
                private boolean exception;

                public String getSource() {
                    return source;
                }

                public String getNickName() {
                    return nickName;
                }

                public boolean isException() {
                    return exception;
                }
            }

            /**
             * A skin type to choose; flag marks the chosen ones.
             */
            public static class MemberSkinReturnVoBean implements Serializable {
                public String typeId;
                public String typeName;
                public boolean flag;
            }

            /**
             * A shopping habit to choose; flag marks the chosen ones.
             */
            public static class MemberShopTargetReturnVosBean implements Serializable {
                public String typeId;
                public String typeName;
                public String imgUrl;
                public boolean flag;
            }
        }
    }
}
