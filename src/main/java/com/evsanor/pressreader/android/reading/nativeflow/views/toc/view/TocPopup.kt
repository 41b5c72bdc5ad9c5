package com.evsanor.pressreader.android.reading.nativeflow.views.toc.view

import android.widget.PopupWindow

/**
 * The table-of-contents popup; its content view holds the sections list (R.id.recycler).
 */
class TocPopup : PopupWindow()
