/*
 * Builds a form-encoded string from name/value pairs and sends it either in the query string for a
 * GET or as the body of a POST. It then reads the whole response as text through read, which
 * JSONParser_Array also uses for its downloads.
 */
package Others_Classes;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

public class JSONParser {

    /**
     * Sends params form-encoded, in the body for "POST" and in the query string for "GET", and
     * returns the response body.
     */
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) throws IOException {
        // Pairs are joined as name=value with '&' between them, and each part is URL-encoded as
        // UTF-8. For example, [(a, 1), (b, x y)] gives a=1&b=x+y, and an empty list gives an empty
        // form.
        StringBuilder form = new StringBuilder();
        for (NameValuePair param : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }

        // Only exactly "GET" takes this path; any other method string is sent as a POST. A GET
        // with no params still ends its URL with a bare '?'.
        if (method.equals("GET")) {
            return read(new URL(url + "?" + form).openConnection());
        }
        URLConnection connection = new URL(url).openConnection();
        // setDoOutput has to come before getOutputStream, because that call sends the request with
        // the form as its body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        return read(connection);
    }

    static String read(URLConnection connection) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        StringBuilder body = new StringBuilder();
        String line;
        // readLine drops each line ending and '\n' is appended instead, so the result always ends
        // in a newline when the body has any line.
        while ((line = reader.readLine()) != null) {
            body.append(line).append('\n');
        }
        reader.close();
        return body.toString();
    }
}
