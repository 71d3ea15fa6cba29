package Others_Classes;

import org.json.JSONArray;

import java.net.URL;

public class JSONParser_Array {

    /**
     * Downloads url and parses the body as a JSON array. When the download or the parsing fails,
     * the array is empty.
     */
    public JSONArray getJSONFromUrl(String url) {
        try {
            return new JSONArray(JSONParser.read(new URL(url).openConnection()));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
}
