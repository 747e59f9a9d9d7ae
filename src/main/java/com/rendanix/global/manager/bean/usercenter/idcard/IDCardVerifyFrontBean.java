/*
 * Holds the front-side recognition result. No field has an annotation, so snake_case names such as
 * face_rect and request_id must match the JSON keys exactly.
 */
package com.rendanix.global.manager.bean.usercenter.idcard;

/**
 * 身份证认证返回正面数据类
 */
public class IDCardVerifyFrontBean {

    public String address;
    public String birth;
    public String name;
    public FaceRectBean face_rect;
    public String num;
    public String nationality;
    public String sex;
    /**
     * success is false when its key is absent.
     */
    public boolean success;
    public String request_id;
    public String config_str;

    /**
     * Describes the detected face box by size, center point and rotation angle, all held as
     * doubles.
     */
    public static class FaceRectBean {
        /**
         * size : {"width":20,"height":20}
         * center : {"y":56,"x":158}
         * angle : -36.59647903191571
         */

        public SizeBean size;
        public CenterBean center;
        public double angle;

        public static class SizeBean {
            /**
             * width : 20
             * height : 20
             */

            public double width;
            public double height;
        }

        public static class CenterBean {
            /**
             * y : 56
             * x : 158
             */

            public double y;
            public double x;
        }
    }
}
