package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's request queue: requests run one at a time on a worker thread over HttpURLConnection,
 * are tried again as their retry policy allows after a connection failure or timeout, and their
 * outcome is delivered on the main thread.
 */
public class RequestQueue {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ResponseDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));

    public Request add(final Request request) {
        request.addMarker("add-to-queue");
        worker.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    void perform(Request request) {
        while (true) {
            try {
                Response response = request.parse(execute(request));
                if (response.isSuccess()) {
                    delivery.postResponse(request, response);
                } else {
                    delivery.postError(request, response.error);
                }
                return;
            } catch (VolleyError statusError) {
                delivery.postError(request, statusError);
                return;
            } catch (IOException e) {
                try {
                    request.getRetryPolicy().retry(new VolleyError(e));
                    request.addMarker("retry");
                } catch (VolleyError error) {
                    delivery.postError(request, error);
                    return;
                }
            }
        }
    }

    /** Sends the request and returns the body of a 2xx answer; another status is a VolleyError. */
    private static byte[] execute(Request request) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            byte[] body = request.getBody();
            if (request.method == Request.POST) {
                connection.setRequestMethod("POST");
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new VolleyError("HTTP " + status + " for " + request.url, status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
