// Stand-in for the video origin that the ABR test plays from, on this machine only; see the class comment.
package videoserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video origin that the ABR test plays from: serves the files of one folder (a
 * DASH manifest and its segments, see stubs/video/stream) over HTTP on this machine, at most
 * bytesPerSecond fast (0: no limit), so that the player measures a real transfer.
 * Run: java stubs/video/java/videoserver/VideoServer.java stubs/video/stream PORT [BYTES_PER_SECOND]
 */
public final class VideoServer {
    private final HttpServer server;

    public VideoServer(File dir, int port, int bytesPerSecond) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            File file = new File(dir, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".mpd") ? "application/dash+xml" : "video/mp4");
            exchange.sendResponseHeaders(200, body.length);
            int step = bytesPerSecond > 0 ? Math.max(1, bytesPerSecond / 20) : body.length;
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < body.length; i += step) {
                    out.write(body, i, Math.min(step, body.length - i));
                    out.flush();
                    if (bytesPerSecond > 0) Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        VideoServer server = new VideoServer(new File(args[0]), Integer.parseInt(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("Serving " + args[0] + " at http://localhost:" + server.getPort() + "/manifest.mpd");
    }
}
