package code.network.api;

/**
 * Hands callers an Api instance without exposing how it was built.
 */
public interface ApiClient {
    Api getApi();
}
