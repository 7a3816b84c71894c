/*
 * Sends requests through the application's Volley queue to the stub server and checks how the
 * request classes report failures. The typed requests are expected to turn a session taken over by
 * another login and a body that is not JSON into DataError codes, and a JSON request to a missing
 * resource must pass the ServerError on unchanged. Each callback stores its error in a shared
 * one-slot array, and each test polls that slot until it is filled.
 */
package com.daltavio.cn.reader;

import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IJsonRequestCallback;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.support.http.request.HPJsonRequest;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules every typed request rests on: a session taken over, and a body that is not JSON. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /**
     * One slot, filled by the error callback on the request thread and polled by the test, so the
     * anonymous callbacks can write it.
     */
    private final VolleyError[] error = new VolleyError[1];

    @Before
    public void setUp() {
        // Resets the stub server so sessions and data from earlier tests do not change the
        // responses.
        ReaderServer.start().reset();
    }

    /**
     * Sends a typed request that parses a User, waits for its error and returns the DataError
     * code; a success or any other error type makes the test fail.
     */
    private int send(int method, String url, final Map<String, String> params) {
        ReaderApplication.getRequestQueue().add(new HPGsonRequest<User>(RuntimeEnvironment.getApplication(),
                method, url, User.class, new IRequestCallback<User>() {
            @Override
            public void onResponse(User response) {
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                error[0] = e;
            }

            @Override
            public Map<String, String> getRequestParams() {
                return params;
            }
        }));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error[0] != null;
            }
        }));
        return ((DataError) error[0]).getErrorCode();
    }

    @Test
    public void statusTwoBecomesDataError100() {
        Map<String, String> params = new HashMap<>();
        params.put("funid", "41");
        // The session id marks this session as taken over, which the server answers with status 2
        // and the request turns into code 100.
        params.put("session_id", "taken-over");
        assertEquals(100, send(Request.Method.POST, "https://reader-host.example:19062/", params));
    }

    @Test
    public void aBodyThatIsNotJsonBecomesDataError64() {
        // An HTML page gives a body that cannot be parsed as JSON, reported as code 64.
        assertEquals(64, send(Request.Method.GET,
                "https://reader-api.example:19062/data/activity/index.html", new HashMap<String, String>()));
    }

    @Test
    public void aJsonRequestHandsAServerErrorToItsCaller() {
        // The JSON request is built with its callback before the context, unlike the typed request
        // above.
        ReaderApplication.getRequestQueue().add(new HPJsonRequest(Request.Method.GET,
                "https://reader-api.example:19062/data/missing.json", new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                error[0] = e;
            }

            @Override
            public Map<String, String> getRequestParams() {
                return new HashMap<>();
            }
        }, RuntimeEnvironment.getApplication()));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error[0] != null;
            }
        }));
        // A missing file on the server comes back as Volley's ServerError, with no conversion to a
        // DataError.
        assertTrue(error[0] instanceof ServerError);
    }
}
