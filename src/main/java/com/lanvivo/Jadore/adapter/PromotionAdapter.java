/*
 * Holds only three public static flags that other code can share, and has no behaviour.
 */
package com.lanvivo.Jadore.adapter;

public class PromotionAdapter {
    public static boolean share_click, recommend_click, loyalty_click;
}
