/*
 * When the version check fails, still starts a RecordLoadThread in mode 0, so expired records and
 * new packages are uploaded anyway.
 */
package unnamed;

final class VersionCheckErrorListener implements ErrorListener
{
    final SoftRequestHelper owner;

    VersionCheckErrorListener(SoftRequestHelper requestHelper)
    {
        owner = requestHelper;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError)
    {
        new RecordLoadThread(owner, 0).start();
    }
}
