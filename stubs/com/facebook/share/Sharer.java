// Stand-in for the Facebook SDK's Sharer: only its result type.
package com.facebook.share;

public interface Sharer {

    /**
     * A finished share.
     */
    final class Result {
        public Result() {
        }
    }
}
