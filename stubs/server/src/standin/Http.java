package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * The HTTP/1.1 of the stand-in: reads a request in origin form (inside a TLS tunnel or with a Host
 * header) or absolute form (a plain request through the proxy), and writes a response with a length.
 */
final class Http {

    private Http() {
    }

    static final class Request {
        final String method;
        /** The CONNECT target ("host:443"), or the request target as sent. */
        final String target;
        final String scheme;
        final String host;
        final String path;
        final String rawQuery;
        final Map<String, String> query;
        final Map<String, String> headers;
        final byte[] body;

        Request(String method, String target, String scheme, String host, String path, String rawQuery,
                Map<String, String> headers, byte[] body) {
            this.method = method;
            this.target = target;
            this.scheme = scheme;
            this.host = host;
            this.path = path;
            this.rawQuery = rawQuery;
            this.query = parseQuery(rawQuery);
            this.headers = headers;
            this.body = body;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String param(String name) {
            return query.get(name);
        }

        int intParam(String name, int fallback) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) return fallback;
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        JsonElement json() {
            return body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }

        String url() {
            return scheme + "://" + host + path + (rawQuery == null ? "" : "?" + rawQuery);
        }

        boolean keepAlive() {
            String connection = header("connection");
            return connection == null || !connection.equalsIgnoreCase("close");
        }
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Response json(int status, JsonElement json) {
            return new Response(status, "application/json; charset=utf-8",
                    Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Response xml(String xml) {
            return new Response(200, "application/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        static Response empty(int status) {
            return new Response(status, null, new byte[0]);
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        void write(OutputStream out, boolean head) throws IOException {
            StringBuilder sb = new StringBuilder();
            sb.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
            if (contentType != null) sb.append("Content-Type: ").append(contentType).append("\r\n");
            sb.append("Content-Length: ").append(body.length).append("\r\n");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            sb.append("\r\n");
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            if (!head) out.write(body);
            out.flush();
        }
    }

    /** Returns null at the end of the stream, before a request line. */
    static Request read(InputStream in, String scheme, String tunnelHost) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) line = readLine(in);
        if (line == null) return null;
        String[] parts = line.split(" ");
        if (parts.length < 2) throw new IOException("bad request line: " + line);
        String method = parts[0].toUpperCase(Locale.ROOT);
        String target = parts[1];

        Map<String, String> headers = new LinkedHashMap<>();
        String header;
        while ((header = readLine(in)) != null && !header.isEmpty()) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                // A header that is sent more than once keeps only its last value here, whereas
                // HTTP treats repeated fields as one comma-separated list of all their values.
                headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
            }
        }

        byte[] body = readBody(in, headers);
        if (method.equals("CONNECT")) {
            String host = target.contains(":") ? target.substring(0, target.lastIndexOf(':')) : target;
            return new Request(method, target, "https", host.toLowerCase(Locale.ROOT), "", null, headers, body);
        }

        String host;
        String pathAndQuery;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            scheme = target.substring(0, target.indexOf(':'));
            String rest = target.substring(scheme.length() + 3);
            int slash = rest.indexOf('/');
            String authority = slash < 0 ? rest : rest.substring(0, slash);
            host = authority.replaceFirst(":\\d+$", "");
            pathAndQuery = slash < 0 ? "/" : rest.substring(slash);
        } else {
            String hostHeader = headers.get("host");
            host = hostHeader != null ? hostHeader.replaceFirst(":\\d+$", "") : tunnelHost;
            pathAndQuery = target;
        }
        if (pathAndQuery.isEmpty()) pathAndQuery = "/";
        int q = pathAndQuery.indexOf('?');
        String path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
        String rawQuery = q < 0 ? null : pathAndQuery.substring(q + 1);
        path = decode(path.replace("+", "%2B"));
        return new Request(method, target, scheme, host == null ? "" : host.toLowerCase(Locale.ROOT),
                path, rawQuery, headers, body);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        // When a request carries both Content-Length and Transfer-Encoding, this code reads the
        // body by Content-Length, whereas HTTP/1.1 says Transfer-Encoding overrides
        // Content-Length.
        String length = headers.get("content-length");
        if (length != null) {
            return in.readNBytes(Integer.parseInt(length.trim()));
        }
        String encoding = headers.get("transfer-encoding");
        if (encoding != null && encoding.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) break;
                int size = Integer.parseInt(sizeLine.split(";")[0].trim(), 16);
                if (size == 0) {
                    while (true) {
                        String trailer = readLine(in);
                        if (trailer == null || trailer.isEmpty()) break;
                    }
                    break;
                }
                body.write(in.readNBytes(size));
                readLine(in);
            }
            return body.toByteArray();
        }
        return new byte[0];
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') break;
            line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        String s = line.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    /** A key without "=" (e.g. "&FIREBASE") is kept with an empty value; the first value of a key wins. */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return map;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(key, value);
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 204: return "No Content";
            case 206: return "Partial Content";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            case 416: return "Range Not Satisfiable";
            case 429: return "Too Many Requests";
            // Status codes not listed here get the phrase "OK" or "Error", so the 202 from
            // FeatureFlags goes out as "202 OK" rather than the standard "202 Accepted".
            default: return status < 400 ? "OK" : "Error";
        }
    }
}
