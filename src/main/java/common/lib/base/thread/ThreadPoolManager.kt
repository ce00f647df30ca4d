/*
 * Keeps one eagerly created instance for the whole process and passes each task straight to a
 * cached thread pool, which starts threads as needed and reuses idle ones.
 */
package common.lib.base.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The app's shared pool for background work. */
class ThreadPoolManager private constructor() {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    companion object {
        private val instance = ThreadPoolManager()

        @JvmStatic
        fun getInstance(): ThreadPoolManager = instance
    }
}
