package com.rendanix.global.utils;

/**
 * 通用随机数生成工具类
 */
public class RandomUtils {

    /**
     * 在指定范围内生成随机数
     * 使用当前毫秒取模和偏移量，结合系统时间实现伪随机效果
     * @param min 最小值（偏移量）
     * @param max 最大值（范围基准）
     * @return 生成的随机数
     */
    public static int randomInRange(int min, int max) {
        return (int) (System.currentTimeMillis() % (max - min) + min);
    }
}
