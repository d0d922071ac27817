package client;

import api.Api;

/**
 * Custom Api Client
 */
public interface ApiClient extends Api.Client {
}
