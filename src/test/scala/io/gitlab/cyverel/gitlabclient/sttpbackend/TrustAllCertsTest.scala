/*
 * Checks that after TrustAllCerts.configure() an HTTPS request to a local server succeeds, even
 * though the server's self-signed certificate names another host.
 */
package io.gitlab.cyverel.gitlabclient.sttpbackend

import java.net.{InetSocketAddress, URL}
import java.nio.file.Files

import com.sun.net.httpserver.{HttpsConfigurator, HttpsServer}
import javax.net.ssl.{HttpsURLConnection, SSLContext}
import org.junit.Assert.assertEquals
import org.junit.Test

class TrustAllCertsTest {
  @Test def trustsSelfSignedCertificateForAnotherHost(): Unit = {
    val store = s"${Files.createTempDirectory("tls")}/self.p12"
    // waitFor blocks until keytool has written the key pair, so the store exists before the server
    // loads it.
    new ProcessBuilder("keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=elsewhere.test",
      "-keystore", store, "-storepass", "secret").start().waitFor()
    // Set before SSLContext.getDefault first builds the default context, which reads these
    // properties then.
    System.setProperty("javax.net.ssl.keyStore", store)
    System.setProperty("javax.net.ssl.keyStorePassword", "secret")
    // Port 0 lets the OS pick a free port, read back for the URL.
    val server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0)
    server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault))
    server.createContext("/", exchange => { exchange.sendResponseHeaders(204, -1); exchange.close() })
    server.start()
    TrustAllCerts.configure()
    val connection = new URL(s"https://localhost:${server.getAddress.getPort}/").openConnection()
    // Reading the response code runs the TLS handshake that would otherwise reject this
    // certificate.
    assertEquals(204, connection.asInstanceOf[HttpsURLConnection].getResponseCode)
    server.stop(0)
  }
}
