/*
 * Turns community article actions (follow, like, collect, complain, comment, reply, like a
 * comment, delete, share) and feed, search, product and comment-page queries into JSON request
 * bodies. Each one goes to the matching static CommunityApi call together with the shared
 * lifecycle transformer, and the outcome is routed back to one listener. Every method builds a
 * Gson JsonObject, sometimes nested under a "param" key, and sends its toString() form. Each
 * callback pair is an anonymous ResponseListener and an ErrorListener. The ResponseListener casts
 * the untyped response to one bean class and forwards it to a local handle method, and the
 * ErrorListener passes the error text on. The presenter keeps no per-request state beyond the
 * listener and transformer fixed at construction.
 */
package com.rendanix.global.manager.community2;

import com.rendanix.global.manager.community.CommunityApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;
import com.rendanix.global.manager.contract2.CommunityApiCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Both fields are assigned only in the constructor and are read by the requests and callbacks
 * below; nothing here reassigns them afterwards.
 */
public final class ArticlePresenter implements CommunityApiCallbacks.CommunityActionCallback {

    /**
     * Callbacks that notify this listener dereference it without a null check, so it must be
     * non-null by the time any response or error is delivered.
     */
    private CommunityApiCallbacks.CommunityApiListener view;
    /**
     * This raw rxlifecycle2 transformer is passed unchanged to every CommunityApi call; in that
     * library such a transformer ends a stream when the bound lifecycle event occurs.
     */
    private LifecycleTransformer lifecycleProvider;

    public ArticlePresenter(CommunityApiCallbacks.CommunityApiListener listener, LifecycleTransformer lifecycleProvider) {
        this.view = listener;
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * Sends a flat body, so userId 7 and status 1 give {"followUserId":7,"status":1}. Success
     * forwards the FollowBean untouched to onFollowLoaded with no response-code inspection, and
     * transport errors go to onCommunityFailed with the exception message.
     */
    @Override
    public void followUser(long userId, int status) {

        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("followUserId", userId);
        paramObject.addProperty("status", status);

        CommunityApi.followUser(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {

            // The API hands back an Object, so this cast expects CommunityApi.followUser to
            // deliver a FollowBean; any other type throws ClassCastException inside this callback.
            @Override
            public void onResponse(Object response) {
                handle((FollowBean) response);
            }

            public void handle(FollowBean response) {
                view.onFollowLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onCommunityFailed(error.getMessage());
            }
        });
    }

    /**
     * Uses the same body shape as followUser but keyed by articleId, for example
     * {"articleId":12,"status":0}. The result is cast to FollowBean and reported through
     * onFollowChanged, and errors go through onCommunityError.
     */
    @Override
    public void likeArticle(long articleId, int status) {

        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("articleId", articleId);
        paramObject.addProperty("status", status);

        CommunityApi.likeArticle(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                handle((FollowBean) response);
            }

            public void handle(FollowBean response) {
                view.onFollowChanged(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onCommunityError(error.getMessage());
            }
        });
    }

