package com.app.lib_common.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that shows an HTML fragment (rich text from the server), images scaled to its width.
 */
class RichTextWebView(context: Context, attributeSet: AttributeSet) : WebView(context, attributeSet) {

    fun setWebText(html: String?) {
        // A null fragment gives an empty body. The viewport meta and the img rule keep wide images
        // inside the view width.
        val page = "<html><head><meta name=\"viewport\" content=\"width=device-width\">" +
                "<style>img{max-width:100%;height:auto}</style></head><body>${html ?: ""}</body></html>"
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
    }
}
