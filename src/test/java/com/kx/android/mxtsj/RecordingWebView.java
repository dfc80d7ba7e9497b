package com.kx.android.mxtsj;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Keeps every URL the app loads into a WebView, in order, so that each reply the page gets is seen. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    static final List<String> loaded = new ArrayList<>();
    /** The URLs loaded into this WebView. */
    final List<String> mine = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loaded.add(url);
        mine.add(url);
        super.loadUrl(url);
    }
}
