// Helper of the stand-in server (StandInServer): the TLS side of the HTTPS hosts it stands in for. A
// key pair and a certificate naming those hosts are made once per JVM with the JDK's keytool; the Relay
// answers HTTPS tunnels (CONNECT) with it, and the JVM's HTTPS connections trust it while the server runs.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

final class Tls {
    /** The HTTPS hosts the stand-in server answers. */
    static final String[] HOSTS = {"api.weixin.qq.com"};

    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static Tls instance;

    /** Serves the tunnels. */
    final SSLContext server;
    /** Trusts the stand-in's certificate only: what the JVM's HTTPS connections use while it runs. */
    final SSLSocketFactory clients;

    private Tls(KeyStore keys) throws GeneralSecurityException, IOException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("stand-in", keys.getCertificate("stand-in"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        clients = client.getSocketFactory();
    }

    static synchronized Tls get() throws IOException {
        if (instance == null) {
            File dir = Files.createTempDirectory("standin-tls").toFile();
            File store = new File(dir, "standin.p12");
            StringBuilder san = new StringBuilder("SAN=");
            for (String host : HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            // keytool -genkeypair makes a self-signed certificate, which only the clients factory
            // trusts, unlike a public host's CA-issued one. It names only the HOSTS, so HTTPS to
            // any other host fails the hostname check.
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "EC",
                    "-groupname", "secp256r1", "-validity", "3650", "-dname", "CN=stand-in server", "-ext", san.toString(),
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASSWORD),
                    "-keypass", new String(PASSWORD)).redirectErrorStream(true).start();
            try {
                if (p.waitFor() != 0) {
                    throw new IOException("keytool failed: " + new String(readAll(p.getInputStream()), "UTF-8"));
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, PASSWORD);
                }
                instance = new Tls(keys);
            } catch (InterruptedException | GeneralSecurityException e) {
                throw new IOException(e);
            } finally {
                store.delete();
                dir.delete();
            }
        }
        return instance;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
