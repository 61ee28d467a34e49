/*
 * Sends the app-settings update and then the device-id update for account "11". For each one it
 * waits on the main looper for the reply and checks both the answered success and what the backend
 * stored.
 */
package com.norrario;

import static org.junit.Assert.assertEquals;

import com.norrario.Retrofit.Api;

import org.junit.Test;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiTest extends AppTestBase {

    /**
     * A one-element array lets the anonymous callback hand its reply to the test method.
     */
    private final SignUpResponse[] answer = new SignUpResponse[1];

    private final Callback<SignUpResponse> callback = new Callback<SignUpResponse>() {
        @Override
        public void success(SignUpResponse signUpResponse, Response response) {
            answer[0] = signUpResponse;
        }

        @Override
        public void failure(RetrofitError error) {
            // Rethrowing on the looper makes await fail with the RetrofitError, and the test fails
            // with it.
            throw error;
        }
    };

    @Test
    public void settingsAndDeviceIdReachTheBackend() throws Exception {
        Api.getClient().updateAppSettings("11", "1", "09:00", "23:00", "150", "30", "2.5", "5", "Closed on Monday", "Welcome", "8", callback);
        await(() -> answer[0] != null);
        assertEquals("true", answer[0].getSuccess());
        assertEquals("09:00", backend.account("11").get("open_time").getAsString());
        assertEquals("Closed on Monday", backend.account("11").get("admin_message").getAsString());
        assertEquals("8", backend.account("11").get("max_distance").getAsString());

        // Cleared so the next await waits for the second reply instead of passing on the first.
        answer[0] = null;
        Api.getClient().updateFCMId("11", "device-token-7", callback);
        await(() -> answer[0] != null);
        assertEquals("true", answer[0].getSuccess());
        assertEquals("device-token-7", backend.account("11").get("device_id").getAsString());
    }
}
