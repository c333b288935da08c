// Stand-in for the Facebook SDK: ShareContent, what a share dialog shares (a link or photos).
package com.facebook.share.model;

public abstract class ShareContent {
    ShareContent() {
    }
}
