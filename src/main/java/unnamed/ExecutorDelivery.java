/*
 * Hands finished request results to an executor built around the given Handler, wrapping each one
 * in a DeliveryRunnable. Success and error take the same path; an error is first turned into an
 * error Response, and only success calls can carry an extra Runnable.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class ExecutorDelivery
  implements ResponseDelivery
{
  private final Executor executor;

  public ExecutorDelivery(Handler handler)
  {
    executor = new HandlerExecutor(this, handler);
  }

  @Override
  public final void postResponse(Request request, Response response)
  {
    // Same as the three-argument form with no extra Runnable to run after delivery.
    postResponse(request, response, null);
  }

  @Override
  public final void postResponse(Request request, Response response, Runnable runnable)
  {
    // The request is marked delivered before the runnable is queued, so the mark is set while
    // delivery is still waiting in the executor.
    request.markDelivered();
    request.addMarker("post-response");
    executor.execute(new DeliveryRunnable(this, request, response, runnable));
  }

  @Override
  public final void postError(Request request, VolleyError volleyError)
  {
    request.addMarker("post-error");
    // Wrapping the error as a Response lets DeliveryRunnable handle errors and successes the same
    // way.
    Response response = Response.error(volleyError);
    executor.execute(new DeliveryRunnable(this, request, response, null));
  }
}
