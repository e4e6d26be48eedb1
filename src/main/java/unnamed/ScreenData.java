package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen of a card list. No code here reads its fields, so it keeps the screen's JSON as it
 * came and gives it back unchanged.
 */
public class ScreenData implements Serializable {
    private final String json;

    private ScreenData(String json) {
        this.json = json;
    }

    public static ScreenData fromJson(JSONObject json) {
        return new ScreenData(json.toString());
    }

    public static JSONObject toJson(ScreenData screenData) {
        try {
            return new JSONObject(screenData.json);
        } catch (JSONException e) {
            // Not reached: the text was written by JSONObject.toString.
            return null;
        }
    }
}
