package com.velsalin.kamino.result;

/**
 * The paging block of a list reply. next is the URL of the following page, or null on the last
 * page.
 */
public class Paging {
    private String next;

    public String getNext() {
        return next;
    }
}
