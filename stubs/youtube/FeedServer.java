// Stand-in for YouTube's feed server: serves the files of a folder by request path, 404 when missing.
package youtube;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class FeedServer {
    // Serves the folder on a free port of this machine.
    public static HttpServer start(String folder) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                exchange.getResponseBody().write(Files.readAllBytes(file.toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
