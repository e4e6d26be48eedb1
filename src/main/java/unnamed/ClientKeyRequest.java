package unnamed;

import com.google.gson.annotations.SerializedName;

/** The body of the client-info request. */
public class ClientKeyRequest {
    @SerializedName("client_key")
    private final String clientKey;

    public ClientKeyRequest(String clientKey) {
        this.clientKey = clientKey;
    }
}
