/*
 * Holds one public check method that takes no arguments and returns nothing.
 */
package com.rendanix.global.manager;

/**
 * ClassName: Updateanager

 */
public class Updateanager {
    public void check() {
    }
}
