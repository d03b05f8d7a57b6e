package com.nd.smartcan.datalayer.interfaces;

/**
 * Reads the data layer's configuration of the app.
 */
public interface IConfigReader {
}
