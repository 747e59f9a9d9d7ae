package com.rendanix.global.manager.bean.catchtime;

import java.io.Serializable;

/**
 * One article of the "catch time" article list. No screen reads its fields yet.
 */
public class CatchTimeArticleBean implements Serializable {
}
