// Stand-in for the Facebook SDK: Sharer, with the Result of a share (the new post's id).
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
