package pl.dalvirix.caloricontrol.webservice;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.json.jackson.JacksonFactory;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;
import com.octo.android.robospice.request.listener.RequestCancellationListener;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;

import java.util.HashMap;
import java.util.Map;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.manager.DalvirixSpiceManager;
import pl.dalvirix.caloricontrol.webservice.auth.response.AuthResponse;

/**
 * Sends activation codes to the activation server, whose address is the activation_server_url
 * setting: a POST of the form fields "code" and "hash", answered with a JSON AuthResponse.
 */
public class AuthenticationWebService {

    private SpiceManager spiceManager;

    /**
     * The manager must be a started DalvirixSpiceManager when a request is sent.
     */
    public AuthenticationWebService(SpiceManager spiceManager) {
        this.spiceManager = spiceManager;
    }

    /**
     * The listener gets the answer, or an AuthException when the server answers a negative status.
     * The request is not retried.
     */
    public void authViaQRCode(String code, String hash, RequestListener<AuthResponse> listener,
                              RequestProgressListener progressListener,
                              RequestCancellationListener cancellationListener) {
        String url = ((DalvirixSpiceManager) spiceManager).getContext().getString(R.string.activation_server_url);
        AuthRequest request = new AuthRequest(url, code, hash);
        request.setRetryPolicy(null);
        request.setRequestCancellationListener(cancellationListener);
        spiceManager.execute(request, new AuthRequestListener(listener, progressListener));
    }

    /**
     * The server's refusal; getStatus() is its status (-2: no such code).
     */
    public static class AuthException extends SpiceException {

        private int status;

        public AuthException(int status) {
            super("Activation server answered status " + status);
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    private static class AuthRequest extends GoogleHttpClientSpiceRequest<AuthResponse> {

        private String url;
        private Map<String, String> fields = new HashMap<String, String>();

        public AuthRequest(String url, String code, String hash) {
            super(AuthResponse.class);
            this.url = url;
            fields.put("code", code);
            fields.put("hash", hash);
        }

        @Override
        public AuthResponse loadDataFromNetwork() throws Exception {
            HttpRequest request = getHttpRequestFactory().buildPostRequest(new GenericUrl(url),
                    new UrlEncodedContent(fields));
            request.setParser(new JacksonFactory().createJsonObjectParser());
            AuthResponse response = request.execute().parseAs(AuthResponse.class);
            if (response.getStatus() < 0) {
                throw new AuthException(response.getStatus());
            }
            return response;
        }
    }

    /**
     * Hands the result and the progress on. RoboSpice gives progress only to a listener that is a
     * RequestProgressListener, and wraps what the request throws in a NetworkException, so an
     * AuthException is unwrapped here.
     */
    private static class AuthRequestListener implements RequestListener<AuthResponse>, RequestProgressListener {

        private RequestListener<AuthResponse> listener;
        private RequestProgressListener progressListener;

        public AuthRequestListener(RequestListener<AuthResponse> listener, RequestProgressListener progressListener) {
            this.listener = listener;
            this.progressListener = progressListener;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (spiceException.getCause() instanceof AuthException) {
                spiceException = (AuthException) spiceException.getCause();
            }
            listener.onRequestFailure(spiceException);
        }

        @Override
        public void onRequestSuccess(AuthResponse result) {
            listener.onRequestSuccess(result);
        }

        @Override
        public void onRequestProgressUpdate(RequestProgress progress) {
            if (progressListener != null) {
                progressListener.onRequestProgressUpdate(progress);
            }
        }
    }
}
