package app.util;

/**
 * General callback interface for TMS requests.
 */
public interface TmsCallback
{
    /**
     * Called when TMS request succeeds and returns raw data.
     *
     * @param rawData raw response data
     */
    void onResult(String rawData);

    /**
     * Called when TMS request fails.
     */
    void onError();
}
