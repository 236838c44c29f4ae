// Stand-in for anko-sdk25-coroutines (org.jetbrains.anko.sdk25.coroutines): listeners that run a suspend handler,
// started at once on the calling thread.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun View.onClick(context: CoroutineContext = Dispatchers.Main, handler: suspend CoroutineScope.(v: View?) -> Unit) {
    // Anko's own listeners launch with the default start instead, so there the handler is first
    // dispatched to context.
    setOnClickListener { v -> CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) { handler(v) } }
}

fun View.onLayoutChange(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                     oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) -> Unit
) {
    addOnLayoutChangeListener { v, l, t, r, b, ol, ot, or, ob ->
        CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) { handler(v, l, t, r, b, ol, ot, or, ob) }
    }
}
