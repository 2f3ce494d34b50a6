package com.garsato.model;

/**
 * The type of a Cliente; no code here names a constant.
 */
public enum ClienteTipo {
}
