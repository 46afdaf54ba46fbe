package com.midazo.tobet88

import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val httpUri = "${intent.getStringExtra("httpUri")}"
        val keys = "${intent.getStringExtra("keys")}"
        val newtab = intent.getStringExtra("newtab").orEmpty().split("##").filter { it.isNotEmpty() }

        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (newtab.none { request.url.toString().contains(it) }) {
                    return false
                }
                startActivity(Intent(Intent.ACTION_VIEW, request.url))
                return true
            }
        }
        setContentView(webView)
        webView.loadUrl("$httpUri?keys=$keys")
    }
}
