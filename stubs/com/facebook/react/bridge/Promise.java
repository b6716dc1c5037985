// Stand-in for React Native's Promise (com.facebook.react.bridge): how a native module answers an
// asynchronous JS call.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);
}
