package ej.easyjoy.nmplatform

/**
 * Buffers a custom-scheme callback when it arrives while no Activity-scoped [NmWebAuthChannel]
 * is active. Delivers on next [activate].
 */
object NmWebAuthBridge {
    /**
     * Only the latest undelivered URL is kept; a second deliver before activate overwrites the
     * first.
     */
    private var pendingUrl: String? = null
    private var target: NmWebAuthChannel? = null

    @Synchronized
    fun activate(channel: NmWebAuthChannel) {
        target = channel
        // The pending URL is cleared before sending, so it is delivered once at most.
        pendingUrl?.let { url ->
            pendingUrl = null
            channel.sendCallback(url)
        }
    }

    @Synchronized
    fun deactivate(channel: NmWebAuthChannel) {
        // The identity check keeps a stale channel from clearing a newer target.
        if (target === channel) {
            target = null
        }
    }

    @Synchronized
    fun deliver(url: String) {
        target?.let { it.sendCallback(url) } ?: run {
            pendingUrl = url
        }
    }
}
