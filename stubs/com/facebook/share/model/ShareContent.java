// Stand-in for the Facebook SDK's ShareContent: the base of what a share dialog can share.
package com.facebook.share.model;

public abstract class ShareContent {
}