    /**
     * Builds the same {"articleId","status"} body as likeArticle. It differs only in the endpoint
     * method, in reporting success through onFollowCancelled and in reporting errors through
     * onCommunityWarning.
     */
    @Override
    public void collectArticle(long articleId, int status) {

        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("articleId", articleId);
        paramObject.addProperty("status", status);

        CommunityApi.collectArticle(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                handle((FollowBean) response);
            }

            public void handle(FollowBean response) {
                view.onFollowCancelled(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onCommunityWarning(error.getMessage());
            }
        });
    }

    /**
     * Fetches one article with the body {"articleId":N}. The response is cast to VideoDetailBean
     * and passed to onVideoDetailLoaded, and transport errors reach onFollowFailed.
     */
    @Override
    public void getArticle(long articleId) {

        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("articleId", articleId);

        CommunityApi.getArticle(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                handle((VideoDetailBean) response);
            }

            public void handle(VideoDetailBean response) {
                view.onVideoDetailLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFollowFailed(error.getMessage());
            }
        });
    }

    /**
     * Requests page pageNo of ten items with the fixed scene 1 and articleType 2. Because Gson's
     * JsonObject keeps insertion order, pageNo 3 and articleId 42 produce
     * {"param":{"pageNo":3,"scene":1,"pageSize":10,"articleType":2,"articleId":42}}.
     */
    @Override
    public void getNewArticleList(int pageNo, long articleId) {

        JsonObject param = new JsonObject();
        param.addProperty("pageNo", pageNo);
        param.addProperty("scene", 1);
        param.addProperty("pageSize", 10);
        param.addProperty("articleType", 2);
        param.addProperty("articleId", articleId);

        // The fields are wrapped under "param" for this endpoint, while flat-body methods such as
        // getArticle skip the wrapper. Moving a request between the two styles changes the JSON
        // the server receives.
        JsonObject paramObject = new JsonObject();
        paramObject.add("param", param);

        CommunityApi.getNewArticleList(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((VideoListBean) response);
            }

            public void handle(VideoListBean response) {
                view.onVideoListLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFollowFailed(error.getMessage());
            }
        });
    }

    /**
     * Unlike getNewArticleList, this sends a flat body with userId as a JSON string, for example
     * {"articleId":42,"userId":"9"}, and it carries no page number or size. Results share
     * onVideoListLoaded with the other feed queries, so that callback alone does not say which
     * query produced the list.
     */
    @Override
    public void getFollowArticlePage(long articleId, String userId) {

        JsonObject param = new JsonObject();
        param.addProperty("articleId", articleId);
        param.addProperty("userId", userId);


        CommunityApi.getFollowArticlePage(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((VideoListBean) response);
            }

            public void handle(VideoListBean response) {
                view.onVideoListLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFollowFailed(error.getMessage());
            }
        });
    }

    /**
     * Every value except pageSize arrives as a string and is emitted as a JSON string, so pageNo
     * "2" becomes "pageNo":"2" rather than the numeric 2 that getSoloArticlePage sends. pageSize
     * is fixed at 10 and the body is not wrapped in "param".
     */
    @Override
    public void getMyArticlePage(String userId, String pageNo, String searchType, String articleType) {

        JsonObject param = new JsonObject();
        param.addProperty("userId", userId);
        param.addProperty("pageNo", pageNo);
        param.addProperty("pageSize", 10);
        param.addProperty("searchType", searchType);
        param.addProperty("articleType", articleType);

        CommunityApi.getMyArticlePage(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((VideoListBean) response);
            }

            public void handle(VideoListBean response) {
                view.onVideoListLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFollowFailed(error.getMessage());
            }
        });
    }

    /**
     * The parameter order is complainType then articleId, while the body lists articleId first;
     * both are sent as JSON strings. Unlike most methods here, success is decided by inspecting
     * the response code rather than by delivery alone.
     */
    @Override
    public void complainArticle(String complainType, String articleId) {

        JsonObject param = new JsonObject();

        param.addProperty("articleId", articleId);
        param.addProperty("complainType", complainType);

        CommunityApi.complainArticle(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((ResponseBean) response);
            }

            // equalsIgnoreCase returns false for a null code, so a response without a code falls
            // to onUnlikeFailed with response.msg.
            public void handle(ResponseBean response) {
                // "0000" is the success code
                if ("0000".equalsIgnoreCase(response.code)) {
                    view.onCommunityCleared();
                } else {
                    view.onUnlikeFailed(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onUnlikeFailed(error.getMessage());
            }
        });
    }

    /**
     * The body is wrapped under "param", as in {"param":{"articleId":5,"commentContent":"..."}}.
     * The comment text is forwarded as given, with no trimming or empty check in this method.
     */
    public void saveComment(long articleId, String commentContent) {

        JsonObject param = new JsonObject();

        param.addProperty("articleId", articleId);
        param.addProperty("commentContent", commentContent);

        JsonObject paramObject = new JsonObject();
        paramObject.add("param", param);

        CommunityApi.saveComment(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((CommentSaveBean) response);
            }

            public void handle(CommentSaveBean response) {

                // ResponseCodeHandler classifies the bean. success is tested before tokenMiss, so
                // a bean with both flags set counts as saved, and only a token problem leads to
                // onLoginRequired instead of an error message.
                ResponseBean respData = ResponseCodeHandler.handleResponse(response);
                if (respData.success) {
                    view.onCommentSaved(response);
                } else if (respData.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onCommentsFailed(respData.msg);
                }
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                // Transport errors here are reported with error.toString(), whereas the article
                // and feed queries pass getMessage().
                view.onCommentsFailed(error.toString());
            }
        });
    }

    /**
     * For commentId 5 and replyId 0 the body is {"param":{"commentId":5,"replyContent":"..."}},
     * and with replyId 8 it becomes {"param":{"commentId":5,"replyId":8,"replyContent":"..."}};
     * zero and negative ids are both dropped. The outcome is handled in the same order as
     * saveComment: success, then token loss, then onVideoListFailed with the handler's message.
     */
    public void saveReply(long commentId, long replyId, String replyContent) {
        JsonObject param = new JsonObject();

        param.addProperty("commentId", commentId);
        // only set when answering an existing reply
        if (replyId > 0) {
            param.addProperty("replyId", replyId);
        }
        param.addProperty("replyContent", replyContent);

        JsonObject paramObject = new JsonObject();
        paramObject.add("param", param);

        CommunityApi.saveReply(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                handle((CommentReplyResultBean) response);
            }

            public void handle(CommentReplyResultBean response) {
                ResponseBean respData = ResponseCodeHandler.handleResponse(response);
                if (respData.success) {
                    view.onCommentReplyResultLoaded(response);
                } else if (respData.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onVideoListFailed(respData.msg);
                }
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onVideoListFailed(error.toString());
            }
        });
    }

    /**
     * This is the only paged query here whose pageSize comes from the caller. The body is flat,
     * for example {"articleId":5,"pageNo":1,"pageSize":20}, and the response goes straight to
     * onCommentsListLoaded without a response-code check.
     */
    public void getCommentPage(long articleId, int pageNo, int pageSize) {

        JsonObject param = new JsonObject();

        param.addProperty("articleId", articleId);
        param.addProperty("pageNo", pageNo);
        param.addProperty("pageSize", pageSize);

        CommunityApi.getCommentPage(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((CommentsListBean) response);
            }

            public void handle(CommentsListBean response) {
                view.onCommentsListLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFollowFailed(error.toString());
            }
        });

    }

    /**
     * pids is sent as one string exactly as supplied, so several ids must be joined before the
     * call. newGuy is sent as the string "1", while orderCount and channelId are sent as the
     * number 1, and the JSON keeps those types as written.
     */
    public void getSimpleProducts(String pids) {
        JsonObject param = new JsonObject();

        param.addProperty("pids", pids);
        param.addProperty("newGuy", "1");
        param.addProperty("orderCount", 1);
        param.addProperty("channelId", 1);

        CommunityApi.getSimpleProductsByPids(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((SimpleProductListBean) response);
            }

            public void handle(SimpleProductListBean response) {
                view.onSimpleProductsLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onCommentSaveFailed(error.toString());
            }
        });

    }

    /**
     * Only id, status and type go into the request. pageNo, pageSize and hasMore are never sent;
     * they are captured by the anonymous listener, hence final, and handed back to the view on
     * success. The boxed id is added as a JSON number.
     */
    public void likeCommentOrReply(Long id, final int pageNo, final int pageSize, final boolean hasMore, int status, int type) {
        JsonObject param = new JsonObject();

        param.addProperty("id", id);
        param.addProperty("status", status);
        param.addProperty("type", type);

        CommunityApi.likeCommentOrReply(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((ResponseBean) response);
            }

            // The ResponseBean's code and message are not read, so any delivered response reports
            // onCommunityPageLoaded with the captured paging values.
            public void handle(ResponseBean response) {
                view.onCommunityPageLoaded(pageNo, pageSize, hasMore);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onShareFailed(error.toString());
            }
        });

    }

    /**
     * For the same pageNo and articleId this builds a body identical to getNewArticleList; pageNo
     * 1 and articleId 0 give
     * {"param":{"pageNo":1,"scene":1,"pageSize":10,"articleType":2,"articleId":0}}. Only the
     * CommunityApi method differs.
     */
    @Override
    public void getFollowArticleList(int pageNo, long articleId) {
        JsonObject param = new JsonObject();
        param.addProperty("pageNo", pageNo);
        param.addProperty("scene", 1);
        param.addProperty("pageSize", 10);
        param.addProperty("articleType", 2);
        param.addProperty("articleId", articleId);

        JsonObject paramObject = new JsonObject();
        paramObject.add("param", param);

        CommunityApi.getFollowArticleList(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((VideoListBean) response);
            }

            public void handle(VideoListBean response) {
                view.onVideoListLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFollowFailed(error.getMessage());
            }
        });
    }

    /**
     * Here userId is a long and serializes as a JSON number inside the "param" wrapper, whereas
     * getMyArticlePage sends its userId as a string in a flat body. pageSize 10 and articleType 2
     * are fixed.
     */
    @Override
    public void getSoloArticlePage(int pageNo, String searchType, long userId) {
        JsonObject param = new JsonObject();
        param.addProperty("userId", userId);
        param.addProperty("pageNo", pageNo);
        param.addProperty("pageSize", 10);
        param.addProperty("searchType", searchType);
        param.addProperty("articleType", 2);

        JsonObject paramObject = new JsonObject();
        paramObject.add("param", param);

        CommunityApi.getSoloArticlePage(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((VideoListBean) response);
            }

            public void handle(VideoListBean response) {
                view.onVideoListLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFollowFailed(error.getMessage());
            }
        });

    }

    /**
     * Sends the keyword inside "param" with the fixed pageSize 10, scene 1 and articleType 2. The
     * keyword is not trimmed or checked for emptiness in this method.
     */
    public void searchArticles(int pageNo, String keyword, long userId) {
        JsonObject param = new JsonObject();
        param.addProperty("pageNo", pageNo);
        param.addProperty("pageSize", 10);
        param.addProperty("scene", 1);
        param.addProperty("keyword", keyword);
        param.addProperty("articleType", 2);

        JsonObject paramObject = new JsonObject();
        paramObject.add("param", param);

        CommunityApi.searchArticles(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((VideoListBean) response);
            }

            public void handle(VideoListBean response) {
                view.onVideoListLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFollowFailed(error.getMessage());
            }
        });
    }

    /**
     * Sends only the page number plus the fixed pageSize 10 and articleType 2, wrapped in "param".
     */
    public void getRecommendedArticles(int pageNo) {
        JsonObject param = new JsonObject();
        param.addProperty("pageNo", pageNo);
        param.addProperty("pageSize", 10);
        param.addProperty("articleType", 2);

        JsonObject paramObject = new JsonObject();
        paramObject.add("param", param);

        CommunityApi.getRecommendedArticles(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((VideoListBean) response);
            }

            public void handle(VideoListBean response) {
                view.onVideoListLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFollowFailed(error.getMessage());
            }
        });
    }

    /**
     * Every filter is always added, so a zero topicId or brandId is sent as "topicId":0 rather
     * than left out. This method offers no way to omit a filter.
     */
    public void getConvergeArticles(int pageNo, int convergeType, long topicId, long brandId, String location, String searchType) {
        JsonObject param = new JsonObject();
        param.addProperty("pageNo", pageNo);
        param.addProperty("pageSize", 10);
        param.addProperty("articleType", 2);
        param.addProperty("convergeType", convergeType);
        param.addProperty("topicId", topicId);
        param.addProperty("brandId", brandId);
        param.addProperty("location", location);
        param.addProperty("searchType", searchType);

        JsonObject paramObject = new JsonObject();
        paramObject.add("param", param);

        CommunityApi.getConvergeArticles(lifecycleProvider, paramObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((VideoListBean) response);
            }

            public void handle(VideoListBean response) {
                view.onVideoListLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onFollowFailed(error.getMessage());
            }
        });
    }

    /**
     * The response is cast but not inspected, so onCommunityEmpty fires for any delivered response
     * whatever its code; only transport errors reach onLikeFailed.
     */
    public void deleteArticle(long articleId) {
        JsonObject param = new JsonObject();
        param.addProperty("articleId", articleId);

        CommunityApi.deleteArticle(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                handle((ResponseBean) response);
            }

            public void handle(ResponseBean response) {
                view.onCommunityEmpty();
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onLikeFailed(error.getMessage());
            }
        });
    }


    /**
     * Sends the flat body {"articleId":N}. Neither listener notifies the view, so callers get no
     * signal of either success or failure.
     */
    public void shareArticle(long articleId) {
        JsonObject param = new JsonObject();
        param.addProperty("articleId", articleId);

        // the result of this request is ignored
        CommunityApi.shareArticle(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                handle((ResponseBean) response);
            }

            // onResponse still performs the cast before calling this, so a result that is not a
            // ResponseBean throws even though nothing is used.
            public void handle(ResponseBean response) {
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
            }
        });
    }

}
