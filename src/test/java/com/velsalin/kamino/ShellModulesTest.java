package com.velsalin.kamino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.appboy.Appboy;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.velsalin.kamino.activity.SelectReactCreatorProgramActivity;
import com.velsalin.kamino.activity.SelectReactMusicActivity;
import com.velsalin.kamino.activity.WebViewActivity;
import com.velsalin.kamino.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The shell's small modules, called through the bridge as JS calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellModulesTest {

    @Test
    public void nativeNavigationOpensWrapperScreensAndHandsTheirResultBack() {
        MainActivity main = TestApp.launch().get();
        JavaNativeNavigation bridge = TestApp.module(JavaNativeNavigation.class);
        Object[] success = new Object[1];
        Object[] failure = new Object[2];
        Bundle params = new Bundle();
        params.putString("soundtrackId", "7");

        JavaNativeNavigation.launchComponent(main, "MusicStackWrapper", params,
                result -> success[0] = result, (code, result) -> failure[0] = code);
        ShadowActivity.IntentForResult music = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectReactMusicActivity.class.getName(), music.intent.getComponent().getClassName());
        Activity musicScreen = TestApp.launch(SelectReactMusicActivity.class, music.intent).get();
        ReactRootView root = (ReactRootView) ((ViewGroup) musicScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("MusicStackWrapper", root.getJSModuleName());
        assertEquals("7", root.getAppProperties().getString("soundtrackId"));
        WritableMap picked = Arguments.createMap();
        picked.putString("soundtrackId", "8");
        bridge.dismissWithSuccess(picked);
        assertTrue(musicScreen.isFinishing());
        JavaNativeNavigation.processComponentResult(music.requestCode,
                shadowOf(musicScreen).getResultCode(), shadowOf(musicScreen).getResultIntent());
        assertEquals("8", ((Map) success[0]).get("soundtrackId"));

        success[0] = null;
        JavaNativeNavigation.launchComponent(main, "CreatorProgramWrapper", null,
                result -> success[0] = result, (code, result) -> {
                    failure[0] = code;
                    failure[1] = result;
                });
        ShadowActivity.IntentForResult program = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectReactCreatorProgramActivity.class.getName(), program.intent.getComponent().getClassName());
        Activity programScreen = TestApp.launch(SelectReactCreatorProgramActivity.class, program.intent).get();
        WritableMap reason = Arguments.createMap();
        reason.putString("reason", "declined");
        bridge.dismissWithCode(3, reason);
        JavaNativeNavigation.processComponentResult(program.requestCode,
                shadowOf(programScreen).getResultCode(), shadowOf(programScreen).getResultIntent());
        assertNull(success[0]);
        assertEquals(3, failure[0]);
        assertEquals("declined", ((Map) failure[1]).get("reason"));
    }

    @Test
    public void nativeNavigationReportsAnUnknownComponentAsCancelledWithoutStartingAScreen() {
        MainActivity main = TestApp.launch().get();
        Object[] failure = new Object[1];

        boolean launched = JavaNativeNavigation.launchComponent(main, "ProfileWrapper", null,
                result -> failure[0] = "success", (code, result) -> failure[0] = code);
        assertFalse(launched);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(Activity.RESULT_CANCELED, failure[0]);
    }

    @Test
    public void webViewManagerShowsThePageWithBackAndForward() {
        MainActivity main = TestApp.launch().get();
        WritableMap page = Arguments.createMap();
        page.putString("url", "https://help.kamino.test/terms");

        TestApp.module(WebViewManager.class).show(page);
        WebViewActivity screen = TestApp.launch(WebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).get();
        WebView web = screen.findViewById(R.id.webview);
        ShadowWebView webShadow = shadowOf(web);
        assertEquals("https://help.kamino.test/terms", webShadow.getLastLoadedUrl());
        webShadow.pushEntryToHistory("https://help.kamino.test/terms");

        // A link followed on the page: the bar shows the new page once it has loaded.
        webShadow.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("https://help.kamino.test/privacy");
        webShadow.pushEntryToHistory("https://help.kamino.test/privacy");
        TestApp.idle();
        assertEquals("https://help.kamino.test/privacy",
                ((TextView) screen.findViewById(R.id.page_url)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());

        screen.findViewById(R.id.web_back_button).performClick();
        assertEquals("https://help.kamino.test/terms", web.getUrl());
        screen.findViewById(R.id.web_forward_button).performClick();
        assertEquals("https://help.kamino.test/privacy", web.getUrl());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void trackUserMakesTheIdTheBrazeUser() {
        MainActivity main = TestApp.launch().get();
        WritableMap user = Arguments.createMap();
        user.putInt("id", 1234);

        TestApp.module(FWTracking.class).trackUser(user);

        assertEquals("1234", Appboy.getInstance(main).getCurrentUserId());
    }
}
