/*
 * Makes outgoing requests carry a non-empty bd_did query parameter before the chain proceeds. If
 * the URL lacks one, AppLog's current did is injected. If AppLog has none yet, the calling thread
 * blocks on the shared lock and condition. The companion observer registers with AppLog, and its
 * onIdLoaded callback wakes all waiters once a non-empty did exists, then unregisters itself.
 * withDid rebuilds the URL so bd_did comes first.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage

import android.net.Uri
import android.util.Log
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import org.json.JSONObject
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class DidWaitInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var newRequest = chain.request()

        // 检查URL中是否存在did字段
        if (!hasDidParam(chain.request())) {
            Log.w("Wait4DidInterceptor", "url no did!!!! url = ${chain.request().url()}")
            // URL中不存在did字段，先查看下AppLog是否有did,有的话就注入did
            val did = AppLog.getDid()?.takeIf { it.isNotEmpty() }
            if (did != null) {
                Log.w("Wait4DidInterceptor", "url no did,but Applog has did,fill it, url = ${chain.request().url()}")
                newRequest = withDid(chain.request(), did, AppLog.getDid())
            } else {
                // AppLog中也没有did，说明did还没有同步完成，等待did同步完成后，再执行注入步骤
                // 使用自定义的Lock和Condition实现等待did同步
                lock.lock()
                // The did is checked again under the lock because notifyIfDidReady signals under
                // the same lock. A did that appears before this check is seen here, and one that
                // appears later is signalled only after await has released the lock.
                val lockedDid = AppLog.getDid()?.takeIf { it.isNotEmpty() }
                if (lockedDid != null) {
                    Log.w("Wait4DidInterceptor", "url no did,but Applog has did,fill it, url = ${chain.request().url()}")
                    newRequest = withDid(chain.request(), lockedDid, AppLog.getDid())
                } else {
                    Log.w("Wait4DidInterceptor", "must wait for did synchronized, url = ${chain.request().url()}")
                    try {
                        condition.await() // 阻塞等待did同步，所以请求必须在后台线程发出
                        Log.w("Wait4DidInterceptor", "got did, resume request")
                        // This runs after a signal, which notifyIfDidReady sends only once it has
                        // seen a non-empty did.
                        val syncedDid = AppLog.getDid()
                        newRequest = withDid(newRequest, syncedDid, AppLog.getDid())
                    } catch (ex: Exception) {
                        // On interrupt the flag is restored and newRequest stays unchanged, so the
                        // request proceeds without bd_did.
                        if (ex is InterruptedException) Thread.currentThread().interrupt()
                    }
                }
                lock.unlock()
            }
        }
        Log.w("Wait4DidInterceptor", "final url = ${newRequest.url()}")
        return chain.proceed(newRequest)
    }

    private fun hasDidParam(request: Request): Boolean {
        val uri = Uri.parse(request.url().toString())
        // An empty value, as in bd_did=, counts as missing, so withDid will replace it.
        val didValue = uri.getQueryParameter("bd_did")
        return !didValue.isNullOrEmpty()
    }

    private fun withDid(request: Request, did: String, reportDid: String): Request {
        val uri = Uri.parse(request.url().toString())
        // Params are copied in order with every value of a repeated key, while bd_did always comes
        // first. For example, a=1&a=2&b=3 becomes bd_did=D&a=1&a=2&b=3.
        return if (uri.getQueryParameter("bd_did").isNullOrEmpty()) {
            val oldParams = ArrayList<Pair<String, String>>()
            uri.queryParameterNames.forEach { name ->
                if (name != "bd_did")
                    uri.getQueryParameters(name).forEach { oldParams.add(Pair(name, it)) }
            }
            val builder = Uri.Builder()
                .scheme(uri.scheme)
                .encodedAuthority(uri.encodedAuthority)
                .path(uri.path)
                .fragment(uri.fragment)
            builder.appendQueryParameter("bd_did", did)
            oldParams.forEach {
                builder.appendQueryParameter(it.first, it.second)
            }
            // appendQueryParameter re-encodes the values that getQueryParameters returned decoded.
            request.newBuilder().url(builder.build().toString()).build()
        } else {
            // A URL that already has a non-empty bd_did is passed through untouched.
            request
        }
    }

    /**
     * Registers with AppLog when the companion is initialized, and holds the lock and condition
     * shared by every interceptor instance.
     */
    companion object DidObserver : IDataObserver {
        init {
            Log.d("Wait4DidInterceptor", "init")
            AppLog.addDataObserver(this)
        }

        val lock = ReentrantLock()
        val condition: Condition = lock.newCondition()

        /**
         * Only this callback drives the wake-up, and the other observer callbacks do nothing.
         */
        override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
            notifyIfDidReady()
        }

        override fun onRemoteIdGet(
            changed: Boolean,
            did: String?,
            iid: String?,
            udid: String?,
            ssid: String?,
            openUdid: String?,
            clientUdid: String?
        ) {
        }

        override fun onAbVidsChange(vids: String?, uris: String?) {
        }

        override fun onRemoteConfigGet(changed: Boolean, config: JSONObject?) {
        }

        override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {

        }

        private fun notifyIfDidReady() {
            val did = AppLog.getDid()
            // On an empty did the observer stays registered and waits for a later callback.
            if (did.isEmpty()) return
            // Unregistering before signalling stops later loads from signalling again.
            AppLog.removeDataObserver(this)
            lock.lock()
            try {
                condition.signalAll()
            } catch (e: Exception) {

            }
            lock.unlock()
        }
    }
}
