package com.my.app;

/**
 * Declares no attribute IDs, so nothing here can be referenced as R$attr.
 */
public final class R$attr {
  }
