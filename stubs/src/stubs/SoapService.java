// Stand-in for the app's SOAP 1.1 web service, which can't be had here. It listens on 127.0.0.1,
// answers login from a user list and getBmfImeiXML from a device list, and keeps every other
// call with its parameters, answering with how many calls of that operation it holds.
// By hand: java -cp target/classes stubs.SoapService PORT stubs/users.csv stubs/devices.csv
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapService implements HttpHandler {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final HttpServer server;
    /** Rows of UserID,pass,uname. */
    private final List<String[]> users;
    /** Rows of imei,dist_no,state,ac_no,part_no. */
    private final List<String[]> devices;
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();

    /**
     * Port 0 takes a free port; server.getAddress() tells which.
     */
    public SoapService(int port, String usersFile, String devicesFile) throws IOException {
        users = rows(usersFile);
        devices = rows(devicesFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        SoapService service = new SoapService(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("SOAP service at http://127.0.0.1:" + service.server.getAddress().getPort()
                + "/webservice.asmx");
    }

    /** Comma-separated rows; lines starting with # are comments. */
    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split(",", -1));
            }
        }
        return rows;
    }

    /** The parameters of each stored call of this operation, oldest first. */
    public synchronized List<Map<String, String>> received(String operation) {
        return new ArrayList<>(received.getOrDefault(operation, new ArrayList<>()));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            // The Body is taken to be the Envelope's first child element, and that element's name
            // is not checked, so a request carrying a soap:Header would have the header read as
            // the Body and its first child taken as the operation. A SOAP 1.1 service such as an
            // ASMX one accepts the optional Header and dispatches on the Body's operation instead.
            Element request = firstChild(firstChild(envelope));
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            String operation = request.getLocalName();
            // An ASMX service dispatches on SOAPAction, which must name the body's operation.
            if (!action.equals(request.getNamespaceURI() + operation)) {
                throw new IllegalArgumentException("SOAPAction " + action + " does not name " + operation);
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (Element e = firstChild(request); e != null; e = next(e)) {
                params.put(e.getLocalName(), e.getTextContent());
            }
            String result = answer(operation, params);
            body = "<" + operation + "Response xmlns=\"" + request.getNamespaceURI() + "\"><" + operation + "Result>"
                    + escape(result) + "</" + operation + "Result></" + operation + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private synchronized String answer(String operation, Map<String, String> params) {
        if (operation.equals("login")) {
            for (String[] u : users) {
                if (u[0].equals(params.get("UserID")) && u[1].equals(params.get("pass"))) {
                    return "{\"UserID\":\"" + json(u[0]) + "\",\"uname\":\"" + json(u[2]) + "\"}";
                }
            }
            return "";
        }
        if (operation.equals("getBmfImeiXML")) {
            StringBuilder xml = new StringBuilder("<NewDataSet>");
            for (String[] d : devices) {
                if (d[0].equals(params.get("imei"))) {
                    xml.append("<bmf_imei_master dist_no=\"").append(escape(d[1])).append("\" state=\"")
                            .append(escape(d[2])).append("\" ac_no=\"").append(escape(d[3]))
                            .append("\" part_no=\"").append(escape(d[4])).append("\"/>");
                }
            }
            return xml.append("</NewDataSet>").toString();
        }
        List<Map<String, String>> calls = received.computeIfAbsent(operation, k -> new ArrayList<>());
        calls.add(params);
        return String.valueOf(calls.size());
    }

    private static Element firstChild(Node node) {
        return element(node.getFirstChild());
    }

    private static Element next(Node node) {
        return element(node.getNextSibling());
    }

    /** This node if it is an element, else the next element after it, or null. */
    private static Element element(Node n) {
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
