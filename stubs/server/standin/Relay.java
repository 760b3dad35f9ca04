// Helper of the stand-in server (StandInServer): the loopback port the proxy setting names. The JVM's
// HttpURLConnection sends a URL's non-ASCII characters and spaces raw in the request line (Android's
// client encodes them), which com.sun.net.httpserver refuses; this front percent-encodes them and hands
// each connection, one request long, on to the HTTP server. HTTPS tunnels (CONNECT) it answers itself
// with the stand-in's certificate (Tls) and hands on the request inside.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLSocket;

final class Relay implements Runnable {
    private final ServerSocket socket;
    private final int target;
    private final ExecutorService pool;

    Relay(int target, ExecutorService pool) throws IOException {
        this.socket = new ServerSocket();
        this.socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.target = target;
        this.pool = pool;
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            final Socket client;
            try {
                client = socket.accept();
            } catch (IOException e) {
                return; // closed
            }
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    serve(client);
                }
            });
        }
    }

    private void serve(Socket client) {
        try {
            byte[] line = readLine(client.getInputStream());
            String text = new String(line, StandardCharsets.ISO_8859_1);
            if (text.startsWith("CONNECT ")) {
                // An HTTPS tunnel: answered here with the stand-in's certificate; the request inside
                // goes on as a proxied one, its URL made whole ("GET /p" becomes "GET https://host/p").
                String host = text.split(" ")[1].replaceFirst(":443$", "");
                while (readLine(client.getInputStream()).length > 2) {
                    // the CONNECT request's headers
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                SSLSocket tunnel = (SSLSocket) Tls.get().server.getSocketFactory().createSocket(client, host, client.getPort(), true);
                tunnel.setUseClientMode(false);
                client = tunnel;
                text = new String(readLine(client.getInputStream()), StandardCharsets.ISO_8859_1);
                line = text.replaceFirst(" /", " https://" + host + "/").getBytes(StandardCharsets.ISO_8859_1);
            }
            final Socket server = new Socket(InetAddress.getLoopbackAddress(), target);
            try {
                final InputStream in = client.getInputStream();
                OutputStream up = server.getOutputStream();
                up.write(encodeRequestLine(line));
                up.flush();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        copy(in, server); // headers and body
                    }
                });
                copy(server.getInputStream(), client);
            } finally {
                server.close();
            }
        } catch (IOException ignored) {
            // the client or the server went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void copy(InputStream from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // one side closed
        }
    }

    private static byte[] readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            line.write(b);
            if (b == '\n') break;
        }
        return line.toByteArray();
    }

    /** "GET http://h/p?q=刹车 a HTTP/1.1" becomes "GET http://h/p?q=%E5%88%B9%E8%BD%A6%20a HTTP/1.1". */
    static byte[] encodeRequestLine(byte[] line) {
        String text = new String(line, StandardCharsets.ISO_8859_1);
        int first = text.indexOf(' ');
        int last = text.trim().lastIndexOf(' ');
        if (first < 0 || last <= first) return line;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(line, 0, first + 1);
        for (int i = first + 1; i < last; i++) {
            int b = line[i] & 0xff;
            if (b >= 0x80 || b == ' ' || b < 0x20) {
                byte[] hex = String.format("%%%02X", b).getBytes(StandardCharsets.ISO_8859_1);
                out.write(hex, 0, hex.length);
            } else {
                out.write(b);
            }
        }
        out.write(line, last, line.length - last);
        return out.toByteArray();
    }
}
