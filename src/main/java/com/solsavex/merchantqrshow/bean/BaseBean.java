package com.solsavex.merchantqrshow.bean;

import java.io.Serializable;

/**
 * Base of every bean: beans travel in Intents and Bundles, so they are Serializable.
 */
public class BaseBean implements Serializable {
}
