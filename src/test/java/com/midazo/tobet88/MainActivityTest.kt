package com.midazo.tobet88

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun click(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf<String, String>()
    }

    @Test
    fun showsTheSiteAndOpensNewTabLinksOutside() {
        val intent = Intent().putExtra("httpUri", "https://app.api.example/m/").putExtra("keys", "abc.def-")
            .putExtra("newtab", "t.me##wa.me")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val web = activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://app.api.example/m/?keys=abc.def-", shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(web, click("https://app.api.example/m/game")))
        assertTrue(client.shouldOverrideUrlLoading(web, click("https://wa.me/855")))
        val outside = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://wa.me/855", outside.dataString)
    }
}
