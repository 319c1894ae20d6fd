/*
 * Supplies TLS material for the local WebSocket server from one lazily made certificate. Both
 * context and getTrustManagerFactory read the same lazy certificate, so the file is read or
 * written at most once per instance. If that step fails, both give null.
 */
package com.dorsaren.core.server

import com.dorsaren.core.utils.Env
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/**
 * Certificate of the local WebSocket server (wss://127.0.0.1). It is self-signed, made once and
 * kept in the app's files dir; the WebView trusts it through [getTrustManagerFactory].
 */
internal class SSLProvider(private val env: Env) {

    private val certificate: HeldCertificate? by lazy {
        try {
            loadOrCreateCertificate()
        } catch (e: Exception) {
            Log.e { "Can't make local server certificate: ${e.detailedMessage()}" }
            null
        }
    }

    /** TLS context of the server, or null when no certificate could be made. */
    val context: SSLContext? by lazy {
        certificate?.let { HandshakeCertificates.Builder().heldCertificate(it).build().sslContext() }
    }

    fun getTrustManagerFactory(): TrustManagerFactory? {
        val certificate = certificate ?: return null
        // Builds an in-memory key store holding only the local certificate, so the resulting
        // factory trusts that certificate alone.
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            setCertificateEntry(ALIAS, certificate.certificate)
        }
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
    }

    private fun loadOrCreateCertificate(): HeldCertificate {
        val file = File(env.getFilesDir(), FILE_NAME)
        // A missing or unreadable file yields null, which leads to a new certificate being made
        // below.
        val stored = if (file.exists()) runCatching { HeldCertificate.decode(file.readText()) }.getOrNull() else null
        // A stored certificate is reused only while it stays valid for more than a day from now;
        // one expiring in 12 hours is replaced.
        if (stored != null && stored.certificate.notAfter.time > System.currentTimeMillis() + RENEW_BEFORE_MS) {
            return stored
        }
        val created = HeldCertificate.Builder()
            .commonName(HOST)
            .addSubjectAlternativeName(HOST)
            .duration(VALIDITY_DAYS, TimeUnit.DAYS)
            .build()
        // Writes the certificate and its private key into one PEM file, which
        // HeldCertificate.decode reads back next time. A new certificate overwrites the old file.
        file.writeText(created.certificatePem() + created.privateKeyPkcs8Pem())
        return created
    }

    private companion object {
        const val HOST = "127.0.0.1"
        const val ALIAS = "teleport_local_server"
        const val FILE_NAME = "teleport_local_server.pem"
        const val VALIDITY_DAYS = 365L
        val RENEW_BEFORE_MS = TimeUnit.DAYS.toMillis(1)
    }
}
