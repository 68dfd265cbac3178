/*
 * Opens a clicked ad URL. The NATIVE mode goes straight to an external link. Other modes try an
 * embedded Custom Tab first and fall back to an external link when that returns false.
 */
package com.solrivia.mobile

import android.content.Context
import com.solrivia.mobile.ads.scene.BidExtAak
import com.solrivia.mobile.ads.scene.BidExtClickBrowser
import com.solrivia.mobile.ads.scene.BidExtSkadn
import com.solrivia.mobile.ktx.openExternalLink

class AndroidClickManager(private val context: Context) : ClickManager {

  override fun processClick(
    url: String?,
    openMode: BidExtClickBrowser?,
    captureEvent: BidExtAak?,
    adTouchPoints: BidExtSkadn?
  ) {
    if (openMode == BidExtClickBrowser.NATIVE) {
      if (url != null) context.openExternalLink(url)
      return
    }

    if (AndroidEmbeddedURLOpener.openUrl(context, url)) return

    if (url != null) context.openExternalLink(url)
  }
}
