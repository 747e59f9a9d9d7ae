/*
 * Keeps the search keyword history as JSON text in one preference, newest first; once twelve
 * entries are stored, adding one drops the oldest. addHistory reads the stored text, removes an
 * earlier copy of the keyword, shifts the remaining entries right and writes the new keyword at
 * the front. getHistory parses the same text into HotWord beans. The single instance is created
 * lazily on first use.
 */
package com.rendanix.global.utils;

import android.text.TextUtils;

import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.tools.Utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索工具类
 */
public class SearchHistoryHelper {
    public final static String historyKey = "history_key_words";
    /**
     * The org.json parser accepts this single-quoted form, and it serves as the empty history both
     * for clearHistory and for first use.
     */
    private final static String noneResultHistory = "{'keywords':[]}";
    private static SearchHistoryHelper instance;

    public static SearchHistoryHelper getInstance() {
        if (null == instance) {
            instance = new SearchHistoryHelper();
        }
        return instance;
    }

    /**
     * 历史记录
     */
    public List<SearchHotWordsBean.HotWord> getHistory() {
        List<SearchHotWordsBean.HotWord> hotWords = new ArrayList<>();
        String history = SpUtils.getString2(historyKey);
        if (!TextUtils.isEmpty(history)) {
            try {
                JSONObject jsonObject = new JSONObject(history);
                JSONArray jsonArray = jsonObject.getJSONArray("keywords");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SearchHotWordsBean.HotWord hotWord = new SearchHotWordsBean.HotWord();
                        // getString throws JSONException when a field is missing, which stops the
                        // loop; entries built before that point are still returned.
                        hotWord.word = jsonArray.getJSONObject(i).getString("text");
                        hotWord.umpId = jsonArray.getJSONObject(i).getString("");
                        if (!TextUtils.isEmpty(hotWord.word)) {
                            // 历史记录默认赋值 1
                            hotWord.infoType = "1";
                            hotWords.add(hotWord);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hotWords;
    }

    /**
     * 搜索历史词
     */
    public void addHistory(String keyword, String umpId) {
        if (!TextUtils.isEmpty(keyword)) {
            String history = SpUtils.getString2(historyKey);
            if (TextUtils.isEmpty(history)) {
                history = noneResultHistory;
            }
            try {
                JSONObject jsonObject = new JSONObject(history);
                JSONArray jsonArray = jsonObject.getJSONArray("keywords");
                int duplicatePosition = -1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The comparison uses equals on the stored text, so case and spacing must
                    // match exactly; only the first match is removed.
                    if (keyword.equals(jsonArray.getJSONObject(i).get("text"))) {
                        duplicatePosition = i;
                        JSONArray duplicateArray = new JSONArray();
                        // Copies every entry except the duplicate and closes the gap: [a, b, c]
                        // without b becomes [a, c].
                        for (int j = 0; j < jsonArray.length(); j++) {
                            if (j < duplicatePosition) {
                                duplicateArray.put(j, jsonArray.getJSONObject(j));
                            } else if (j > duplicatePosition) {
                                duplicateArray.put(j - 1, jsonArray.getJSONObject(j));
                            }
                        }
                        jsonArray = duplicateArray;
                        break;
                    }
                }
                // At twelve or more entries, each one moves right within the same length, so the
                // last is overwritten and the array does not grow.
                if (jsonArray.length() >= 12) {
                    for (int j = jsonArray.length(); j > 0; j--) {
                        if (j == 1) {
                            JSONObject nowObject = new JSONObject();
                            nowObject.put("text", keyword);
                            nowObject.put("", umpId);
                            jsonArray.put((j - 1), nowObject);
                        } else {
                            jsonArray.put((j - 1), jsonArray.get(j - 2));
                        }
                    }
                } else {
                    // Below twelve the loop starts one past the end, so the array grows by one;
                    // adding b to [a, b, c] gives [b, a, c].
                    for (int l = jsonArray.length(); l >= 0; l--) {
                        if (l == 0) {
                            JSONObject nowObject = new JSONObject();
                            nowObject.put("text", keyword);
                            nowObject.put("", umpId);
                            jsonArray.put(l, nowObject);
                        } else {
                            jsonArray.put(l, jsonArray.get(l - 1));
                        }
                    }
                }
                jsonObject.remove("keywords");
                jsonObject.put("keywords", jsonArray);
                // The whole history is rewritten as one string each time.
                SpUtils.putString(historyKey, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除历史记录
     */
    public void clearHistory() {
        // Writes the empty template instead of removing the key, so later reads still parse.
        SpUtils.putString(historyKey, noneResultHistory);
    }
}
