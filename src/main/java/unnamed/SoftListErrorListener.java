/*
 * Error callback for the record upload made by SoftRequestHelper.postRecords. It does nothing, so
 * after a failed upload the records are neither merged nor saved.
 */
package unnamed;

final class SoftListErrorListener implements ErrorListener
{
    final SoftRequestHelper owner;

    SoftListErrorListener(SoftRequestHelper requestHelper)
    {
        owner = requestHelper;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError)
    {
    }
}
