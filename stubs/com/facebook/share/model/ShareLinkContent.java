// Stand-in for the Facebook SDK's ShareLinkContent: a shared link. The app only names the type
// (to ask ShareDialog.canShow), so it has no members.
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent {
    private ShareLinkContent() {
    }
}
