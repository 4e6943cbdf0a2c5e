package host;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the house-ad server (test classpath only): serves the catalogue and the images in
 * stubs/host/adserver at the address the app's setting mysdk_catalogue (res/values/mysdk.xml)
 * names, on this machine only. The SDK asks for the catalogue when the app starts, before a
 * test body runs, so a test class starts this as a class rule:
 * {@code @ClassRule public static final AdServer AD_SERVER = new AdServer();}
 */
public class AdServer extends ExternalResource {
    private static final Path FILES = Paths.get("stubs/host/adserver");
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        String setting = new String(Files.readAllBytes(Paths.get("src/main/res/values/mysdk.xml")), "UTF-8");
        Matcher matcher = Pattern.compile("name=\"mysdk_catalogue\"[^>]*>([^<]+)<").matcher(setting);
        matcher.find();
        URI catalogue = URI.create(matcher.group(1));
        String prefix = catalogue.getPath().substring(0, catalogue.getPath().lastIndexOf('/') + 1);
        try {
            server = HttpServer.create(new InetSocketAddress(catalogue.getHost(), catalogue.getPort()), 0);
        } catch (BindException e) {
            // another test run on this machine is serving the same files there
            return;
        }
        server.createContext(prefix, exchange -> {
            Path file = FILES.resolve(exchange.getRequestURI().getPath().substring(prefix.length())).normalize();
            if (file.startsWith(FILES) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop(0);
        }
    }
}
