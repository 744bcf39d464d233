// Stand-in for the outside address service http://www.whatismyip.org/ that the game panel asks for
// the server's address: answers every request with the address the request came from, in one line.
// Start it with `java stubs/WhatIsMyIp.java` (port 80 of 127.0.0.1, or the port given as argument).

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class WhatIsMyIp {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] answer = (exchange.getRemoteAddress().getAddress().getHostAddress() + "\n").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }
}
