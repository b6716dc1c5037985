// Stand-in for React Native's ViewManager (com.facebook.react.uimanager): the base of the native
// view types a ReactPackage provides. No views are rendered here, so it has no members.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
