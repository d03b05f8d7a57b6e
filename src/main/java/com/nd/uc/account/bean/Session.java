/*
 * Serializable session bean holding no instance data, serialVersionUID 1.
 */
package com.nd.uc.account.bean;

import java.io.Serializable;

public class Session implements Serializable {
    private static final long serialVersionUID = 1L;
}
