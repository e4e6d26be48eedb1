/*
 * Converts a card list between JSON and objects: fromJson reads a "caid" string and a "screens"
 * array, passing each element to ScreenData.fromJson, and toJson writes the same two keys back,
 * passing each screen to ScreenData.toJson. Parsing is lenient, so a missing or mistyped key
 * leaves the empty default id or keeps whatever screens were read before the failure.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListData implements Serializable {

    private String caId = "";
    private ArrayList<ScreenData> screens = new ArrayList<>();

    public CardListData() {
        screens = new ArrayList<ScreenData>();
    }

    public static CardListData fromJson(JSONObject json) {
        CardListData cardListData = new CardListData();
        try {
            cardListData.caId = json.getString("caid");
        } catch (JSONException e) {
        }

        // If getJSONObject fails for an element, the loop stops there and the screens added before
        // it are kept; for example, a bad third element leaves two screens.
        try {
            JSONArray screenArray = json.getJSONArray("screens");

            for (int i = 0; i < screenArray.length(); i++) {
                DebugLogger.d("CardList", screenArray.getJSONObject(i).toString());
                cardListData.getScreens().add(ScreenData.fromJson(screenArray.getJSONObject(i)));
            }
        } catch (JSONException e) {

        }

        return cardListData;
    }

    public static JSONObject toJson(CardListData cardListData) {
        // A null input gives null, not an empty object.
        if (cardListData == null) {
            return null;
        }

        JSONObject outerJson = new JSONObject();

        try {
            outerJson.put("caid", cardListData.getCaId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray screenArray = new JSONArray();

        for (ScreenData screenData : cardListData.getScreens()) {
            screenArray.put(ScreenData.toJson(screenData));
        }

        try {
            outerJson.put("screens", screenArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outerJson;
    }

    /**
     * Returns the live list, so callers such as fromJson add to it directly.
     */
    public ArrayList<ScreenData> getScreens() {
        return screens;
    }

    public String getCaId() {
        return caId;
    }
}
