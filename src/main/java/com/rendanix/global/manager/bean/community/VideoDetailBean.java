/*
 * Models one video post inside a ResponseBean. Data holds the post's counters and flags, its
 * author, topic and video file, and a first page of comments with nested replies. It also holds a
 * search query record, images, product ids and complaint types. VideoListBean reuses Data as its
 * list element, so a field change here reaches both. The comment tree repeats the shapes of
 * VideoCommentBean and CommentChildReplyBean with its own nested types, so values cannot pass
 * between them without copying.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情实体类
 */
public class VideoDetailBean extends ResponseBean implements Serializable{

    public Data data;
    public int time;
    public static class Data implements Serializable {

        public boolean firstShare;
        public int id;
        public int articleType;
        public int articleStatus;
        public int memberId;
        public int auditStatus;
        public int userId;
        public int commentCount;
        public int collectCount;
        public int likeCount;
        /**
         * adoptTime and adoptTimeStr are set independently; nothing here keeps them consistent.
         */
        public long adoptTime;
        public String adoptTimeStr;
        public String auditContent;
        /**
         * Coordinates are doubles that start at 0.0 until set, which cannot be told apart from a
         * real zero.
         */
        public double lat;
        public double lng;
        public String location;
        public String locationDetail;
        public int topicId;
        public String title;
        public String content;
        public boolean collectStatus;
        public boolean likeStatus;
        public UserEntity user;
        public TopicDetailEntity topicDetail;
        public VideoEntity video;
        public CommentsEntity comments;
        public SearchQueryEntity searchQuery;
        /**
         * imgs is untyped, so each element must be type-checked before use.
         */
        public List<?> imgs;
        /**
         * Ids are boxed Long values; compare them with equals, since == on Long values outside the
         * small cached range compares references.
         */
        public List<Long> productIds;
        public List<ComplaintTypes> complaintTypes;

        /**
         * Post author; vipAuth appears here and in no other user type in this file.
         */
        public static class UserEntity  implements Serializable {

            public int userId;
            public String nickName;
            public String username;
            public String headImgUrl;
            public boolean followStatus;
            public List<?> articles;
            public int vipAuth;
        }

        /**
         * imgW, imgH, imgWBack, imgHBack, videoCount and lotteryStatus are Object, so their
         * runtime type depends on the deserializer and must be checked before casting.
         */
        public static class TopicDetailEntity  implements Serializable {

            public long publishTime;
            public long startTime;
            public long endTime;
            public int homepageSort;
            public int listSort;
            public int topicId;
            public String topicNo;
            public String name;
            public String content;
            public String topicImgMin;
            public String topicImgBack;
            public Object imgW;
            public Object imgH;
            public Object imgWBack;
            public Object imgHBack;
            public String creator;
            public int status;
            public Object videoCount;
            public int userCount;
            public int articleCount;
            public List<?> user;
            public Object lotteryStatus;
        }

        public static class VideoEntity  implements Serializable {

            public int id;
            public int articleId;
            public String shortVideoUrl;
            public String cover;
            public int auditStatus;
            public Object shortVideoDesc;
        }

        /**
         * First page of comments; ListEntityX mirrors VideoCommentBean but has no replyPageNum.
         */
        public static class CommentsEntity  implements Serializable {

            public int pageSize;
            public int totalCount;
            public int totalPage;
            public int currPage;
            public List<ListEntityX> list;

            public static class ListEntityX  implements Serializable  {

                public int id;
                public int articleId;
                public int userId;
                public int del;
                public String commentContent;
                public int likeCount;
                public boolean likeStatus;
                public UserEntityX user;
                public int auditStatus;
                public long adoptTime;
                public String adoptTimeStr;
                public RepliesEntity replies;

                /**
                 * UserEntityX lacks the vipAuth field that the post author's UserEntity has.
                 */
                public static class UserEntityX  implements Serializable {

                    public int userId;
                    public String nickName;
                    public String username;
                    public String headImgUrl;
                    public boolean followStatus;
                    public List<?> articles;
                }

                public static class RepliesEntity implements Serializable {

                    public int pageSize;
                    public int totalCount;
                    public int totalPage;
                    public int currPage;
                    public List<ListEntity> list;

                    /**
                     * A reply entry like CommentChildReplyBean, except that replyId and
                     * replyUserId are Object and commentId is an int rather than a long, so copied
                     * values need conversion.
                     */
                    public static class ListEntity  implements Serializable {

                        public int id;
                        public Object replyId;
                        public Object replyUserId;
                        public int userId;
                        public int commentId;
                        public String replyContent;
                        public int auditStatus;
                        public long adoptTime;
                        public String adoptTimeStr;
                        public boolean likeStatus;
                        public int likeCount;
                        public ReplyPickUserEntity replyPickUser;
                        public PickUserEntity pickUser;

                        /**
                         * ReplyPickUserEntity and PickUserEntity declare identical fields yet are
                         * distinct types.
                         */
                        public static class ReplyPickUserEntity  implements Serializable {

                            public int userId;
                            public String nickName;
                            public String username;
                            public String headImgUrl;
                            public boolean followStatus;
                            public List<?> articles;
                        }

                        public static class PickUserEntity  implements Serializable {

                            public int userId;
                            public String nickName;
                            public String username;
                            public String headImgUrl;
                            public boolean followStatus;
                            public List<?> articles;
                        }
                    }
                }
            }
        }


        /**
         * Holds the paging fields pageNo and pageSize next to article, scene and user ids; no code
         * here reads them.
         */
        public static class SearchQueryEntity implements Serializable {

            public int articleType;
            public int articleId;
            public int scene;
            public int pageNo;
            public int pageSize;
            public int userId;
        }

        /**
         * Each entry pairs an int type with a text desc.
         */
        public static class ComplaintTypes  implements Serializable {

            public int type;
            public String desc;
        }
    }
}
