/*
 * Runs a loopback HTTP server on a free port that also serves as the HTTP proxy for every outgoing
 * connection in the process. Requests that arrive directly, or through a CONNECT tunnel decrypted
 * with a locally generated certificate, are recorded and answered from the routes map. Creating an
 * instance replaces the process-wide ProxySelector and sets the JVM trust-store properties;
 * close() restores the selector and clears the properties. Because each instance saves whatever
 * selector is current, one instance must be closed before the next is created.
 */
package ej.easyjoy.easyrecorder.cn.wxapi

import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.security.KeyStore
import java.util.Collections
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

/**
 * Plain stand-ins, on this machine, for the servers the sign-in screen talks to: the account
 * server (the app's base-URL setting points at [baseUrl]) and WeChat's HTTPS API, reached through
 * this process's proxy setting and answered under a certificate the test made and trusts.
 * [routes] maps a request path to its JSON reply; [requests] records "METHOD path-and-query body".
 */
class LocalServers(private val routes: Map<String, String>) : AutoCloseable {
    /**
     * Synchronized because each connection is served on its own thread.
     */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Port 0 lets the system pick a free port; only the loopback address is bound, with a backlog
     * of 10.
     */
    private val server = ServerSocket(0, 10, InetAddress.getLoopbackAddress())
    /**
     * Saved before init installs the override, so close() can put it back.
     */
    private val defaultProxy = ProxySelector.getDefault()
    /**
     * serverContext() also writes the trust-store system properties.
     */
    private val tls: SSLContext = serverContext()
    val baseUrl = "http://127.0.0.1:${server.localPort}/"

    init {
        // Every URI, HTTP or HTTPS, is routed to this server as an HTTP proxy, so clients send
        // either absolute-form request lines or CONNECT.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(server.inetAddress, server.localPort)))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        // Accept loop: close() closes the server socket, which makes accept throw and ends the
        // loop; each accepted connection runs on its own thread and is closed after one exchange.
        Thread {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (_: IOException) { break }
                Thread { socket.use { serve(it) } }.start()
            }
        }.start()
    }

    private fun serve(socket: Socket) {
        try {
            val input = BufferedInputStream(socket.getInputStream())
            val head = readHead(input)
            // A CONNECT opens a tunnel: after the 200 reply, the same socket is wrapped in
            // server-mode TLS using the generated certificate, and one request is read and
            // answered inside it.
            if (head.first().startsWith("CONNECT ")) {
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                // With autoClose true, closing the SSLSocket also closes the underlying socket.
                val secure = tls.socketFactory.createSocket(socket, "api.weixin.qq.com", 443, true) as SSLSocket
                secure.useClientMode = false
                secure.use {
                    val tunnel = BufferedInputStream(it.inputStream)
                    answer(tunnel, readHead(tunnel), it.outputStream)
                }
            } else {
                answer(input, head, socket.getOutputStream())
            }
        } catch (_: IOException) {
        }
    }

    private fun answer(input: InputStream, head: List<String>, output: OutputStream) {
        val (method, target) = head.first().split(" ")
        val path = target.replace(Regex("^https?://[^/]+"), "")
        // The Content-Length header is matched case-insensitively; when it is absent, the body
        // length is 0.
        val length = head.firstOrNull { it.startsWith("Content-Length:", true) }?.substringAfter(':')?.trim()?.toInt() ?: 0
        val body = String(input.readNBytes(length))
        // trim drops the trailing space when the body is empty, giving for example "GET /a?b=1".
        requests.add("$method $path $body".trim())
        // Routes are looked up without the query string; an unknown path gets 404 with an empty
        // body.
        val reply = routes[path.substringBefore('?')]
        val status = if (reply == null) "404 Not Found" else "200 OK"
        val bytes = (reply ?: "").toByteArray()
        // An exact Content-Length together with Connection: close tells the client where the reply
        // ends and that the socket will not be reused.
        output.write("HTTP/1.1 $status\r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray())
        output.write(bytes)
        output.flush()
    }

    /**
     * Reads byte by byte up to the blank line that ends the header, leaving the body unread in the
     * stream; each byte becomes one character, and end of stream before the blank line throws.
     */
    private fun readHead(input: InputStream): List<String> {
        val lines = ArrayList<String>()
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) throw IOException("closed")
            if (c == '\n'.code) {
                val text = line.toString().trimEnd('\r')
                if (text.isEmpty()) return lines
                lines.add(text)
                line.clear()
            } else {
                line.append(c.toChar())
            }
        }
    }

    /**
     * Undoes both process-wide settings made by the constructor, then ends the accept loop by
     * closing the socket.
     */
    override fun close() {
        ProxySelector.setDefault(defaultProxy)
        listOf("trustStore", "trustStorePassword", "trustStoreType").forEach { System.clearProperty("javax.net.ssl.$it") }
        server.close()
    }

    private companion object {
        const val PASSWORD = "test-pass"

        /** A key and certificate for api.weixin.qq.com made here with keytool, and a trust store holding it. */
        fun serverContext(): SSLContext {
            // The files live under target/test-tls and are created only when the trust store is
            // missing, so later runs reuse the same key.
            val dir = File("target/test-tls").apply { mkdirs() }
            val keys = File(dir, "server.p12")
            val trust = File(dir, "trust.p12")
            if (!trust.exists()) {
                val keytool = File(System.getProperty("java.home"), "bin/keytool").path
                // Runs keytool from the running JDK; a non-zero exit makes check throw
                // IllegalStateException.
                fun run(vararg args: String) = check(ProcessBuilder(keytool, *args).inheritIO().start().waitFor() == 0)
                // Creates a 2048-bit RSA key pair whose subject and SAN both name the API host, so
                // the client's hostname check matches.
                run("-genkeypair", "-alias", "wx", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=api.weixin.qq.com", "-ext", "SAN=dns:api.weixin.qq.com",
                    "-storetype", "PKCS12", "-keystore", keys.path, "-storepass", PASSWORD, "-keypass", PASSWORD)
                // The certificate alone is exported and then imported into a separate PKCS12
                // store, which becomes the JVM trust store.
                val cert = File(dir, "server.cer")
                run("-exportcert", "-alias", "wx", "-keystore", keys.path, "-storepass", PASSWORD, "-file", cert.path)
                run("-importcert", "-noprompt", "-alias", "wx", "-file", cert.path,
                    "-storetype", "PKCS12", "-keystore", trust.path, "-storepass", PASSWORD)
            }
            // These are process-wide settings, and close() clears them.
            System.setProperty("javax.net.ssl.trustStore", trust.absolutePath)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            // The server presents the key from server.p12; passing null trust managers and a null
            // random source makes init use the defaults.
            val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, PASSWORD.toCharArray()) } }
            val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD.toCharArray()) }
            return SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) }
        }
    }
}
