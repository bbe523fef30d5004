/*
 * Holds only three public static flags that other code can share, and has no behaviour.
 */
package com.lanvivo.Jadore;

public class YourProfileFragment {
    public static boolean register_click, login_click, update_click;
}
