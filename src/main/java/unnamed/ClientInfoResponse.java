/*
 * Gson model of a client-info reply; getLastClientInfo reads the first entry's
 * "last_cdo_client_info" value, or 0 when the array is absent or empty.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClientInfoResponse {
    @SerializedName("clients")
    private ClientEntry[] clients;

    public long getLastClientInfo(){
        return clients == null || clients.length == 0 ? 0 : clients[0].lastCdoClientInfo;

    }

    public static class ClientEntry {
        @SerializedName("last_cdo_client_info")
        private long lastCdoClientInfo;
    }
}
