package io.gitlab.cyverel.gitlabclient.sttpbackend

import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.{HostnameVerifier, HttpsURLConnection, SSLContext, SSLSession, TrustManager, X509TrustManager}

object TrustAllCerts {
  def configure(): Unit = {
    // Create a trust manager that does not validate certificate chains
    val allTrustManager = new X509TrustManager {
      override def getAcceptedIssuers: Array[X509Certificate] = null

      override def checkClientTrusted(certs: Array[X509Certificate], authType: String) = {}

      override def checkServerTrusted(certs: Array[X509Certificate], authType: String) = {}
    }

    val trustManagers = Array[TrustManager](allTrustManager)
    // Install the all-trusting trust manager
    val sc = SSLContext.getInstance("SSL")
    sc.init(null, trustManagers, new SecureRandom())
    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory)

    // Create all-trusting host name verifier
    val allHostsValid = new HostnameVerifier {
      override def verify(hostname: String, session: SSLSession) = true
    }
    // Install the all-trusting host verifier
    HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid)
  }
}
