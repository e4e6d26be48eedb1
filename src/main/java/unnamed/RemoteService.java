package unnamed;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The client-info server: when a client's info last arrived. */
public interface RemoteService {
    @POST("client-info")
    Call<ClientInfoResponse> submitRequest(@Body ClientKeyRequest request);
}
